/*
 * Login outcome: token and uid on success, else the server's message or the exception text.
 */
package com.zenneto.gm.sdk.listener;

public interface AccountListener {

    void success(String token, String uid);

    void error(String error);
}
