// 替身: xUtils 2 的 BitmapUtils，本应用只创建它
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	/**
	 * Empty here, unlike xUtils, which sets up its image caches.
	 */
	public BitmapUtils(Context context) {
	}
}
