/*
 * Starts this screen through BrowserActivity.startPage with the title 优惠券 and the path coupon.
 */
package com.zenneto.gm.sdk.ui.usercenter.coupon;

import android.content.Context;

import com.zenneto.gm.sdk.ui.browser.BrowserActivity;

/**
 * 优惠券: the server's coupon page.
 */
public class PzCouponActivity extends BrowserActivity {

    public static void start(Context context) {
        startPage(context, PzCouponActivity.class, "优惠券", "coupon");
    }
}
