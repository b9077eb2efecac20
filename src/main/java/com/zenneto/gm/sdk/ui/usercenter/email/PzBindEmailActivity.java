/*
 * One-input form: posts the entered text as email, with the token, to /user/bind_email; it opens
 * with no info text.
 */
package com.zenneto.gm.sdk.ui.usercenter.email;

import android.content.Context;

import com.zenneto.gm.sdk.ui.usercenter.PzFormActivity;

/**
 * 绑定邮箱: binds the address entered to the account.
 */
public class PzBindEmailActivity extends PzFormActivity {

    public static void start(Context context) {
        start(context, PzBindEmailActivity.class, null);
    }

    @Override
    public String[] form() {
        return new String[]{"绑定邮箱", "/user/bind_email", "email", "请输入邮箱"};
    }
}
