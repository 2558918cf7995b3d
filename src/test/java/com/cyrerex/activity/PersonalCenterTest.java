/*
 * Checks the personal center in both login states using the UserSteps helpers tap, next, text and
 * prefs. signedIn waits for the unread badge, checks name, points and the stored point value, then
 * taps each entry and checks the page it opens. signedOut checks that four entries demand login,
 * two open normally, and that after signing in and cycling the lifecycle the news entry carries
 * the user id.
 */
package com.cyrerex.activity;

import static com.cyrerex.TestSupport.waitFor;
import static com.cyrerex.secactivity.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cyrerex.TestSupport;
import com.cyrerex.secactivity.CollectionActivity;
import com.cyrerex.secactivity.JifenActivity;
import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.secactivity.NewsActivity;
import com.cyrerex.secactivity.PrizeActivity;
import com.cyrerex.secactivity.ResourceActivity;
import com.cyrerex.secactivity.SettingActivity;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * 个人中心
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

	/** 已登录: 名字、积分、未读消息数，各入口打开各自的页面 */
	@Test
	public void signedIn() {
		// lisi 只读: 20 分，一封未读
		TestSupport.signIn("2", "lisi");
		PersonalCenterActivity pc = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		// The rl_tishi badge becomes visible only once the server has answered, so the labels
		// below are read after that.
		waitFor(() -> pc.findViewById(R.id.rl_tishi).getVisibility() == View.VISIBLE);
		assertEquals("1", text(pc, R.id.tv_num));
		assertEquals("已登录", text(pc, R.id.tv_login));
		assertEquals("用户名称：lisi", text(pc, R.id.name));
		assertEquals("用户积分：20", text(pc, R.id.tv_jifen));
		// The points shown are also stored under "point" as the string "20".
		assertEquals("20", prefs().getString("point", ""));

		int[] ids = { R.id.rl_collection, R.id.rl_news, R.id.rl_jifen, R.id.rl_prize, R.id.rl_resource, R.id.rl_setting };
		Class<?>[] screens = { CollectionActivity.class, NewsActivity.class, JifenActivity.class, PrizeActivity.class,
				ResourceActivity.class, SettingActivity.class };
		// ids and screens are parallel arrays: entry i must open page i.
		for (int i = 0; i < ids.length; i++) {
			tap(pc, ids[i]);
			assertEquals(screens[i].getName(), next(pc));
		}
		tap(pc, R.id.iv_exhibit_fanhui);
		assertEquals(ExhibitActivity.class.getName(), next(pc));
		// The back arrow opens the hall list and finishes the personal center.
		assertTrue(pc.isFinishing());
	}

	/** 未登录: 收藏、资讯、积分、奖品要求登录，点头像去登录；资源和设置照常打开 */
	@Test
	public void signedOut() {
		ActivityController<PersonalCenterActivity> c = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
		PersonalCenterActivity pc = c.get();
		assertEquals("点击登录", text(pc, R.id.tv_login));
		assertEquals(View.GONE, pc.findViewById(R.id.rl_tishi).getVisibility());
		for (int id : new int[] { R.id.rl_collection, R.id.rl_news, R.id.rl_jifen, R.id.rl_prize }) {
			// Reset so each entry's check sees its own toast, not the "请登录" left by the previous
			// entry.
			ShadowToast.reset();
			tap(pc, id);
			assertEquals("请登录", ShadowToast.getTextOfLatestToast());
			assertEquals(LoginActivity.class.getName(), next(pc));
		}
		tap(pc, R.id.iv_login);
		assertEquals(LoginActivity.class.getName(), next(pc));
		tap(pc, R.id.rl_resource);
		assertEquals(ResourceActivity.class.getName(), next(pc));
		tap(pc, R.id.rl_setting);
		assertEquals(SettingActivity.class.getName(), next(pc));
		// 登录后回到这里: 资讯带上登录的用户
		TestSupport.signIn("2", "lisi");
		// Takes the page through stop and restart as if returning from another page, after signIn
		// has written the prefs; the news entry then carries userId "2".
		c.pause().stop().restart().start().resume();
		tap(pc, R.id.rl_news);
		assertEquals("2", shadowOf(pc).getNextStartedActivity().getStringExtra("userId"));
	}
}
