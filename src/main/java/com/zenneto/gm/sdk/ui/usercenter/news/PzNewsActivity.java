/*
 * Starts this screen through BrowserActivity.startPage with the title 新闻 and the path news.
 */
package com.zenneto.gm.sdk.ui.usercenter.news;

import android.content.Context;

import com.zenneto.gm.sdk.ui.browser.BrowserActivity;

/**
 * 新闻: the server's news page.
 */
public class PzNewsActivity extends BrowserActivity {

    public static void start(Context context) {
        startPage(context, PzNewsActivity.class, "新闻", "news");
    }
}
