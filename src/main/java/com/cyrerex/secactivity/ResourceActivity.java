/*
 * Shows a list of downloadable materials for a chosen exhibition area and downloads a picked item
 * to external storage with a progress notification. On creation, setData fetches the areas to fill
 * the popup picker and the search field, while findbyid loads materials: the full list through
 * malist for id "1", or one area's list through path2. Choosing an area in the popup reaches
 * onTypeSelected, which maps the index through the parallel lists lists and list01 back to an id
 * and reloads. download picks a free file name and hands the shared callBack to FinalHttp, whose
 * start, progress and success steps drive one notification through sendNotification and handler.
 */
package com.cyrerex.secactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyrerex.adapter.ResourceAdapter;
import com.cyrerex.entity.ExhibitEntity;
import com.cyrerex.entity.ExhibitonareaEntity;
import com.cyrerex.entity.MaterialEntity;
import com.cyrerex.entity.ResourecEntity;
import com.cyrerex.view.SysApplication;
import com.cyrerex.view.TypePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceActivity extends Activity implements View.OnClickListener,
		PopupWindow.OnDismissListener, TypePopupWindow.OnTypeSelectListener {

	/**
	 * Endpoints: path returns every material, path1 the exhibition areas, and path2 the materials
	 * of one area posted as "id"; each answer is read as a JSON object whose "list" array is
	 * parsed with Gson.
	 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/materiallist.do";
	String path1 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/exhibitlist.do";
	String path2 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/exrource.do";
	private ImageView iv_resource_fanhui;
	private EditText ed_res;
	private LinearLayout ll_pb_2, ll_res;
	/**
	 * Directory scanned by download; getFileName tags each entity it collects with this path.
	 */
	File pa;

	List<ExhibitEntity> exhibitlist;
	ArrayList<ExhibitonareaEntity> elist;
	private List<MaterialEntity> malist;

	public List<MaterialEntity> getMalist() {
		return malist;
	}

	public void setMalist(List<MaterialEntity> malist) {
		this.malist = malist;
	}

	private Map<Object, ArrayList<ExhibitonareaEntity>> map;
	private List<HashMap<String, Object>> list;
	private WindowManager.LayoutParams params;
	private RemoteViews contentView;
	private Notification notification;
	private NotificationManager manager;
	private TypePopupWindow typePopupWindow;
	private ListView lv_resource;
	/**
	 * File names found under the download directory, rebuilt each time download meets an existing
	 * name; getFileName appends to it.
	 */
	private List<ResourecEntity> relist;
	/**
	 * Copy numbers parsed from names of the form name(n), used to choose the next free number.
	 */
	private List<Integer> copyNumbers;

	private android.os.Message msg;
	private ImageView iv_search_img;
	private Intent intent;
	private boolean isPaused;
	private AjaxCallBack<File> callBack;
	/**
	 * Percent from 0 to 100, written by callBack.onLoading and read by handler to redraw the
	 * notification bar.
	 */
	private long progress;

	/**
	 * Area ids in the same order as the names in lists, so one picker index selects both.
	 */
	private List<String> list01;
	private ArrayList<String> lists = new ArrayList<String>();
	private ArrayList<String> listid = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		setContentView(R.layout.activity_resource);
		params = getWindow().getAttributes();
		typePopupWindow = new TypePopupWindow(this);
		lv_resource = (ListView) findViewById(R.id.lv_resource);
		list = new ArrayList<HashMap<String, Object>>();
		ed_res = (EditText) findViewById(R.id.ed_res);
		ed_res.setOnClickListener(this);
		iv_resource_fanhui = (ImageView) findViewById(R.id.iv_resource_fanhui);
		iv_resource_fanhui.setOnClickListener(this);
		ll_pb_2 = (LinearLayout) findViewById(R.id.ll_pb_2);
		ll_res = (LinearLayout) findViewById(R.id.ll_res);
		ll_res.setVisibility(View.GONE);

		// A missing or empty exaid falls back to "1", which findbyid treats as all areas; setData
		// still gets the raw value, so it only fills ed_res when an area id matches it.
		final String exaid = getIntent().getStringExtra("exaid");
		setData(exaid);
		if (exaid != null && !"".equals(exaid)) {
			findbyid(exaid);
		} else {
			findbyid("1");
		}

		// One callback shared by every download: onStart creates the notification, onLoading
		// updates it, and onSuccess cancels it and shows a dialog.
		callBack = new AjaxCallBack<File>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);

				Toast.makeText(ResourceActivity.this, "下载失败",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onStart() {
				super.onStart();

				sendNotification();
				Toast.makeText(ResourceActivity.this, "开始下载",
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				manager.cancel(0);

				Toast.makeText(ResourceActivity.this, "下载完成",
						Toast.LENGTH_SHORT).show();
				AlertDialog.Builder builder = new AlertDialog.Builder(ResourceActivity.this);
				builder.setTitle("下载完成该...").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				// Skipped when the activity is finishing, since there is no window left to attach
				// the dialog to.
				if (!isFinishing()) {
					builder.show();
				}

			}

			@Override
			public void onLoading(long count, long current) {
				super.onLoading(count, current);

				// Example: count 2048 and current 512 give (512 / 2048) * 100 = 25; current 0 or
				// equal to count is reported as 100.
				if (current == count || current == 0) {
					progress = 100;
				} else {
					progress = (int) (((float) current / count) * 100);
				}
				handler.handleMessage(msg);
			}
		};

		// Created before any download can start, so onStart and handler can use manager and
		// notification.
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, "下载进度条...",
				System.currentTimeMillis());

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
			}
		}, 1000);
		// When the picker closes, onDismiss restores the window brightness.
		typePopupWindow.setOnDismissListener(this);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// contentView is built in sendNotification, so this only works after onStart has
			// called it.
			contentView.setProgressBar(R.id.pb, 100, (int) progress, false);
			notification.contentView = contentView;
			manager.notify(0, notification);
			super.handleMessage(msg);
		}
	};

	// 获取资源
	public void malist() {
		// Posts with no parameters and replaces the list adapter with every material; the local
		// relist shadows the field, and the empty-result view is hidden.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error,
					String msg) {
				Toast.makeText(ResourceActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					ll_res.setVisibility(View.GONE);
					JSONObject jsonobject = new JSONObject(json.result);
					JSONArray jsonarray = jsonobject.getJSONArray("list");
					Gson gson = new Gson();
					List<MaterialEntity> relist = gson.fromJson(
							jsonarray.toString(),
							new TypeToken<List<MaterialEntity>>() {
							}.getType());
					lv_resource.setAdapter(new ResourceAdapter(
							ResourceActivity.this, relist,
							ResourceActivity.this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 获取展区
	public void setData(final String exaid) {
		// Fetches areas, appends an "all areas" entry, and fills lists and list01 in step so that
		// picker index i maps to both a name and an id.
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path1, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					ll_pb_2.setVisibility(View.GONE);
					Intent intent = getIntent();
					// 解析获取过来的json
					JSONObject jsonobject = new JSONObject(json.result);

					JSONArray jsonarray = jsonobject.getJSONArray("list");
					Gson gson = new Gson();
					List<ExhibitEntity> exelist = gson.fromJson(
							jsonarray.toString(),
							new TypeToken<List<ExhibitEntity>>() {
							}.getType());
					// Id "1" is the same value findbyid uses to load every material; it is added
					// last, so it sits at the final picker index.
					ExhibitEntity e = new ExhibitEntity("1", null, "所有展区",
							null, null, null, null, null, null);
					exelist.add(e);
					list01 = new ArrayList<String>();
					for (ExhibitEntity entity : exelist) {
						// getExaId is dereferenced, so each area from the server needs a non-null
						// id.
						if (entity.getExaId().equals(exaid)) {
							ed_res.setText(entity.getExaName());
						}
						list01.add(entity.getExaId());
						lists.add(entity.getExaName());

					}
					typePopupWindow.setPicker(lists, true);
					// Starts the picker at index 0; onClick later moves it to the index of the
					// text currently in ed_res.
					typePopupWindow.setSelectOptions(0);
					typePopupWindow.setOntypeSelectListener(ResourceActivity.this);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error,
					String msg) {
				ll_pb_2.setVisibility(View.GONE);
				Toast.makeText(ResourceActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 展区选择监听的方法 展示该展区的资源
	public void findbyid(String aid) {
		// aid must be non-null; "1" loads every material, and any other value is posted as "id" to
		// path2.
		if (aid.equals("1")) {
			malist();
		} else {
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", aid);
			http.send(HttpRequest.HttpMethod.POST, path2, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Toast.makeText(ResourceActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> json) {

							try {
								JSONObject jsonobject = new JSONObject(
										json.result);
								JSONArray jsonarray = jsonobject
										.getJSONArray("list");
								Gson gson = new Gson();
								List<MaterialEntity> mlist = gson.fromJson(
										jsonarray.toString(),
										new TypeToken<List<MaterialEntity>>() {
										}.getType());
								// An empty result shows ll_res next to the empty adapter;
								// otherwise ll_res is hidden.
								if (mlist.size() == 0) {
									ll_res.setVisibility(View.VISIBLE);
									lv_resource
											.setAdapter(new ResourceAdapter(
													ResourceActivity.this,
													mlist, ResourceActivity.this));
								} else {
									ll_res.setVisibility(View.GONE);
									lv_resource
											.setAdapter(new ResourceAdapter(
													ResourceActivity.this,
													mlist, ResourceActivity.this));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}

	}

	public void sendNotification() {

		// Builds a fresh view at 0% under notification id 0, the same id that handler updates and
		// that onSuccess and onPause cancel.
		contentView = new RemoteViews(getPackageName(),
				R.layout.acticity_pb_son);
		contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView = contentView;
		manager.notify(0, notification);
	}

	public void download(String url, String name, String ext) {

		// 创建文件的网络请求对象
		FinalHttp http = new FinalHttp();
		// When external storage is not mounted, nothing is downloaded and only the toast from
		// isExternalStorageAvaliable appears.
		if (isExternalStorageAvaliable()) {
			String dir = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/Android/data/com.sec.nav/Cyrerex/";
			// 目录不存在时先创建，再下载
			initDownPath(dir);
			// Continues only if the directory exists after initDownPath, whether it was just
			// created or was already there.
			if (new File(dir).isDirectory()) {

				String apkPath = dir + name + ext;
				// 创建封装下载好的文件的对象
				File f = new File(apkPath);
				// 文件已存在时以带序号的新名字保存
				if (f.exists()) {
					// Collects every file name under dir, subfolders included, to find copies
					// named like name(n).
					relist = new ArrayList<ResourecEntity>();
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						pa = new File(dir);
						File[] files = pa.listFiles();
						getFileName(files);
					}
					copyNumbers = new ArrayList<Integer>();
					for (int g = 0; g < relist.size(); g++) {
						// Example: "report(2).pdf" with name "report" splits to "report(2)", len
						// 9, base "report"; charAt(6) is '(' and substring(7, 8) gives 2.
						String[] arr = relist.get(g).getRsName().split("\\.");
						int len = arr[0].length();
						if (arr[0].length() > 3) {
							String baseName = arr[0].substring(0, len - 3);
							if (baseName.equals(name) && arr[0].charAt(len - 3) == '(') {
								int copyNumber = Integer.valueOf(arr[0].substring(len - 2,
										len - 1));
								copyNumbers.add(copyNumber);
							}

						}
					}

					// The next copy number is one above the highest found; with no copies max
					// becomes 1, giving name(1)ext.
					int max = 0;
					for (int i = 0; i < copyNumbers.size(); i++) {
						if (copyNumbers.get(i) > max) {
							max = copyNumbers.get(i);
						}
					}
					max = max + 1;
					String apkPaths = dir + name + "(" + max + ")" + ext;
					http.download(url, apkPaths, callBack);

				} else {
					http.download(url, apkPath, callBack);
				}
			}
		}
	}

	/**
	 * Recurses into subdirectories but records each file with pa, the top directory, not its own
	 * parent; a null listing shows a toast instead.
	 */
	private void getFileName(File[] files) {
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {

					getFileName(file.listFiles());
				} else {
					String fileName = file.getName();
					ResourecEntity re = new ResourecEntity(fileName,
							String.valueOf(pa));
					relist.add(re);
				}
			}
		} else {
			Toast.makeText(this, "请检查文件是否存在", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Returns true only when it had to create the folder; an existing folder or unmounted storage
	 * returns false, so callers check the directory themselves.
	 */
	public static boolean initDownPath(String path) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = new File(path);// 用来操作文件或文件夹
			if (!file.exists()) {// 判断文件夹是否存在
				file.mkdirs();// 在指定的位置创建这个文件夹，创建多级文件夹，使用创建单个文件夹的方法：mkdir()
				return true;
			}

		}

		return false;
	}

	public boolean isExternalStorageAvaliable() {
		boolean available = false;
		// 先查出一个当前的外部设备的状态
		String state = Environment.getExternalStorageState();
		// 判断
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// sd卡已经装备 让他下载东西
			available = true;
		} else {
			// 提醒用户插入sd卡
			available = false;
			Toast.makeText(this, "未检测到SD卡...", Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onPause() {
		// Removes the progress notification whenever the activity leaves the foreground.
		manager.cancel(0);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_resource_fanhui:
			finish();
			break;
		case R.id.ed_res:
			String name = ed_res.getText().toString();
			typePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// indexOf returns -1 when the text matches no area name, for example before setData
			// has finished.
			typePopupWindow.setSelectOptions(lists.indexOf(name));
			// 设置背景颜色变暗
			params.alpha = 0.7f;
			// Dims the window to 0.7 while the picker is open; onDismiss sets alpha back to 1.
			getWindow().setAttributes(params);
			break;
		}

	}

	@Override
	public void onTypeSelected(int options1) {
		// options1 indexes lists and list01 together, so both must hold the same areas in the same
		// order.
		String tx = lists.get(options1);
		String id = list01.get(options1);
		ed_res.setText(tx);
		findbyid(id);

	}

	@Override
	public void onDismiss() {
		params.alpha = 1f;
		getWindow().setAttributes(params);

	}

}
