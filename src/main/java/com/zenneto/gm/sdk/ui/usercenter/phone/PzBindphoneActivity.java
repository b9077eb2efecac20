/*
 * One-input form: posts the entered text as mobile, with the token, to /user/bind_phone; it opens
 * with no info text.
 */
package com.zenneto.gm.sdk.ui.usercenter.phone;

import android.content.Context;

import com.zenneto.gm.sdk.ui.usercenter.PzFormActivity;

/**
 * 绑定手机号: binds the number entered to the account.
 */
public class PzBindphoneActivity extends PzFormActivity {

    public static void start(Context context) {
        start(context, PzBindphoneActivity.class, null);
    }

    @Override
    public String[] form() {
        return new String[]{"绑定手机号", "/user/bind_phone", "mobile", "请输入手机号"};
    }
}
