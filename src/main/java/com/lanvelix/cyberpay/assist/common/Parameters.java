/*
 * CyberPay.pay sets the order ids; the screen's background tasks read them and update the card
 * fields.
 */
package com.lanvelix.cyberpay.assist.common;

import com.lanvelix.cyberpay.assist.model.CardInfo;

/**
 * The state that CyberPay's screen and its background tasks share.
 */
public class Parameters
{
  public static String PayCardSecurity = "";
  public static CardInfo lastCard;
  public static String CurrentOrderMerID;
  public static String CurrentOrderNo;
}
