/*
 * Login screen: the button checks both fields, and login posts the account and password as JSON. A
 * reply whose header code is "0000" has its body's openId saved under the "user" preferences'
 * "openId" key, and then the screen closes. Any other code shows the header's desc. A reply that
 * lacks an expected key shows a parse-error toast. MainActivity's onResume later reads that openId
 * back through getUserEntity.
 */
package com.garneren.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.kechong.lib.http.listener.JsonRequestListener;
import com.garneren.android.customer.R;
import com.garneren.android.request.AppRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录: 成功后保存openId, getUser()从中读取
 */
public class LoginActivity extends BaseActivity {
    EditText accountText;
    EditText passwordText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusColor();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        accountText = (EditText) findViewById(R.id.login_account);
        passwordText = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; a password made of spaces is kept as typed and
                // counts as non-empty.
                String account = accountText.getText().toString().trim();
                String password = passwordText.getText().toString();
                if ("".equals(account) || "".equals(password)) {
                    Toast.makeText(LoginActivity.this, "账号和密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    login(account, password);
                }
            }
        });
    }

    private void login(String account, String password) {
        AppRequest request = new AppRequest("http://m.schoolcard.example/customer/login");
        request.setOutTime(10000);
        try {
            request.setEntity(request.createLoginParam(account, password));
        } catch (JSONException e) {
            // If building the body fails, the login does nothing at all: no toast and no request.
            return;
        }
        request.setIRequestListener(new JsonRequestListener() {
            @Override
            public void onSuccess(Object result) {
                // The listener receives the parsed reply as a JSONObject; getJSONObject and
                // getString throw JSONException for a missing key, and that lands in the catch
                // below.
                JSONObject json = (JSONObject) result;
                try {
                    JSONObject header = json.getJSONObject("header");
                    if ("0000".equals(header.getString("code"))) {
                        String openId = json.getJSONObject("body").getString("openId");
                        // apply() writes to disk later, but the in-memory preferences already hold
                        // the new openId, so the next getUserEntity call sees it.
                        getSharedPreferences("user", MODE_PRIVATE).edit().putString("openId", openId).apply();
                        finish();
                    } else {
                        Toast.makeText(LoginActivity.this, header.getString("desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "数据解析异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onProgressUpdate(int cur, int count) {
            }

            @Override
            public void onFilure(Exception e) {
                // Every failure shows the same fixed toast, whatever the exception.
                Toast.makeText(LoginActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
            }
        });
        request.execute();
        cancelRequest(request);
    }

}
