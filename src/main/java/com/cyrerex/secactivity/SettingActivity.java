/*
 * Shows the settings screen, which restores the push toggle and login state from the "setting"
 * preferences, shows the installed version name and sends each row's taps to onClick. The update
 * row starts a worker thread that fetches update info into the info field. That thread then posts
 * a message to handler on the main thread, which compares versions and may open the update dialog.
 * Accepting the dialog runs an UpdateTask thread that downloads the package to external storage,
 * using progressDialog, and then starts the installer. The static pushOff flag mirrors the stored
 * "way" value so that the push image can toggle it.
 */
package com.cyrerex.secactivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;
import cn.jpush.android.api.JPushInterface;

import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.entity.UpdateInfos;
import com.cyrerex.thridactivity.AboutActivity;
import com.cyrerex.thridactivity.InformationActivity;
import com.cyrerex.thridactivity.ResourceListActivity;
import com.cyrerex.util.DownloadTask;
import com.cyrerex.util.UpdateInfoBiz;
import com.cyrerex.view.SysApplication;
import com.sec.nav.R;

import java.io.File;

public class SettingActivity extends InstrumentedActivity implements View.OnClickListener {
	private LinearLayout iv_setting_fanhui;
	private Intent intent;
	private RelativeLayout rl_information;
	private RelativeLayout rl_size ;
	private RelativeLayout rl_about;
	private RelativeLayout rl_gengxin;
	private RelativeLayout ll_ziyuan;
	/* 更新地址 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/update.xml";
	private UpdateInfos info;
	private TextView tv_version;
	private String version;
	private ImageView iv_on;
	private String name;
	private Button btn_closelogin;
	private ProgressDialog progressDialog;
	private Button btn_close;
	/**
	 * Push state shared by every instance of this activity: 0 means push is on and 1 means it is
	 * off. init sets it from the stored "way" value, and the iv_on tap flips it.
	 */
	static int pushOff =0;
	/**
	 * Receives what the download and fetch threads post: what -1 shows the network error toast,
	 * and what 1 checks the fetched info and may prompt for an update.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(getApplicationContext(), "网络异常，连接服务器失败", 1000).show();
				break;
			case 1:
				// info was assigned by the worker thread before it posted message 1, so it is
				// non-null here.
				if (isNeedUpdate(version)) {
					// 提示用户更新新版本
					showUpdateDialog();
				}
				break;
			}
		};
	};

	// 判断应用是否需要更新
		private boolean isNeedUpdate(String version) {
			// The check is plain string equality, so any difference counts as newer. A server
			// "1.0" against a local "1.1" also returns true.
			String serverVersion = info.getVersion();
			boolean isneedUpdate = false;
			if (serverVersion.equals(version)) {
				Log.i("version", "当前版本：" + version);
				Log.i("version", "最新版本：" + serverVersion);
				Toast.makeText(getApplicationContext(), "已经是最新版本了", Toast.LENGTH_SHORT).show();
			} else {
				Log.i("version", "需要更新");
				isneedUpdate = true;
			}
			return isneedUpdate;
		}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		setContentView(R.layout.activity_setting);
		// Reads the login name and the push choice. A "way" of "1" resumes push and "0" stops it.
		// Any other value, including the default "", leaves the image and pushOff as they were.
		SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
		name = setting.getString("name", "");
		String ways = setting.getString("way", "");
		iv_on = (ImageView) findViewById(R.id.iv_on);
		iv_on.setOnClickListener(this);
		if (ways.equals("1")) {
			iv_on.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
			JPushInterface.resumePush(getApplicationContext());
			pushOff=0;
		} else if(ways.equals("0")){
			iv_on.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
			JPushInterface.stopPush(getApplicationContext());
			pushOff=1;
		}
		iv_setting_fanhui = (LinearLayout) findViewById(R.id.iv_setting_fanhui);
		iv_setting_fanhui.setOnClickListener(this);
		rl_information = (RelativeLayout) findViewById(R.id.rl_information);
		rl_information.setOnClickListener(this);
		rl_gengxin = (RelativeLayout) findViewById(R.id.rl_gengxin);
		rl_gengxin.setOnClickListener(this);
		rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		rl_about.setOnClickListener(this);
		btn_closelogin = (Button) findViewById(R.id.btn_closelogin);
		btn_closelogin.setOnClickListener(this);
		// The logout button is hidden when no name is stored.
		if (name == "") {
			btn_closelogin.setVisibility(View.GONE);
		}
		ll_ziyuan = (RelativeLayout) findViewById(R.id.ll_ziyuans);
		ll_ziyuan.setOnClickListener(this);
		tv_version = (TextView) findViewById(R.id.tv_version);
		// getVersion also writes the version field itself, and returns "" if the package lookup
		// fails.
		version = getVersion();
		tv_version.setText("v " + version);	
		// Built once here and shared with UpdateTask, which passes it to DownloadTask.getFile and
		// dismisses it when it finishes.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage("正在下载...");
	}

	/**
	 * 联网从服务器获取最新版本信息
	 */
	public void getServerAppInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The string resource id, not its text, is handed to getUpdateInfo.
				int id= R.string.serverUrl;
				UpdateInfoBiz updateInfoBiz = new UpdateInfoBiz(SettingActivity.this);

				try {
					info = updateInfoBiz.getUpdateInfo(id);
					// The message is posted two seconds after the fetch returns.
					Thread.sleep(2000);

					// A null result is reported the same way as an exception, through message -1.
					if (info != null) {
						// 发消息切换主线程执行更新UI
						handler.sendEmptyMessage(1);
					} else {
						// 发消息切换主线程提示错误
						handler.sendEmptyMessage(-1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// 发消息切换主线程提示错误
					handler.sendEmptyMessage(-1);
				}
			}
		}).start(); // 开启子线程
	}
	
	/**
	 * 获取当前应用版本号
	 * 
	 * @return 返回字符串版本号
	 */
	private String getVersion() {
		PackageManager pm = getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName; // 获取版本号
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	private void showUpdateDialog( ) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.setTitle("发现新版本");
		builder.setMessage(info.getDescription());
		builder.setCancelable(false);
		builder.setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// The download only starts when external storage is mounted. Otherwise the button
				// just closes the dialog.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					progressDialog.show();
					// The package is saved as planetarium.apk at the root of external storage.
					new Thread(new UpdateTask(info.getUrl(), Environment.getExternalStorageDirectory() + "/planetarium.apk")).start();
				}
			}
		}).setNegativeButton("以后再说", null).create().show();

	}
	     
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_information:
			// Without a stored name the user is sent to the login screen instead of the
			// information screen.
			if (name == "") {
				Toast.makeText(SettingActivity.this, "请登录", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.putExtra("result", name);
				// Result code 1000 with the name under "result" is set for the caller. The same
				// intent is then reused to open InformationActivity.
				setResult(1000, intent);
				intent.setClass(SettingActivity.this, InformationActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.iv_setting_fanhui:
			Intent intent = new Intent();
			intent.setClass(this, PersonalCenterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.rl_gengxin:
			// Refreshes the version field before the fetch so that isNeedUpdate compares against
			// the installed version.
			getVersion();
			getServerAppInfo();
			break;
		case R.id.rl_about:
			Intent aboutIntent = new Intent();
			aboutIntent.putExtra("version", version);
			aboutIntent.setClass(this, AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.iv_on:
			SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			// Flips push on or off and stores the matching "way" value, so init shows the same
			// state the next time the screen opens.
			if (pushOff == 0) {
				iv_on.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
				editor.putString("way", "0");
				JPushInterface.stopPush(getApplicationContext());
				pushOff = 1;
			} else if (pushOff == 1) {
				iv_on.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
				editor.putString("way", "1");
				JPushInterface.resumePush(getApplicationContext());
				pushOff = 0;
			}
			// commit writes synchronously, so the new "way" value is stored before the next screen
			// reads it.
			editor.commit();
			break;
		case R.id.ll_ziyuans:
			Intent resourceIntent = new Intent();
			resourceIntent.setClass(this, ResourceListActivity.class);
			startActivity(resourceIntent);
			break;
		case R.id.btn_closelogin:
			// Logs out by putting null for name, id and point, which SharedPreferences treats as
			// removing those keys, and by setting state to false.
			SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
			SharedPreferences.Editor  editors = setting.edit();;
			editors.putString("name", null);
			editors.putString("id", null);
			editors.putString("point", null);
			editors.putBoolean("state",false);
			editors.commit();
			Intent intents = new Intent(this, PersonalCenterActivity.class);
			// The personal center is started in a fresh task, which clears the back stack.
			intents.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intents);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the personal center and finishes this screen. The key still goes on to the
		// superclass afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK){
				Intent intent = new Intent();
				intent.setClass(this, PersonalCenterActivity.class);
				startActivity(intent);
				finish();
		}
		return super.onKeyDown(keyCode, event);
	}


    
    /**
     * Downloads the update on its own thread. The dialog is closed on both success and failure,
     * and a failure also posts -1 so the main thread shows the network error toast.
     */
    class UpdateTask implements Runnable {
		private String path;
		private String filePath;

		public UpdateTask(String path, String filePath) {
			this.path = path;
			this.filePath = filePath;
		}

		@Override
		public void run() {
			try {

				File file = DownloadTask.getFile(path, filePath, progressDialog);
				progressDialog.dismiss();
				install(file);
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog.dismiss();
				// 发消息切换主线程提示错误
				handler.sendEmptyMessage(-1);
			}
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	private void install(File file) {
		// Opens the downloaded file with the package-archive MIME type so that the system
		// installer handles it. This activity finishes first.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		this.finish();
		startActivity(intent);

	}
}
