/*
 * Layout resource identifiers; YBScrollMenu inflates layout_yb_scrollmenu into itself in its
 * constructor, and layout_badge once per title view when badges are shown.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$layout {

    public static final int layout_badge;
    public static final int layout_yb_scrollmenu;
    public static final int pager_navigator_layout;
    public static final int pager_navigator_layout_no_scroll;

    static {
        layout_badge = 2131427484;
        layout_yb_scrollmenu = 2131427513;
        pager_navigator_layout = 2131427551;
        pager_navigator_layout_no_scroll = 2131427552;
    }

    private R$layout() {
    }
}
