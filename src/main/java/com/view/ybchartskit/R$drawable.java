/*
 * Integer resource ID for the icon_trophy drawable, used with Resources lookups.
 */
package com.view.ybchartskit;

public final class R$drawable {
	private R$drawable() {
	}
	public static final int icon_trophy = 0x7f070174;

}
