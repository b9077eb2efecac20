/*
 * Title bar set up in code: centered text at 18 scaled pixels, with 24 pixels of padding above and
 * below.
 */
package com.zenneto.gm.sdk.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The title bar of the SDK's screens.
 */
public class TitleView extends TextView {

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(18);
        setPadding(0, 24, 0, 24);
    }
}
