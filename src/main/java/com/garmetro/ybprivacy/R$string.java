package com.garmetro.ybprivacy;

/**
 * Holds a single id; the private constructor blocks instantiation.
 */
public final class R$string {

    public static final int yb_privacy = 2131689602;

    private R$string() {
    }
}
