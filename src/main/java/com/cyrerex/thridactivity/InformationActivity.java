/*
 * Shows the signed-in user's profile. onCreate binds the views first, then posts the username
 * stored in the "setting" preferences to the getUserInfo endpoint. The success callback fills the
 * text views from the JSON reply and keeps the values in fields. onClick later passes those fields
 * as extras to UpdateInfo, or passes name to UpdatePassword. Until a reply has set name, the edit
 * button only shows a network toast.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.UserInfoEntity;
import com.cyrerex.view.SysApplication;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：这是我的信息页面，用于展示的是我的基本信息，如用户名，生日，教育程度，电话，邮箱等；
 * 如果要修改原密码，可以点击修改密码按钮；
 * 点击修改信息，可以跳转到用户信息修改页面，在该修改页面，可以修改用户的基本信息
 *
 */
public class InformationActivity extends Activity implements View.OnClickListener {
	private Button btn_update;
	private Button btn_password;
	/**
	 * Endpoint that receives the username as the POST body parameter "username".
	 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/getUserInfo.do";
	private TextView usname;
	private TextView password;
	private TextView data;
	private TextView sex;
	private TextView zhiye;
	private TextView edu;
	private TextView tel;
	private TextView email;
	private List<UserInfoEntity> userlist;
	/**
	 * The success callback fills these fields and onClick reads them; bir is the yyyy-MM-dd text
	 * of birth and stays null while birth has never been non-null.
	 */
	private String name;
	private Date birth;
	private String sexs;
	private String tels;
	private String emails;
	private String bir;
	private String careet;
	private String edus;
	private Intent intent;
	private LinearLayout iv_information_fanhui;
	/**
	 * Hidden as soon as the request ends, whether it failed or succeeded.
	 */
	private LinearLayout ll_ps2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
		// init must run first, because the asynchronous callbacks write into the views it binds.
		getUserInfo();
	}

	public void init() {
		setContentView(R.layout.activity_information);
		iv_information_fanhui = (LinearLayout) findViewById(R.id.iv_information_fanhui);
		iv_information_fanhui.setOnClickListener(this);
		btn_update = (Button) findViewById(R.id.btn_update);
		btn_update.setOnClickListener(this);
		usname = (TextView) findViewById(R.id.tv_username);
		password = (TextView) findViewById(R.id.tv_password);
		data = (TextView) findViewById(R.id.tv_data);
		zhiye = (TextView) findViewById(R.id.tv_zhiye);
		sex = (TextView) findViewById(R.id.tv_sex);
		edu = (TextView) findViewById(R.id.tv_edu);
		tel = (TextView) findViewById(R.id.tv_tel);
		email = (TextView) findViewById(R.id.tv_email);
		btn_password = (Button) findViewById(R.id.btn_password);
		btn_password.setOnClickListener(this);
		ll_ps2 = (LinearLayout) findViewById(R.id.ll_ps2);
	}

	// 方法描述： 获取用户的基本信息，使用的是HttpUtils
	public void getUserInfo() {
		// An empty string is sent when no name was saved, and the request still goes out.
		String username = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("name",
				"");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("username", username);
		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						ll_ps2.setVisibility(View.GONE);
						Toast.makeText(InformationActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							ll_ps2.setVisibility(View.GONE);
							JSONObject jsonobject = new JSONObject(json.result);
							// edu and voc come from the top level of the reply, not from the list
							// entries, so every entry is shown with the same two values.
							edus = jsonobject.get("edu").toString();
							careet = jsonobject.get("voc").toString();
							JSONArray jsonarray = jsonobject
									.getJSONArray("list");
							Gson gson = new Gson();
							List<UserInfoEntity> relist = gson
									.fromJson(
											jsonarray.toString(),
											new TypeToken<List<UserInfoEntity>>() {
											}.getType());
							// Each entry overwrites the fields and views, so with several entries
							// the last one is what stays on screen. An empty list leaves name
							// null, so the edit button keeps showing the network toast.
							for (UserInfoEntity userInfoEntity : relist) {
								// 获取基本信息
								name = userInfoEntity.getMbName();
								String pword = userInfoEntity.getMbPasswd();
								birth = userInfoEntity.getMbBirth();
								sexs = userInfoEntity.getMbSex();
								tels = userInfoEntity.getMbTel();
								emails = userInfoEntity.getMbEmail();
								// 设置用户的基本信息
								usname.setText(name);
								// Only the first six characters of the stored password are
								// displayed.
								password.setText(pword.substring(0, 6));
								edu.setText(edus);
								// When birth is absent, the date view keeps its layout text and
								// bir keeps its earlier value, which is then passed on as the
								// "birth" extra.
								if (birth != null) {
									SimpleDateFormat simp = new SimpleDateFormat(
											"yyyy-MM-dd");
									bir = simp.format(birth);
									data.setText(bir);
								}
								sex.setText(sexs);
								zhiye.setText(careet);
								tel.setText(tels);
								email.setText(emails);
							}

						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_information_fanhui:
			// 这里如果不用进行页面之间的传值，那么就只用finish就好
			finish();
			break;
		case R.id.btn_update:
			// 跳转到修改页面,如果加载不出来，页面不进行跳转
			if (name == null || "".equals(name)) {
				// 没有读取到数据的话，就可以认为网络没有连接，提示用户检查网络连接
				Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			} else {
				intent = new Intent();
				// 传值到修改页面中
				intent.putExtra("name", name);
				intent.putExtra("birth", bir);
				intent.putExtra("careet", careet);
				intent.putExtra("sexs", sexs);
				intent.putExtra("edus", edus);
				intent.putExtra("tels", tels);
				intent.putExtra("emails", emails);
				intent.setClass(InformationActivity.this, UpdateInfo.class);
				// Finishing before the switch removes this screen from the back stack, so leaving
				// UpdateInfo does not return to the stale profile.
				finish();
				startActivity(intent);
			}
			break;

		case R.id.btn_password:
			// 跳转到修改密码的页面
			intent = new Intent();
			// 传值到修改页面中
			intent.putExtra("name", name);
			intent.setClass(InformationActivity.this, UpdatePassword.class);
			startActivity(intent);
			break;
		}
	}
}
