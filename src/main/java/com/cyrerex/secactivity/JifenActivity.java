/*
 * Shows the user's point balance and list of point records from the server, with links to prizes
 * and to ways of earning points. onCreate runs init first, because the two requests it then starts
 * report into views that init looks up. jifen fetches the list and findnew fetches the balance.
 * Both post the user id stored under "id" in the "setting" preferences. findnew also saves the
 * balance there under "point" and keeps it in the point field, which the prize button passes on.
 * The back arrow and the Back key return to PersonalCenterActivity.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.activity.GetntegralActivity;
import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.adapter.JifenAdapter;
import com.cyrerex.entity.MissionEntity;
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

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *          积分页面
 */
public class JifenActivity extends Activity implements View.OnClickListener {
	
	private List<HashMap<String, Object>> list;
	private ListView lv_jifen;
	private Intent intent;
	private TextView tv_jifen_num;
	private Button btn_jiang_genduo;
	/**
	 * Hint shown when the points list comes back empty.
	 */
	private LinearLayout ll_tishi;
	private Button btn_jifen_gengduo;
	private String userId;
	/**
	 * Balance text from findnew's response; it stays null until that request succeeds.
	 */
	private String point;
	private ImageView iv_jifen_fanhui;
	private List<MissionEntity> pzlist;
	/**
	 * Progress view, hidden once the list request finishes either way.
	 */
	private LinearLayout ll_ps1;
	/**
	 * Error hint, shown when either request fails.
	 */
	private LinearLayout ll_tish33;
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/jifen.do";
	/**
	 * path serves the points list and path1 serves the balance.
	 */
	String path1 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/infolist.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
		// The two requests run independently, so the list and the balance may arrive in either
		// order.
		jifen();
		findnew();// --查询会员积分
		
	}

	public void init() {
		setContentView(R.layout.activity_jifen);
		lv_jifen = (ListView) findViewById(R.id.lv_jifen);
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
		ll_tishi.setVisibility(View.GONE);
		tv_jifen_num = (TextView) findViewById(R.id.tv_jifen_num);
		iv_jifen_fanhui = (ImageView) findViewById(R.id.iv_jifen_fanhui);
		iv_jifen_fanhui.setOnClickListener(this);

		btn_jiang_genduo = (Button) findViewById(R.id.btn_jiang_genduo);
		btn_jiang_genduo.setOnClickListener(this);
		btn_jifen_gengduo = (Button) findViewById(R.id.btn_jifen_gengduo);
		btn_jifen_gengduo.setOnClickListener(this);

		ll_tish33 = (LinearLayout) findViewById(R.id.ll_tish33);
		ll_tish33.setVisibility(View.GONE);
		
		ll_ps1 = (LinearLayout) findViewById(R.id.ll_ps1);

	}

	
	// 网络请求(积分列表)
	public void jifen() {
		userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", ""); // --读取本地数据

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);

		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ll_ps1.setVisibility(View.GONE);
						// Only the list request hides the progress view. findnew's failure handler
						// shows this same hint and leaves the progress view alone.
						ll_tish33.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							ll_ps1.setVisibility(View.GONE);
							JSONObject obj = new JSONObject(json.result);
							// A body without a "list" array throws JSONException, which is only
							// printed. The progress view is already gone, but no hint appears.
							JSONArray jsonarray = obj.getJSONArray("list");
							Gson gson = new Gson();
							pzlist = gson.fromJson(jsonarray.toString(),
									new TypeToken<List<MissionEntity>>() {
									}.getType());
							
							// An empty array shows the ll_tishi hint, and the adapter is still set
							// with no rows.
							if (pzlist.size()==0) {
								ll_tishi.setVisibility(View.VISIBLE);
							}
							
							lv_jifen.setAdapter(new JifenAdapter(
									JifenActivity.this, pzlist));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	
	public void getData() {
		for (int i = 0; i < 20; i++) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("data", "2015.07.24");
			hashMap.put("details", "分享展区" + i);
			hashMap.put("jifenNum", 1000);

			list.add(hashMap);
		}
	}

	// 点击后退键

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回个人中心
			intent = new Intent(this, PersonalCenterActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_jifen_fanhui:
			// 个人中心
			intent = new Intent(this, PersonalCenterActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_jiang_genduo:
			// 跳转到奖品页面
			intent = new Intent();
			// If findnew has not succeeded yet, point is still null here. "pr" is always sent as
			// "1".
			intent.putExtra("userId", userId);
			intent.putExtra("point", point);
			intent.putExtra("pr", "1");
			intent.setClass(this, PrizeActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_jifen_gengduo:
			// 点击更多跳转到获取积分页面
			intent=new Intent();
			// Opens GetntegralActivity without closing this screen, so Back returns here.
			intent.setClass(this, GetntegralActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	public void findnew() {
		// --查询会员积分

		userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);

		http.send(HttpRequest.HttpMethod.POST, path1, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ll_tish33.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject obj = new JSONObject(json.result);
							// The balance is read from the "codes" field as a string. Any
							// exception, including a missing field, is only printed and leaves the
							// shown balance and point unchanged.
							String code = obj.getString("codes").toString();
							SharedPreferences settings = getSharedPreferences(
									"setting", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("point", code);
							// commit writes synchronously, so later reads of "point" from
							// "setting" see the new balance.
							editor.commit();

							// Keeping the balance in a field lets the prize button send it without
							// reading preferences again.
							point = code;
							tv_jifen_num.setText(code);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

}
