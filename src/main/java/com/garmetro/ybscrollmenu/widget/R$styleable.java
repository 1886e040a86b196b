/*
 * Describes the YBScrollMenu attribute set: the array lists the attribute ids, and each index
 * constant is that attribute's position in the array, which is how the TypedArray lookups in
 * YBScrollMenu find their values.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$styleable {

    public static final int YBScrollMenu_badge;
    public static final int YBScrollMenu_line_color;
    public static final int YBScrollMenu_line_height;
    public static final int YBScrollMenu_line_width;
    public static final int YBScrollMenu_spacing;
    public static final int YBScrollMenu_text_bold_normal;
    public static final int YBScrollMenu_text_color_normal;
    public static final int YBScrollMenu_text_color_selected;
    public static final int YBScrollMenu_text_size_normal;
    public static final int YBScrollMenu_text_size_selected;
    public static final int YBScrollMenu_type;
    public static final int YBScrollMenu_view_pager_smooth;
    public static final int[] YBScrollMenu;

    static {
        // Indices must match the array order exactly: YBScrollMenu_type is 10 because R$attr.type
        // is the eleventh entry, so obtainStyledAttributes with YBScrollMenu followed by
        // getInteger(10, 0) reads the type attribute. Reordering either list without the other
        // makes every lookup read the wrong attribute.
        YBScrollMenu_badge = 0;
        YBScrollMenu_line_color = 1;
        YBScrollMenu_line_height = 2;
        YBScrollMenu_line_width = 3;
        YBScrollMenu_spacing = 4;
        YBScrollMenu_text_bold_normal = 5;
        YBScrollMenu_text_color_normal = 6;
        YBScrollMenu_text_color_selected = 7;
        YBScrollMenu_text_size_normal = 8;
        YBScrollMenu_text_size_selected = 9;
        YBScrollMenu_type = 10;
        YBScrollMenu_view_pager_smooth = 11;
        YBScrollMenu = new int[]{
                R$attr.badge,
                R$attr.line_color,
                R$attr.line_height,
                R$attr.line_width,
                R$attr.spacing,
                R$attr.text_bold_normal,
                R$attr.text_color_normal,
                R$attr.text_color_selected,
                R$attr.text_size_normal,
                R$attr.text_size_selected,
                R$attr.type,
                R$attr.view_pager_smooth
        };
    }

    private R$styleable() {
    }
}
