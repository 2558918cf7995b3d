/*
 * Shows a list of point-earning tasks fetched from a server, with the same navigation buttons as
 * the exhibit screen. onCreate sets the layout, binds the views and calls tasklist. That request
 * hides the ll_ps4 spinner and either hands a Gson-parsed task list to GeintengralAdapter or shows
 * the ll_ti hint. The push button checks the stored user id and calls findpush, which opens
 * InPushActivity and closes this screen.
 */
package com.cyrerex.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrerex.adapter.GeintengralAdapter;
import com.cyrerex.base.BaseActivity;
import com.cyrerex.entity.IntegralEntity;
import com.cyrerex.secactivity.LoginActivity;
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

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetntegralActivity extends BaseActivity implements OnClickListener{
	private LinearLayout iv_persomal_center;
	private ImageView iv_exhibit;
	private ImageView iv_saoyisao,iv_infopush,iv_inplane;
	private ListView lv_getintegral; 
	private List<HashMap<String, Object>> list;
	/**
	 * Exposed through the getter and setter, but tasklist never assigns it; the adapter receives a
	 * local list instead.
	 */
	private List<IntegralEntity> inlist;
	private LinearLayout ll_ps4;
	private Intent intent;
	String path="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/tasklist.do";
	String path01="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/findpush.do";
	private LinearLayout ll_ti;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Must come before init, because init's findViewById calls need the inflated layout.
		setContentView(R.layout.activity_getintegral);
		init();
		tasklist();
	}
	public List<IntegralEntity> getInlist() {
		return inlist;
	}
	public void setInlist(List<IntegralEntity> inlist) {
		this.inlist = inlist;
	}
	public void init(){
		iv_persomal_center=(LinearLayout) findViewById(R.id.iv_persomal_center);
		iv_persomal_center.setOnClickListener(this);
		//展品
		iv_exhibit=(ImageView) findViewById(R.id.iv_exhibit);
		iv_exhibit.setOnClickListener(this);
		//入场导航
		iv_inplane=(ImageView) findViewById(R.id.iv_inplane);
		iv_inplane.setOnClickListener(this);
		//消息推送
		iv_infopush=(ImageView) findViewById(R.id.iv_infopush);
		iv_infopush.setOnClickListener(this);
		//扫一扫
		iv_saoyisao=(ImageView) findViewById(R.id.iv_saoyisao);
		iv_saoyisao.setOnClickListener(this);
		lv_getintegral=(ListView) findViewById(R.id.lv_getintegral);
		ll_ti=(LinearLayout) findViewById(R.id.ll_ti);
		// Hidden at start; only a failed task request shows it.
		ll_ti.setVisibility(View.GONE);
		ll_ps4=(LinearLayout) findViewById(R.id.ll_ps4);
	}
	/**
	 * 任务列表
	 */
	public void tasklist(){
		HttpUtils http=new HttpUtils();
		// A POST with no parameters; the server's "list" array becomes the task rows.
		http.send(HttpMethod.POST, path, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				ll_ti.setVisibility(View.VISIBLE);
				ll_ps4.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				try {
					// The spinner is hidden before parsing, so a malformed reply still removes it.
					ll_ps4.setVisibility(View.GONE);
					JSONObject jsonObject=new JSONObject(response.result);
					JSONArray jsonarray=jsonObject.getJSONArray("list");
					Gson gson=new Gson();
					// Gson fills IntegralEntity fields by matching JSON names. A missing "list"
					// key throws JSONException, and then no adapter is set.
					List<IntegralEntity> relist=gson.fromJson(jsonarray.toString(),new TypeToken<List<IntegralEntity>>(){}.getType());
					
					lv_getintegral.setAdapter(new GeintengralAdapter(GetntegralActivity.this,relist));
				} catch (JSONException e) {
					e.printStackTrace();
				}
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
		String userId = sharedPreferences.getString("id", "");
		params.addBodyParameter("userid", userId);
		http.send(HttpMethod.POST, path01, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(GetntegralActivity.this, "请检查网络！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						try {
							JSONObject object = new JSONObject(response.result);
							// Same code parsing as the exhibit screen: a non-numeric code is
							// swallowed by the catch, and nothing opens.
							int code = Integer.valueOf(object.get("code").toString());
							if (code == 0) {
								intent = new Intent(GetntegralActivity.this,
										InPushActivity.class);
								intent.putExtra("push", "1");
								startActivity(intent);
								// This screen closes right after InPushActivity starts, so
								// pressing back from there skips it.
								finish();
							} else {
								intent = new Intent();
								intent.putExtra("push", "0");
								intent.setClass(GetntegralActivity.this,
										InPushActivity.class);
								startActivity(intent);
								finish();
								Toast.makeText(GetntegralActivity.this,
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
		switch (v.getId()) {
		//展品
		case R.id.iv_exhibit:
			intent=new Intent(this,ExhibitActivity.class);
			startActivity(intent);
			break;
		//入场导航
		case R.id.iv_inplane:
			intent=new Intent(this,InVenueActivity.class);
			startActivity(intent);
			// Closes this screen after opening the venue navigation screen, matching the exhibit
			// screen's behaviour.
			finish();
			break;
		//消息推送
		case R.id.iv_infopush:
			// The id is read at tap time, so a login completed elsewhere takes effect without
			// recreating this screen.
			SharedPreferences sharedPreferences=getSharedPreferences("setting", Context.MODE_PRIVATE);
			String userId=sharedPreferences.getString("id", "");
			// An empty id sends the user to LoginActivity; a local Intent is used here, so the
			// field is not touched.
			if(userId.equals("")){
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			}else{
				findpush();
			}
			break;
		//扫一扫
		case R.id.iv_saoyisao:
			intent=new Intent(this,MipcaActivityCapture.class);
			// Started without a request code, unlike the exhibit screen's scan button, so no
			// result comes back here.
			startActivity(intent);
			break;
		//个人中心
		case R.id.iv_persomal_center:
			intent = new Intent(this,
					PersonalCenterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
