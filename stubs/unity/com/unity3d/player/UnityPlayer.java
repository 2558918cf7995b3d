// 替身: Unity 引擎的 UnityPlayer，只给一个空视图并记下发给 Unity 的消息
package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;

public class UnityPlayer {

	/** 依次发给 Unity 的消息 {对象, 方法, 内容}，供运行时查看 */
	public static final List<String[]> messages = new ArrayList<String[]>();

	private View view;

	public UnityPlayer(Context context) {
		view = new View(context);
	}

	public View getView() {
		return view;
	}

	public static synchronized void UnitySendMessage(String object, String method, String message) {
		messages.add(new String[] { object, method, message });
	}

	/**
	 * Empty in this stub; the real UnityPlayer pauses the Unity engine here.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}
}
