package com.baidu.mobstat;

import android.app.Fragment;
import android.util.Log;

/**
 * Plain stand-in for Baidu's statistics service: it only logs the page shown or left.
 */
public class StatService {

    /**
     * Unlike Baidu's SDK, this sends no statistics.
     */
    public static void onResume(Fragment fragment) {
        Log.i("StatService", "onResume " + fragment.getClass().getSimpleName());
    }

    public static void onPause(Fragment fragment) {
        Log.i("StatService", "onPause " + fragment.getClass().getSimpleName());
    }
}
