/*
 * Process-wide static state. init stores the Application as the context that CPResourceUtil and
 * AppConfig resolve resources with. PzBaseActivity adds to and removes from activitys.
 */
package com.zenneto.gm.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's application context, and the SDK's own activities that are open now.
 */
public class PzSdk {

    public static Context context;

    public static List<Activity> activitys = new ArrayList<>();

    public static void init(Application application) {
        context = application;
    }
}
