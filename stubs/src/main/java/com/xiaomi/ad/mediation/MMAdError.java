/*
 * Stand-in for the Xiaomi mediation ad SDK (not served by any registry): a load or show error.
 */
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** A load for a slot id that is empty. */
    public static final int LOAD_NO_SLOT_ID = -100;

    public int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }
}
