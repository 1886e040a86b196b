/*
 * Integer resource IDs for the head and ybchartview layouts, used when inflating.
 */
package com.view.ybchartskit;

public final class R$layout {
	private R$layout() {
	}
	public static final int head = 0x7f0b0078;
	public static final int ybchartview = 0x7f0b0123;
}
