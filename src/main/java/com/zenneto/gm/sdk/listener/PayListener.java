/*
 * Pay outcome; success carries back the order id the caller sent.
 */
package com.zenneto.gm.sdk.listener;

public interface PayListener {

    void success(String orderId);

    void error(String error);
}
