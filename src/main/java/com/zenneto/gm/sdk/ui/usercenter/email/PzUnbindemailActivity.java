/*
 * Form with no inputs: shows the given address and on submit posts only the token to
 * /user/unbind_email.
 */
package com.zenneto.gm.sdk.ui.usercenter.email;

import android.content.Context;

import com.zenneto.gm.sdk.ui.usercenter.PzFormActivity;

/**
 * 解绑邮箱: shows the bound address.
 */
public class PzUnbindemailActivity extends PzFormActivity {

    public static void start(Context context, String email) {
        start(context, PzUnbindemailActivity.class, email);
    }

    @Override
    public String[] form() {
        return new String[]{"解绑邮箱", "/user/unbind_email"};
    }
}
