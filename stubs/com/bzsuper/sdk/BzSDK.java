package com.bzsuper.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's SDK framework, the host that loads the channel adapter (not ours): it
 * holds the game's Activity, runs work on the main thread, and keeps and prints every callback that
 * it receives.
 */
public class BzSDK {

    private static BzSDK instance;

    private Activity context;
    private ActivityCallbackAdapter activityCallback;
    public final List<String> received = new ArrayList<>();

    public static BzSDK getInstance() {
        if (instance == null) {
            instance = new BzSDK();
        }
        return instance;
    }

    /**
     * The host's entry: the game hands in its Activity.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    public Activity getContext() {
        return context;
    }

    public Application getApplication() {
        return context.getApplication();
    }

    public void setActivityCallback(ActivityCallbackAdapter callback) {
        this.activityCallback = callback;
    }

    public void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onResult(int code, String msg) {
        receive("onResult " + code + " " + msg);
    }

    public void onLoginResult(String result) {
        receive("onLoginResult " + result);
    }

    public void onLogout() {
        receive("onLogout");
    }

    public void onSwitchAccount() {
        receive("onSwitchAccount");
    }

    private void receive(String callback) {
        System.out.println("[BzSDK] " + callback);
        received.add(callback);
    }
}
