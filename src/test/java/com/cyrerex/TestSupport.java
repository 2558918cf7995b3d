/*
 * Helpers shared by the Robolectric tests: polling loops that drain the main looper while request
 * threads finish, a way to run code with the server unreachable, direct HTTP calls to the server
 * for setup and checks, and writing login state into shared preferences. waitFor and settle both
 * run the main looper's queued tasks between 20 ms sleeps, because answers from background threads
 * are posted to the main thread and only run when the looper is idled. outbox and follow are built
 * on waitFor.
 */
package com.cyrerex;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * 测试公用: 等待替身服务器的回答，登录状态
 */
public class TestSupport {

	/** 等到条件成立: 后台线程的回答由主线程执行 */
	public static void waitFor(BooleanSupplier done) {
		// The deadline uses the wall clock, not Robolectric's paused clock, so real network
		// threads get up to 15 seconds; a condition already true returns after one idle with no
		// sleep.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs every task posted to the main looper so far, so callbacks from worker threads
			// are delivered before the condition is tested.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure instead of being ignored.
				throw new AssertionError(e);
			}
		}
	}

	/** 让正在进行的请求结束 */
	public static void settle(long ms) {
		// There is no condition: it always spends the full ms, e.g. settle(300) does about 15
		// idle-and-sleep rounds.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle so tasks posted during the final sleep also run.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 服务器不在时做 run: 请求连到没有人听的端口 */
	public static void offline(Runnable run) throws Exception {
		// The previous value is kept so the finally block can put it back.
		String port = System.getProperty("http.proxyPort");
		// Port 0 makes the OS pick a free port; try-with-resources closes the socket at once, so
		// the port is free and nothing listens on it, and requests using http.proxyPort are
		// refused.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(s.getLocalPort()));
		}
		try {
			run.run();
		} finally {
			// Restored even when run throws, so later tests reach the server again.
			System.setProperty("http.proxyPort", port);
		}
	}

	/** 直接请求替身服务器 (准备数据，查看服务器上的状态) */
	public static String post(String call, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(
				"http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/" + call).openConnection();
		// With output enabled, writing a body makes HttpURLConnection send a POST; form is sent as
		// UTF-8.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// Any status other than 200 fails the calling test.
		assertEquals(HttpURLConnection.HTTP_OK, c.getResponseCode());
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The "\\A" delimiter makes next() return the whole body as one token; an empty body
			// makes next() throw NoSuchElementException.
			return in.useDelimiter("\\A").next();
		}
	}

	/** 替身服务器发到 to (邮箱或手机号) 的校验码，等到它发出 */
	public static String outbox(String to) {
		// A one-element array lets the lambda hand the code back, since it may only capture
		// effectively final locals.
		String[] code = new String[1];
		waitFor(() -> {
			try (Scanner in = new Scanner(new URL("http://203.0.113.10:8080/outbox/" + to).openStream(), "UTF-8")) {
				code[0] = in.useDelimiter("\\A").next();
				return true;
			} catch (IOException e) {
				return false;
			}
		});
		return code[0];
	}

	/** 服务器上用户现在的积分 */
	public static int points(String id) throws Exception {
		// Reads the int field "codes" from the infolist.do JSON answer.
		return new JSONObject(post("infolist.do", "userid=" + id)).getInt("codes");
	}

	/** 打开 from 启动的下一个页面 (应为 type) */
	public static <T extends Activity> T follow(Activity from, Class<T> type) {
		// peek only looks; the page may start the next activity from a callback after a server
		// answer, hence the wait.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// Takes the Intent off the queue, so a later check sees only newer starts.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/**
	 * A view that is absent or not a TextView fails the test with NullPointerException or
	 * ClassCastException.
	 */
	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 以已登录用户进入 (与 LoginActivity 写入的一样) */
	public static void signIn(String id, String name) {
		// commit writes synchronously, so the values are there before the next activity is built.
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
				.putString("id", id).putString("name", name).putBoolean("state", true).commit();
	}

	/** SystemClock.sleep 真正等待: 否则 ExhibitsonActivity 等的循环线程不停地跑 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealSleep extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long ms) {
			// An interrupt ends the wait early and is not rethrown.
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
			}
		}
	}
}
