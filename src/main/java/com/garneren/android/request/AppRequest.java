/*
 * Request subclass that builds the JSON text bodies for the login, card info and order calls;
 * callers pass the returned string to setEntity before execute.
 */
package com.garneren.android.request;

import com.android.kechong.lib.http.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求,实体为JSON文本
 */
public class AppRequest extends Request {

    public AppRequest(String url) {
        super(url);
    }

    /**
     * Each builder returns JSONObject.toString(); org.json drops a key whose value is null, so a
     * null argument leaves that field out of the body.
     */
    public String createLoginParam(String account, String password) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account", account);
        json.put("password", password);
        return json.toString();
    }

    public String createCardInfoParam(String openId) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("openId", openId);
        return json.toString();
    }

    public String createoOrderParam(String openId, String orderAmount, String orderSource,
                                    String paymentMethod, String cardNumber) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("openId", openId);
        json.put("orderAmount", orderAmount);
        json.put("orderSource", orderSource);
        json.put("paymentMethod", paymentMethod);
        json.put("cardNumber", cardNumber);
        return json.toString();
    }
}
