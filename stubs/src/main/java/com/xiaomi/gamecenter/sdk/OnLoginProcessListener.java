/*
 * Stand-in for the Xiaomi game-center SDK (not served by any registry; a sign-in service, not rebuilt): the answer to miLogin.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo account);
}
