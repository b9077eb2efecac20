/*
 * Receives the user center's data; BallApi calls the one-argument form.
 */
package com.zenneto.gm.sdk.listener;

import com.zenneto.gm.sdk.beans.BallInfo;

public interface BallListener {

    void ball(BallInfo data);

    void ball(BallInfo data, Boolean using);
}
