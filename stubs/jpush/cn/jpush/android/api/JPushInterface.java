// 替身: 极光推送的 JPushInterface，只记下推送是否停止
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/** 推送是否已停止，供运行时查看 */
	public static boolean pushStopped;

	/**
	 * Only sets a flag here; JPush's real stopPush stops the push service.
	 */
	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}
}
