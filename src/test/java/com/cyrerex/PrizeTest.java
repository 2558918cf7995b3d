/*
 * Drives the prize pages under Robolectric against the server's fixed prize data. open() waits for
 * the prize list, row() renders one list row, tap() moves the clock before clicking, and
 * latestDialog() and ok() wait for and confirm an alert. Exchanges and clearing are checked
 * through what the pages show and start: toasts, dialog titles, the next started activity, text
 * fields and the counts shown after reopening. The TestSupport helpers handle sign-in, following a
 * started activity and waiting.
 */
package com.cyrerex;

import static com.cyrerex.TestSupport.signIn;
import static com.cyrerex.TestSupport.follow;
import static com.cyrerex.TestSupport.offline;
import static com.cyrerex.TestSupport.settle;
import static com.cyrerex.TestSupport.text;
import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyrerex.secactivity.PrizeActivity;
import com.cyrerex.thridactivity.MyprizeActivity;
import com.sec.nav.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * 兑换奖品: PrizeActivity -> PrizeAdapter -> MyprizeActivity
 */
@RunWith(RobolectricTestRunner.class)
public class PrizeTest {

	// 兑换: 积分和库存够时换到，我的奖品逐个查看，有未领取的不许清空
	@Test
	public void exchangeAndMyPrizes() {
		signIn("5", "sunqi");
		// The extras mirror what a caller puts in the intent. The remaining points are read here
		// so the later decrease can be checked.
		PrizeActivity prize = open(new Intent().putExtra("userId", "5").putExtra("pr", "0"));
		int points = Integer.parseInt(text(prize, R.id.tv_jifenshengyu));
		View card = row(prize, 1); // 行星明信片 10 分，已兑过一个
		assertEquals("已兑", text(card, R.id.btn_duihuan_1));
		int stock = Integer.parseInt(text(card, R.id.tv_nums));
		// The dialog title starts with the already-exchanged wording because this user already
		// holds one of these prizes.
		tap(card.findViewById(R.id.btn_duihuan_1));
		AlertDialog dialog = latestDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().startsWith("您已成功兑换本奖品"));
		ok(dialog);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("兑换成功"));

		// 带着奖品重开本页，由服务器兑换
		Intent next = shadowOf(prize).getNextStartedActivity();
		assertEquals("2", next.getStringExtra("prid"));
		assertEquals("10", next.getStringExtra("jifen"));
		prize = open(next);
		assertEquals(points - 10, Integer.parseInt(text(prize, R.id.tv_jifenshengyu)));
		assertEquals(stock - 1, Integer.parseInt(text(row(prize, 1), R.id.tv_nums)));

		// 我的奖品: 第一个未领取 (红点)，下一个已领取，最后一个是刚换的
		tap(prize.findViewById(R.id.btn_duihuan));
		MyprizeActivity mine = follow(prize, MyprizeActivity.class);
		assertEquals("0", mine.getIntent().getStringExtra("cos"));
		// The prize fields fill in after a reply arrives, so the test waits for a non-empty name.
		waitFor(() -> text(mine, R.id.tv_prize_name).length() > 0);
		assertEquals("名       称 :  天文馆纪念徽章", text(mine, R.id.tv_prize_name));
		assertEquals("领取状态:  未领取", text(mine, R.id.tv_prize_status));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_red).getVisibility());
		mine.findViewById(R.id.left).performClick();
		assertEquals("当前是第一个奖品了", ShadowToast.getTextOfLatestToast());
		mine.findViewById(R.id.right).performClick();
		assertEquals("名       称 :  行星明信片", text(mine, R.id.tv_prize_name));
		assertEquals("领取状态:  已领取", text(mine, R.id.tv_prize_status));
		assertEquals(View.GONE, mine.findViewById(R.id.iv_red).getVisibility());
		assertNotNull(((ViewFlipper) mine.findViewById(R.id.myViewFlipper)).getInAnimation());
		String last = "";
		// Clicks right until the last-prize toast shows. last keeps the name seen before the final
		// click, which is the newest exchange. The loop ends only when that toast appears.
		while (!"当前是最后一个奖品了".equals(ShadowToast.getTextOfLatestToast())) {
			last = text(mine, R.id.tv_prize_name);
			mine.findViewById(R.id.right).performClick();
		}
		assertEquals("名       称 :  行星明信片", last);
		assertEquals("花费积分:  10", text(mine, R.id.tv_prize_jifen));
		assertEquals("领取状态:  未领取", text(mine, R.id.tv_prize_status));

		// 还有未领取的: 不许清空
		mine.findViewById(R.id.btn_close).performClick();
		assertEquals("您还有尚未领取的奖品，不允许清空", ShadowToast.getTextOfLatestToast());
	}

	// 积分不够、奖品已换完
	@Test
	public void refusedExchanges() {
		signIn("5", "sunqi");
		// Unlike the first test, there is no userId extra here.
		PrizeActivity prize = open(new Intent().putExtra("pr", "1"));
		View card = row(prize, 3); // 天文馆年卡 1000 分
		assertEquals("兑换", text(card, R.id.btn_duihuan_1));
		tap(card.findViewById(R.id.btn_duihuan_1));
		AlertDialog dialog = latestDialog();
		assertEquals("确认兑换该奖品？", shadowOf(dialog).getTitle().toString());
		ok(dialog);
		assertEquals("您的积分不够啦，赶紧去做任务吧！", ShadowToast.getTextOfLatestToast());
		// A refused exchange starts no activity.
		assertNull(shadowOf(prize).getNextStartedActivity());

		View sold = row(prize, 2); // 星空望远镜 已换完
		assertEquals("暂无", text(sold, R.id.btn_duihuan_1));
		tap(sold.findViewById(R.id.btn_duihuan_1));
		// The sold-out toast comes from a reply, hence the wait rather than an immediate check.
		waitFor(() -> "奖品已经兑换完啦！等待发布新的奖品吧".equals(ShadowToast.getTextOfLatestToast()));
	}

	// 都已领取时清空: 确认后记录清掉，回到奖品页，再看我的奖品就没有了
	@Test
	public void clearCollected() {
		// Every prize this user holds is already collected, so clearing is allowed.
		signIn("6", "zhouba");
		PrizeActivity prize = open(new Intent().putExtra("pr", "1"));
		tap(prize.findViewById(R.id.btn_duihuan));
		MyprizeActivity mine = follow(prize, MyprizeActivity.class);
		waitFor(() -> text(mine, R.id.tv_prize_status).equals("领取状态:  已领取"));
		mine.findViewById(R.id.btn_close).performClick();
		ok(latestDialog());
		waitFor(() -> "清空成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After clearing, the prize list page is started again with pr "1".
		assertTrue(mine.isFinishing());
		prize = follow(mine, PrizeActivity.class);
		assertEquals("1", prize.getIntent().getStringExtra("pr"));
		tap(prize.findViewById(R.id.btn_duihuan));
		waitFor(() -> "您还有没兑换过奖品呦，赶紧去兑换吧!".equals(ShadowToast.getTextOfLatestToast()));
		// 没有记录时打开我的奖品: 页面照常，没有下一个
		MyprizeActivity none = mine("1");
		// Gives pending work time to finish before pressing next.
		settle(500);
		none.findViewById(R.id.right).performClick();
		assertEquals("当前是最后一个奖品了", ShadowToast.getTextOfLatestToast());
	}

	// 服务器不在时的我的奖品: 清空、下一个都不出错
	@Test
	public void myPrizesOffline() throws Exception {
		signIn("5", "sunqi");
		offline(() -> {
			// With no server, clear shows no confirm dialog, and next still reports the end of the
			// list.
			MyprizeActivity mine = mine("0");
			settle(500);
			mine.findViewById(R.id.btn_close).performClick();
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
			mine.findViewById(R.id.right).performClick();
			assertEquals("当前是最后一个奖品了", ShadowToast.getTextOfLatestToast());
		});
	}

	// 像奖品页那样打开我的奖品
	private static MyprizeActivity mine(String cos) {
		return Robolectric.buildActivity(MyprizeActivity.class, new Intent().putExtra("cos", cos)).setup().get();
	}

	private static PrizeActivity open(Intent intent) {
		PrizeActivity a = Robolectric.buildActivity(PrizeActivity.class, intent).setup().get();
		// Waits until an adapter is attached, which the test treats as the list having loaded.
		waitFor(() -> ((ListView) a.findViewById(R.id.lv_remen)).getAdapter() != null);
		return a;
	}

	// 列表的第 i 行 (奖品按 id 排)
	private static View row(PrizeActivity a, int i) {
		ListView lv = a.findViewById(R.id.lv_remen);
		// Passing null makes the adapter build a new row view rather than reuse one.
		return lv.getAdapter().getView(i, null, lv);
	}

	// 经 Tools.isFastDoubleClick 的点击: 先让时钟走过 500 毫秒
	private static void tap(View v) {
		// A full second is well past the 500 ms gap, so consecutive taps in one test are not taken
		// as a double click.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		v.performClick();
	}

	private static AlertDialog latestDialog() {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// 对话框的 "确定" (点击经主线程送达)
	private static void ok(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the posted click handling, so its toast or started activity is visible to
		// the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

}
