/*
 * Horizontal row built in code from three TextViews. The middle one takes all spare width, and the
 * outer two wrap their text. The setters only forward to those views or to the row's own click
 * listener.
 */
package com.zenneto.gm.sdk.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of the user center: a title, its value and an action text at the end.
 */
public class InfoView extends LinearLayout {

    public final TextView title;
    public final TextView info;
    public final TextView edit;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(24, 24, 24, 24);
        title = addText(0);
        info = addText(1);
        edit = addText(0);
        edit.setTextColor(0xFF1E88E5);
    }

    private TextView addText(float weight) {
        TextView text = new TextView(getContext());
        text.setPadding(12, 0, 12, 0);
        // Weight 0 gets wrap_content; weight 1 with width 0 lets the info text fill whatever title
        // and edit leave.
        addView(text, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return text;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setInfo(String text) {
        info.setText(text);
    }

    public void setEdit(String text) {
        edit.setText(text);
    }

    /**
     * setItemViewClick and setClickListener both set the whole row's listener, so the later call
     * wins; setEditClickListener covers only the action text.
     */
    public void setItemViewClick(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void setEditClickListener(OnClickListener listener) {
        edit.setOnClickListener(listener);
    }
}
