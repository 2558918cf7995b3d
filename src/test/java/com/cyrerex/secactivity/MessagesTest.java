/*
 * Runs with RealSleep. rows renders each row's title plus "*" when the unread dot is visible, so
 * whole lists compare as one string. read clicks a row, checks the "returl" extra, builds the
 * detail page, waits for its title and checks that it matches the row. readShareDelete reads,
 * shares, returns and deletes as one user after checking another user's list; shareBeforeLoaded
 * shares with the server unreachable. OnekeyShare.shown records each share, so tests count and
 * inspect its entries.
 */
package com.cyrerex.secactivity;

import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyrerex.TestSupport;
import com.cyrerex.thridactivity.PlanNewsAcitvity_son;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息 (NewsActivity -> PlanNewsAcitvity_son): 未读标记，打开 (标为已读，图片，分享)，删除
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RealSleep.class)
public class MessagesTest {

	private static NewsActivity open(Intent intent) {
		NewsActivity a = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();
		ListView lv = a.findViewById(R.id.lv_news);
		waitFor(() -> lv.getAdapter() != null);
		return a;
	}

	private static View row(NewsActivity a, int pos) {
		ListView lv = a.findViewById(R.id.lv_news);
		return lv.getAdapter().getView(pos, null, lv);
	}

	// 每行: 标题 + 是否有未读红点
	private static List<String> rows(NewsActivity a) {
		ListView lv = a.findViewById(R.id.lv_news);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = row(a, i);
			rows.add(((TextView) row.findViewById(R.id.tv_news_name)).getText()
					+ (row.findViewById(R.id.img_red).getVisibility() == View.VISIBLE ? "*" : ""));
		}
		return rows;
	}

	// 点一行打开消息详情，等内容到达
	private static ActivityController<PlanNewsAcitvity_son> read(NewsActivity a, int pos, String picId) {
		ListView lv = a.findViewById(R.id.lv_news);
		// The row view is built fresh and its position is also passed as the id.
		lv.performItemClick(row(a, pos), pos, pos);
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(picId, intent.getStringExtra("returl"));
		ActivityController<PlanNewsAcitvity_son> son = Robolectric.buildActivity(PlanNewsAcitvity_son.class, intent).setup();
		TextView top = son.get().findViewById(R.id.tv_top);
		waitFor(() -> top.getText().length() > 0);
		// The title must match the row title without the unread mark.
		assertEquals(rows(a).get(pos).replace("*", ""), top.getText().toString());
		return son;
	}

	@Test
	public void readShareDelete() {
		// lisi 只看列表
		TestSupport.signIn("2", "lisi");
		// For user id 2 only the second message is unread.
		assertEquals("[开馆时间调整, 天文讲座预告*]", rows(open(new Intent().putExtra("userId", "2"))).toString());

		TestSupport.signIn("1", "zhangsan");
		NewsActivity a = open(new Intent().putExtra("userId", "1"));
		// For user id 1 the first message is unread.
		assertEquals("[开馆时间调整*, 暑期观星活动]", rows(a).toString());
		// 打开第一封：两张图的轮播，标为已读
		ActivityController<PlanNewsAcitvity_son> son = read(a, 0, "1");
		PlanNewsAcitvity_son s = son.get();
		ViewPager pager = s.findViewById(R.id.viewpager);
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// 分享
		int shown = OnekeyShare.shown.size();
		s.findViewById(R.id.plan_fenxiang).performClick();
		assertEquals(shown + 1, OnekeyShare.shown.size());
		assertEquals("开馆时间调整", OnekeyShare.shown.get(shown).title);
		assertEquals("http://203.0.113.10:8080/ftplanet/PUSHAPP/notice1.png", OnekeyShare.shown.get(shown).imageUrl);
		// 返回列表：已读
		s.findViewById(R.id.iv_plannews_fanhui).performClick();
		Intent back = shadowOf(s).getNextStartedActivity();
		// The detail page is destroyed, then settle lets running requests finish, so the reopened
		// list shows the message as read.
		son.pause().stop().destroy();
		TestSupport.settle(300);
		a = open(back);
		assertEquals("[开馆时间调整, 暑期观星活动]", rows(a).toString());
		// 没有图片的一封：不显示轮播，分享用默认图片
		son = read(a, 1, "2");
		assertEquals(View.GONE, son.get().findViewById(R.id.viewpager).getVisibility());
		son.get().findViewById(R.id.plan_fenxiang).performClick();
		// shown + 1 is the second share made in this test.
		assertEquals("http://203.0.113.10:8080/PlanetariumVisitor/images/default_zhanneixin.jpg",
				OnekeyShare.shown.get(shown + 1).imageUrl);
		son.pause().stop().destroy();
		// 删除第二封
		row(a, 1).findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent del = shadowOf(a).getNextStartedActivity();
		// The restart Intent after deleting carries "2" as "returl".
		assertEquals("2", del.getStringExtra("returl"));
		assertEquals("[开馆时间调整]", rows(open(del)).toString());
	}

	// 服务器不在时打开消息: 分享不出错，也不分享
	@Test
	public void shareBeforeLoaded() throws Exception {
		TestSupport.signIn("1", "zhangsan");
		TestSupport.offline(() -> {
			ActivityController<PlanNewsAcitvity_son> son = Robolectric.buildActivity(PlanNewsAcitvity_son.class,
					new Intent().putExtra("returl", "1")).setup();
			// Lets the failed load finish before the share button is tried.
			TestSupport.settle(500);
			int shown = OnekeyShare.shown.size();
			try {
				son.get().findViewById(R.id.plan_fenxiang).performClick();
			} finally {
				// The page is destroyed even if the click throws.
				son.pause().stop().destroy();
			}
			// No share is recorded when the message never loaded.
			assertEquals(shown, OnekeyShare.shown.size());
		});
	}
}
