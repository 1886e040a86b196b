/*
 * Integer attribute resource identifiers for the scroll menu's custom XML attributes; R$styleable
 * gathers them into the array that YBScrollMenu passes to obtainStyledAttributes.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$attr {

    public static final int badge = 2130903115;
    public static final int line_color = 2130903599;
    public static final int line_height = 2130903600;
    public static final int line_width = 2130903601;
    public static final int spacing = 2130903821;
    public static final int text_bold_normal = 2130903981;
    public static final int text_color_normal = 2130903982;
    public static final int text_color_selected = 2130903983;
    public static final int text_size_normal = 2130903985;
    public static final int text_size_selected = 2130903986;
    public static final int type = 2130904094;
    public static final int view_pager_smooth = 2130904112;

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private R$attr() {
    }
}
