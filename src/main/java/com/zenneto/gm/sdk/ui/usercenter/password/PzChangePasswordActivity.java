/*
 * One-input form that shows the given phone number and posts the new value as password, with the
 * token, to /user/password.
 */
package com.zenneto.gm.sdk.ui.usercenter.password;

import android.content.Context;

import com.zenneto.gm.sdk.ui.usercenter.PzFormActivity;

/**
 * 修改密码 of the account bound to the phone shown.
 */
public class PzChangePasswordActivity extends PzFormActivity {

    public static void start(Context context, String mobile) {
        start(context, PzChangePasswordActivity.class, mobile);
    }

    @Override
    public String[] form() {
        return new String[]{"修改密码", "/user/password", "password", "请输入新密码"};
    }
}
