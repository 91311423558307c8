/*
 * Screen that returns the chosen payment method to its caller: each button finishes with RESULT_OK
 * and a "payMethod" extra, while leaving by back keeps the default canceled result with no extra.
 */
package com.garneren.android.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garneren.android.customer.R;

/**
 * 选择支付方式: CyberPay 为 "3", 银联支付为 "6"; 返回键取消
 */
public class ChoosePayMethodActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosepaymethod);
        setTitle("选择支付方式");
        findViewById(R.id.paymethod_cyberpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("3");
            }
        });
        findViewById(R.id.paymethod_unionpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choose("6");
            }
        });
    }

    private void choose(String payMethod) {
        // The result must be set before finish() so that the caller receives it.
        setResult(RESULT_OK, new Intent().putExtra("payMethod", payMethod));
        finish();
    }

}
