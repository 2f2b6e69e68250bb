/*
 * Stand-in for the Xiaomi game-center SDK (not served by any registry; a sign-in service, not rebuilt): the answer to miAppExit.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnExitListner {
    void onExit(int code);
}
