/*
 * Shows a card's three latest consumption figures, plus the entry points for recharge, water and
 * power queries, card settings and transaction history. onCreateView binds the views and installs
 * every click handler. setCardEn later stores the card and fills the rows, so it must run after
 * onCreateView. The handlers read cardEntity at click time. Those that need a card show a toast
 * when it is null, and all except recharge first send a user without an openId to the login
 * screen.
 */
package com.garneren.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.garneren.android.activity.CardChargeActivity;
import com.garneren.android.activity.LoginActivity;
import com.garneren.android.activity.WebActivity;
import com.garneren.android.activity.WegQueryTransActivity;
import com.garneren.android.customer.R;
import com.garneren.android.model.CardEntity;
import com.garneren.android.model.ConsumeEntity;

import java.util.List;

public class ComsumeFragment extends BaseFragment {
    View consumeCardSettings;               //卡片设置
    /**
     * Bound to the same view as the transaction-history button wired below.
     */
    View consumeRecord;                //消费记录
    TextView consumeType;                  //消费类型
    TextView consumeAmount1;                   //消费金额1
    TextView consumeAmount2;                   //消费金额2
    TextView consumeAmount3;                   //消费金额3
    TextView consumeTime1;                   //消费时间1
    TextView consumeTime2;                   //消费时间2
    TextView consumeTime3;                   //消费时间3
    /**
     * Card last given to setCardEn; null before that.
     */
    CardEntity cardEntity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consume, container, false);
        consumeCardSettings = view.findViewById(R.id.main_cardsettings);
        consumeRecord = view.findViewById(R.id.main_charge_more);
        consumeType = (TextView) view.findViewById(R.id.main_consume_consume_type);
        consumeAmount1 = (TextView) view.findViewById(R.id.main_consume_amount_1);
        consumeAmount2 = (TextView) view.findViewById(R.id.main_consume_amount2);
        consumeAmount3 = (TextView) view.findViewById(R.id.main_consume_amount3);
        consumeTime1 = (TextView) view.findViewById(R.id.main_consume_time_1);
        consumeTime2 = (TextView) view.findViewById(R.id.main_consume_time_2);
        consumeTime3 = (TextView) view.findViewById(R.id.main_consume_time_3);
        //充值
        view.findViewById(R.id.main_cardcharge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other handlers, recharge checks the card before login, so with no
                // card the toast shows even to a logged-out user.
                if (cardEntity == null) {
                    Toast.makeText(getActivity(), "卡片为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (getUser().getOpenId().equals("")) {
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // The card goes along as an extra. Because startActivityForResult is
                        // called on the activity, the result reaches the hosting activity's
                        // onActivityResult. Request codes 10, 11 and 12 tell recharge, water and
                        // power apart there.
                        Intent intent = new Intent(getActivity(), CardChargeActivity.class);
                        intent.putExtra("card", cardEntity);
                        getActivity().startActivityForResult(intent, 10);
                    }
                }

            }
        });
        //水费查询
        view.findViewById(R.id.main_water).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否登陆
                if (getUser().getOpenId().equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    // Water and power share WegQueryTransActivity and are told apart by the type
                    // extra "0" or "1". Neither checks the card, so a null cardEntity is passed on
                    // as the extra.
                    Intent intent = new Intent(getActivity(), WegQueryTransActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("card", cardEntity);
                    getActivity().startActivityForResult(intent, 11);
                }

            }
        });
        //电费查询
        view.findViewById(R.id.main_power).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否登陆
                if (getUser().getOpenId().equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WegQueryTransActivity.class);
                    intent.putExtra("type", "1");
                    intent.putExtra("card", cardEntity);
                    getActivity().startActivityForResult(intent, 12);
                }
            }
        });
        //卡片设置
        view.findViewById(R.id.main_cardsettings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否登陆
                if (getUser().getOpenId().equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (cardEntity == null) {
                        Toast.makeText(getActivity(), "卡片为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        // The settings page gets the same openId and cardNumber parameters as the
                        // other card pages.
                        String url = "http://m.schoolcard.example//customer/customersetting?openId=" + getUser().getOpenId() + "&cardNumber=" + cardEntity.getStudentNBCardNum() + "\n";
                        intent.putExtra("title", "设置");
                        intent.putExtra("url", url);
                        getActivity().startActivity(intent);
                    }
                }
            }
        });
        //消费记录
        view.findViewById(R.id.main_charge_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //是否登陆
                if (getUser().getOpenId().equals("")) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (cardEntity == null) {
                        Toast.makeText(getActivity(), "卡片为空", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        // type=0 selects this fragment's history, while ChargeFragment opens the
                        // same page with type=1. It is started from the fragment itself, whereas
                        // the settings page is started from the activity.
                        String url = "http://m.schoolcard.example//customer/transactionhistory?openId=" + getUser().getOpenId() + "&cardNumber=" + cardEntity.getStudentNBCardNum() + "&type=0\n";
                        intent.putExtra("title", "交易记录");
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                }
            }
        });
        return view;
    }

    public void setCardEn(CardEntity cardEntity) {
        this.cardEntity = cardEntity;
        // A null card only clears the stored card and leaves the rows as they are.
        if (cardEntity != null) {
            List<ConsumeEntity> consumeList = cardEntity.getConsumeList();
            // Entries are routed by type, not by position: "3" fills row one and its merchant
            // label, "1" fills row two and "2" fills row three, and other types are skipped. A
            // later entry of the same type overwrites an earlier one, so for types 3, 1, 3 row one
            // shows the third entry. Rows with no matching entry keep their previous text.
            if (consumeList.size() != 0) {
                for (int i = 0; i < consumeList.size(); i++) {
                    if ("3".equals(consumeList.get(i).getConsumeType())) {
                        consumeAmount1.setText(consumeList.get(i).getConsumeAmt());
                        // Only row one's time is wrapped in the 发生在 prefix; rows two and three
                        // show the raw date.
                        consumeTime1.setText(String.format("发生在%s", consumeList.get(i).getConsumeDate()));
                        consumeType.setText("商户上的消费");
                    } else if ("1".equals(consumeList.get(i).getConsumeType())) {
                        consumeAmount2.setText(consumeList.get(i).getConsumeAmt());
                        consumeTime2.setText(consumeList.get(i).getConsumeDate());
                    } else if ("2".equals(consumeList.get(i).getConsumeType())) {
                        consumeAmount3.setText(consumeList.get(i).getConsumeAmt());
                        consumeTime3.setText(consumeList.get(i).getConsumeDate());
                    }

                }

            }

        }
    }
}
