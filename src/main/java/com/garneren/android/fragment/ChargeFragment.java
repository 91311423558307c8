/*
 * Shows a card's recharge summary: a web view of the consumption trend, the monthly withholding
 * date and amount, and up to three recent recharges. onCreateView binds all views and sets up the
 * web view. setCardEn then stores a CardEntity and fills the views from it, and setChargeUrl
 * decides whether the settings entry shows and wires the settings and more buttons. Both setters
 * write to views bound in onCreateView, so they must run after it. The click handlers read
 * cardEntity when tapped, so they use whichever card setCardEn stored last.
 */
package com.garneren.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.android.activity.LoginActivity;
import com.garneren.android.activity.WebActivity;
import com.garneren.android.customer.R;
import com.garneren.android.model.CardEntity;
import com.garneren.android.model.ChargeEntity;
import com.garneren.android.view.BaseWebView;

import java.util.List;

public class ChargeFragment extends BaseFragment {
    BaseWebView webView;
    View chargesettings;
    LinearLayout autoChargeShow;
    TextView chargeWithholdingAMt;
    TextView chargeWithholdingDate;
    TextView chargeShow;
    View chargeMore;          //更多
    ImageView chargeIcon2;       //第二笔充值前面的图标
    ImageView chargeIcon3;       //第三笔充值前面的图标
    TextView chargeType2;    //第二笔充值类型
    TextView chargeType3;    //第三笔充值类型
    TextView chargeAmount1;    //第一笔充值金额
    TextView chargeAmount2;    //第二笔充值金额
    TextView chargeAmount3;    //第三笔充值金额
    TextView chargeTime1;    //第一笔充值时间
    TextView chargeTime2;    //第二笔充值时间
    TextView chargeTime3;    //第三笔充值时间
    /**
     * Card last passed to setCardEn. It stays null until then, and while it is null the click
     * handlers show a toast instead of opening a page.
     */
    CardEntity cardEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_charge, container, false);
        webView = (BaseWebView) view.findViewById(R.id.main_charge_webview);
        chargesettings = view.findViewById(R.id.main_charge_chargesettings);
        autoChargeShow = (LinearLayout) view.findViewById(R.id.main_charge_autochargeshow);
        chargeWithholdingAMt = (TextView) view.findViewById(R.id.main_charge_withholdingAMt);
        chargeWithholdingDate = (TextView) view.findViewById(R.id.main_charge_withholdingDate);
        chargeShow = (TextView) view.findViewById(R.id.main_charge_show);
        chargeMore = view.findViewById(R.id.main_charge_more);
        chargeIcon2 = (ImageView) view.findViewById(R.id.main_charge_icon2);
        chargeIcon3 = (ImageView) view.findViewById(R.id.main_charge_icon3);
        chargeType2 = (TextView) view.findViewById(R.id.main_charge_type2);
        chargeType3 = (TextView) view.findViewById(R.id.main_charge_type3);
        chargeAmount1 = (TextView) view.findViewById(R.id.main_charge_amount1);
        chargeAmount2 = (TextView) view.findViewById(R.id.main_charge_amount2);
        chargeAmount3 = (TextView) view.findViewById(R.id.main_charge_amount3);
        chargeTime1 = (TextView) view.findViewById(R.id.main_charge_time_1);
        chargeTime2 = (TextView) view.findViewById(R.id.main_charge_time_2);
        chargeTime3 = (TextView) view.findViewById(R.id.main_charge_time_3);
        // JavaScript is enabled for the loaded pages and the cache is off, so each load goes to
        // the network.
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        return view;
    }

    public void setCardEn(CardEntity cardEntity) {
        this.cardEntity = cardEntity;
        // A null card only clears the stored card; the views keep what they last showed.
        if (cardEntity != null) {
            // The trend page is keyed by the user's openId and the card's student card number,
            // both sent as query parameters.
            String temUrl = "http://m.schoolcard.example//customer/consumetrend?openId=" + getUser().getOpenId() + "&cardNumber=" + cardEntity.getStudentNBCardNum() + "\n";
            webView.loadUrl(temUrl);
            List<ChargeEntity> chargeList = cardEntity.getChargeList();
            // An empty withholding date or amount leaves that view unchanged rather than blanking
            // it. The date is wrapped as a monthly label, so a date of 15 shows as 每月15.
            if (!"".equals(cardEntity.getWithholdingDate())) {
                chargeWithholdingDate.setText(String.format("每月%s", cardEntity.getWithholdingDate()));
            }
            if (!"".equals(cardEntity.getWithholdingAMt())) {
                chargeWithholdingAMt.setText(cardEntity.getWithholdingAMt());
            }
            // Rows are filled by list position: entry 0 goes to row one, 1 to row two and 2 to row
            // three, and later entries are ignored. A shorter list leaves the remaining rows as
            // they were, so with two entries row three keeps its earlier content.
            if (chargeList.size() != 0) {
                for (int i = 0; i < chargeList.size(); i++) {
                    // Row one has no type view; only its amount and a wrapped time label are set.
                    if (i == 0) {
                        chargeAmount1.setText(chargeList.get(0).getChargeAmt());
                        chargeTime1.setText(String.format("发生在%s的充值", chargeList.get(0).getChargeDate()));
                    }
                    if (i == 1) {
                        // Type "4" gets the auto-charge label and icon and "5" the manual ones.
                        // Any other type leaves the row's type text and icon untouched.
                        if ("4".equals(chargeList.get(1).getChargeType())) {
                            chargeType2.setText("自动充值");
                            chargeIcon2.setImageResource(R.mipmap.main_charge_auto);
                        } else if ("5".equals(chargeList.get(1).getChargeType())) {
                            chargeType2.setText("手动充值");
                            chargeIcon2.setImageResource(R.mipmap.main_charge_manual);
                        }
                        chargeAmount2.setText(chargeList.get(1).getChargeAmt());
                        chargeTime2.setText(chargeList.get(1).getChargeDate());
                    }
                    if (i == 2) {
                        if ("4".equals(chargeList.get(2).getChargeType())) {
                            chargeType3.setText("自动充值");
                            chargeIcon3.setImageResource(R.mipmap.main_charge_auto);
                        } else if ("5".equals(chargeList.get(2).getChargeType())) {
                            chargeType3.setText("手动充值");
                            chargeIcon3.setImageResource(R.mipmap.main_charge_manual);
                        }
                        chargeAmount3.setText(chargeList.get(2).getChargeAmt());
                        chargeTime3.setText(chargeList.get(2).getChargeDate());
                    }
                }
            }
        }
    }

    /**
     * flag must be non-null, since equals is called on it. "0" hides the settings entry and the
     * auto-charge area and shows chargeShow. Any other value shows the settings entry without
     * touching the other two views, so their visibility stays as it was.
     */
    public void setChargeUrl(String flag, final String url) {
        if (flag.equals("0")) {
            chargesettings.setVisibility(View.GONE);
            autoChargeShow.setVisibility(View.GONE);
            chargeShow.setVisibility(View.VISIBLE);
        } else {
            chargesettings.setVisibility(View.VISIBLE);
            chargesettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is checked before the card: with an empty openId the login screen
                    // opens even when no card is set.
                    if (getUser().getOpenId().equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (cardEntity == null) {
                            Toast.makeText(getActivity(), "卡片为空", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            // url is appended after the host as the page path, followed by the
                            // same openId and cardNumber parameters as the trend page.
                            String temUrl = "http://m.schoolcard.example/" + url + "?openId=" + getUser().getOpenId() + "&cardNumber=" + cardEntity.getStudentNBCardNum();
                            intent.putExtra("title", "自动充值设置");
                            intent.putExtra("url", temUrl);
                            getActivity().startActivity(intent);
                        }
                    }
                }
            });
        }
        // The more button is wired whatever the flag is, and opens the transaction history with
        // type=1.
        chargeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getUser().getOpenId().equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (cardEntity == null) {
                        Toast.makeText(getActivity(), "卡片为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("title", "交易记录");
                        String temUrl = "http://m.schoolcard.example//customer/transactionhistory?openId=" + getUser().getOpenId() + "&cardNumber=" + cardEntity.getStudentNBCardNum() + "&type=1\n";
                        intent.putExtra("url", temUrl);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
    }

}
