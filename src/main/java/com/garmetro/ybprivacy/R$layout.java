package com.garmetro.ybprivacy;

/**
 * yb_privacy_dialog is the centred layout; yb_privacy_dialog_bottom is the full-width bottom one.
 */
public final class R$layout {

    public static final int yb_privacy_dialog;
    public static final int yb_privacy_dialog_bottom;

    static {
        yb_privacy_dialog = 2131427638;
        yb_privacy_dialog_bottom = 2131427639;
    }

    private R$layout() {
    }
}
