/*
 * Integer resource ID for the app_name string, used with Resources lookups.
 */
package com.view.ybchartskit;

public final class R$string {
	private R$string() {
	}
	public static final int app_name = 0x7f0f0045;
}
