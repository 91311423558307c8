package com.lanvelix.cyberpay.assist.ui;

import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;

import org.json.JSONObject;

/**
 * Background task that queries details of card accno. With bindFlag set, a result goes out through
 * sendCardInfo with 203 and a failure as 4003. Otherwise 202 and 4002 are used.
 */
class CyberPayMainActivity$12
  implements Runnable
{
  final CyberPayMainActivity activity;
  private final String accno;
  private final boolean bindFlag;

  CyberPayMainActivity$12(CyberPayMainActivity activity, String accno, boolean bindFlag)
  {
    this.activity = activity;
    this.accno = accno;
    this.bindFlag = bindFlag;
  }

  @Override
  public void run()
    {
      try
      {
        CyberPayMainActivity.showBusy(activity);
        JSONObject request = new JSONObject();
        request.put("CSTNO", "");
        LoggerUtil.warn("String accno:", accno + "");
        // A number containing '*' is masked, so it is sent as ACCNO-encrypt using
        // Util.getCardNoTag. A plain number goes as ACCNO with spaces removed, e.g. "1234 5678"
        // becomes "12345678". A null accno throws here and is reported through the failure branch.
        if (accno.indexOf("*") != -1)
        {
          request.put("ACCNO-encrypt", Util.getCardNoTag(accno));
        }
        else
        {
          request.put("ACCNO", accno.replaceAll(" ", ""));
        }
        request.put("PAYCHANNEL", "08");
        request.put("MERID", Parameters.CurrentOrderMerID);
        request.put("QRYUPFLAG", "1");
        request.put("RISKLEVEL", OrderInfo.getInstance().getOrderRiskLevel());
        LoggerUtil.warn("requestCardInfo request:", request.toString());
        JSONObject response = FrameworkManager.requestBL(request, "PECPQRCI");
        LoggerUtil.warn("requestCardInfo response:", response + "");
        activity.responseInfo = FrameworkManager.getResponseInfo(response);
        if (activity.responseInfo.isSuccsess())
        {
          CardInfo cardInfo = new CardInfo();
          cardInfo.setCSTNO("");
          cardInfo.setACCNO(Util.getjsonObj(response, "ACCNO"));
          // ACCNONOTAG keeps accno exactly as passed in, masked or spaced, while ACCNO takes the
          // server's value.
          cardInfo.setACCNONOTAG(accno);
          cardInfo.setCARDTYPE(Util.getjsonObj(response, "CARDTYPE"));
          cardInfo.setBANKNO(Util.getjsonObj(response, "BANKNO"));
          cardInfo.setBANKNAME(Util.getjsonObj(response, "BANKNAME"));
          cardInfo.setUpFLAG(Util.getjsonObj(response, "UPFLAG"));
          cardInfo.setSIGNFLAG(Util.getjsonObj(response, "SIGNFLAG"));
          cardInfo.setCheckFlag(Util.getjsonObj(response, "CHECKFLAG"));
          cardInfo.setDAYTRANAMT(Util.getjsonObj(response, "DAYTRANAMT"));
          cardInfo.setCtoc_DayLimitMoney(Util.getjsonObj(response, "C2CDAYTRANAMT"));
          cardInfo.setBankType(Util.getjsonObj(response, "BANKTYPE"));
          cardInfo.setBankImgName(Util.getjsonObj(response, "BANKIMGNAME"));
          cardInfo.setIbsbankno(Util.getjsonObj(response, "IBSBANKNO"));
          cardInfo.setPayTaxi_AccDaySumAmt(Util.getjsonObj(response, "ACCDAYSUMAMT"));
          if (bindFlag)
          {
            CyberPayMainActivity.sendCardInfo(activity, 203, cardInfo);
            return;
          }
          CyberPayMainActivity.sendCardInfo(activity, 202, cardInfo);
        }
        else
        {
          if (bindFlag)
          {
            activity.sendMsg(4003, activity.responseInfo);
          }
          else
          {
            activity.sendMsg(4002, activity.responseInfo);
          }
        }
      }
      catch (Exception exception)
      {
        LoggerUtil.exception(exception);
        if (bindFlag)
        {
          activity.sendMsg(4003, activity.responseInfo);
        }
        else
        {
          activity.sendMsg(4002, activity.responseInfo);
        }
        return;
      }
    }
}
