/*
 * Integer view IDs for chartview, fullicon, head_date and head_msg, used for view lookups.
 */
package com.view.ybchartskit;

public final class R$id {
	private R$id() {
	}
	public static final int chartview = 0x7f0800a1;
	public static final int fullicon = 0x7f080145;
	public static final int head_date = 0x7f080152;
	public static final int head_msg = 0x7f080153;
}
