/*
 * Immutable pair built by FrameworkManager.getResponseInfo.
 */
package com.lanvelix.cyberpay.assist.model;

/**
 * A bank reply's RESPCODE and RESPMSG; "000000" is success.
 */
public class ResponseInfo
{
  private final String respCode;
  private final String respMsg;

  public ResponseInfo(String respCode, String respMsg)
  {
    this.respCode = respCode;
    this.respMsg = respMsg;
  }

  public boolean isSuccsess()
  {
    // Exact match only: a null, empty or differently padded code is a failure.
    return "000000".equals(respCode);
  }

  public String getRespMsg()
  {
    return respMsg;
  }
}
