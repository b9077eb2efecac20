package com.bzsuper.sdk;

import android.content.Intent;

/**
 * Stand-in for the game's SDK framework: the game activity's life-cycle callbacks, empty by default.
 */
public class ActivityCallbackAdapter {

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
