/*
 * Starts StubServer, publishes its address in the stubs.server system property, launches whichever
 * activity the manifest marks as launcher, and prints the title followed by a depth-first walk of
 * the visible view tree. The server is stopped in a finally block, so a failed launch does not
 * leave its port open.
 */
package com.garneren.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the stand-in server, opens the manifest's launcher activity under Robolectric
 * and prints each visible text on its screen. Run with mvn -B test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Must be set before setup() below, which runs the activity's create and resume, so
        // anything read there already sees the address.
        System.setProperty("stubs.server", server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            // getLaunchIntentForPackage returns null when no launcher activity is declared, which
            // would fail on the next line.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            System.out.println("== " + activity.getTitle() + " ==");
            print(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so whole hidden subtrees
        // are skipped.
        if (!view.isShown()) {
            return;
        }
        // WebView is itself a ViewGroup, so it is checked first and reported by the URL it last
        // loaded instead of by its children; an empty TextView falls through and prints nothing.
        if (view instanceof WebView) {
            if (shadowOf((WebView) view).getLastLoadedUrl() != null) {
                System.out.println("[web] " + shadowOf((WebView) view).getLastLoadedUrl());
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
