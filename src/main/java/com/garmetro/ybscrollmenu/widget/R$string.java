/*
 * Holds one string resource identifier constant and cannot be instantiated.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$string {

    public static final int app_name = 2131689541;

    private R$string() {
    }
}
