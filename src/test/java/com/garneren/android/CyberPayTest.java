/*
 * Robolectric tests for CyberPayMainActivity, reached through a real top-up of 12.50. They cover
 * the order details shown, card queries against the server's bank endpoints, and reopening with
 * the last card remembered. They also cover the failures shown for an unknown order or no
 * connection, and what the screen prints when closed unpaid. Parameters is static state shared by
 * the screens, so each test clears lastCard first.
 */
package com.garneren.android;

import android.content.Intent;
import android.widget.EditText;

import com.garneren.android.activity.CardChargeActivity;
import com.garneren.android.customer.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CyberPayTest extends WithStubServer {

    @Before
    public void forgetLastCard() {
        // Static state can carry a card over from an earlier test; clearing it keeps the last-card
        // field empty as the first test asserts.
        Parameters.lastCard = null;
    }

    /** Tops up 12.50 by CyberPay and returns the screen that it starts. */
    private static ActivityController<CyberPayMainActivity> payByCyberPay() throws Exception {
        CardChargeActivity charge = openCharge();
        topUp(charge, "12.50", R.id.paymethod_cyberpay);
        waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        Intent intent = shadowOf(charge).getNextStartedActivity();
        // Building from the started intent gives the screen the same extras the charge screen
        // sent.
        return Robolectric.buildActivity(CyberPayMainActivity.class, intent).setup();
    }

    private static CyberPayMainActivity openAgain() throws InterruptedException {
        // Built with no intent, so it relies on the order left in Parameters by the earlier
        // top-up; the wait ends once the server's order reply has filled the amount.
        CyberPayMainActivity screen = Robolectric.buildActivity(CyberPayMainActivity.class).setup().get();
        waitFor(() -> !text(screen, R.id.cyberpay_amount).isEmpty());
        return screen;
    }

    private static void query(CyberPayMainActivity screen, String cardNo, int button, String shown)
            throws InterruptedException {
        ((EditText) screen.findViewById(R.id.cyberpay_cardno)).setText(cardNo);
        screen.findViewById(button).performClick();
        // A success writes bank details into cardinfo and a failure writes into message, so either
        // field matching shown ends the wait.
        waitFor(() -> text(screen, R.id.cyberpay_cardinfo).startsWith(shown)
                || text(screen, R.id.cyberpay_message).equals(shown));
    }

    @Test
    public void screen_showsTheOrderAndQueriesCards() throws Exception {
        CyberPayMainActivity screen = payByCyberPay().get();
        waitFor(() -> "12.50".equals(text(screen, R.id.cyberpay_amount)));
        assertEquals("国资校园卡充值", text(screen, R.id.cyberpay_merchant));
        assertEquals("", text(screen, R.id.cyberpay_lastcard));

        // Spaces typed into the number are dropped before the query: the expected text echoes the
        // 19 digits without them.
        query(screen, "6222 0212 3456 7890 123", R.id.cyberpay_next, "工商银行 6222021234567890123");
        query(screen, "6217001234567890", R.id.cyberpay_bind, "建设银行 6217001234567890 借记卡");
        query(screen, "6999991234567890", R.id.cyberpay_next, "卡号无效");

        // The reopened screen gets the last queried card masked to its first six and last four
        // digits, e.g. 6217001234567890 (16 digits) becomes 621700 plus 16 minus 10 = 6 stars plus
        // 7890.
        CyberPayMainActivity again = openAgain();
        waitFor(() -> "建设银行".equals(text(again, R.id.cyberpay_lastcard)));
        assertEquals("621700******7890", text(again, R.id.cyberpay_cardno));
        // The remembered card can be queried again from its masked number without retyping the
        // full number.
        again.findViewById(R.id.cyberpay_next).performClick();
        waitFor(() -> text(again, R.id.cyberpay_cardinfo).startsWith("建设银行"));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // No log line may contain either full card number, even after spaces are removed; (?s)
            // lets .* cross line breaks in multi-line messages.
            assertFalse(item.msg, item.msg.replace(" ", "").matches("(?s).*(6222021234567890123|6217001234567890).*"));
        }
    }

    @Test
    public void unknownOrderAndNoBank_showTheFailure() throws Exception {
        payByCyberPay();
        // An order number the server never issued, so the new screen's order query is refused.
        Parameters.CurrentOrderNo = "SC99999999";
        CyberPayMainActivity unknown = Robolectric.buildActivity(CyberPayMainActivity.class).setup().get();
        waitFor(() -> "订单不存在".equals(text(unknown, R.id.cyberpay_message)));
        // With the server down the order query cannot connect, and the screen reports a network
        // error in its message field.
        server.stop();
        CyberPayMainActivity noBank = Robolectric.buildActivity(CyberPayMainActivity.class).setup().get();
        waitFor(() -> "网络异常".equals(text(noBank, R.id.cyberpay_message)));
    }

    @Test
    public void closing_tellsTheTopUpOnceNotPaid() throws Exception {
        ActivityController<CyberPayMainActivity> screen = payByCyberPay();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped while the screens close so their printed output can be read;
        // finally restores it even if a lifecycle call throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            screen.pause().stop().destroy();
            // A second, intent-less screen is closed as well, yet only one line may appear, so the
            // unpaid result is printed once.
            Robolectric.buildActivity(CyberPayMainActivity.class).setup().pause().stop().destroy();
        } finally {
            System.setOut(out);
        }
        // Carriage returns are removed so the comparison also holds where println ends lines with
        // CRLF.
        assertEquals("03\n", printed.toString("UTF-8").replace("\r", ""));
    }
}
