/*
 * Single process-wide order record: GetOrderTask fills it from the bank's reply, and the screen
 * reads the merchant name, amount and risk level. Access goes through getInstance(), which returns
 * whatever object the static instance field holds at that moment.
 */
package com.lanvelix.cyberpay.assist.model;

/**
 * The order being paid, as the bank describes it.
 */
public class OrderInfo
{
  private String orderMerID;
  private String orderMerjnlno;
  private String orderNumber;
  private String orderMerShortName;
  private String orderMoney;
  private String orderGoodToPeople;
  private String orderSupportCardType;
  private String orderRiskLevel;
  private String orderArrivalDate;
  private String orderArrivalTime;
  private String orderSTT;

  /**
   * Created eagerly, so getInstance() never returns null; before an order loads, its getters
   * return null.
   */
  private static OrderInfo instance = new OrderInfo();

  public static OrderInfo getInstance()
  {
    return instance;
  }

  /**
   * Forgets the current order: getInstance() then gives an empty one.
   */
  public void clearOrder()
  {
    // Replaces the static instance instead of emptying this object, so a reference kept from an
    // earlier getInstance() still holds the old values; callers must call getInstance() again
    // afterwards, as GetOrderTask does on every line.
    instance = new OrderInfo();
  }

  public void setOrderMerID(String orderMerID)
  {
    this.orderMerID = orderMerID;
  }

  public void setOrderMerjnlno(String orderMerjnlno)
  {
    this.orderMerjnlno = orderMerjnlno;
  }

  public void setOrderNumber(String orderNumber)
  {
    this.orderNumber = orderNumber;
  }

  public void setOrderMerShortName(String orderMerShortName)
  {
    this.orderMerShortName = orderMerShortName;
  }

  public String getOrderMerShortName()
  {
    return orderMerShortName;
  }

  public void setOrderMoney(String orderMoney)
  {
    this.orderMoney = orderMoney;
  }

  public String getOrderMoney()
  {
    return orderMoney;
  }

  public void setOrderGoodToPeople(String orderGoodToPeople)
  {
    this.orderGoodToPeople = orderGoodToPeople;
  }

  public void setOrderSupportCardType(String orderSupportCardType)
  {
    this.orderSupportCardType = orderSupportCardType;
  }

  public void setOrderRiskLevel(String orderRiskLevel)
  {
    this.orderRiskLevel = orderRiskLevel;
  }

  /**
   * Sent as RISKLEVEL by RequestCardInfoTask.
   */
  public String getOrderRiskLevel()
  {
    return orderRiskLevel;
  }

  public void setOrderArrivalDate(String orderArrivalDate)
  {
    this.orderArrivalDate = orderArrivalDate;
  }

  public void setOrderArrivalTime(String orderArrivalTime)
  {
    this.orderArrivalTime = orderArrivalTime;
  }

  public void setOrderSTT(String orderSTT)
  {
    this.orderSTT = orderSTT;
  }
}
