package com.lanvelix.cbframework;

import com.android.kechong.lib.http.Request;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for the bank's client framework: this install's bind key and the BL transport, which
 * POSTs the request's JSON text to the bank, at stubs.server when that is set, and returns the reply text.
 */
public class CBFramework {

    private static final String BANK = "https://cyberpay.bank.example";

    private static String bindKey;

    public static synchronized String getBindKey() {
        if (bindKey == null) {
            bindKey = UUID.randomUUID().toString();
        }
        return bindKey;
    }

    public static String requestBL(String transCode, String json) throws IOException {
        return Request.post(Request.target(BANK + "/bl/" + transCode), json, 30000);
    }
}
