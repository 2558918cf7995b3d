/*
 * Robolectric tests that drive the points task screens and the points history as user 2. They read
 * rows by inflating them straight from each list's adapter. `list` polls until a ListView has an
 * adapter, and every row read in both tests goes through it. `task` clicks a task row's detail
 * button, checks the started intent, builds the detail screen from that same intent and returns
 * that screen's first row. The first test reaches the task list from the venue screen. The second
 * opens the history screen with a point extra and checks its rows and both onward buttons.
 */
package com.cyrerex.secactivity;

import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.TestSupport;
import com.cyrerex.activity.GetntegralActivity;
import com.cyrerex.activity.InVenueActivity;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 积分任务 (GetntegralActivity -> activity_gerintegralinfo) 与积分记录 (JifenActivity)，用 lisi (只读)
 */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	private static ListView list(android.app.Activity a, int id) {
		ListView lv = a.findViewById(id);
		// Until the adapter is set, getAdapter returns null, so reading rows earlier would fail
		// with a NullPointerException.
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	// 任务详情：点任务行的"详情"按钮
	private static View task(GetntegralActivity a, int pos) {
		ListView lv = list(a, R.id.lv_getintegral);
		// The row at pos is inflated with no recycled view and is never attached to the list.
		// Clicking its button is still enough to start the detail screen.
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.btn_info).performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		// The target is checked before the screen is built, so a wrong destination fails here with
		// a clear message.
		assertEquals(activity_gerintegralinfo.class.getName(), intent.getComponent().getClassName());
		// The captured intent is reused so the detail screen gets the same extras the click put
		// in.
		activity_gerintegralinfo info = Robolectric.buildActivity(activity_gerintegralinfo.class, intent).setup().get();
		ListView ln = list(info, R.id.lv_getn);
		// The detail list shows the chosen task as its row 0.
		return ln.getAdapter().getView(0, null, ln);
	}

	@Test
	public void tasksAndDetails() {
		TestSupport.signIn("2", "lisi");
		InVenueActivity venue = Robolectric.buildActivity(InVenueActivity.class).setup().get();
		venue.findViewById(R.id.iv_getjifens).performClick();
		GetntegralActivity a = Robolectric.buildActivity(GetntegralActivity.class,
				shadowOf(venue).getNextStartedActivity()).setup().get();
		ListView lv = list(a, R.id.lv_getintegral);
		// There are four tasks. Row 3 is the questionnaire task, worth 20 points.
		assertEquals(4, lv.getAdapter().getCount());
		View row = lv.getAdapter().getView(3, null, lv);
		assertEquals("完成问卷", text(row, R.id.tv_inname));
		assertEquals("20", text(row, R.id.tv_innum));
		// 已完成的任务 (登录) 与未完成的 (收藏展品)
		View done = task(a, 0);
		// The detail labels include their prefix, so the assertions compare the whole displayed
		// string.
		assertEquals("任务名称：登录", text(done, R.id.tv_gen_name));
		assertEquals("任务积分：5", text(done, R.id.tv_gen_point));
		assertEquals("任务详情：登录畅游天文馆即可获得积分。", text(done, R.id.tv_gen_introduce));
		assertEquals("已完成", text(done, R.id.tv_gen_state));
		assertEquals("未完成", text(task(a, 1), R.id.tv_gen_state));
	}

	@Test
	public void historyAndOnward() {
		TestSupport.signIn("2", "lisi");
		// 个人中心带 point 打开
		JifenActivity a = Robolectric.buildActivity(JifenActivity.class,
				new Intent().putExtra("point", "20")).setup().get();
		ListView lv = list(a, R.id.lv_jifen);
		TextView num = a.findViewById(R.id.tv_jifen_num);
		// The point total is filled in after the screen opens, so the test waits for non-empty
		// text before comparing.
		waitFor(() -> num.getText().length() > 0);
		assertEquals("20", num.getText().toString());
		assertEquals(3, lv.getAdapter().getCount());
		View spent = lv.getAdapter().getView(0, null, lv);
		assertEquals("兑换行星明信片", text(spent, R.id.tv_details_item));
		assertEquals("-10", text(spent, R.id.tv_jifen_item));
		assertEquals("2015-07-21", text(spent, R.id.tv_data_item));
		// Row 0 is a spending entry shown with a minus sign. Row 1 is an earning entry shown with
		// a plus sign.
		assertEquals("+20", text(lv.getAdapter().getView(1, null, lv), R.id.tv_jifen_item));
		// 去兑奖品 / 去赚积分
		a.findViewById(R.id.btn_jiang_genduo).performClick();
		Intent prize = shadowOf(a).getNextStartedActivity();
		assertEquals(PrizeActivity.class.getName(), prize.getComponent().getClassName());
		// The point extra given at launch is forwarded unchanged, and the user id comes from the
		// sign-in.
		assertEquals("20", prize.getStringExtra("point"));
		assertEquals("2", prize.getStringExtra("userId"));
		a.findViewById(R.id.btn_jifen_gengduo).performClick();
		assertEquals(GetntegralActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
