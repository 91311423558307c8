/*
 * Plain holder for the user's openId; BaseActivity.getUserEntity builds one from the saved
 * preferences.
 */
package com.garneren.android.model;

public class UserEntity {
    /**
     * 用户标识,未登录时为""
     */
    private String openId = "";

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
