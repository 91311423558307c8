/*
 * Mutable holder for one bank card's fields, filled from bank replies by the CyberPay screen's
 * tasks and read back for display. Only ACCNO, CARDTYPE and BANKNAME have getters.
 */
package com.lanvelix.cyberpay.assist.model;

/**
 * A bank card as the bank describes it.
 */
public class CardInfo
{
  private String CSTNO;
  private String ACCNO;
  /**
   * Holds the card number exactly as the user typed it, while ACCNO holds the number the bank
   * returned.
   */
  private String ACCNONOTAG;
  private String CARDTYPE;
  private String BANKNO;
  private String BANKNAME;
  /**
   * Only GetLastCardInfoTask sets MOBILE; RequestCardInfoTask leaves it null.
   */
  private String MOBILE;
  private String SIGNFLAG;
  private String DAYTRANAMT;
  private String upFLAG;
  private String checkFlag;
  /**
   * Filled from the reply key C2CDAYTRANAMT, not from a key of its own name.
   */
  private String ctoc_DayLimitMoney;
  private String bankType;
  private String bankImgName;
  private String ibsbankno;
  /**
   * Filled from the reply key ACCDAYSUMAMT.
   */
  private String payTaxi_AccDaySumAmt;


  public void setCSTNO(String CSTNO)
  {
    this.CSTNO = CSTNO;
  }

  public void setACCNO(String ACCNO)
  {
    this.ACCNO = ACCNO;
  }

  /**
   * On Parameters.lastCard, this value is put into the card-number field, and a later click sends
   * it back to the bank.
   */
  public String getACCNO()
  {
    return ACCNO;
  }

  public void setACCNONOTAG(String ACCNONOTAG)
  {
    this.ACCNONOTAG = ACCNONOTAG;
  }

  public void setCARDTYPE(String CARDTYPE)
  {
    this.CARDTYPE = CARDTYPE;
  }

  public String getCARDTYPE()
  {
    return CARDTYPE;
  }

  public void setBANKNO(String BANKNO)
  {
    this.BANKNO = BANKNO;
  }

  public void setBANKNAME(String BANKNAME)
  {
    this.BANKNAME = BANKNAME;
  }

  public String getBANKNAME()
  {
    return BANKNAME;
  }

  public void setMOBILE(String MOBILE)
  {
    this.MOBILE = MOBILE;
  }

  public void setSIGNFLAG(String SIGNFLAG)
  {
    this.SIGNFLAG = SIGNFLAG;
  }

  public void setDAYTRANAMT(String DAYTRANAMT)
  {
    this.DAYTRANAMT = DAYTRANAMT;
  }

  public void setUpFLAG(String upFLAG)
  {
    this.upFLAG = upFLAG;
  }

  public void setCheckFlag(String checkFlag)
  {
    this.checkFlag = checkFlag;
  }

  public void setCtoc_DayLimitMoney(String ctoc_DayLimitMoney)
  {
    this.ctoc_DayLimitMoney = ctoc_DayLimitMoney;
  }

  public void setBankType(String bankType)
  {
    this.bankType = bankType;
  }

  public void setBankImgName(String bankImgName)
  {
    this.bankImgName = bankImgName;
  }

  public void setIbsbankno(String ibsbankno)
  {
    this.ibsbankno = ibsbankno;
  }

  public void setPayTaxi_AccDaySumAmt(String payTaxi_AccDaySumAmt)
  {
    this.payTaxi_AccDaySumAmt = payTaxi_AccDaySumAmt;
  }
}
