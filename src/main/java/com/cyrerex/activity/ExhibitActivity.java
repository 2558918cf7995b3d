/*
 * Shows the museum's exhibition halls and their exhibits, loaded from a server, and sends taps on
 * the toolbar and bottom bar to other screens. onCreate registers the activity with SysApplication
 * and calls init, which binds the views, reads the stored user id from the "setting" preferences
 * and starts the hall list request; that request's callbacks hide the progress layout and then
 * either fill the ListView or show the hint layout. Taps re-read the user id, and the push and
 * points buttons send users with an empty id to LoginActivity instead. Each creation also calls
 * copyToSD, which copies a bundled image to external storage if it is not already there.
 */
package com.cyrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrerex.adapter.ExhibitAdapter;
import com.cyrerex.base.BaseActivity;
import com.cyrerex.entity.ExhibitEntity;
import com.cyrerex.entity.ExhibitonareaEntity;
import com.cyrerex.entity.HandlEntity;
import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.thridactivity.ExhibitsonActivity;
import com.cyrerex.thridactivity.SearchActivity;
import com.cyrerex.view.SysApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sec.nav.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitActivity extends BaseActivity implements OnClickListener {
	private ListView lv_exhibit;
	private List<HandlEntity> handlist;
	private LinearLayout ll_pb_1,ll_tish;
	/**
	 * Rebuilt on each successful list response, with one entry per hall; each entry carries its
	 * own exhibit list.
	 */
	List<ExhibitEntity> exhibitlist;
	private ImageView iv_saoyisao, iv_infopush, iv_getjifen, iv_inplane;
	private LinearLayout iv_persomal_center;
	private LinearLayout iv_exhibit_search;
	private List<HashMap<String, Object>> list;
	private Map<Object, ArrayList<ExhibitonareaEntity>> map;
	/**
	 * Reassigned once per hall while parsing, so after the loop it refers to the exhibits of the
	 * last hall in the response.
	 */
	ArrayList<ExhibitonareaEntity> elist;
	private Intent intent;
	/**
	 * path returns halls with their exhibits nested inside, path1 returns exhibit areas, and
	 * path01 returns a user's questionnaire push status.
	 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/exhibitlist.do";
	String path1 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/exhibitonarea.do";
	String path01 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/findpush.do";
	/**
	 * 用户id
	 */
	private String userId;

	public List<ExhibitEntity> getExhibitlist() {
		return exhibitlist;
	}

	public void setExhibitlist(List<ExhibitEntity> exhibitlist) {
		this.exhibitlist = exhibitlist;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
		// Runs on every creation but writes only when the target image file is missing.
		copyToSD(this);
	}

	public void init() {
		// The layout must be set before any findViewById call below, or those calls return null.
		setContentView(R.layout.activity_exhibit);
		iv_persomal_center = (LinearLayout) findViewById(R.id.iv_persomal_center);
		iv_persomal_center.setOnClickListener(this);
		lv_exhibit = (ListView) findViewById(R.id.lv_exhibit);
		list = new ArrayList<HashMap<String, Object>>();
		iv_saoyisao = (ImageView) findViewById(R.id.iv_saoyisao);
		iv_saoyisao.setOnClickListener(this);
		iv_infopush = (ImageView) findViewById(R.id.iv_infopush);
		iv_infopush.setOnClickListener(this);
		iv_getjifen = (ImageView) findViewById(R.id.iv_getjifen);
		iv_getjifen.setOnClickListener(this);
		iv_inplane = (ImageView) findViewById(R.id.iv_inplane);
		iv_inplane.setOnClickListener(this);
		
		//搜索
		iv_exhibit_search = (LinearLayout) findViewById(R.id.iv_exhibit_search);
		iv_exhibit_search.setOnClickListener(this);
		
		ll_pb_1 = (LinearLayout) findViewById(R.id.ll_pb_1);
		ll_tish = (LinearLayout) findViewById(R.id.ll_tish22);
		// The hint layout starts hidden; only the list request's failure callback makes it
		// visible.
		ll_tish.setVisibility(View.GONE);
		SharedPreferences sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// An empty string means no id is stored; onClick treats "" as not logged in.
		userId = sharedPreferences.getString("id", "");
		// Called last so that every view the callbacks touch is already bound.
		exhibitlist();
	}

	/**
	 * 展品列表
	 */
	public void exhibitlist() {
		HttpUtils http = new HttpUtils();
		http.send(HttpMethod.POST, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				// On network failure the spinner is swapped for the hint layout, and the list
				// stays empty.
				ll_pb_1.setVisibility(View.GONE);
				ll_tish.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// The spinner is hidden before parsing, so it also disappears when the JSON is
					// malformed.
					ll_pb_1.setVisibility(View.GONE);
					JSONObject jsonobject = new JSONObject(response.result);
					// Expected shape:
					// {"list":[{"exaName","exaId","exhlist":[{"exhId","exhName","exhAreaId","exhImgurlAndroid"}]}]}.
					// Any missing key throws JSONException, which ends the parse, so no adapter is
					// set.
					JSONArray jsonarray = jsonobject.getJSONArray("list");
					exhibitlist = new ArrayList<ExhibitEntity>();
					map = new HashMap<Object, ArrayList<ExhibitonareaEntity>>();
					for (int i = 0; i < jsonarray.length(); i++) {
						// A fresh list for each hall keeps the halls from sharing exhibit entries.
						elist = new ArrayList<ExhibitonareaEntity>();
						JSONObject object = (JSONObject) jsonarray.get(i);
						String exname = object.getString("exaName");
						String id = object.getString("exaId");
						ExhibitEntity exhibitEntity = new ExhibitEntity(id,
								exname);// 展厅
						JSONArray exhlist = object.getJSONArray("exhlist");
						for (int j = 0; j < exhlist.length(); j++) {
							JSONObject ex = (JSONObject) exhlist.get(j);
							String esid = ex.getString("exhId");
							String ename = ex.getString("exhName");
							String eid = ex.getString("exhAreaId");
							String exhImgurlAndroid=ex.getString("exhImgurlAndroid");
							elist.add(new ExhibitonareaEntity(ename,
									eid, esid, exhImgurlAndroid));// 展品
						}
						exhibitEntity.setElist(elist);// 每个展厅里面的展品
						exhibitlist.add(exhibitEntity);
					}
					// The third argument is whatever elist held last. For example, with hall A (3
					// exhibits) followed by hall B (1 exhibit), it is B's one-item list. With an
					// empty "list" array, it keeps its earlier value, which is null on the first
					// load.
					lv_exhibit.setAdapter(new ExhibitAdapter(ExhibitActivity.this,
							exhibitlist, elist));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 展品区域
	 */
	public void exhibitonarea() {
		HttpUtils http = new HttpUtils();
		// A GET request with no parameters, and failures are ignored. The Gson result relist stays
		// local to the callback, and no field is updated.
		http.send(HttpMethod.GET, path1, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					JSONArray jsonarray = jsonObject.getJSONArray("list");
					Gson gson = new Gson();
					List<ExhibitonareaEntity> relist = gson.fromJson(
							jsonarray.toString(),
							new TypeToken<List<ExhibitonareaEntity>>() {
							}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	/**
	 * 点击列表项进入展品页面
	 */
	public void setAdapter() {
		// Every row opens ExhibitsonActivity with no extras, whatever position was tapped.
		lv_exhibit.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				intent = new Intent(ExhibitActivity.this,
						ExhibitsonActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * 马上提问
	 */
	public void findpush() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		// The id is read again from preferences at call time and sent as the "userid" body
		// parameter.
		String userId = sharedPreferences.getString("id", "");
		params.addBodyParameter("userid", userId);
		http.send(HttpMethod.POST, path01, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(ExhibitActivity.this, "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject object = new JSONObject(response.result);
							// The value is read through toString, so both the number 0 and the
							// string "0" parse. A non-numeric code throws NumberFormatException,
							// which the catch below swallows, so nothing opens.
							int code = Integer.valueOf(object.get("code").toString());
							// Code 0 opens InPushActivity with push "1". Any other code opens it
							// with push "0" and also shows a toast saying the questionnaire was
							// already answered.
							if (code == 0) {
								intent = new Intent(ExhibitActivity.this,
										InPushActivity.class);
								intent.putExtra("push", "1");
								startActivity(intent);
							} else {
								intent = new Intent();
								intent.putExtra("push", "0");
								intent.setClass(ExhibitActivity.this,
										InPushActivity.class);
								startActivity(intent);
								Toast.makeText(ExhibitActivity.this,
										"您已作答过本问卷,谢谢您的参与！",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		// 登录后回到本页面时用最新的用户id
		userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");
		switch (v.getId()) {
		// 扫一扫
		case R.id.iv_saoyisao:
			intent = new Intent(this, MipcaActivityCapture.class);
			// 把intent传递给系统，startActivityForResult是系统的方法
			startActivityForResult(intent, 0);
			break;
		// 消息推送
		case R.id.iv_infopush:
			if (userId.equals("")) {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				// This local Intent shadows the intent field, which is left unchanged.
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				findpush();
			}
			break;
		// 我要得积分
		case R.id.iv_getjifen:
			if (userId.equals("")) {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(this, GetntegralActivity.class);
				startActivity(intent);
			}
			break;
		// 入场导航
		case R.id.iv_inplane:
			intent = new Intent(this, InVenueActivity.class);
			startActivity(intent);
			// Only this target closes the current screen, so pressing back from InVenueActivity
			// does not return here.
			finish();
			break;
		case R.id.iv_exhibit_search:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		// 个人中心
		case R.id.iv_persomal_center:
			intent = new Intent(this, PersonalCenterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * Static, so it is shared by all instances; it holds the pjplanetarium directory once copyToSD
	 * has run.
	 */
	public static File file;

	public static void copyToSD(Context context) {
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			String path = Environment.getExternalStorageDirectory().getPath();
			// mkdir below creates only this last directory level under the external storage root.
			path = path + "/pjplanetarium";
			String imagePathAndName = path + "/" + "aa.png";
			file = new File(path);
			if (!file.exists()) {
				file.mkdir();
			}
			File imageFile = new File(imagePathAndName);
			// The copy happens only when aa.png is absent, so an existing file is never
			// overwritten.
			if (!imageFile.exists()) {
				// 得到资源中的Raw数据流
				is = context.getResources().openRawResource(R.drawable.ic_launcher);
				// 得到文件的输出流
				fos = new FileOutputStream(imageFile);
				// 用输出流来写入文件
				byte[] buffer = new byte[8192];
				int count = 0;
				// 循环写出
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			}
		} catch (Exception e) {
		} finally {
			// Runs whether the copy succeeded or threw, because exceptions from the copy are
			// swallowed by the empty catch above.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
