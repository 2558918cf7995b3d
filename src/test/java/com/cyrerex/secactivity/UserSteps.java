/*
 * Shared test steps: following started activities, typing, reading text, and tapping past the
 * double-click guard. They also read the "setting" preferences and register or log in through the
 * real login and register screens. `regist` and `login` use the same helpers a test would, so they
 * depend on those screens' view ids.
 */
package com.cyrerex.secactivity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrerex.TestSupport;
import com.cyrerex.view.Tools;
import com.sec.nav.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * 测试公用的几步: 注册、登录 (经登录页、注册页)，跟着页面走
 */
public class UserSteps {

	/** 打开 from 最后启动的页面 (用它的 Intent) */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		try {
			// The class named in the intent is loaded by reflection, so any target screen can be
			// built. With the unchecked cast, a wrong T fails only at the caller's assignment.
			return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class becomes an assertion failure, so the test is reported as failed
			// rather than erroring.
			throw new AssertionError(e);
		}
	}

	/** from 下一个启动的页面的类名 */
	public static String next(Activity from) {
		// getNextStartedActivity consumes the intent, so each call returns the next one started.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** 点一下 (隔开 Tools.isFastDoubleClick 的 500 毫秒；别的测试留下的上次点击时间不算) */
	public static void tap(Activity a, int id) {
		// The test clock carries over, so a click time left by an earlier test could fall within
		// 500 ms of this one without the reset.
		ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", 0L);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		a.findViewById(id).performClick();
	}

	/** 点一下，等到服务器的回答出了提示 */
	public static String tapToast(Activity a, int id) {
		// The toast count is taken before the tap, so an older toast is never mistaken for the
		// server's reply.
		int n = ShadowToast.shownToastCount();
		tap(a, id);
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
		return ShadowToast.getTextOfLatestToast();
	}

	public static SharedPreferences prefs() {
		// These are the same preferences the tests check for state, name, id and point.
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	/** 从登录页的"立即注册"进入注册页并提交，等到回答 */
	public static RegistActivity regist(String name, String pwd, String email) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_regist);
		RegistActivity r = follow(login);
		type(r, R.id.ed_regist_name, name);
		type(r, R.id.ed_regist_pwd, pwd);
		// The same password goes into both fields, so the match check passes.
		type(r, R.id.ed_regist_pwd_1, pwd);
		type(r, R.id.ed_regist_email, email);
		// This returns after the reply toast appears. Callers read the message through
		// ShadowToast.
		tapToast(r, R.id.btn_regist);
		return r;
	}

	/** 在登录页输入用户名、密码，点登录 */
	public static LoginActivity login(LoginActivity a, String name, String pwd) {
		type(a, R.id.ed_username, name);
		type(a, R.id.ed_password, pwd);
		// No wait happens here. Callers wait for isFinishing to know the login succeeded.
		tap(a, R.id.btn_login);
		return a;
	}

	public static LoginActivity login(String name, String pwd) {
		// This builds a fresh login screen for each call.
		return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), name, pwd);
	}
}
