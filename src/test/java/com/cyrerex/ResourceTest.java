/*
 * Exercises resource browsing, preview, download and the downloaded-files list under Robolectric.
 * Before each test a temporary folder becomes external storage and /mnt/sdcard is made a symbolic
 * link to it, so code using either path reaches the same files. dir names the download folder
 * beneath it and is left uncreated. Media durations are registered with ShadowMediaPlayer under
 * FTP-based URLs before each preview, and fake surface callbacks are fired by hand for video. The
 * list helpers render rows straight from the adapter, and files the stub server serves are
 * compared with the downloads.
 */
package com.cyrerex;

import static com.cyrerex.TestSupport.follow;
import static com.cyrerex.TestSupport.text;
import static com.cyrerex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cyrerex.secactivity.ResourceActivity;
import com.cyrerex.thridactivity.ResourceListActivity;
import com.cyrerex.view.DialogActivity;
import com.cyrerex.view.VideoviewActivity;
import com.cyrerex.view.WebviewActivity;
import com.sec.nav.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * 资源 (ResourceActivity: 展区选择，预览，下载) 和已下载的资源 (ResourceListActivity)
 * 手机上 /mnt/sdcard 与外部存储是同一个目录: 外部存储设为临时目录，/mnt/sdcard 链接到它
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {
	/**
	 * ShadowMediaPlayer looks up durations by the exact source string, so every registration is
	 * built from this prefix.
	 */
	private static final String FTP = "http://203.0.113.10:8080/ftplanet/";
	private static final Path SDCARD = Paths.get("/mnt/sdcard");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File dir; // 下载目录

	@Before
	public void mountSdcard() throws Exception {
		File sd = tmp.newFolder("sdcard");
		Files.createDirectories(SDCARD.getParent());
		// A link left by an earlier run would make createSymbolicLink fail, so it is removed
		// first. The parent is created for hosts without /mnt.
		Files.deleteIfExists(SDCARD);
		Files.createSymbolicLink(SDCARD, sd.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Pointing external storage at the same folder makes /mnt/sdcard and
		// getExternalStorageDirectory one directory.
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
		// The folder is not created here, so download() can check that the page creates it.
		dir = new File(sd, "Android/data/com.sec.nav/Cyrerex");
	}

	@After
	public void unmountSdcard() throws Exception {
		// Only the link is removed; the TemporaryFolder rule deletes the folder itself.
		Files.deleteIfExists(SDCARD);
	}

	// 从展品页 "更多资源" 进入 (该展区): 看图片，换展区
	@Test
	public void hallResourcesAndPicker() {
		ResourceActivity res = open(new Intent().putExtra("exaid", "2"));
		// The list and the hall name arrive separately, so the test waits for both.
		waitFor(() -> count(res) == 2 && text(res, R.id.ed_res).length() > 0);
		assertEquals("宇宙剧场厅", text(res, R.id.ed_res));
		View jpg = row(res, 0);
		assertEquals("资源名称：星云照片", text(jpg, R.id.tv_resource_name));
		jpg.findViewById(R.id.btn_sss).performClick();
		DialogActivity pic = follow(res, DialogActivity.class);
		// Lets the picture page's delayed work run before its name and image are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals("星云照片", text(pic, R.id.tv_imgname));
		waitFor(() -> ((ImageView) pic.findViewById(R.id.iv_im)).getDrawable() != null);

		// .doc 不能预览
		row(res, 1).findViewById(R.id.btn_sss).performClick();
		assertEquals("此文件类型不支持在线预览，请您下载到本地后查看", ShadowToast.getTextOfLatestToast());

		// 展区选择: 选中当前展区，改选 "临时展厅" (没有资源)
		res.findViewById(R.id.ed_res).performClick();
		PopupWindow pw = shadowOf(res.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		ListView options = pw.getContentView().findViewById(R.id.lv_options);
		// Four halls are offered, and the hall for exaid "2" is preselected at position 1.
		assertEquals(4, options.getCount());
		assertEquals(1, options.getCheckedItemPosition());
		// Submit reads the checked position. Checking position 2 and submitting picks the hall
		// with no resources, which empties the list and shows the ll_res hint.
		options.setItemChecked(2, true);
		pw.getContentView().findViewById(R.id.btnSubmit).performClick();
		assertFalse(pw.isShowing());
		assertEquals("临时展厅", text(res, R.id.ed_res));
		waitFor(() -> count(res) == 0);
		assertEquals(View.VISIBLE, res.findViewById(R.id.ll_res).getVisibility());
	}

	// 从个人中心进入 (所有展区): 听音频，看视频，读文本；不许预览、不许下载的说明原因
	@Test
	public void previews() {
		ResourceActivity res = open(new Intent());
		waitFor(() -> count(res) == 6);

		// Worked case: 83000 ms is 1 minute 23 seconds, shown as "01:23" in end_time.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FTP + "Resource/moon_sound.mp3"), new ShadowMediaPlayer.MediaInfo(83000, 0));
		row(res, 0).findViewById(R.id.iv_resource_img).performClick();
		DialogActivity audio = follow(res, DialogActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertEquals("月球之声", text(audio, R.id.tv_imgnames));
		assertEquals("01:23", text(audio, R.id.end_time));
		audio.findViewById(R.id.btn_close).performClick();
		assertTrue(audio.isFinishing());

		// 125000 ms is 2 minutes 5 seconds, so end_ti must read "02:05".
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FTP + "Resource/solar.mp4"), new ShadowMediaPlayer.MediaInfo(125000, 0));
		row(res, 1).findViewById(R.id.btn_sss).performClick();
		VideoviewActivity video = follow(res, VideoviewActivity.class);
		assertEquals("太阳系漫游", text(video, R.id.tv_video));
		SurfaceView sv = video.findViewById(R.id.sv);
		SurfaceHolder holder = shadowOf(sv).getFakeSurfaceHolder();
		// The fake holder never creates a surface by itself, so each registered callback is told
		// directly.
		for (SurfaceHolder.Callback c : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceCreated(holder); // 画面就绪时开始准备播放
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("02:05", text(video, R.id.end_ti));
		video.findViewById(R.id.iv_video_fanhui).performClick();
		assertTrue(video.isFinishing());

		row(res, 3).findViewById(R.id.btn_sss).performClick();
		WebviewActivity web = follow(res, WebviewActivity.class);
		assertEquals("天文小知识", text(web, R.id.title));
		// Text resources open in a WebView loaded straight from the FTP URL.
		assertEquals(FTP + "Resource/astro.txt", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());

		row(res, 5).findViewById(R.id.btn_sss).performClick(); // 馆藏星图 不可预览
		assertEquals("此资源不可预览", ShadowToast.getTextOfLatestToast());
		row(res, 1).findViewById(R.id.btn_download).performClick(); // 太阳系漫游 不可下载
		assertEquals("此资源不可下载", ShadowToast.getTextOfLatestToast());
		// Neither refusal opens a page.
		assertNull(shadowOf(res).getNextStartedActivity());
	}

	// 下载: 目录不存在时先建目录再下载；下载时有进度通知；同名文件再下载时加序号
	@Test
	public void download() throws Exception {
		ResourceActivity res = open(new Intent());
		waitFor(() -> count(res) == 6);
		NotificationManager nm = (NotificationManager) res.getSystemService(Context.NOTIFICATION_SERVICE);
		View txt = row(res, 3);
		// The download folder does not exist yet, so the first download must create it.
		assertFalse(dir.exists());
		int toasts = ShadowToast.shownToastCount();
		txt.findViewById(R.id.btn_download).performClick();
		// runOneTask runs only the first queued task, so the start toast and the progress
		// notification are seen before the download finishes.
		shadowOf(Looper.getMainLooper()).runOneTask(); // 开始下载
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		assertNotNull(shadowOf(nm).getNotification(0).contentView);
		// Two new toasts mean start and finish, and by then the notification is gone.
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(0, shadowOf(nm).size());
		// The stub server's copy of the file is the expected content.
		byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/ftplanet/Resource/astro.txt"));
		assertEquals(new String(served, "UTF-8"), new String(Files.readAllBytes(new File(dir, "天文小知识.txt").toPath()), "UTF-8"));

		// A second download of the same name lands in "天文小知识(1).txt" with the same length.
		txt.findViewById(R.id.btn_download).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 4);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals(served.length, new File(dir, "天文小知识(1).txt").length());
	}

	// 已下载的资源 (设置页进入): 列出目录里的文件，按类型打开，删除
	@Test
	public void downloadedFiles() throws Exception {
		// With the folder missing, the empty hint shows. The writes below succeed because this
		// launch created the folder.
		ResourceListActivity list = Robolectric.buildActivity(ResourceListActivity.class, new Intent()).setup().get();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_tish).getVisibility());
		Files.write(new File(dir, "月球之声.mp3").toPath(), new byte[] { 1, 2, 3 });
		Files.write(new File(dir, "天文小知识.txt").toPath(), "月球".getBytes("UTF-8"));

		// The list is read when the activity is created, so a new instance is built after writing.
		list = Robolectric.buildActivity(ResourceListActivity.class, new Intent()).setup().get();
		ListView lv = list.findViewById(R.id.lv_resour);
		assertEquals(2, lv.getCount());
		assertEquals(View.GONE, list.findViewById(R.id.ll_tish).getVisibility());
		// Listing order is not fixed, so t is the index of the .txt row and 1 - t is the .mp3 row.
		int t = text(item(lv, 0), R.id.txt_tv).endsWith(".txt") ? 0 : 1;

		item(lv, t).findViewById(R.id.btn_find).performClick();
		Intent view = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The MIME type follows the extension: .txt gives text/plain and .mp3 gives audio/mpeg.
		assertEquals("text/plain", view.getType());
		assertEquals(new File(dir, "天文小知识.txt").getPath(), view.getData().getPath());
		item(lv, 1 - t).findViewById(R.id.iv_re).performClick();
		assertEquals("audio/mpeg", shadowOf(list).getNextStartedActivity().getType());

		item(lv, t).findViewById(R.id.btn_del).performClick();
		// Confirming deletes the file and restarts the list page with an intent. Building from
		// that intent shows the one file left.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(dir, "天文小知识.txt").exists());
		Intent again = shadowOf(list).getNextStartedActivity();
		assertEquals(ResourceListActivity.class.getName(), again.getComponent().getClassName());
		list = Robolectric.buildActivity(ResourceListActivity.class, again).setup().get();
		assertEquals(1, ((ListView) list.findViewById(R.id.lv_resour)).getCount());
	}

	// 外部存储不在 /mnt/sdcard 的手机: 建目录、查重名、下载都在外部存储
	@Test
	public void downloadToOtherStorage() throws Exception {
		File storage = tmp.newFolder("storage");
		// Only external storage moves, while /mnt/sdcard still links to the first folder, so
		// downloads must follow getExternalStorageDirectory.
		ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
		File own = new File(storage, "Android/data/com.sec.nav/Cyrerex");
		ResourceActivity res = open(new Intent());
		waitFor(() -> count(res) == 6);
		int toasts = ShadowToast.shownToastCount();
		row(res, 3).findViewById(R.id.btn_download).performClick();
		waitFor(() -> ShadowToast.shownToastCount() == toasts + 2);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
		// The first download took the plain name. With "(1)" also taken, the next download must
		// become "(2)".
		Files.write(new File(own, "天文小知识(1).txt").toPath(), new byte[0]);
		row(res, 3).findViewById(R.id.btn_download).performClick();
		// Waits for at least the start and finish toasts.
		waitFor(() -> ShadowToast.shownToastCount() >= toasts + 4);
		assertTrue(new File(own, "天文小知识(2).txt").exists());
	}

	// 视频: 加载中点暂停不作数；暂停时画面销毁则释放播放器；之后返回键仍关闭
	@Test
	public void videoPausedAndLeft() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, s) -> {
			// EMULATE makes a call in a wrong state move the player to its error state instead of
			// throwing.
			s.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // 与手机一样进入错误状态
			players.add(p);
		});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FTP + "Resource/solar.mp4"), new ShadowMediaPlayer.MediaInfo(125000, 0));
		VideoviewActivity video = Robolectric.buildActivity(VideoviewActivity.class, new Intent()
				.putExtra("fliepath", "Resource/solar.mp4").putExtra("extnsion", ".mp4").putExtra("name", "太阳系漫游")).setup().get();
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) video.findViewById(R.id.sv)).getFakeSurfaceHolder();
		holder.getCallbacks().forEach(c -> c.surfaceCreated(holder));
		video.findViewById(R.id.video_start).performClick(); // 还在加载
		shadowOf(Looper.getMainLooper()).idle();
		// After idling, the click made while loading has not paused playback.
		assertTrue(players.get(0).isPlaying());
		video.findViewById(R.id.video_start).performClick(); // 暂停
		holder.getCallbacks().forEach(c -> c.surfaceDestroyed(holder));
		// END is the state after release(), so destroying the surface while paused has released
		// the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		video.findViewById(R.id.iv_video_fanhui).performClick();
		assertTrue(video.isFinishing());
	}

	// 音频: 开始播放前点播放/暂停、点关闭；关闭后不再播放
	@Test
	public void audioClosedBeforeStart() {
		List<MediaPlayer> players = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
		DialogActivity audio = Robolectric.buildActivity(DialogActivity.class, new Intent()
				.putExtra("fliepath", "Resource/moon_sound.mp3").putExtra("extnsion", ".mp3").putExtra("imagename", "月球之声")).setup().get();
		audio.findViewById(R.id.md_start).performClick();
		audio.findViewById(R.id.btn_close).performClick();
		// 700 ms covers any delayed start, and a closed page must not have created a player.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertTrue(audio.isFinishing());
		assertEquals(0, players.size());
	}

	// 已下载的资源: 各子目录里的文件都列出，名字很短的文件也能显示
	@Test
	public void downloadedFilesInFolders() throws Exception {
		Files.createDirectories(new File(dir, "音频").toPath());
		Files.createDirectories(new File(dir, "图").toPath());
		Files.write(new File(dir, "音频/月球之声.mp3").toPath(), new byte[] { 1 });
		// A file without an extension, inside a subfolder, must still appear.
		Files.write(new File(dir, "图/星图").toPath(), new byte[] { 1 });
		ListView lv = Robolectric.buildActivity(ResourceListActivity.class, new Intent()).setup().get().findViewById(R.id.lv_resour);
		assertEquals(2, lv.getCount());
		String names = text(item(lv, 0), R.id.txt_tv) + "," + text(item(lv, 1), R.id.txt_tv);
		// Either order is accepted, as with the flat listing.
		assertTrue(names.equals("月球之声.mp3,星图") || names.equals("星图,月球之声.mp3"));
	}

	private static ResourceActivity open(Intent intent) {
		return Robolectric.buildActivity(ResourceActivity.class, intent).setup().get();
	}

	private static int count(ResourceActivity a) {
		ListView lv = a.findViewById(R.id.lv_resource);
		// -1 marks "no adapter yet", kept apart from an empty list, which gives 0.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount();
	}

	private static View row(ResourceActivity a, int i) {
		return item(a.findViewById(R.id.lv_resource), i);
	}

	private static View item(ListView lv, int i) {
		// A null convertView makes the adapter build a fresh row.
		return lv.getAdapter().getView(i, null, lv);
	}

}
