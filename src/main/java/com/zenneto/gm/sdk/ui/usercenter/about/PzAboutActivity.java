/*
 * Starts this screen through BrowserActivity.startPage with the title 关于我们 and the path about.
 */
package com.zenneto.gm.sdk.ui.usercenter.about;

import android.content.Context;

import com.zenneto.gm.sdk.ui.browser.BrowserActivity;

/**
 * 关于我们: the server's about page.
 */
public class PzAboutActivity extends BrowserActivity {

    public static void start(Context context) {
        startPage(context, PzAboutActivity.class, "关于我们", "about");
    }
}
