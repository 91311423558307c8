/*
 * Home screen holding the charge and consume fragments declared in its layout. Each onResume reads
 * the stored openId: with none, it gives the charge fragment flag "0" and an empty url. Otherwise
 * getCardInfo posts the openId, and a "0000" reply has its body parsed by Gson into a CardEntity
 * that goes to both fragments. The body's flag and url then go to the charge fragment. The
 * progress bar is shown before the request and hidden on both success and failure.
 */
package com.garneren.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.android.kechong.lib.http.listener.JsonRequestListener;
import com.garneren.android.customer.R;
import com.garneren.android.fragment.ChargeFragment;
import com.garneren.android.fragment.ComsumeFragment;
import com.garneren.android.model.CardEntity;
import com.garneren.android.request.AppRequest;
import com.garneren.android.view.CustormProgressBar;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: 充值面板和消费面板,每次显示时取登录用户的卡片信息
 */
public class MainActivity extends BaseActivity {
    CustormProgressBar progressBar;
    ChargeFragment chargeFragment;
    ComsumeFragment consumeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setTitle("国资校园卡");
        progressBar = (CustormProgressBar) findViewById(R.id.main_progressbar);
        // setContentView inflates the fragments, so these lookups must follow it.
        chargeFragment = (ChargeFragment) getFragmentManager().findFragmentById(R.id.main_fragment_charge);
        consumeFragment = (ComsumeFragment) getFragmentManager().findFragmentById(R.id.main_fragment_consume);
    }

    @Override
    protected void onResume() {
        // Running on every resume means an openId saved while another screen was in front is
        // picked up here.
        super.onResume();
        String openId = getUserEntity().getOpenId();
        if ("".equals(openId)) {
            chargeFragment.setChargeUrl("0", "");
        } else {
            getCardInfo(openId);
        }
    }

    private void getCardInfo(String openId) {
        AppRequest request = new AppRequest("http://m.schoolcard.example/customer/cardinfo");
        request.setOutTime(10000);
        try {
            request.setEntity(request.createCardInfoParam(openId));
        } catch (JSONException e) {
            // A body that can't be built skips the request without ever showing the progress bar.
            return;
        }
        request.setIRequestListener(new JsonRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // Hidden before any parsing, so a parse error still clears it.
                progressBar.setVisibility(View.GONE);
                JSONObject json = (JSONObject) result;
                try {
                    JSONObject header = json.getJSONObject("header");
                    if ("0000".equals(header.getString("code"))) {
                        JSONObject body = json.getJSONObject("body");
                        // Gson skips keys CardEntity has no field for; flag and url are also read
                        // separately below for the charge fragment.
                        CardEntity cardEntity = new Gson().fromJson(body.toString(), CardEntity.class);
                        chargeFragment.setCardEn(cardEntity);
                        consumeFragment.setCardEn(cardEntity);
                        // getString throws if flag or url is missing, after both fragments already
                        // got the card; the catch then shows the parse toast.
                        chargeFragment.setChargeUrl(body.getString("flag"), body.getString("url"));
                    } else {
                        Toast.makeText(MainActivity.this, header.getString("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(MainActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgressUpdate(int cur, int count) {
            }

            @Override
            public void onFilure(Exception e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
            }
        });
        progressBar.setVisibility(View.VISIBLE);
        request.execute();
        cancelRequest(request);
    }

}
