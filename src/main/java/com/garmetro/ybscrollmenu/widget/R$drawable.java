/*
 * Holds one drawable resource identifier constant and cannot be instantiated.
 */
package com.garmetro.ybscrollmenu.widget;

public final class R$drawable {

    public static final int rand_dian = 2131165701;

    private R$drawable() {
    }
}
