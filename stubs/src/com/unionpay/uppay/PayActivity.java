package com.unionpay.uppay;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Plain stand-in for UnionPay's payment screen: it shows the order's tn and mode and pays nothing.
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("银联支付");
        TextView text = new TextView(this);
        text.setText("tn: " + getIntent().getStringExtra("tn") + "\nmode: "
                + getIntent().getStringExtra("mode") + "\n未支付");
        setContentView(text);
    }
}
