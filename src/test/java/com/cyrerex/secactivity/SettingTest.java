/*
 * Tests for the settings screen: the push toggle, the about page, personal info, downloaded
 * resources, logout and the update check. `open` builds the screen the way the personal center
 * does, passing the stored name as the result extra, which becomes empty once logout removes it.
 * Every click goes through `UserSteps.tap`, so the double-click guard never drops one. The update
 * tests use a system property to make the server report a version equal to the app's. They compare
 * the downloaded file's size with the stub server's package file.
 */
package com.cyrerex.secactivity;

import static com.cyrerex.TestSupport.waitFor;
import static com.cyrerex.secactivity.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.cyrerex.TestSupport;
import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.thridactivity.AboutActivity;
import com.cyrerex.thridactivity.InformationActivity;
import com.cyrerex.thridactivity.ResourceListActivity;
import com.sec.nav.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * 设置
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** 像个人中心那样打开设置 */
	private SettingActivity open() {
		Intent intent = new Intent().putExtra("result", prefs().getString("name", ""));
		return Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	/** 推送开关、关于、个人信息、已下载资源、退出登录；退出后个人信息要求登录 */
	@Test
	public void settings() {
		TestSupport.signIn("4", "zhaoliu");
		// The test starts from way "1". Each toggle flips it between "1" and "0" and stops or
		// resumes push to match.
		prefs().edit().putString("way", "1").commit();
		SettingActivity s = open();
		// pushStopped records whether push was last stopped or resumed.
		assertFalse(JPushInterface.pushStopped);
		tap(s, R.id.iv_on);
		assertTrue(JPushInterface.pushStopped);
		assertEquals("0", prefs().getString("way", ""));
		tap(s, R.id.iv_on);
		assertFalse(JPushInterface.pushStopped);
		assertEquals("1", prefs().getString("way", ""));

		assertEquals("v 1.0", text(s, R.id.tv_version));
		tap(s, R.id.rl_about);
		// `follow` builds the about screen from the intent the tap started.
		AboutActivity about = follow(s);
		assertEquals("版本号：1.0", text(about, R.id.tv_about_version));
		tap(s, R.id.rl_information);
		assertEquals(InformationActivity.class.getName(), next(s));
		tap(s, R.id.ll_ziyuans);
		assertEquals(ResourceListActivity.class.getName(), next(s));

		tap(s, R.id.btn_closelogin);
		Intent pc = shadowOf(s).getNextStartedActivity();
		assertEquals(PersonalCenterActivity.class.getName(), pc.getComponent().getClassName());
		// Both flags start the personal center in a fresh task, so Back cannot return to the old
		// settings screen.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, pc.getFlags());
		// Logout sets state to false and removes name and id. A later `open` therefore passes an
		// empty name.
		assertFalse(prefs().getBoolean("state", true));
		assertFalse(prefs().contains("name"));
		assertFalse(prefs().contains("id"));

		s = open();
		// When the result extra is empty, the logout button is hidden.
		assertEquals(View.GONE, s.findViewById(R.id.btn_closelogin).getVisibility());
		tap(s, R.id.rl_information);
		// Without a login, the personal info row shows a toast and sends the user to the login
		// screen.
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), next(s));
	}

	/** 检查更新: 版本相同时说已是最新；有新版本时"现在更新"下载安装包并安装 */
	@Test
	public void update() {
		// External storage must be mounted, because the package is written to its root directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity s = open();
		// The property makes the server report the app's own version, so no update is found. It is
		// cleared in the finally block, so the next tap sees a newer version.
		System.setProperty("server.updateVersion", "1.0");
		try {
			tap(s, R.id.rl_gengxin);
			waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.clearProperty("server.updateVersion");
		}
		// When the versions match, no dialog is shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		tap(s, R.id.rl_gengxin);
		// Without the property the versions differ, so the check shows the new-version dialog.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(dialog).getTitle());
		assertEquals("新版本：优化展品讲解与资源下载。", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent install = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "planetarium.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		// Equal lengths show that the whole stub package was copied to external storage.
		assertEquals(new File("stubs/server/data/ftplanet/apk/planetarium.apk").length(), apk.length());
		// The settings screen finishes once the install intent has started.
		assertTrue(s.isFinishing());
	}

	/** "现在更新"时服务器不在: 提示网络异常，不安装 */
	@Test
	public void updateDownloadFails() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingActivity s = open();
		tap(s, R.id.rl_gengxin);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		TestSupport.offline(() -> {
			// The download starts only when the positive button is pressed, so going offline first
			// makes just the download fail.
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			waitFor(() -> "网络异常，连接服务器失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		// After a failed download, no install intent is started.
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
