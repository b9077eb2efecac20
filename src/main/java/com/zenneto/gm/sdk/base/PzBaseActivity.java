/*
 * Registers each instance in the shared PzSdk.activitys list in onCreate and removes it in
 * onDestroy, so the list tracks the SDK screens alive now.
 */
package com.zenneto.gm.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.zenneto.gm.sdk.init.PzSdk;

/**
 * Every SDK screen is kept in PzSdk.activitys while it lives, so that an account logoff can close
 * them all.
 */
public class PzBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PzSdk.activitys.add(this);
    }

    @Override
    protected void onDestroy() {
        // Removed before the platform teardown runs.
        PzSdk.activitys.remove(this);
        super.onDestroy();
    }
}
