package com.lanvelix.cyberpay.assist.common.util;

import android.util.Log;

public class LoggerUtil
{
  private static final String TAG = "CyberPay";

  public static void warn(String tag, String msg)
  {
    Log.w(tag, msg);
  }

  public static void exception(Exception e)
  {
    Log.e(TAG, "exception", e);
  }
}
