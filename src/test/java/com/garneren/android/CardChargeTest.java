/*
 * Robolectric tests for CardChargeActivity, each reached through openCharge from a signed-in main
 * screen. They cover the toasts raised by amount checks and the two pay methods starting their own
 * screens with data from the server's payrequest reply. They also cover the button text shown
 * after a cancel, a refusal and a network failure.
 */
package com.garneren.android;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garneren.android.activity.CardChargeActivity;
import com.garneren.android.customer.R;
import com.garneren.android.model.CardEntity;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.ui.CyberPayMainActivity;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CardChargeTest extends WithStubServer {

    @Test
    public void amountChecks_showTheirToasts() throws Exception {
        CardChargeActivity charge = openCharge();
        assertEquals("201 612 345", text(charge, R.id.cardcharge_cardnumber));
        // Each pair is a typed amount and the toast it must raise; every case is rejected before
        // the pay-method dialog starts, which assertNull confirms.
        String[][] cases = {{"", "订单金额不能为空"}, {".", "请输入正确的充值金额"}, {"0", "充值金额不能为0"},
                {"0.001", "充值金额不能小于0.01元"}};
        for (String[] c : cases) {
            ((EditText) charge.findViewById(R.id.cardcharge_amount)).setText(c[0]);
            charge.findViewById(R.id.cardcharge_ok).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(charge).getNextStartedActivity());
        }
    }

    @Test
    public void cyberPay_startsWithTheGatewaysOrder() throws Exception {
        CardChargeActivity charge = openCharge();
        topUp(charge, "12.50", R.id.paymethod_cyberpay);
        // The pay request is answered off the main thread, so this polls; peek leaves the intent
        // queued for the get below.
        waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        assertEquals(CyberPayMainActivity.class.getName(),
                shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
        // Parameters holds static fields that the charge screen fills from the order reply and
        // that CyberPayMainActivity later reads.
        assertEquals("105000048140001", Parameters.CurrentOrderMerID);
        assertNotNull(Parameters.CurrentOrderNo);
        // After a result the button shows it briefly, then returns to its normal label once the
        // pause passes.
        passResultPause();
        assertEquals("充值", text(charge, R.id.cardcharge_ok));
    }

    @Test
    public void unionPay_startsItsScreenWithTnAndMode() throws Exception {
        CardChargeActivity charge = openCharge();
        topUp(charge, "20", R.id.paymethod_unionpay);
        waitFor(() -> shadowOf(charge).peekNextStartedActivity() != null);
        Intent pay = shadowOf(charge).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("01", pay.getStringExtra("mode"));
        // The server answers method 6 with the new order number as tn; a fresh server's first
        // order is SC00000001 (orders.size() 0 plus 1, formatted SC%08d).
        assertEquals("SC00000001", pay.getStringExtra("tn"));
    }

    @Test
    public void cancelRefusalAndFailure_showOnTheButton() throws Exception {
        CardChargeActivity charge = openCharge();
        ((EditText) charge.findViewById(R.id.cardcharge_amount)).setText("10");
        charge.findViewById(R.id.cardcharge_ok).performClick();
        Intent choose = shadowOf(charge).getNextStartedActivity();
        // Handing RESULT_CANCELED back as the dialog's result acts as closing the pay-method
        // dialog without choosing.
        shadowOf(charge).receiveResult(choose, Activity.RESULT_CANCELED, null);
        assertEquals("支付取消", text(charge, R.id.cardcharge_ok));
        passResultPause();
        assertEquals("充值", text(charge, R.id.cardcharge_ok));

        // A copy of the launch intent whose card number the signed-in user does not own, so
        // payrequest is refused with the mismatch text.
        Intent other = new Intent(charge.getIntent());
        CardEntity card = (CardEntity) other.getSerializableExtra("card");
        card.setStudentNBCardNum("8800199999999");
        CardChargeActivity otherCard = Robolectric.buildActivity(CardChargeActivity.class,
                other.putExtra("card", card)).setup().get();
        topUp(otherCard, "10", R.id.paymethod_cyberpay);
        waitFor(() -> "卡号与用户不符".equals(text(otherCard, R.id.cardcharge_ok)));

        // With the server stopped the next request cannot connect, and the button reports it with
        // the timeout text.
        server.stop();
        topUp(charge, "10", R.id.paymethod_unionpay);
        waitFor(() -> "请求超时".equals(text(charge, R.id.cardcharge_ok)));
    }
}
