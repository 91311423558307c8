/*
 * Thin bridge to CBFramework: requestBL sends the request's text under a transaction code and
 * parses the reply text into a JSONObject, and getResponseInfo turns a reply into a ResponseInfo.
 */
package com.lanvelix.cyberpay.assist.common.manager;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import org.json.JSONObject;

/**
 * Sends BL transactions to the bank through CBFramework.
 */
public class FrameworkManager
{
  public static JSONObject requestBL(JSONObject request, String transCode) throws Exception
  {
    return new JSONObject(CBFramework.requestBL(transCode, request.toString()));
  }

  /**
   * The reply's RESPCODE and RESPMSG; no reply is a failure.
   */
  public static ResponseInfo getResponseInfo(JSONObject response)
  {
    if (response == null)
    {
      return new ResponseInfo("", "银行无应答");
    }
    // optString gives "" for a missing RESPCODE, which isSuccsess then treats as a failure.
    return new ResponseInfo(response.optString("RESPCODE"), response.optString("RESPMSG"));
  }
}
