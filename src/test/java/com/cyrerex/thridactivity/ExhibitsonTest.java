/*
 * Tests for the exhibit page: text and pictures, audio guide buttons, collecting, sharing,
 * comments and more resources. `open` builds the page with the exhibit id in returl and the res
 * extra, records its controller, and waits for the progress view to hide. `leave` destroys every
 * page opened after each test, which stops the slide threads. Audio lengths come from media info
 * registered with ShadowMediaPlayer before a page opens. Point totals are read from the "setting"
 * preferences.
 */
package com.cyrerex.thridactivity;

import static com.cyrerex.TestSupport.offline;
import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.TestSupport;
import com.cyrerex.secactivity.CollectionActivity;
import com.cyrerex.secactivity.ResourceActivity;
import com.sec.nav.R;

import cn.sharesdk.onekeyshare.OnekeyShare;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * 展品页面 (ExhibitsonActivity): 图文，语音讲解，收藏，分享，评论，更多资源
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RealSleep.class)
public class ExhibitsonTest {

	/**
	 * Records every page a test opens. JUnit makes a new instance for each test, so the list
	 * starts empty each time.
	 */
	private List<ActivityController<?>> opened = new ArrayList<>();

	// 离开页面 (onDestroy 停下轮播线程)
	@After
	public void leave() {
		for (ActivityController<?> c : opened) {
			c.destroy();
		}
	}

	// 像 ExhibitAdapter / SearchActivity (res 1) 或 CollectionAdapter (res 0) 那样打开
	private ExhibitsonActivity open(String id, String res) {
		// res is "1" when opened from the exhibit list or search and "0" from the collection. With
		// "0", the back button returns to the collection screen.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ExhibitsonActivity.class)
				.putExtra("returl", id).putExtra("res", res);
		ActivityController<ExhibitsonActivity> c = Robolectric.buildActivity(ExhibitsonActivity.class, i).setup();
		opened.add(c);
		ExhibitsonActivity a = c.get();
		// The progress view hides when loading ends, whether or not it succeeded. shareServerDown
		// relies on that.
		waitFor(() -> a.findViewById(R.id.ll_pb_2).getVisibility() == View.GONE);
		return a;
	}

	private String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private int background(Activity a, int id) {
		// getCreatedFromResId returns the drawable resource a background came from, so states are
		// compared by resource id.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private String point() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("point", "");
	}

	@Test
	public void pageAndAudio() {
		// 四种讲解各不同长度 (61 到 64 秒)
		for (int k = 1; k <= 4; k++) {
			// Lengths are registered before the page opens. For k = 1 to 4 they are 61000 to 64000
			// ms, shown as 01:01 to 01:04.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://203.0.113.10:8080/ftplanet/Audio/10" + k + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(60000 + k * 1000, 0));
		}
		ExhibitsonActivity a = open("2", "1");
		assertEquals("太阳系模型", text(a, R.id.tv_exname));
		assertEquals("    太阳系模型按轨道顺序展示了太阳和八大行星。", text(a, R.id.tv_exhibit_text));
		// 三张图: 轮播和三个小圆点
		assertEquals(View.GONE, a.findViewById(R.id.iv_exhimg).getVisibility());
		assertEquals(3, ((ViewPager) a.findViewById(R.id.viewpage)).getAdapter().getCount());
		ViewGroup dots = (ViewGroup) a.findViewById(R.id.viewGrou);
		assertEquals(3, dots.getChildCount());
		int[] buttons = { R.id.ch1, R.id.ch2, R.id.ch3, R.id.ch4 };
		for (int k = 1; k <= 4; k++) {
			a.findViewById(buttons[k - 1]).performClick();
			// Idling the main looper lets posted work run, so the end time is updated before it is
			// read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// For example, k = 3 gives 63000 ms, which is displayed as "01:03".
			assertEquals(String.format("01:%02d", k), text(a, R.id.endtime));
			assertEquals(R.drawable.yuyin1, background(a, buttons[k - 1]));
		}
		a.findViewById(R.id.btnPlayUrl).performClick();
		assertEquals(R.drawable.start, background(a, R.id.btnPlayUrl));
		// 每两秒换下一张，小圆点跟着变
		waitFor(() -> ((ViewPager) a.findViewById(R.id.viewpage)).getCurrentItem() == 1);
		assertEquals(R.drawable.red1, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.white1, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());

		// 一张图，只有 zc 和 ec 两种讲解: 另两个按钮变灰不可点
		ExhibitsonActivity one = open("1", "1");
		ImageView picture = (ImageView) one.findViewById(R.id.iv_exhimg);
		assertEquals(View.VISIBLE, picture.getVisibility());
		// The single picture loads asynchronously. The test waits until its 8-pixel-wide bitmap is
		// set.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8);
		assertEquals(View.GONE, one.findViewById(R.id.rl_vp).getVisibility());
		assertEquals(View.VISIBLE, one.findViewById(R.id.ll_player).getVisibility());
		for (int id : new int[] { R.id.ch2, R.id.ch4 }) {
			assertFalse(one.findViewById(id).isClickable());
			// Guide buttons with no audio are unclickable and use the yuyin3 background.
			assertEquals(R.drawable.yuyin3, background(one, id));
		}
		assertTrue(one.findViewById(R.id.ch1).isClickable());
		// 没有讲解: 不显示播放器
		assertEquals(View.GONE, open("3", "1").findViewById(R.id.ll_player).getVisibility());
	}

	@Test
	public void collectAndShare() {
		ExhibitsonActivity guest = open("2", "1");
		guest.findViewById(R.id.iv_exhibit_collection).performClick();
		// A guest tapping collect only gets a login toast.
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());

		TestSupport.signIn("3", "wangwu");
		ExhibitsonActivity a = open("2", "1");
		// collections_1 means not collected, and collections means collected.
		assertEquals(R.drawable.collections_1, background(a, R.id.iv_exhibit_collection));
		// 收藏: 得积分 (收藏展品任务)
		a.findViewById(R.id.iv_exhibit_collection).performClick();
		// The point preference is written after the collect reward, so a non-empty value means the
		// request has finished.
		waitFor(() -> !point().isEmpty());
		assertEquals("展项收藏成功", ShadowToast.getTextOfLatestToast());
		// The balance is recorded now so the share reward can be checked as exactly 10 more.
		int points = Integer.parseInt(point());
		// 从我的收藏再打开: 已收藏；取消收藏；返回到我的收藏
		ExhibitsonActivity again = open("2", "0");
		assertEquals(R.drawable.collections, background(again, R.id.iv_exhibit_collection));
		again.findViewById(R.id.iv_exhibit_collection).performClick();
		waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collections_1, background(again, R.id.iv_exhibit_collection));
		// A newly opened page also shows the exhibit as not collected, so the removal reached the
		// stored state.
		assertEquals(R.drawable.collections_1, background(open("2", "1"), R.id.iv_exhibit_collection));
		again.findViewById(R.id.iv_exhibitson_fanhui).performClick();
		assertEquals(CollectionActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

		// 分享: ShareSDK 一键分享，再得分享积分
		OnekeyShare.shown.clear();
		a.findViewById(R.id.iv_exhibit_fenxinag).performClick();
		// OnekeyShare.shown lists the shares that were shown. Clearing it first makes index 0 this
		// share.
		OnekeyShare share = OnekeyShare.shown.get(0);
		assertEquals("太阳系模型", share.title);
		assertEquals("http://203.0.113.10:8080/PlanetariumVisitor/exhibit/Exhibit/shareDetail.do?exhId=2", share.url);
		assertEquals("http://203.0.113.10:8080/ftplanet/Exhibit/APP/sun.png", share.imageUrl);
		// Sharing adds 10 points to the balance recorded after collecting.
		waitFor(() -> Integer.parseInt(point()) == points + 10);
	}

	@Test
	public void shareServerDown() throws Exception {
		offline(() -> {
			ExhibitsonActivity a = open("2", "1");
			// ll_tish is visible when the exhibit failed to load.
			assertEquals(View.VISIBLE, a.findViewById(R.id.ll_tish).getVisibility());
			// 展项没有加载出来: 不分享，提示
			OnekeyShare.shown.clear();
			a.findViewById(R.id.iv_exhibit_fenxinag).performClick();
			assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
			// With no loaded exhibit, tapping share opens no share dialog.
			assertTrue(OnekeyShare.shown.isEmpty());
		});
	}

	@Test
	public void commentsAndResources() {
		TestSupport.signIn("3", "wangwu");
		ExhibitsonActivity a = open("1", "1");
		a.findViewById(R.id.iv_exhibit_inpush).performClick();
		// The comment screen is built from the intent the comment icon started.
		AssessActivity assess = Robolectric.buildActivity(AssessActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		ListView lv = (ListView) assess.findViewById(R.id.lv_assess);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals("月球仪做得很逼真！", text(lv.getAdapter().getView(0, null, lv), R.id.tv_assess_content));
		// 发表评论: 列表刷新后多了这一条
		int before = lv.getAdapter().getCount();
		// nanoTime makes the text unique, so the new row cannot match an earlier run's comment.
		String content = "王五的评论 " + System.nanoTime();
		((EditText) assess.findViewById(R.id.ed_assess)).setText(content);
		assess.findViewById(R.id.btn_assess).performClick();
		// The list reloads after posting. The test waits for exactly one more row.
		waitFor(() -> lv.getAdapter().getCount() == before + 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// The new comment is the last row, at index before.
		assertEquals(content, text(lv.getAdapter().getView(before, null, lv), R.id.tv_assess_content));
		// The input field is cleared after a successful post.
		assertEquals("", text(assess, R.id.ed_assess));

		// 更多资源: 该展品所在展区 (星空穹顶在宇宙剧场厅，资源 3 和 5)
		ExhibitsonActivity sky = open("4", "1");
		sky.findViewById(R.id.iv_exhibit_gengduo).performClick();
		Intent more = shadowOf(sky).getNextStartedActivity();
		// Exhibit 4 sits in area 2, which is passed as exaid.
		assertEquals("2", more.getStringExtra("exaid"));
		ResourceActivity res = Robolectric.buildActivity(ResourceActivity.class, more).setup().get();
		ListView rl = (ListView) res.findViewById(R.id.lv_resource);
		// The resource list and the area name load separately, so the test waits for both.
		waitFor(() -> rl.getAdapter() != null && "宇宙剧场厅".equals(text(res, R.id.ed_res)));
		assertEquals(2, rl.getAdapter().getCount());
	}
}
