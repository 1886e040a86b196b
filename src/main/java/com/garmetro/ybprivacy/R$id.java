package com.garmetro.ybprivacy;

/**
 * YBPrivacyDialog looks these views up in either privacy layout after setContentView.
 */
public final class R$id {

    public static final int tv_agree;
    public static final int tv_content;
    public static final int tv_disagree;

    static {
        tv_agree = 2131231902;
        tv_content = 2131231935;
        tv_disagree = 2131231955;
    }

    private R$id() {
    }
}
