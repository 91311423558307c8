/*
 * Base for the app's screens: it paints the status bar and rebuilds the logged-in user from the
 * private "user" preferences that LoginActivity writes.
 */
package com.garneren.android.activity;

import android.graphics.Color;

import com.android.kechong.lib.AbsActivity;
import com.garneren.android.model.UserEntity;

/**
 * 所有activity的基类
 */
public class BaseActivity extends AbsActivity {

    /**
     * 状态栏颜色,在super.onCreate之前调用
     */
    public void setStatusColor() {
        getWindow().setStatusBarColor(Color.parseColor("#FFDE00"));
    }

    /**
     * 登录用户,未登录时openId为""。
     * 不叫getUser(): android-all 的 ContextWrapper 已有隐藏的 UserHandle getUser()。
     */
    public UserEntity getUserEntity() {
        UserEntity user = new UserEntity();
        // Builds a new UserEntity on every call, so it always reflects the latest openId that
        // LoginActivity saved.
        user.setOpenId(getSharedPreferences("user", MODE_PRIVATE).getString("openId", ""));
        return user;
    }

}
