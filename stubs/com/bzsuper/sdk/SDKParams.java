package com.bzsuper.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game's SDK framework: the channel's parameters, by name.
 */
public class SDKParams {

    private final Map<String, String> values;

    public SDKParams(Map<String, String> values) {
        this.values = new HashMap<>(values);
    }

    public String getString(String key) {
        return values.get(key);
    }
}
