/*
 * Init outcome; PzManager.init calls success straight away, with no request.
 */
package com.zenneto.gm.sdk.listener;

public interface InitListener {

    void success();

    void error();
}
