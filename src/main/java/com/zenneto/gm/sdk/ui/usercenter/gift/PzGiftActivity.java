/*
 * Starts this screen through BrowserActivity.startPage with the title 礼包 and the path gift.
 */
package com.zenneto.gm.sdk.ui.usercenter.gift;

import android.content.Context;

import com.zenneto.gm.sdk.ui.browser.BrowserActivity;

/**
 * 礼包: the server's gift page.
 */
public class PzGiftActivity extends BrowserActivity {

    public static void start(Context context) {
        startPage(context, PzGiftActivity.class, "礼包", "gift");
    }
}
