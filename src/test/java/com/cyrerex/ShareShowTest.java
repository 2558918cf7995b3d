/*
 * Checks that each share button on the share page hands the sharing library the right platform,
 * title, link and image. It also checks that the matching statistics requests reach the server. A
 * default ResponseCache installed before each test records the last path segment of every request
 * HttpURLConnection asks it about, and count() tallies those. The cache is cleared after each
 * test.
 */
package com.cyrerex;

import static com.cyrerex.TestSupport.signIn;
import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cyrerex.thridactivity.ShareShowActivity;
import com.sec.nav.R;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.sharesdk.framework.Platform;

/**
 * 分享页 ShareShowActivity: 各平台经 ShareSDK 分享，并向服务器报统计
 * 服务器请求经 ResponseCache 记下路径 (HttpURLConnection 每次请求都先问它)
 */
@RunWith(RobolectricTestRunner.class)
public class ShareShowTest {
	private static final String HOST = "http://203.0.113.10:8080/";
	/**
	 * A copy-on-write list, because requests may be recorded from other threads while the test
	 * thread reads.
	 */
	private final List<String> posted = new CopyOnWriteArrayList<String>();

	@Before
	public void watchRequests() {
		signIn("5", "sunqi");
		ResponseCache.setDefault(new ResponseCache() {
			public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
				// Example: a path ending in "/exhibit/click.do" is recorded as "click.do".
				posted.add(uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1));
				// Returning null is a cache miss, so the real request still goes out.
				return null;
			}

			public CacheRequest put(URI uri, URLConnection conn) {
				return null;
			}
		});
	}

	@After
	public void stopWatching() {
		// Unsetting keeps the recorder out of later tests in the same process.
		ResponseCache.setDefault(null);
	}

	// 展品的分享 (code 0): 五个平台都分享展品页，每次记点击并得分享积分
	@Test
	public void shareExhibit() {
		ShareShowActivity a = open("1", "按比例制作的月球模型。", "APP/moon.png", "0");
		SharedPreferences sp = a.getSharedPreferences("setting", Context.MODE_PRIVATE);
		int[] buttons = { R.id.btn_sinla, R.id.btn_qq, R.id.btn_qqspac, R.id.btn_weixin, R.id.btn_friend };
		String[] names = { "SinaWeibo", "QQ", "QZone", "Wechat", "WechatMoments" };
		// Platform.shared keeps every ShareParams handed over, so the new entries are counted from
		// here.
		int before = Platform.shared.size();
		int points = -1;
		for (int i = 0; i < buttons.length; i++) {
			String old = sp.getString("point", "");
			a.findViewById(buttons[i]).performClick();
			// A changed "point" value in settings marks the reply to this click.
			waitFor(() -> !sp.getString("point", "").equals(old));
			int now = Integer.parseInt(sp.getString("point", ""));
			// The first click only sets the baseline; each later one must add 10, for example 120,
			// 130, 140.
			assertTrue(points < 0 || now == points + 10);
			points = now;
			Platform.ShareParams p = Platform.shared.get(Platform.shared.size() - 1);
			assertEquals(names[i], p.platform);
			assertEquals("月球仪", p.title);
			assertEquals(HOST + "PlanetariumVisitor/exhibit/Exhibit/shareDetail.do?exhId=1", p.titleUrl);
			// The image URL is imgname appended to the exhibit folder.
			assertEquals(HOST + "ftplanet/Exhibit/APP/moon.png", p.imageUrl);
		}
		assertEquals(before + 5, Platform.shared.size());
		// Each exhibit share makes one click.do request and one loginhand.do request, and no
		// newslog.do request.
		waitFor(() -> count("click.do") == 5);
		assertEquals(5, count("loginhand.do"));
		assertEquals(0, count("newslog.do"));
	}

	// 消息的分享 (code 1): 无图的消息用默认图，记消息分享；取消关闭本页
	@Test
	public void shareMessage() {
		ShareShowActivity a = open("2", "7 月 28 日晚在馆前广场举办观星活动，欢迎参加。", "", "1");
		a.findViewById(R.id.btn_qq).performClick();
		Platform.ShareParams p = Platform.shared.get(Platform.shared.size() - 1);
		assertEquals("QQ", p.platform);
		assertEquals(HOST + "PlanetariumVisitor/admin/Mail/shareMail.do?mailId=2", p.titleUrl);
		// An empty imgname makes the default image the share picture.
		assertEquals(HOST + "PlanetariumVisitor/images/default_zhanneixin.jpg", p.imageUrl);
		waitFor(() -> count("newslog.do") == 1 && count("loginhand.do") == 1);
		assertEquals(0, count("click.do"));
		a.findViewById(R.id.btn_close).performClick();
		assertTrue(a.isFinishing());
	}

	// 按调用者放的值启动: exd 展品或消息的 id，code 0 展品 / 1 消息
	private static ShareShowActivity open(String exd, String text, String imgname, String code) {
		// The same exd value goes into the intent as both exd and id.
		Intent intent = new Intent().putExtra("exd", exd).putExtra("text", text).putExtra("imgname", imgname)
				.putExtra("name", "0".equals(code) ? "月球仪" : "暑期观星活动").putExtra("userId", "5")
				.putExtra("id", exd).putExtra("code", code);
		return Robolectric.buildActivity(ShareShowActivity.class, intent).setup().get();
	}

	private int count(String call) {
		int n = 0;
		for (String s : posted) {
			n += s.equals(call) ? 1 : 0;
		}
		return n;
	}
}
