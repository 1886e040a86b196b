/*
 * Integer resource ID constant for the library's headView attribute.
 */
package com.view.ybchartskit;

public final class R$attr {

	private R$attr() {
	}

	public static final int headView = 0x7f030181;
}
