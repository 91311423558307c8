/*
 * Robolectric tests for MainActivity and the pages it opens, both signed out and signed in against
 * the server. They check which panels show, the card details filled from cardinfo, and the toasts
 * for empty fields, a wrong password, an unknown user and a dead server. They also check the
 * titles and URLs handed to WebActivity and WegQueryTransActivity, and where CustormProgressBar
 * draws its shadow oval. The consume panel lives in a fragment, so its buttons are reached through
 * consumeView.
 */
package com.garneren.android;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.garneren.android.activity.LoginActivity;
import com.garneren.android.activity.MainActivity;
import com.garneren.android.activity.WebActivity;
import com.garneren.android.activity.WegQueryTransActivity;
import com.garneren.android.customer.R;
import com.garneren.android.view.CustormProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends WithStubServer {

    /**
     * Must equal the openId and card number of the data file's signed-in user, because the
     * expected page URLs are built from them.
     */
    private static final String OPEN_ID = "oW2kx0a8c7d6e5f4";
    private static final String CARD = "8800100012345";

    /**
     * findFragmentById finds the fragment only once it is attached, so this is used only on
     * activities after setup().
     */
    private static View consumeView(Activity main, int id) {
        return main.getFragmentManager().findFragmentById(R.id.main_fragment_consume).getView().findViewById(id);
    }

    /**
     * Returns and removes the next started intent, or null when the click started nothing.
     */
    private static Intent clicked(Activity main, View button) {
        button.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void notSignedIn_panelsLeadToSignIn() {
        // In a fresh application nobody is signed in, so the settings button is hidden and the
        // panel buttons lead to LoginActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_charge_show).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_charge_chargesettings).getVisibility());
        assertEquals(LoginActivity.class.getName(),
                clicked(main, main.findViewById(R.id.main_charge_more)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(),
                clicked(main, consumeView(main, R.id.main_water)).getComponent().getClassName());
        // The top-up button does not lead to sign-in; with no card it only raises a toast.
        consumeView(main, R.id.main_cardcharge).performClick();
        assertEquals("卡片为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signIn_showsTheCardOnBothPanels() throws Exception {
        MainActivity main = mainSignedIn();
        // The progress bar is hidden once cardinfo has answered.
        assertEquals(View.GONE, main.findViewById(R.id.main_progressbar).getVisibility());
        assertEquals("每月5日", text(main, R.id.main_charge_withholdingDate));
        assertEquals("100.00", text(main, R.id.main_charge_withholdingAMt));
        assertEquals("50.00", text(main, R.id.main_charge_amount1));
        assertEquals("自动充值", text(main, R.id.main_charge_type2));
        assertEquals("手动充值", text(main, R.id.main_charge_type3));
        ImageView icon2 = (ImageView) main.findViewById(R.id.main_charge_icon2);
        // getCreatedFromResId checks which drawable resource was set, not merely that an image
        // exists.
        assertEquals(R.mipmap.main_charge_auto, shadowOf(icon2.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_charge_chargesettings).getVisibility());
        // the merchant row is the type-3 record, which is not the last one
        assertEquals("12.50", text(main, R.id.main_consume_amount_1));
        assertEquals("发生在2026-12-13 12:05", text(main, R.id.main_consume_time_1));
        assertEquals("3.20", text(main, R.id.main_consume_amount2));
        assertEquals("6.00", text(main, R.id.main_consume_amount3));
    }

    @Test
    public void signIn_refusesEmptyFieldsAndWrongPassword() throws Exception {
        // An empty password is refused before any request is made, so the toast is checked at once
        // without waiting.
        LoginActivity empty = signIn("13800138000", "");
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        LoginActivity wrong = signIn("13800138000", "654321");
        // A wrong password reaches the server, whose refusal text becomes the toast, so this
        // waits.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The screen finishes only on success, so a refused sign-in leaves it open.
        assertFalse(wrong.isFinishing());
    }

    @Test
    public void cardInfo_refusalAndFailureShowTheirMessages() throws Exception {
        // An openId matching no user makes cardinfo refuse with the user-not-found text; commit()
        // writes synchronously, before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE)
                .edit().putString("openId", "unknown").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The next screen still has that openId stored but gets no answer, so it shows the timeout
        // toast and still hides the progress bar.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "请求超时".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.main_progressbar).getVisibility());
    }

    @Test
    public void panelButtons_openTheirPages() throws Exception {
        MainActivity main = mainSignedIn();
        // The settings page is opened with title and url extras, the url carrying openId and card
        // number as query parameters.
        Intent settings = clicked(main, main.findViewById(R.id.main_charge_chargesettings));
        assertEquals("自动充值设置", settings.getStringExtra("title"));
        assertEquals("http://m.schoolcard.example/customer/autochargesetting?openId=" + OPEN_ID + "&cardNumber=" + CARD,
                settings.getStringExtra("url"));
        // Building WebActivity from that intent checks that it takes the title extra as its title
        // and loads the url extra unchanged.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, settings).setup().get();
        assertEquals("自动充值设置", web.getTitle());
        assertEquals(settings.getStringExtra("url"), loadedUrl(web));

        Intent cardSettings = clicked(main, consumeView(main, R.id.main_cardsettings));
        assertEquals("设置", cardSettings.getStringExtra("title"));

        Intent water = clicked(main, consumeView(main, R.id.main_water));
        // The water button's intent gives a query page titled for water, with type=0 in its url.
        WegQueryTransActivity query = Robolectric.buildActivity(WegQueryTransActivity.class, water).setup().get();
        assertEquals("水费查询", query.getTitle());
        assertEquals("http://m.schoolcard.example//customer/wegquerytrans?openId=" + OPEN_ID + "&cardNumber=" + CARD + "&type=0",
                loadedUrl(query));
        // A type 1 intent with no card extra gives the power query: cardNumber is left empty in
        // the url while openId still comes from the stored sign-in.
        Intent power = new Intent(main, WegQueryTransActivity.class).putExtra("type", "1");
        WegQueryTransActivity noCard = Robolectric.buildActivity(WegQueryTransActivity.class, power).setup().get();
        assertEquals("电费查询", noCard.getTitle());
        assertEquals("http://m.schoolcard.example//customer/wegquerytrans?openId=" + OPEN_ID + "&cardNumber=&type=1",
                loadedUrl(noCard));
    }

    @Test
    public void progressBar_measuredOnce_drawsTheShadowAtItsBottom() {
        CustormProgressBar bar = new CustormProgressBar(RuntimeEnvironment.getApplication());
        // Measured at exactly 60 wide by 530 high, with no layout pass before drawing.
        bar.measure(View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(530, View.MeasureSpec.EXACTLY));
        RectF[] shadow = new RectF[1];
        // A Canvas subclass records the oval passed to drawOval; all other drawing goes to the
        // plain Canvas.
        bar.draw(new Canvas() {
            @Override
            public void drawOval(RectF oval, Paint paint) {
                shadow[0] = oval;
            }
        });
        // The shadow oval's bottom must sit exactly on the measured height of 530.
        assertEquals(530, shadow[0].bottom, 0);
    }

    private static String loadedUrl(Activity web) {
        // The web pages add their WebView as the first child of the content frame, which this
        // lookup relies on.
        WebView view = (WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(view).getLastLoadedUrl();
    }
}
