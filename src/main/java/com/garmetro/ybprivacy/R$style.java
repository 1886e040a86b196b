package com.garmetro.ybprivacy;

/**
 * YBPrivacyCommonDialog is the dialog theme; YbPrivacyBottomDialogWindowAnim animates the bottom
 * layout's window.
 */
public final class R$style {

    public static final int YBPrivacyCommonDialog;
    public static final int YbPrivacyBottomDialogWindowAnim;

    static {
        YBPrivacyCommonDialog = 2131755733;
        YbPrivacyBottomDialogWindowAnim = 2131755734;
    }

    private R$style() {
    }
}
