package com.lanvelix.cyberpay.assist.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garneren.android.customer.R;
import com.lanvelix.cyberpay.assist.common.Parameters;
import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.model.CardInfo;
import com.lanvelix.cyberpay.assist.model.OrderInfo;
import com.lanvelix.cyberpay.assist.model.ResponseInfo;

/**
 * CyberPay screen: loads the order ($11), then the last card ($10), and queries the card number
 * typed in ($12). The tasks run on their own threads and report through handler.
 */
public class CyberPayMainActivity extends Activity
  implements Handler.Callback, View.OnClickListener
{
  private static final int MSG_BUSY = 100;

  ResponseInfo responseInfo;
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
    new Thread(new CyberPayMainActivity$11(this)).start();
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
    new Thread(new CyberPayMainActivity$12(this, cardNoText.getText().toString(),
        v.getId() == R.id.cyberpay_bind)).start();
  }

  void sendMsg(int what, ResponseInfo info)
  {
    handler.obtainMessage(what, info).sendToTarget();
  }

  static void showBusy(CyberPayMainActivity activity)
  {
    activity.handler.sendEmptyMessage(MSG_BUSY);
  }

  static void sendCardInfo(CyberPayMainActivity activity, int what, CardInfo cardInfo)
  {
    activity.handler.obtainMessage(what, cardInfo).sendToTarget();
  }

  @Override
  public boolean handleMessage(Message msg)
  {
    busyView.setVisibility(msg.what == MSG_BUSY ? View.VISIBLE : View.GONE);
    switch (msg.what)
    {
      case 200:
        merchantText.setText(OrderInfo.getInstance().getOrderMerShortName());
        amountText.setText(OrderInfo.getInstance().getOrderMoney());
        new Thread(new CyberPayMainActivity$10(this)).start();
        break;
      case 201:
        if (Parameters.lastCard != null)
        {
          lastCardText.setText(Parameters.lastCard.getBANKNAME());
          cardNoText.setText(Parameters.lastCard.getACCNO());
        }
        break;
      case 202:
      case 203:
        CardInfo cardInfo = (CardInfo) msg.obj;
        cardInfoText.setText(cardInfo.getBANKNAME() + " " + cardInfo.getACCNO() + " "
            + cardInfo.getCARDTYPE());
        messageText.setText("");
        break;
      case 4000:
      case 4001:
      case 4002:
      case 4003:
        ResponseInfo info = (ResponseInfo) msg.obj;
        messageText.setText(info == null ? "网络异常" : info.getRespMsg());
        break;
      default:
        break;
    }
    return true;
  }
}
