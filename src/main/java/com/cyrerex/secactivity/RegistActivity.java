/*
 * Registers a new account. onCreate wires up the form, and the register button runs check; only
 * when every field passes does regist post the name, password and email to the server. check stops
 * at the first failing rule and shows one toast for it. In regist's callback, a "1" code closes
 * the page so the user goes back to log in, and any other code is reported as a taken user name.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyrerex.util.IpProtocol;
import com.cyrerex.view.SysApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 注册页面
 */
public class RegistActivity extends Activity implements View.OnClickListener {

	private LinearLayout iv_regist_fanhui;
	private EditText ed_regist_name,
					ed_regist_pwd,
					ed_regist_pwd_1,
					ed_regist_email;
	private Button btn_regist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		setContentView(R.layout.activity_regist);
		//返回按钮
		iv_regist_fanhui = (LinearLayout) findViewById(R.id.iv_regist_fanhui);
		iv_regist_fanhui.setOnClickListener(this);
		ed_regist_name = (EditText) findViewById(R.id.ed_regist_name);
		ed_regist_pwd = (EditText) findViewById(R.id.ed_regist_pwd);
		ed_regist_pwd_1 = (EditText) findViewById(R.id.ed_regist_pwd_1);
		ed_regist_email = (EditText) findViewById(R.id.ed_regist_email);
		//注册按钮
		btn_regist = (Button) findViewById(R.id.btn_regist);
		btn_regist.setOnClickListener(this);
	}

	/*检查输入*/
	public boolean check() {
		// Name and email are trimmed but the passwords are not, so spaces count toward the
		// password length and must match in both fields.
		String name = ed_regist_name.getText().toString().trim();
		String pwd = ed_regist_pwd.getText().toString();
		String pwd_1 = ed_regist_pwd_1.getText().toString();
		String email = ed_regist_email.getText().toString().trim();
		if ("".equals(name)) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
		} else if ("".equals(pwd)) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
		} else if (pwd.length() < 6 || pwd.length() > 16) {
			Toast.makeText(this, "密码长度应在6-16位之间", Toast.LENGTH_SHORT).show();
		} else if (!pwd.equals(pwd_1)) {
			Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
		} else if ("".equals(email)) {
			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		} else if (!LostPwdActivory.isEmail(email)) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			// Reached only when no earlier branch matched. Every other branch shows its toast and
			// falls through to return false.
			return true;
		}
		return false;
	}

	/*提交注册*/
	public void regist() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// The values are read from the fields again rather than passed in from check. onClick
		// calls the two methods back to back, so both see the same text.
		params.addBodyParameter("username", ed_regist_name.getText().toString().trim());
		params.addBodyParameter("password", ed_regist_pwd.getText().toString());
		params.addBodyParameter("email", ed_regist_email.getText().toString().trim());
		http.send(HttpRequest.HttpMethod.POST, IpProtocol.USERREGIST, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(RegistActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject obj = new JSONObject(json.result);
							// code is read with get and toString, so both a numeric 1 and the
							// string "1" match. A missing code throws JSONException, which is only
							// logged.
							if ("1".equals(obj.get("code").toString())) {
								Toast.makeText(RegistActivity.this, "注册成功，请登录！", Toast.LENGTH_SHORT).show();
								//返回登录页面
								finish();
							} else {
								Toast.makeText(RegistActivity.this, "用户名已存在", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// Malformed JSON leaves the page open and shows no toast.
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_regist_fanhui:
			finish();
			break;
		case R.id.btn_regist:
			if (check()) {
				regist();
			}
			break;
		default:
			break;
		}
	}
}
