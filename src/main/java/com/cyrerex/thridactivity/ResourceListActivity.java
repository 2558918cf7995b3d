/*
 * Lists every file under the app's Cyrerex folder on external storage, walking subdirectories, and
 * lets the user open or delete each one. init creates the folder if needed, collects name and
 * parent path pairs through getFileName, binds them to myadapter and shows the ll_tish hint when
 * nothing was found. Each row picks an icon from the name's last four characters; opening passes
 * parent + "/" + name to IntentBuilder.viewFile, and deleting asks for confirmation, removes the
 * file, then restarts this activity and finishes so the list is rebuilt. Back and the back key go
 * to SettingActivity.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.ResourecEntity;
import com.cyrerex.secactivity.SettingActivity;
import com.cyrerex.util.IntentBuilder;
import com.cyrerex.view.SysApplication;
import com.sec.nav.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceListActivity extends Activity implements View.OnClickListener {

	private ListView lv_resource;
	private LinearLayout iv_res_fanhui,ll_tish;
	private List<ResourecEntity> list;
	/**
	 * Root folder being listed; set only when storage is mounted.
	 */
	File path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);// 加入Activity到管理器
		setContentView(R.layout.activity_reslist);
		init();

	}

	public void init() {
		iv_res_fanhui = (LinearLayout) findViewById(R.id.iv_res_fanhui);
		iv_res_fanhui.setOnClickListener(this);
		lv_resource = (ListView) findViewById(R.id.lv_resour);
		ll_tish = (LinearLayout) findViewById(R.id.ll_tish);
		// Hidden first and shown again only when the list ends up empty.
		ll_tish.setVisibility(View.GONE);
		
		String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Android/data/com.sec.nav/Cyrerex/";
		// Creates the folder before listing it, so listFiles sees the folder even on first run.
		initDownPath(dirPath);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = new File(dirPath);
			File[] files = path.listFiles();
			list = new ArrayList<ResourecEntity>();
			getFileName(files);
		}
		// 没有读到目录时按空列表显示
		if (list == null) {
			list = new ArrayList<ResourecEntity>();
		}
		lv_resource.setAdapter(new myadapter(this, list));
		
		if(list.size() == 0){
			ll_tish.setVisibility(View.VISIBLE);
		}
	}

	public void openfile(String filePath) {
		IntentBuilder.viewFile(this, filePath);
	}

	private void getFileName(File[] files) {
		// listFiles returns null for a path it cannot list; a toast is shown each time, including
		// for subdirectories reached by recursion.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					getFileName(file.listFiles());
				} else {
					Map<String, String> map = new HashMap<String, String>();
					String fileName = file.getName();
					// Keeps name and parent folder apart; rows rebuild the full path as parent +
					// "/" + name.
					ResourecEntity re = new ResourecEntity(fileName,file.getParent());
					list.add(re);
				}
			}
		} else {
			Toast.makeText(this, "请检查文件是否存在", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 创建sd目录下的路径，新建了目录时返回true
	 */
	public static boolean initDownPath(String path) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除sd目录下的文件或目录
	 */
	public static void deleteFile(File file) {
		// Does nothing unless storage is mounted or the file exists; children are deleted first so
		// a directory is empty when it is removed below.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			if (file.exists()) { // 判断文件是否存在
				if (file.isFile()) { // 判断是否是文件
					file.delete();
				} else if (file.isDirectory()) { // 否则如果它是一个目录
					File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
					for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
						deleteFile(files[i]); // 把每个文件用这个方法进行迭代
					}
				}
				file.delete();
			}
		}
	}

	private void refresh() {
		this.onCreate(null);
	}

	class ViewHold {
		private TextView tv_resource_name;
		private ImageView iv_re, iv_resource_img;
		private Button btn_del, btn_find;
	}

	private class myadapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<ResourecEntity> list;
		private Context context;

		public myadapter(Context context, List<ResourecEntity> list) {
			this.mInflater = LayoutInflater.from(context);
			this.list = list;
			this.context = context;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, ignoring convertView, so each holder is fresh.
			convertView = mInflater.inflate(R.layout.item_reslist, null, false);
			ViewHold viewHold = new ViewHold();
			final String rsname = list.get(position).getRsName();
			viewHold.tv_resource_name = (TextView) convertView
					.findViewById(R.id.txt_tv);
			viewHold.tv_resource_name.setText(rsname);
			viewHold.iv_re = (ImageView) convertView.findViewById(R.id.iv_re);
			// Takes the last four characters, with Math.max guarding short names, e.g. "song.mp3"
			// gives ".mp3" but "a.jpeg" gives "jpeg" and falls to the text icon.
			String type = rsname.substring(Math.max(0, rsname.length() - 4),
					rsname.length());
			System.out.println(type);
			// An empty name gives "" here, so no icon is set.
			if (type != null && !"".equals(type)) {
				if (type.equals(".mp3")) {
					viewHold.iv_re.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.audio));
				} else if (type.equals(".mp4") || type.equals(".avi")
						|| type.equals(".wmv")) {
					viewHold.iv_re.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.video));
				} else if (type.equals(".jpg") || type.equals(".png")
						|| type.equals(".bmp")) {
					viewHold.iv_re.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.pic));
				} else {
					viewHold.iv_re.setBackgroundDrawable(getResources()
							.getDrawable(R.drawable.text));
				}
			}

			viewHold.btn_del = (Button) convertView.findViewById(R.id.btn_del);
			viewHold.btn_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					new AlertDialog.Builder(context).setTitle("提示")
							.setMessage("是否移除该资源？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									// position is final, so the dialog acts on the row that was
									// clicked.
									String parentPath = list.get(position).getPath();
									final File file = new File(parentPath+"/"+rsname);

									deleteFile(file);
									// The list is rebuilt by starting this activity again and
									// finishing the current one.
									Intent intent = new Intent();
									intent.setClass(context,
											ResourceListActivity.class);
									context.startActivity(intent);
									finish();

								}
							}).setNegativeButton("取消", null).show();

				}
			});
			viewHold.btn_find = (Button) convertView
					.findViewById(R.id.btn_find);
			viewHold.btn_find.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// Both the open button and the icon open the same full path.
					openfile(list.get(position).getPath() + "/" + rsname);
				}
			});
			viewHold.iv_re.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					openfile(list.get(position).getPath() + "/" + rsname);
				}
			});
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_res_fanhui:
			Intent intent = new Intent();
			intent.setClass(ResourceListActivity.this, SettingActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}

	}
	
	//捕获后退的点击事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			// The back key opens SettingActivity like the back button, then still passes the event
			// to the superclass.
			if(keyCode == KeyEvent.KEYCODE_BACK){
				Intent intent = new Intent();
				intent.setClass(ResourceListActivity.this, SettingActivity.class);
				startActivity(intent);
				finish();
			}
				
		return super.onKeyDown(keyCode, event);
	}
}
