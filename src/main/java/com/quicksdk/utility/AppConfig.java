/*
 * Lazily created singleton that reads the product_code string from the embedding app's resources
 * through PzSdk.context.
 */
package com.quicksdk.utility;

import com.zenneto.gm.sdk.init.PzSdk;
import com.zenneto.gm.sdk.utils.CPResourceUtil;

/**
 * The app's settings, read from its resources.
 */
public class AppConfig {

    private static AppConfig instance;

    /**
     * getProductCode needs PzSdk.init to have set the context first.
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getProductCode() {
        return PzSdk.context.getString(CPResourceUtil.getStringId("product_code"));
    }
}
