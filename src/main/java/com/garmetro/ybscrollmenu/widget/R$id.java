/*
 * View identifier constants assigned in the static block; YBScrollMenu looks up magic_indicator
 * with findViewById after inflating its layout.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$id {

    public static final int indicator_container;
    public static final int magic_indicator;
    public static final int scroll_view;
    public static final int title_container;

    static {
        indicator_container = 2131231080;
        magic_indicator = 2131231307;
        scroll_view = 2131231552;
        title_container = 2131231688;
    }

    private R$id() {
    }
}
