/*
 * Lets a user top up a campus card: onCreate shows the card from the "card" extra, validates the
 * typed amount and opens a payment-method chooser for result. onActivityResult passes the chosen
 * method to createOrder, which posts the order to the payment gateway. On a successful response
 * the body goes to the CyberPay SDK or the UnionPay plugin, depending on the method. The amount
 * field is shared state: the click handler writes it and createOrder reads it once the chooser
 * returns.
 */
package com.garneren.android.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.kechong.lib.http.listener.JsonRequestListener;
import com.lanvelix.cyberpay.assist.main.CyberPay;
import com.lanvelix.cyberpay.assist.main.CyberPayListener;
import com.garneren.android.activity.dialog.ChoosePayMethodActivity;
import com.garneren.android.customer.R;
import com.garneren.android.model.CardEntity;
import com.garneren.android.request.AppRequest;
import com.garneren.android.view.CustormLoadingButton;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CardChargeActivity extends BaseActivity {

	EditText amountText;

	TextView cardNumberText;

	TextView studentName;

	CustormLoadingButton okBtn;

	/**
	 * Last trimmed amount input, sent as the order amount after the chooser returns.
	 */
	String amount;

	/**
	 * onCreate dereferences this card, so the caller must supply the "card" extra.
	 */
	CardEntity cardEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusColor();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cardcharge);
		setTitle("国资校园卡充值");
		amountText = (EditText) findViewById(R.id.cardcharge_amount);
		cardNumberText = (TextView) findViewById(R.id.cardcharge_cardnumber);
		studentName = (TextView) findViewById(R.id.cardcharge_studentname);
		okBtn = (CustormLoadingButton) findViewById(R.id.cardcharge_ok);
		okBtn.showNormal("充值");
		okBtn.setBackgroundColor(Color.parseColor("#FFDE00"));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order, so "" and "." are rejected before Double.parseDouble
				// sees them; "0.001" passes the zero check but fails the 0.01 minimum.
				amount = amountText.getText().toString().trim();
				if ("".equals(amount)) {
					Toast.makeText(CardChargeActivity.this, "订单金额不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (".".equals(amount)) {
					Toast.makeText(CardChargeActivity.this, "请输入正确的充值金额",
							Toast.LENGTH_SHORT).show();
				} else if (Double.parseDouble(amount) == 0) {
					Toast.makeText(CardChargeActivity.this, "充值金额不能为0",
							Toast.LENGTH_SHORT).show();
				} else if (Double.parseDouble(amount) < 0.01d) {
					Toast.makeText(CardChargeActivity.this, "充值金额不能小于0.01元",
							Toast.LENGTH_SHORT).show();
				} else {
					// The button stays loading until a result arrives; onActivityResult matches
					// request code 1.
					okBtn.showLoading("正在加载...");
					startActivityForResult(new Intent(CardChargeActivity.this,
							ChoosePayMethodActivity.class), 1);
				}
			}
		});

		okBtn.setOnLoadingButtonListener(new CustormLoadingButton.OnLoadingButtonListener() {
			@Override
			public void onSuccessResult() {
				okBtn.showNormal("充值");
			}

			@Override
			public void onFailureResult() {
				okBtn.showNormal("充值");
			}
		});

		cardEntity = (CardEntity) getIntent().getSerializableExtra("card");

		// Adds a space after each group of three characters except the last, so "12345678" becomes
		// "123 456 78" and "123456" becomes "123 456".
		cardNumberText.setText(cardEntity.getStudentCardNum().replaceAll(
				".{3}(?!$)", "$0 "));
		studentName.setText(cardEntity.getStudentName());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The caller gets RESULT_OK whenever this screen stops, paid or not.
		setResult(RESULT_OK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// data is read only on RESULT_OK; any other result code shows a cancelled result.
				String payMethod = data.getStringExtra("payMethod");
				try {
					createOrder(getUserEntity().getOpenId(), amount, "0", payMethod,
							cardEntity.getStudentNBCardNum());
				} catch (JSONException e) {

				}
			} else {
				okBtn.showResult("支付取消", false);
			}
		}

	}

	/**
	 * The order carries the card's NB number, not the displayed card number, and onActivityResult
	 * always passes "0" as orderSource.
	 */
	private void createOrder(final String openId, final String orderAmount,
			final String orderSource, final String paymentMethod,
			final String cardNumber) throws JSONException {
		AppRequest request = new AppRequest(
				"https://api.payment-gateway.example/payment/payrequest");
		request.setOutTime(10000);
		request.setEntity(request.createoOrderParam(openId, orderAmount,
				orderSource, paymentMethod, cardNumber));
		request.setIRequestListener(new JsonRequestListener() {

			@Override
			public void onSuccess(Object result) {
				JSONObject json = (JSONObject) result;

				try {

					// Only header code "0000" counts as success; any other code shows the server's
					// desc text.
					if (json.getJSONObject("header").getString("code")
							.equals("0000")) {

						if ("3".equals(paymentMethod)) {
							json.getJSONObject("body").getString("ORDERNO");
							final CyberPay mCyberPay = new CyberPay(
									getApplication());
							mCyberPay.registerCallback(new CyberPayListener() {
								@Override
								public void onPayEnd(String transStat) {
									System.out.println(transStat + "");
									if (("01").equals(transStat)) {

									} else if (("02").equals(transStat)) {

									} else if (("03").equals(transStat)) {

									}
									// The callback removes itself, so each registration handles
									// one payment.
									mCyberPay.unregisterCallback(this);
								}
							});

							mCyberPay.pay(CardChargeActivity.this, json
									.getJSONObject("body").toString());
						} else if ("6".equals(paymentMethod)) {
							// 银联支付
							String tn = json.getJSONObject("body").getString(
									"tn");
							String mode = json.getJSONObject("body").getString(
									"mode");
							// Method "6" starts the UnionPay plugin with the tn and mode from the
							// body.
							UPPayAssistEx.startPayByJAR(
									CardChargeActivity.this, PayActivity.class,
									null, null, tn, mode);
						}

						// Success is shown once the payment SDK has been started, not when the
						// payment finishes.
						okBtn.showResult("", true);
					} else {

						okBtn.showResult(json.getJSONObject("header").getString(
								"desc"), false);
					}

				} catch (JSONException e) {
					okBtn.showResult("数据解析异常", false);
				}

			}

			@Override
			public void onProgressUpdate(int cur, int count) {
			}

			@Override
			public void onFilure(Exception e) {
				okBtn.showResult("请求超时", false);
			}

		});
		request.execute();
		cancelRequest(request);
	}

}
