/*
 * Debounces taps with one static timestamp shared by every caller; a rejected tap leaves the
 * timestamp unchanged.
 */
package com.cyrerex.view;

import android.os.SystemClock;

public class Tools {
	private static long lastClickTime;

	/** 是否快速连点（两次点击间隔小于500毫秒） */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.elapsedRealtime();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
