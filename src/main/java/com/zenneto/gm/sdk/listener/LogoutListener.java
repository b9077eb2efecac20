/*
 * Logoff outcome, for the listener stored by PzManager.logoffAccount.
 */
package com.zenneto.gm.sdk.listener;

public interface LogoutListener {

    void success();

    void error(String message);
}
