/*
 * Tests walk the questionnaire screen one question at a time: single choice, then multiple choice,
 * then free text. `open` signs in and taps the bottom bar icon on the venue screen. It waits for
 * the started intent, builds the questionnaire from it, and waits for the single-choice list
 * adapter. `next` moves the shadow clock one second before clicking, so consecutive taps are not
 * dropped as double clicks. The tests cover a full submission that earns points, a read-only view
 * of an already submitted questionnaire, and failures of the question request and of the submit
 * request.
 */
package com.cyrerex.secactivity;

import static com.cyrerex.TestSupport.offline;
import static com.cyrerex.TestSupport.points;
import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyrerex.TestSupport;
import com.cyrerex.activity.ExhibitActivity;
import com.cyrerex.activity.InPushActivity;
import com.cyrerex.activity.InVenueActivity;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * 问卷调查 (InPushActivity): 从入馆导航的底栏进入
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

	// 底栏的"问卷"：findpush.do 之后打开问卷页
	private InPushActivity open(String id, String name) {
		TestSupport.signIn(id, name);
		InVenueActivity venue = Robolectric.buildActivity(InVenueActivity.class).setup().get();
		venue.findViewById(R.id.iv_infopushs).performClick();
		// The click starts the questionnaire only after a request completes, so the test polls
		// instead of reading the started activity at once.
		waitFor(() -> shadowOf(venue).peekNextStartedActivity() != null);
		Intent intent = shadowOf(venue).getNextStartedActivity();
		InPushActivity push = Robolectric.buildActivity(InPushActivity.class, intent).setup().get();
		ListView lv = push.findViewById(R.id.lv_danxuan);
		// Both choice lists are read through their adapters, which exist only once the questions
		// have loaded.
		waitFor(() -> lv.getAdapter() != null);
		return push;
	}

	private View row(InPushActivity a, int list, int pos) {
		ListView lv = a.findViewById(list);
		// Each call inflates a fresh row from the adapter, so the row shows the adapter's current
		// checked state rather than a stale view.
		return lv.getAdapter().getView(pos, null, lv);
	}

	private String question(InPushActivity a) {
		return ((TextView) a.findViewById(R.id.tv_question)).getText().toString();
	}

	private void next(InPushActivity a) {
		// Without moving the clock, clicks made back to back could be treated as a double click
		// and ignored.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		a.findViewById(R.id.btn_info_next).performClick();
	}

	@Test
	public void answerAllAndSubmit() throws Exception {
		// The starting balance is read first, so the final check works whatever points earlier
		// tests left for user 1.
		int before = points("1");
		InPushActivity a = open("1", "zhangsan");
		// The push extra is "1" for a user who has not submitted. In answeredIsReadOnly it is "0"
		// for a user whose answers are read back.
		assertEquals("1", a.getIntent().getStringExtra("push"));
		assertEquals("(共计：3题)", ((TextView) a.findViewById(R.id.tv_questionnum)).getText().toString());
		assertTrue(question(a).startsWith("题目1:"));
		// On question 1 the previous button only shows a toast and stays on the same question.
		a.findViewById(R.id.btn_info_last).performClick();
		assertEquals("已经是第一题", ShadowToast.getTextOfLatestToast());
		// 单选：选第二个答案
		row(a, R.id.lv_danxuan, 1).performClick();
		assertTrue(((RadioButton) row(a, R.id.lv_danxuan, 1).findViewById(R.id.rb_answer)).isChecked());
		next(a);
		assertTrue(question(a).startsWith("题目2:"));
		// 多选题不答，直接到文字题提交：不能提交
		next(a);
		assertTrue(question(a).startsWith("题目3:"));
		// On the last question the next button's label changes to the submit wording.
		assertEquals("提 交 反 馈", ((Button) a.findViewById(R.id.btn_info_next)).getText().toString());
		EditText ed = a.findViewById(R.id.ed_text);
		assertEquals(View.VISIBLE, ed.getVisibility());
		ed.setText("很好");
		next(a);
		// Submission is refused while the multiple-choice question is unanswered. The toast may
		// come later, so the test waits for it.
		waitFor(() -> "请答完全部题后再提交！".equals(ShadowToast.getTextOfLatestToast()));
		// 上一题：补答多选，再回到文字题，写过的字还在
		a.findViewById(R.id.btn_info_last).performClick();
		assertTrue(question(a).startsWith("题目2:"));
		row(a, R.id.lv_duoxuan, 0).performClick();
		row(a, R.id.lv_duoxuan, 2).performClick();
		assertTrue(((CheckBox) row(a, R.id.lv_duoxuan, 2).findViewById(R.id.cb_answer)).isChecked());
		next(a);
		// The text typed on question 3 survives the trip back to question 2 and forward again.
		assertEquals("很好", ed.getText().toString());
		// This second next on the text question is the actual submit. It ends by opening the
		// exhibit screen.
		next(a);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		assertEquals(ExhibitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("完成提交！", ShadowToast.getTextOfLatestToast());
		// 答题得积分 (loginhand hid 5)
		waitFor(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("point", "").isEmpty());
		// Finishing the questionnaire adds 20, the value of that task in the task list.
		assertEquals(String.valueOf(before + 20), RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).getString("point", ""));
	}

	@Test
	public void answeredIsReadOnly() {
		InPushActivity a = open("2", "lisi");
		assertEquals("0", a.getIntent().getStringExtra("push"));
		// 已提交的答案 (lookinpush.do) 与题目分别请求
		waitFor(() -> ((RadioButton) row(a, R.id.lv_danxuan, 1).findViewById(R.id.rb_answer)).isChecked());
		row(a, R.id.lv_danxuan, 0).performClick();
		// Clicking another option leaves it unchecked, because submitted answers cannot be
		// changed.
		assertFalse(((RadioButton) row(a, R.id.lv_danxuan, 0).findViewById(R.id.rb_answer)).isChecked());
		next(a);
		assertTrue(((CheckBox) row(a, R.id.lv_duoxuan, 0).findViewById(R.id.cb_answer)).isChecked());
		assertFalse(((CheckBox) row(a, R.id.lv_duoxuan, 1).findViewById(R.id.cb_answer)).isChecked());
		assertTrue(((CheckBox) row(a, R.id.lv_duoxuan, 2).findViewById(R.id.cb_answer)).isChecked());
		next(a);
		EditText ed = a.findViewById(R.id.ed_text);
		assertEquals("展品讲解很精彩", ed.getText().toString());
		// A null key listener means the text field accepts no typing.
		assertEquals(null, ed.getKeyListener());
		next(a);
		// Pressing submit again only produces the already-submitted toast.
		waitFor(() -> "您已经提交过问卷请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void questionsServerDown() throws Exception {
		TestSupport.signIn("3", "wangwu");
		offline(() -> {
			InPushActivity a = Robolectric.buildActivity(InPushActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), InPushActivity.class).putExtra("push", "1")).setup().get();
			// With the server unreachable, the question load fails. The progress view still hides
			// and a check-network toast appears.
			waitFor(() -> a.findViewById(R.id.ll_pb_2).getVisibility() == View.GONE);
			assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
			// The test passes as long as pressing next with no questions loaded does not throw.
			next(a);
		});
	}

	@Test
	public void submitServerDown() throws Exception {
		InPushActivity a = open("3", "wangwu");
		row(a, R.id.lv_danxuan, 0).performClick();
		next(a);
		row(a, R.id.lv_duoxuan, 0).performClick();
		next(a);
		((EditText) a.findViewById(R.id.ed_text)).setText("很好");
		// Going back leaves the screen on question 2. submit is then called directly, so the test
		// does not depend on the button's role on the last page.
		a.findViewById(R.id.btn_info_last).performClick();
		// findpush.do 答 0 之后的提交 (getsubmit.do) 失败: 可以再提交
		offline(() -> {
			a.submit();
			// The next button stays unclickable while the submit request runs. It becomes
			// clickable again after the failure, so the user can retry.
			assertFalse(a.findViewById(R.id.btn_info_next).isClickable());
			waitFor(() -> a.findViewById(R.id.btn_info_next).isClickable());
			assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
		});
	}
}
