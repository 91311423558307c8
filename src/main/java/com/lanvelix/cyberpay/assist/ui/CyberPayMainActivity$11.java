package com.lanvelix.cyberpay.assist.ui;

import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.OrderInfo;

import org.json.JSONObject;

/**
 * Background task that loads the current order, looked up by merchant id and order number, into
 * the OrderInfo singleton and then posts 200 to the handler. A non-success reply or any exception
 * sends 4000 instead.
 */
class CyberPayMainActivity$11
  implements Runnable
{
  final CyberPayMainActivity activity;

  CyberPayMainActivity$11(CyberPayMainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
    {
      try
      {
        CyberPayMainActivity.showBusy(activity);
        JSONObject request = new JSONObject();
        request.put("MERID", Parameters.CurrentOrderMerID);
        request.put("ORDERNO", Parameters.CurrentOrderNo);
        LoggerUtil.warn("getorderrequest:", request.toString());
        JSONObject response = FrameworkManager.requestBL(request, "PECPCODQ");
        LoggerUtil.warn("getorderresponse:", response + "");
        activity.responseInfo = FrameworkManager.getResponseInfo(response);
        if (activity.responseInfo.isSuccsess())
        {
          // Clears the singleton before filling it, so no value from an order loaded earlier stays
          // alongside this one's fields.
          OrderInfo.getInstance().clearOrder();
          OrderInfo.getInstance().setOrderMerID(Util.getjsonObj(response, "MERID"));
          OrderInfo.getInstance().setOrderMerjnlno(Util.getjsonObj(response, "MERJNLNO"));
          OrderInfo.getInstance().setOrderNumber(Util.getjsonObj(response, "ORDERNO"));
          OrderInfo.getInstance().setOrderMerShortName(Util.getjsonObj(response, "MERSHORTNM"));
          OrderInfo.getInstance().setOrderMoney(Util.getjsonObj(response, "ORDERAMT"));
          OrderInfo.getInstance().setOrderGoodToPeople(Util.getjsonObj(response, "ORDERBNF"));
          OrderInfo.getInstance().setOrderSupportCardType(Util.getjsonObj(response, "SUPPTCARDTYPE"));
          OrderInfo.getInstance().setOrderRiskLevel(Util.getjsonObj(response, "RISKLEVEL"));
          OrderInfo.getInstance().setOrderArrivalDate(Util.getjsonObj(response, "ARRIVALDATE"));
          OrderInfo.getInstance().setOrderArrivalTime(Util.getjsonObj(response, "ARRIVALTIME"));
          OrderInfo.getInstance().setOrderSTT(Util.getjsonObj(response, "STT"));
          activity.handler.sendEmptyMessage(200);
          return;
        }
      }
      catch (Exception e)
      {
        LoggerUtil.exception(e);
      }
      // Both failure paths end here. After an exception thrown before the reply is parsed,
      // responseInfo is the previous request's value.
      activity.sendMsg(4000, activity.responseInfo);
    }
}
