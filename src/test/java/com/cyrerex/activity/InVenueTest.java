/*
 * Starts the venue screen the way the launcher does and checks the bottom buttons for each login
 * state and the two-press back exit. It then calls the methods the Unity engine calls and reads
 * the answers recorded in UnityPlayer.messages as arrays of object, method and argument. ask
 * clears that record, runs a call, waits for a message with the expected method name and returns
 * its argument.
 */
package com.cyrerex.activity;

import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyrerex.TestSupport;
import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.view.SysApplication;
import com.sec.nav.R;
import com.unity3d.player.UnityPlayer;

import java.security.Permission;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动: 桌面启动入场导航，底部导航，按两次返回退出
 * 导航: Unity 引擎调用的方法，回答经 UnitySendMessage 送回引擎
 */
@RunWith(RobolectricTestRunner.class)
public class InVenueTest {

	@Before
	public void clear() {
		// messages is static and shared across tests, so it is emptied before each one.
		UnityPlayer.messages.clear();
	}

	// 像桌面一样: 清单里 MAIN/LAUNCHER 的 Intent
	private InVenueActivity launch() {
		// Looks up the launch Intent declared for the package and checks that it names
		// InVenueActivity.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sec.nav");
		assertEquals(InVenueActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(InVenueActivity.class, launch).setup().get();
	}

	/**
	 * No wait: the click handler must start the page synchronously; if nothing is started,
	 * getComponent throws NullPointerException.
	 */
	private String tap(InVenueActivity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	// 引擎调用一个方法，等它的回答
	private String ask(Runnable call, String method) {
		UnityPlayer.messages.clear();
		call.run();
		final String[] got = new String[1];
		waitFor(() -> {
			// Scans every recorded message, and the last one with the method name wins.
			for (String[] m : UnityPlayer.messages) {
				if (m[1].equals(method)) {
					got[0] = m[2];
				}
			}
			return got[0] != null;
		});
		// Only the first message's target object is checked.
		assertEquals("DataSave", UnityPlayer.messages.get(0)[0]);
		return got[0];
	}

	@Test
	public void start() {
		InVenueActivity a = launch();
		assertTrue(a.getApplication() instanceof SysApplication);
		// The UnityView container must hold exactly one child after setup.
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.UnityView)).getChildCount());
		assertEquals(ExhibitActivity.class.getName(), tap(a, R.id.iv_exhibits));
		assertEquals(MipcaActivityCapture.class.getName(), tap(a, R.id.iv_saoyisaos));
		// 未登录: 问卷和积分先要登录
		for (int id : new int[] { R.id.iv_infopushs, R.id.iv_getjifens }) {
			// Signed out, both the questionnaire and the points entry open the login page with the
			// same toast.
			assertEquals(LoginActivity.class.getName(), tap(a, id));
			assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		}
		// 已登录 (wangwu 还没答过问卷)
		TestSupport.signIn("3", "wangwu");
		InVenueActivity b = launch();
		assertEquals(GetntegralActivity.class.getName(), tap(b, R.id.iv_getjifens));
		b.findViewById(R.id.iv_infopushs).performClick();
		// Unlike the points entry, the questionnaire page starts only after a server answer, so
		// the test waits.
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		Intent push = shadowOf(b).getNextStartedActivity();
		assertEquals(InPushActivity.class.getName(), push.getComponent().getClassName());
		assertEquals("1", push.getStringExtra("push"));

		// 第一次返回只提示
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		b.dispatchKeyEvent(back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(b.isFinishing());
		// 第二次: 关闭所有页面再 System.exit(0)，这里拦下退出
		SecurityManager old = System.getSecurityManager();
		// Allows every permission but turns checkExit into an exception, so System.exit(0) throws
		// here instead of ending the JVM; the message carries the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkPermission(Permission perm, Object context) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		String exit = null;
		try {
			b.dispatchKeyEvent(back);
		} catch (SecurityException e) {
			exit = e.getMessage();
		} finally {
			// The previous manager is put back even if dispatch throws something else.
			System.setSecurityManager(old);
		}
		assertEquals("exit 0", exit);
		// The first screen is finishing too, so the second back press closed every page, not only
		// b.
		assertTrue(a.isFinishing());
		assertTrue(b.isFinishing());
	}

	@Test
	public void navigation() throws Exception {
		InVenueActivity a = launch();
		// 游客
		assertEquals("error", ask(() -> a.initNavgation(""), "GetIniteResult"));
		assertEquals("tourist", ask(() -> a.getSkigGuide(""), "GetSkigGuide"));

		TestSupport.signIn("3", "wangwu");
		// 保存一条导航，列表里有它，删除它
		String item = "月球仪-" + System.nanoTime();
		assertEquals("1", ask(() -> a.saveNavgation(item), "GetSaveResult"));
		JSONArray list = new JSONObject(ask(() -> a.initNavgation(""), "GetIniteResult")).getJSONArray("list");
		String id = null;
		// The last item with a matching name wins; id stays null if none matches.
		for (int i = 0; i < list.length(); i++) {
			if (list.getJSONObject(i).getString("exhilin").equals(item)) {
				id = list.getJSONObject(i).getString("id");
			}
		}
		// A final copy, because the lambdas below can only capture effectively final locals.
		final String saved = id;
		assertEquals("true", ask(() -> a.deleteNavgation(saved), "GetDeleteResult"));
		// A second delete of the same id answers "false".
		assertEquals("false", ask(() -> a.deleteNavgation(saved), "GetDeleteResult"));

		// 引导: 未看过 -> true，设为看过 -> false，再改回来
		assertEquals("true", ask(() -> a.getSkigGuide(""), "GetSkigGuide"));
		a.setSkigGuide("1");
		// setSkigGuide answers through no message, so ask is repeated until the stored value
		// flips; each ask clears the record first.
		waitFor(() -> "false".equals(ask(() -> a.getSkigGuide(""), "GetSkigGuide")));
		a.setSkigGuide("0");
		// Set back to "0" so the next run again starts from "true".
		waitFor(() -> "true".equals(ask(() -> a.getSkigGuide(""), "GetSkigGuide")));

		a.enterPCenter("");
		Intent center = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonalCenterActivity.class.getName(), center.getComponent().getClassName());
		// The userId extra carries the signed-in id "3".
		assertEquals("3", center.getStringExtra("userId"));
		a.popBoxMethod("请前往天文探索厅");
		assertEquals("请前往天文探索厅", ShadowToast.getTextOfLatestToast());
		// 不是扫码打开的: 没有二维码内容可交给引擎
		UnityPlayer.messages.clear();
		a.transformQrCode("");
		assertTrue(UnityPlayer.messages.isEmpty());
	}
}
