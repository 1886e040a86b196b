/*
 * Styleable array for YbChartsKit; YbChartsKit_headView is the headView attribute's index in it.
 */
package com.view.ybchartskit;

public final class R$styleable {
	private R$styleable() {
	}
	public static final int[] YbChartsKit = { 0x7f030181 };
	public static final int YbChartsKit_headView = 0;
}
