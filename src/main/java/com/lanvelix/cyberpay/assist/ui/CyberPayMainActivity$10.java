package com.lanvelix.cyberpay.assist.ui;

import android.text.TextUtils;

import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.model.CardInfo;

import org.json.JSONObject;

/**
 * Background task that fetches the card last used for payment into Parameters.lastCard and then
 * posts 201 to the handler. A non-success reply or any exception ends in sendMsg(4001).
 */
class CyberPayMainActivity$10
  implements Runnable
{
  final CyberPayMainActivity activity;

  CyberPayMainActivity$10(CyberPayMainActivity activity)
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
        request.put("WEBADDR", CBFramework.getBindKey());
        request.put("PAYCHANNEL", "08");
        request.put("SECURITY", Parameters.PayCardSecurity);
        LoggerUtil.warn("lastcardinfo request", request.toString());
        JSONObject response = FrameworkManager.requestBL(request, "PECPVISQ");
        LoggerUtil.warn("lastcardinfo response", response + "");
        activity.responseInfo = FrameworkManager.getResponseInfo(response);
        if (activity.responseInfo.isSuccsess())
        {
          String accno = Util.getjsonObj(response, "ACCNO");
          if (!TextUtils.isEmpty(accno))
          {
            Parameters.lastCard = new CardInfo();
            Parameters.lastCard.setACCNO(accno);
            Parameters.lastCard.setBANKNAME(Util.getjsonObj(response, "BANKNAME"));
            Parameters.lastCard.setBANKNO(Util.getjsonObj(response, "BANKNO"));
            Parameters.lastCard.setCARDTYPE(Util.getjsonObj(response, "CARDTYPE"));
            Parameters.lastCard.setMOBILE(Util.getjsonObj(response, "MOBILE"));
          }
          else
          {
            // A success reply without ACCNO means there is no last card, so PayCardSecurity is
            // cleared and the next request sends it as SECURITY.
            Parameters.PayCardSecurity = "";
          }
          activity.handler.sendEmptyMessage(201);
          return;
        }
      }
      catch (Exception e)
      {
        LoggerUtil.exception(e);
      }
      // Reached on a non-success reply or on any exception. If the exception came before the
      // assignment, responseInfo still holds the earlier request's value.
      activity.sendMsg(4001, activity.responseInfo);
    }
}
