/*
 * Form with no inputs: shows the given number and on submit posts only the token to
 * /user/unbind_phone.
 */
package com.zenneto.gm.sdk.ui.usercenter.phone;

import android.content.Context;

import com.zenneto.gm.sdk.ui.usercenter.PzFormActivity;

/**
 * 解绑手机号: shows the bound number.
 */
public class PzUnbindphoneActivity extends PzFormActivity {

    public static void start(Context context, String mobile) {
        start(context, PzUnbindphoneActivity.class, mobile);
    }

    @Override
    public String[] form() {
        return new String[]{"解绑手机号", "/user/unbind_phone"};
    }
}
