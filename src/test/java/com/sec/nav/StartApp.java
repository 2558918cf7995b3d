/*
 * Opens com.sec.nav as a launcher would, using its launch intent under Robolectric, then prints
 * the opened activity and application classes and the view tree under the content frame.
 */
package com.sec.nav;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrerex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动命令 (README): 像桌面一样取 com.sec.nav 的启动 Intent，打开它并打印屏幕上的内容
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sec.nav");
		// The intent's component names the activity class; setup() takes that activity through
		// create, start and resume before get() returns it.
		Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
		TestSupport.settle(1000);
		System.out.println("opened: " + activity.getClass().getName() + " in " + activity.getApplication().getClass().getName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	/**
	 * Prints depth-first, indenting two more spaces per level, and adds the id's entry name and
	 * any TextView text.
	 */
	private void print(View v, String indent) {
		String id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
