/*
 * Lists the current user's collected items, fetched from the server. init sets the layout and
 * views and calls getcollection, which posts two ids and turns the response's "list" array into
 * ExhibitonareaEntity objects for a CollectionAdapter. The progress view ll_pb is hidden when the
 * request ends, whether it succeeds or fails. A network failure shows a toast, and an unparseable
 * response shows the ll_tishi hint. The back button and the Back key both open
 * PersonalCenterActivity and finish this screen.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.adapter.CollectionAdapter;
import com.cyrerex.entity.ExhibitonareaEntity;
import com.cyrerex.view.SysApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *          收藏页面
 */
public class CollectionActivity extends Activity implements View.OnClickListener {
	
	private LinearLayout iv_collection_fanhui;
	private ListView lv_collection;
	private List<HashMap<String, Object>> list;
	private Intent intent;
	private String id;
	private String userId;
	private LinearLayout ll_tishi;
	private List<ExhibitonareaEntity> exlist;
	private LinearLayout ll_pb;

	/**
	 * Endpoint that getcollection posts the collection query to.
	 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/collectionlist.do";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		init();
	}

	public void init() {
		setContentView(R.layout.activity_collection);
		lv_collection = (ListView) findViewById(R.id.lv_collection);
		list = new ArrayList<HashMap<String, Object>>();
		ll_pb = (LinearLayout) findViewById(R.id.ll_pb);
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
			}
		}, 1000);
		// This only starts the request. Its callbacks later use ll_pb, looked up above, and
		// ll_tishi, looked up on the next line.
		getcollection();
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
		ll_tishi.setVisibility(View.GONE);

		//返回按钮点击事件
		iv_collection_fanhui = (LinearLayout) findViewById(R.id.iv_collection_fanhui);
		iv_collection_fanhui.setOnClickListener(this);
		
	}

	// 获取界面的返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(this, PersonalCenterActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	// 网络请求(收藏列表)
	public void getcollection() {
		// Both POST fields come from outside this screen. "id" is the launching intent's "returl"
		// extra, and "userid" is the "id" entry of the "setting" preferences, which falls back to
		// an empty string when nothing is stored.
		id = getIntent().getStringExtra("returl");

		// --读取本地数据用户id
		userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userId);

		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only the spinner is hidden and a toast is shown; ll_tishi
						// stays hidden and no adapter is set.
						ll_pb.setVisibility(View.GONE);
						Toast.makeText(CollectionActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							ll_pb.setVisibility(View.GONE);
							// The body must be a JSON object holding a "list" array. A malformed
							// body or a missing key throws JSONException, which shows the ll_tishi
							// hint instead of a list.
							JSONObject obj = new JSONObject(json.result);
							JSONArray jsonarray = obj.getJSONArray("list");
							System.out.println(jsonarray.length());
							Gson gson = new Gson();
							// Gson parses the array's text again, this time into typed entities.
							// An empty array gives an empty adapter and does not show the hint.
							exlist = gson.fromJson(jsonarray.toString(),
									new TypeToken<List<ExhibitonareaEntity>>() {
									}.getType());
							lv_collection.setAdapter(new CollectionAdapter(
									CollectionActivity.this, exlist));

							System.out.println("exlist的长度是：" + exlist.size());
						} catch (JSONException e) {
							e.printStackTrace();
							ll_tishi.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	public void setData() {
		for (int i = 0; i < 20; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("image", R.drawable.cc);
			hashMap.put("name", "\u033dada" + i);
			hashMap.put("text", "asdsad");
			list.add(hashMap);
		}
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same effect as the Back key: return to PersonalCenterActivity and close this screen.
		case R.id.iv_collection_fanhui:
			Intent intent = new Intent();
			intent.setClass(this, PersonalCenterActivity.class);
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}

}
