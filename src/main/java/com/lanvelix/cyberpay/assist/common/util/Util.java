/*
 * JSON and card-number helpers for the CyberPay tasks.
 */
package com.lanvelix.cyberpay.assist.common.util;

import org.json.JSONObject;

public class Util
{
  /**
   * The value of key as text, "" when absent.
   */
  public static String getjsonObj(JSONObject json, String key)
  {
    return json.optString(key);
  }

  /**
   * The masked card number without spaces.
   */
  public static String getCardNoTag(String masked)
  {
    // Removes only plain spaces, e.g. "1234 **** 5678" becomes "1234****5678".
    return masked.replaceAll(" ", "");
  }
}
