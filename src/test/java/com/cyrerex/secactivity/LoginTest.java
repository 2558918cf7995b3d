/*
 * Exercises login, registration and password recovery through the UserSteps helpers, checking
 * toasts, dialogs and shared preferences. Points are read from the server before logging in, so
 * the login award can be checked. Recovery takes the picture code from the Code singleton and the
 * mailed check code from the server's outbox.
 */
package com.cyrerex.secactivity;

import static com.cyrerex.TestSupport.outbox;
import static com.cyrerex.TestSupport.points;
import static com.cyrerex.TestSupport.waitFor;
import static com.cyrerex.secactivity.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.view.Code;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * 登录、注册、找回密码
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/** 登录: 空用户名被拒，密码错误有提示，正确时记下用户、得登录积分、进入个人中心 */
	@Test
	public void logIn() throws Exception {
		// An empty user name is refused with a toast read at once, with no wait for a server
		// answer.
		login("", "123456");
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		login("zhaoliu", "654321");
		// A wrong password is reported in a dialog after the server answers, so the test waits for
		// it.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A failed login leaves "state" unset.
		assertFalse(prefs().getBoolean("state", false));

		// Read before logging in so the award can be checked, e.g. 15 before gives "20" after.
		int before = points("4");
		LoginActivity a = login("zhaoliu", "123456");
		waitFor(a::isFinishing);
		assertEquals("4", prefs().getString("id", ""));
		assertEquals("zhaoliu", prefs().getString("name", ""));
		assertTrue(prefs().getBoolean("state", false));
		// 登录任务 5 分
		assertEquals(String.valueOf(before + 5), prefs().getString("point", ""));
		PersonalCenterActivity pc = follow(a);
		assertEquals("用户名称：zhaoliu", text(pc, R.id.name));
		assertEquals("用户积分：" + (before + 5), text(pc, R.id.tv_jifen));
	}

	/** 注册: 新用户注册后能登录；已有的名字被拒 */
	@Test
	public void signUp() {
		RegistActivity r = regist("zl_new", "abc123", "zl_new@example.com");
		assertEquals("注册成功，请登录！", ShadowToast.getTextOfLatestToast());
		assertTrue(r.isFinishing());
		// Same user name with a different password and email.
		r = regist("zl_new", "abc456", "zl_new2@example.com");
		assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());
		// A refused registration keeps the page open.
		assertFalse(r.isFinishing());

		LoginActivity a = login("zl_new", "abc123");
		waitFor(a::isFinishing);
		assertEquals("zl_new", prefs().getString("name", ""));
		assertTrue(follow(a) instanceof PersonalCenterActivity);
	}

	/** 找回密码: 验证码、用户名与邮箱、邮件校验码、两次新密码；然后用新密码登录 */
	@Test
	public void lostPassword() {
		regist("zl_lost", "123456", "zl_lost@example.com");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(login, R.id.tv_lostpassword);
		LostPwdActivory lp = follow(login);
		type(lp, R.id.ed_nameuser, "zl_lost");
		type(lp, R.id.ed_email, "zl_lost@example.com");
		// "x" is a wrong picture code, refused before any request.
		type(lp, R.id.vc_code, "x");
		tap(lp, R.id.btn_lostpwd_next);
		assertEquals("验证码填写不正确", ShadowToast.getTextOfLatestToast());
		// 换一张，照图上的填
		tap(lp, R.id.tv_huan);
		// Code.getInstance().getCode() gives the value of the new picture shown after tv_huan.
		type(lp, R.id.vc_code, Code.getInstance().getCode());
		type(lp, R.id.ed_email, "zhaoliu@example.com");
		// A correct picture code with an email belonging to another user is refused.
		assertEquals("您输入的用户名与邮箱不匹配", tapToast(lp, R.id.btn_lostpwd_next));
		type(lp, R.id.ed_email, "zl_lost@example.com");
		tap(lp, R.id.btn_lostpwd_next);
		waitFor(() -> shadowOf(lp).peekNextStartedActivity() != null);
		// 校验码只在邮箱里，由服务器核对
		assertNull(shadowOf(lp).peekNextStartedActivity().getStringExtra("codes"));
		String codes = outbox("zl_lost@example.com");

		LostPwd_1Acrivity l1 = follow(lp);
		type(l1, R.id.ed_code, codes);
		type(l1, R.id.ed_pwd, "newpw1");
		type(l1, R.id.ed_pwd_1, "newpw2");
		tap(l1, R.id.btn_finish);
		assertEquals("两次密码输入不一样", ShadowToast.getTextOfLatestToast());
		type(l1, R.id.ed_pwd_1, "newpw1");
		// A wrong check code is refused even when both passwords match.
		type(l1, R.id.ed_code, codes + "1");
		assertEquals("校验码输入有误", tapToast(l1, R.id.btn_finish));
		assertFalse(l1.isFinishing());
		type(l1, R.id.ed_code, codes);
		tap(l1, R.id.btn_finish);
		waitFor(l1::isFinishing);
		assertEquals("密码找回成功请重新登录！", ShadowToast.getTextOfLatestToast());

		// Logs in from the login page that follows the recovery page.
		LoginActivity a = login(follow(l1), "zl_lost", "newpw1");
		waitFor(a::isFinishing);
		assertEquals("zl_lost", prefs().getString("name", ""));
		assertEquals(PersonalCenterActivity.class.getName(), next(a));
	}
}
