/*
 * One long test registers a new user, logs in, edits the profile against each validation rule,
 * changes the password, and logs in with the new one. `pick` and `birthday` drive the edit
 * screen's popup windows through the latest PopupWindow shadow. Each next screen is reached with
 * `follow` or checked with `next`, so the test also checks where each step leads. Server replies
 * are awaited through `tapToast` or `waitFor`, and verification codes are read with `outbox`.
 */
package com.cyrerex.thridactivity;

import static com.cyrerex.TestSupport.outbox;
import static com.cyrerex.TestSupport.waitFor;
import static com.cyrerex.secactivity.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.secactivity.LoginActivity;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * 我的信息: 新用户注册、登录、修改资料、修改密码、再登录
 */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

	/** 点开 field 的选项框，等选项到了，选第 pos 项，点确定 */
	private void pick(UpdateInfo ui, int field, int pos) {
		tap(ui, field);
		// This is the popup the tap just opened. The assertion confirms it is showing.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		ListView lv = pw.getContentView().findViewById(R.id.lv_options);
		// The options load asynchronously, so the test waits for the adapter.
		waitFor(() -> lv.getAdapter() != null);
		// pos is passed as both the position and the id. No row view is needed.
		lv.performItemClick(null, pos, pos);
		pw.getContentView().findViewById(R.id.btnSubmit).performClick();
		// Pressing confirm closes the popup.
		assertFalse(pw.isShowing());
	}

	/** 点开生日选框，选 y-m-d，点确定 */
	private void birthday(UpdateInfo ui, int y, int m, int d) {
		tap(ui, R.id.timess);
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((DatePicker) pw.getContentView().findViewById(R.id.datePicker)).updateDate(y, m - 1, d);
		pw.getContentView().findViewById(R.id.btnSubmit).performClick();
	}

	@Test
	public void editInfoAndPassword() {
		regist("zl_info", "123456", "zl_info@example.com");
		LoginActivity login = login("zl_info", "123456");
		// A successful login finishes the login screen.
		waitFor(login::isFinishing);
		// 从设置进入我的信息
		InformationActivity info = Robolectric.buildActivity(InformationActivity.class,
				new Intent().putExtra("result", "zl_info")).setup().get();
		waitFor(() -> "zl_info".equals(text(info, R.id.tv_username)));
		assertEquals("e10adc", text(info, R.id.tv_password));
		assertEquals("zl_info@example.com", text(info, R.id.tv_email));
		// The second password row is hidden on the info screen.
		assertEquals(View.GONE, info.findViewById(R.id.ll_ps2).getVisibility());

		tap(info, R.id.btn_update);
		// Opening the edit screen finishes the info screen.
		assertTrue(info.isFinishing());
		UpdateInfo ui = follow(info);
		assertEquals("zl_info", text(ui, R.id.username));
		pick(ui, R.id.virs, 3);
		assertEquals("本科", text(ui, R.id.virs));
		pick(ui, R.id.edus, 1);
		assertEquals("教师", text(ui, R.id.edus));
		tap(ui, R.id.rb_man);
		// 还没有生日也能检查
		tap(ui, R.id.btn_baocu);
		// The phone is checked before the birthday, so a missing birthday does not block this
		// check.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// 生日不能晚于今天
		birthday(ui, Calendar.getInstance().get(Calendar.YEAR) + 1, 1, 1);
		tap(ui, R.id.btn_baocu);
		assertEquals("出生日期不能大于当前日期", ShadowToast.getTextOfLatestToast());
		birthday(ui, 1990, 5, 1);
		assertEquals("1990-05-01", text(ui, R.id.timess));
		// 手机号、邮箱的格式
		tap(ui, R.id.btn_baocu);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(ui, R.id.ed_tel, "12345678901");
		// The code button runs its own format check, with different wording from the save check.
		tap(ui, R.id.yanzhe);
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(ui, R.id.ed_tel, "13912345678");
		type(ui, R.id.ed_email, "zl_info@");
		tap(ui, R.id.btn_baocu);
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// 换了手机号要短信验证码
		type(ui, R.id.ed_email, "zl_info2@example.com");
		tap(ui, R.id.btn_baocu);
		// A new phone number needs a code, so the verification row becomes visible.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_yanzheng).getVisibility());
		tap(ui, R.id.yanzhe);
		// outbox returns the code sent to that number.
		String mes = outbox("13912345678");
		type(ui, R.id.ed_code, "19930916");
		assertEquals("您输入的验证码不正确", tapToast(ui, R.id.btn_baocu));
		// 发到别的号码的验证码不算
		type(ui, R.id.ed_tel, "13812345678");
		// A real code sent to a different number is still refused.
		type(ui, R.id.ed_code, mes);
		assertEquals("您输入的验证码不正确", tapToast(ui, R.id.btn_baocu));
		type(ui, R.id.ed_tel, "13912345678");
		// 别人的邮箱
		type(ui, R.id.ed_email, "zhaoliu@example.com");
		// An email that another user already has is rejected.
		assertEquals("邮箱已被占用", tapToast(ui, R.id.btn_baocu));
		type(ui, R.id.ed_email, "zl_info2@example.com");
		assertEquals("修改信息成功！", tapToast(ui, R.id.btn_baocu));
		// A successful save finishes the edit screen.
		assertTrue(ui.isFinishing());

		InformationActivity shown = follow(ui);
		waitFor(() -> "zl_info".equals(text(shown, R.id.tv_username)));
		// These values come back through the info screen, which shows the save took effect.
		assertEquals("男", text(shown, R.id.tv_sex));
		assertEquals("1990-05-01", text(shown, R.id.tv_data));
		assertEquals("本科", text(shown, R.id.tv_edu));
		assertEquals("教师", text(shown, R.id.tv_zhiye));
		assertEquals("13912345678", text(shown, R.id.tv_tel));
		assertEquals("zl_info2@example.com", text(shown, R.id.tv_email));

		// 修改密码: 原密码要对，成功后退出登录
		tap(shown, R.id.btn_password);
		UpdatePassword up = follow(shown);
		assertEquals("zl_info", text(up, R.id.userna));
		type(up, R.id.ed_pwd, "000000");
		type(up, R.id.ed_newpwd, "654321");
		type(up, R.id.ed_newpwd_2, "654321");
		assertEquals("原密码不正确", tapToast(up, R.id.btn_baocu));
		type(up, R.id.ed_pwd, "123456");
		assertEquals("修改密码成功，请重新登录！", tapToast(up, R.id.btn_baocu));
		// After a password change the user is logged out: state is false and id is removed.
		assertFalse(prefs().getBoolean("state", true));
		assertFalse(prefs().contains("id"));

		// follow(up) builds the login screen that the password change opened.
		LoginActivity again = login(follow(up), "zl_info", "654321");
		waitFor(again::isFinishing);
		assertEquals("zl_info", prefs().getString("name", ""));
		// After logging in again, the next screen is the personal center.
		assertEquals(PersonalCenterActivity.class.getName(), next(again));
	}
}
