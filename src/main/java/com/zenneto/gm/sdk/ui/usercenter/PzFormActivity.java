/*
 * Template screen for the user center's forms. A subclass's form() array supplies the title, the
 * server path and up to two parameter name and hint pairs, and onCreate builds the screen from it.
 * Inputs without a pair are hidden. On submit the array becomes a name, value list headed by the
 * token and is posted through HttpUtils. The screen closes only when the server accepts.
 */
package com.zenneto.gm.sdk.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenneto.gm.sdk.base.PzBaseActivity;
import com.zenneto.gm.sdk.utils.CPResourceUtil;
import com.zenneto.gm.sdk.utils.HttpUtils;
import com.zenneto.gm.sdk.utils.ToastUtils;
import com.zenneto.gm.sdk.weight.TitleView;

import gamesdk.core.internal.data.session.UserSession;

import org.json.JSONObject;

/**
 * The user center's native forms: each sends its fields to the server and closes on success.
 */
public abstract class PzFormActivity extends PzBaseActivity {

    /**
     * Always two views, etInput1 and etInput2, whether the form uses none, one or both.
     */
    public EditText[] inputs;

    /**
     * The title, the server path, then each input's parameter name and hint (at most two inputs).
     */
    public abstract String[] form();

    /**
     * info is shown above the inputs, such as the number or address being unbound.
     */
    public static void start(Context context, Class<? extends PzFormActivity> screen, String info) {
        // With no info given the extra is null, and TextView shows null as empty text.
        context.startActivity(new Intent(context, screen).putExtra("info", info));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CPResourceUtil.getLayoutId("zenneto_activity_form"));
        final String[] form = form();
        ((TitleView) findViewById(CPResourceUtil.getId("titleView"))).setText(form[0]);
        ((TextView) findViewById(CPResourceUtil.getId("tvInfo"))).setText(getIntent().getStringExtra("info"));
        inputs = new EditText[]{(EditText) findViewById(CPResourceUtil.getId("etInput1")),
                (EditText) findViewById(CPResourceUtil.getId("etInput2"))};
        for (int i = 0; i < inputs.length; i++) {
            // Input i's hint sits at index 3 + 2i. The verify form has six entries, so both inputs
            // show. A form of four shows only the first. The two-entry unbind forms hide both.
            if (3 + 2 * i < form.length) {
                inputs[i].setHint(form[3 + 2 * i]);
            } else {
                inputs[i].setVisibility(View.GONE);
            }
        }
        findViewById(CPResourceUtil.getId("btnSubmit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token, then each input's name and value; an empty input shows its hint instead.
                String[] params = new String[form.length];
                // The token takes the title and path slots, so params is as long as form and its
                // pairs line up with form's from index 2.
                params[0] = "token";
                params[1] = UserSession.loginToken;
                for (int i = 2; i < form.length; i += 2) {
                    params[i] = form[i];
                    // Index i maps to input i / 2 - 1: the name at 2 reads etInput1, the name at 4
                    // reads etInput2.
                    params[i + 1] = inputs[i / 2 - 1].getText().toString().trim();
                    if (TextUtils.isEmpty(params[i + 1])) {
                        ToastUtils.showL(PzFormActivity.this, form[i + 1]);
                        // Stops at the first empty input, so nothing is posted until every shown
                        // field is filled; a two-entry form skips the loop and posts only the
                        // token.
                        return;
                    }
                }
                HttpUtils.post(form[1], new HttpUtils.Callback() {
                    @Override
                    public void onResult(JSONObject data, String error) {
                        // On failure the toast shows the error from HttpUtils and the screen stays
                        // open for another try; on success it shows a fixed text and closes.
                        ToastUtils.showL(PzFormActivity.this, data == null ? error : "操作成功");
                        if (data != null) {
                            finish();
                        }
                    }
                }, params);
            }
        });
    }
}
