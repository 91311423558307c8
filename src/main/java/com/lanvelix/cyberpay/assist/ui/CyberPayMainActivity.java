/*
 * Drives the payment screen as a chain of background tasks and UI-thread messages: GetOrderTask
 * posts 200, whose handling starts GetLastCardInfoTask, which posts 201. Each button click starts
 * a RequestCardInfoTask that posts 202 or 203 with a CardInfo. Failures post 4000 to 4003 with the
 * shared responseInfo, and every message but MSG_BUSY hides the busy view. The tasks read the
 * order ids from Parameters, so the screen must be opened through CyberPay.pay, and closing it
 * always reports "03" through CyberPay.payEnd.
 */
package com.lanvelix.cyberpay.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.android.customer.R;
import com.lanvelix.cbframework.CBFramework;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.common.manager.FrameworkManager;
import com.lanvelix.cyberpay.assist.common.util.LoggerUtil;
import com.lanvelix.cyberpay.assist.common.util.Util;
import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

import org.json.JSONObject;

/**
 * CyberPay screen: loads the order (GetOrderTask), then the last card (GetLastCardInfoTask), and
 * queries the card number typed in (RequestCardInfoTask). The tasks run on their own threads and
 * report through handler.
 */
public class CyberPayMainActivity extends Activity
  implements Handler.Callback, View.OnClickListener
{
  /**
   * Kept apart from the result codes 200 to 203 and 4000 to 4003, because handleMessage shows the
   * busy view only for this value.
   */
  private static final int MSG_BUSY = 100;

  /**
   * Written by each task from its own thread and read when a failure is reported, so a failure
   * message carries whichever reply was stored last, possibly another task's; it stays null until
   * the first reply arrives.
   */
  ResponseInfo responseInfo;
  /**
   * Bound to the main looper with this activity as callback, so handleMessage runs on the UI
   * thread no matter which task thread sends.
   */
  final Handler handler = new Handler(Looper.getMainLooper(), this);
  private View busyView;
  private TextView merchantText;
  private TextView amountText;
  private TextView lastCardText;
  private EditText cardNoText;
  private TextView cardInfoText;
  private TextView messageText;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cyberpay_main);
    setTitle("CyberPay");
    busyView = findViewById(R.id.cyberpay_busy);
    merchantText = (TextView) findViewById(R.id.cyberpay_merchant);
    amountText = (TextView) findViewById(R.id.cyberpay_amount);
    lastCardText = (TextView) findViewById(R.id.cyberpay_lastcard);
    cardNoText = (EditText) findViewById(R.id.cyberpay_cardno);
    cardInfoText = (TextView) findViewById(R.id.cyberpay_cardinfo);
    messageText = (TextView) findViewById(R.id.cyberpay_message);
    findViewById(R.id.cyberpay_next).setOnClickListener(this);
    findViewById(R.id.cyberpay_bind).setOnClickListener(this);
    // Starts the chain; the last-card lookup waits for message 200, so it runs only after the
    // order loads.
    new Thread(new GetOrderTask(this)).start();
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // The payment steps are not part of this screen, so closing it ends the payment unpaid.
    CyberPay.payEnd("03");
  }

  @Override
  public void onClick(View v)
  {
    // The typed text is read on the UI thread at click time and handed to the task; the bind
    // button sets bindFlag, and the next button clears it.
    new Thread(new RequestCardInfoTask(this, cardNoText.getText().toString(),
        v.getId() == R.id.cyberpay_bind)).start();
  }

  void sendMsg(int what, ResponseInfo info)
  {
    // obtainMessage puts info into msg.obj, where the 4000 to 4003 cases of handleMessage read it
    // back.
    handler.obtainMessage(what, info).sendToTarget();
  }

  static void showBusy(CyberPayMainActivity activity)
  {
    // Sent at the start of every task, so the busy view appears before the network call.
    activity.handler.sendEmptyMessage(MSG_BUSY);
  }

  static void sendCardInfo(CyberPayMainActivity activity, int what, CardInfo cardInfo)
  {
    // Puts the CardInfo in msg.obj for the 202 and 203 cases.
    activity.handler.obtainMessage(what, cardInfo).sendToTarget();
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    // On every path, each task ends with exactly one non-busy message, and that message hides the
    // busy view again.
    busyView.setVisibility(msg.what == MSG_BUSY ? View.VISIBLE : View.GONE);
    switch (msg.what)
    {
      case 200:
        // Read on the UI thread after the task filled the singleton; getInstance() must be called
        // fresh because clearOrder swapped the object.
        merchantText.setText(OrderInfo.getInstance().getOrderMerShortName());
        amountText.setText(OrderInfo.getInstance().getOrderMoney());
        // Only a successful order load reaches this, so a 4000 failure ends the chain and no last
        // card is fetched.
        new Thread(new GetLastCardInfoTask(this)).start();
        break;
      case 201:
        // lastCard is null when no lookup has stored a card; a success reply without ACCNO leaves
        // it as it was.
        if (Parameters.lastCard != null)
        {
          lastCardText.setText(Parameters.lastCard.getBANKNAME());
          // Prefills the number that a later click sends; a masked value containing '*' goes out
          // as ACCNO-encrypt.
          cardNoText.setText(Parameters.lastCard.getACCNO());
        }
        break;
      // Both codes show the same line, so bindFlag changes only which code is posted, not what is
      // displayed.
      case 202:
      case 203:
        CardInfo cardInfo = (CardInfo) msg.obj;
        cardInfoText.setText(cardInfo.getBANKNAME() + " " + cardInfo.getACCNO() + " "
            + cardInfo.getCARDTYPE());
        // Clears an error left by an earlier failed query.
        messageText.setText("");
        break;
      case 4000:
      case 4001:
      case 4002:
      case 4003:
        ResponseInfo info = (ResponseInfo) msg.obj;
        // info is null only when no reply has yet been stored in responseInfo, as when the very
        // first request throws.
        messageText.setText(info == null ? "网络异常" : info.getRespMsg());
        break;
      default:
        break;
    }
    // Returning true marks the message as handled, so the Handler does not pass it on to its own
    // handleMessage.
    return true;
  }

  /**
   * Background task that loads the current order, looked up by merchant id and order number, into
   * the OrderInfo singleton and then posts 200 to the handler. A non-success reply or any exception
   * sends 4000 instead.
   */
  static class GetOrderTask
    implements Runnable
  {
    final CyberPayMainActivity activity;

    GetOrderTask(CyberPayMainActivity activity)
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
          // The order ids come from CyberPay.pay; a null id leaves its key out of the request,
          // since org.json drops null values.
          request.put("MERID", Parameters.CurrentOrderMerID);
          request.put("ORDERNO", Parameters.CurrentOrderNo);
          LoggerUtil.warn("getorderrequest:", request.toString());
          JSONObject response = FrameworkManager.requestBL(request, "PECPCODQ");
          LoggerUtil.warn("getorderresponse:", response + "");
          // getResponseInfo never returns null, so isSuccsess below can always be called once this
          // line runs.
          activity.responseInfo = FrameworkManager.getResponseInfo(response);
          if (activity.responseInfo.isSuccsess())
          {
            // Clears the singleton before filling it, so no value from an order loaded earlier stays
            // alongside this one's fields.
            OrderInfo.getInstance().clearOrder();
            // Util.getjsonObj turns each missing key into "", so every field is non-null after a
            // successful load.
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
            // 200 makes handleMessage show the merchant and amount and start GetLastCardInfoTask.
            activity.handler.sendEmptyMessage(200);
            // Returning here keeps the success path from also sending 4000 below.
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


  /**
   * Background task that fetches the card last used for payment into Parameters.lastCard and then
   * posts 201 to the handler. A non-success reply or any exception ends in sendMsg(4001).
   */
  static class GetLastCardInfoTask
    implements Runnable
  {
    final CyberPayMainActivity activity;

    GetLastCardInfoTask(CyberPayMainActivity activity)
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
          // The request carries the CBFramework bind key, a fixed PAYCHANNEL and the stored
          // PayCardSecurity, which starts as "" in Parameters.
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
            // TextUtils.isEmpty treats both null and "" as empty, and getjsonObj gives "" for a
            // missing ACCNO.
            if (!TextUtils.isEmpty(accno))
            {
              // A new object each time, so a card found earlier is replaced whole rather than
              // merged.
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
            // Sent on both success branches; the handler's null check on lastCard covers the
            // branch that found no card.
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


  /**
   * Background task that queries details of card accno. With bindFlag set, a result goes out through
   * sendCardInfo with 203 and a failure as 4003. Otherwise 202 and 4002 are used.
   */
  static class RequestCardInfoTask
    implements Runnable
  {
    final CyberPayMainActivity activity;
    private final String accno;
    private final boolean bindFlag;

    RequestCardInfoTask(CyberPayMainActivity activity, String accno, boolean bindFlag)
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
          // CSTNO is always sent empty, and the resulting CardInfo gets "" as well.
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
          // MERID and RISKLEVEL come from the current order; if the button is clicked before the
          // order loads, RISKLEVEL is null and org.json leaves it out.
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
            // A non-success reply sends the stored responseInfo, whose RESPMSG handleMessage
            // shows.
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
          // An exception reports whatever responseInfo holds: this request's reply if it got that
          // far, otherwise an earlier task's, or null, which shows the network-error text.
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
}
