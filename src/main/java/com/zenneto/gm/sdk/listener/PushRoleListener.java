/*
 * Role report outcome, with the failure message passed on from HttpUtils.
 */
package com.zenneto.gm.sdk.listener;

public interface PushRoleListener {

    void success();

    void error(String message);
}
