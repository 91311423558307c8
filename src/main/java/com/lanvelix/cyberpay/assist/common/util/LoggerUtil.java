/*
 * Logging helpers: warn writes at warn level under the caller's tag but is checked against the
 * CyberPay tag, while exception always logs under CyberPay at error level with the stack trace.
 */
package com.lanvelix.cyberpay.assist.common.util;

import android.util.Log;

public class LoggerUtil
{
  private static final String TAG = "CyberPay";

  /**
   * Requests and replies carry card and phone numbers, so they reach the device log only when
   * debug logging is switched on for the CyberPay tag.
   */
  public static void warn(String tag, String msg)
  {
    if (Log.isLoggable(TAG, Log.DEBUG))
    {
      Log.w(tag, msg);
    }
  }

  public static void exception(Exception e)
  {
    Log.e(TAG, "exception", e);
  }
}
