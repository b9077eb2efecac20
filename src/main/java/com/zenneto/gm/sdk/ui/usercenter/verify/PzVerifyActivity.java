/*
 * Two-input form: real_name and idcard are posted with the token to /user/verify, and either one
 * left empty stops the submit.
 */
package com.zenneto.gm.sdk.ui.usercenter.verify;

import android.content.Context;

import com.zenneto.gm.sdk.ui.usercenter.PzFormActivity;

/**
 * 实名认证: sends the real name and ID card number.
 */
public class PzVerifyActivity extends PzFormActivity {

    public static void start(Context context) {
        start(context, PzVerifyActivity.class, null);
    }

    @Override
    public String[] form() {
        return new String[]{"实名认证", "/user/verify", "real_name", "请输入真实姓名", "idcard", "请输入身份证号"};
    }
}
