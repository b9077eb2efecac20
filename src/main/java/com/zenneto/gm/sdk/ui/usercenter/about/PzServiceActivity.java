/*
 * Starts this screen through BrowserActivity.startPage with the title 帮助与反馈 and the path service.
 */
package com.zenneto.gm.sdk.ui.usercenter.about;

import android.content.Context;

import com.zenneto.gm.sdk.ui.browser.BrowserActivity;

/**
 * 帮助与反馈: the server's service page.
 */
public class PzServiceActivity extends BrowserActivity {

    public static void start(Context context) {
        startPage(context, PzServiceActivity.class, "帮助与反馈", "service");
    }
}
