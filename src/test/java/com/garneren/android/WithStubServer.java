/*
 * Base class for the Robolectric tests: each test gets a freshly started StubServer, whose address
 * is published through the stubs.server system property and cleared afterwards. It also provides
 * helpers that reach screens the way a user does. openCharge builds on mainSignedIn, which builds
 * on signIn, so every charge test signs in, loads the card and opens the top-up screen from
 * scratch. waitFor is how tests wait for replies that arrive off the main thread.
 */
package com.garneren.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.android.activity.CardChargeActivity;
import com.garneren.android.activity.LoginActivity;
import com.garneren.android.activity.MainActivity;
import com.garneren.android.activity.dialog.ChoosePayMethodActivity;
import com.garneren.android.customer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stand-in server for each test and drives the app's screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WithStubServer {
    /**
     * Protected so a test can stop it early to make later requests fail.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test starts with no orders and no remembered card, so order numbers
        // begin at SC00000001 in every test.
        server = StubServer.start();
        System.setProperty("stubs.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("stubs.server");
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of idling the main looper and sleeping 10 ms, about ten seconds;
        // work posted to the main looper runs only when it is idled here.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The final check turns a timeout into a test failure instead of returning silently.
        assertTrue(done.getAsBoolean());
    }

    /** Lets CustormLoadingButton's result pause pass. */
    protected static void passResultPause() {
        // Advances the main looper's clock by two seconds, running every delayed task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    protected static String text(Activity activity, int id) {
        // Fails with a ClassCastException when the id is not a TextView, and with a
        // NullPointerException when the id is not in this activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in through LoginActivity; it finishes on success. */
    protected static LoginActivity signIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_account)).setText(account);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        // The click only starts sign-in; callers wait for finishing or for a toast themselves.
        login.findViewById(R.id.login_ok).performClick();
        return login;
    }

    /** Signs in with the data file's user and opens the main screen once the card is shown. */
    protected static MainActivity mainSignedIn() throws InterruptedException {
        LoginActivity login = signIn("13800138000", "123456");
        // Sign-in succeeded once the activity is finishing.
        waitFor(login::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first charge amount stays empty until the cardinfo reply is shown, so it marks the
        // card as loaded.
        waitFor(() -> !text(main, R.id.main_charge_amount1).isEmpty());
        return main;
    }

    /** The top-up screen, opened from the main screen's 充值 button. */
    protected static CardChargeActivity openCharge() throws InterruptedException {
        MainActivity main = mainSignedIn();
        main.getFragmentManager().findFragmentById(R.id.main_fragment_consume).getView()
                .findViewById(R.id.main_cardcharge).performClick();
        // This intent carries the card extra that CardChargeActivity reads.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(CardChargeActivity.class, intent).setup().get();
    }

    /** Types the amount, confirms it and picks the pay method's button in the dialog. */
    protected static void topUp(CardChargeActivity charge, String amount, int methodButton) {
        ((EditText) charge.findViewById(R.id.cardcharge_amount)).setText(amount);
        charge.findViewById(R.id.cardcharge_ok).performClick();
        // A valid amount makes the charge screen start ChoosePayMethodActivity for a result
        // instead of paying at once.
        Intent choose = shadowOf(charge).getNextStartedActivity();
        assertEquals(ChoosePayMethodActivity.class.getName(), choose.getComponent().getClassName());
        ChoosePayMethodActivity dialog = Robolectric.buildActivity(ChoosePayMethodActivity.class, choose).setup().get();
        dialog.findViewById(methodButton).performClick();
        assertTrue(dialog.isFinishing());
        // A finished activity's result is not delivered automatically here, so the dialog's code
        // and data are passed back by hand to reach the charge screen's result handling.
        shadowOf(charge).receiveResult(choose, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }
}
