/*
 * Lets a signed-in user change their password. init builds the screen, strips spaces from the old
 * and new password fields as they are typed, wires three eye icons that show or hide each field,
 * and checks the input when the save button is pressed. Valid input goes to uppassword. It posts
 * the user id from the "setting" preferences, the username from the launching intent and both
 * passwords to IpProtocol.UPDATEPWD. A successful reply clears the stored login, opens
 * LoginActivity in a fresh task and closes this screen; every other outcome only shows a toast.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.util.IpProtocol;
import com.cyrerex.view.SysApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import org.json.JSONObject;

public class UpdatePassword extends Activity {
	private Button btn_baocu;
	private EditText ed_pwd;
	private EditText ed_newpwd;
	private EditText ed_newpwd_2;
	private TextView tv_username;
	private ImageView iv_update_fan;
	private ImageView iv_eyes;
	private ImageView iv_eyes_1;
	private ImageView iv_eye_2;
	String path = IpProtocol.UPDATEPWD;
	/**
	 * Show/hide flags for the three password fields, where 0 means masked and 1 means shown. Each
	 * eye click flips its flag together with the field's input type and icon.
	 */
	int pwdVisible=0;
	int confirmPwdVisible=0;
	int newPwdVisible=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen with SysApplication before init builds the layout.
		SysApplication.getInstance().addActivity(this);
		init();
	}

	public void init() {
		// The content view must be set first, because every findViewById call below depends on it.
		setContentView(R.layout.activity_updatepassword);
		btn_baocu = (Button) findViewById(R.id.btn_baocu);
		ed_pwd = (EditText) findViewById(R.id.ed_pwd);
		// 输入时去掉空格
		ed_pwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Removes every space from the old password as it is typed: splitting on " " and
				// joining the pieces drops them all, so "a b" becomes "ab". setText fires this
				// watcher again, but the new text has no space, so the second pass changes nothing
				// and the recursion stops.
				String[] s1 = {};
				String result = "";
				if (s.toString().contains(" ")) {
					s1 = s.toString().split(" ");
					for (int i = 0; i < s1.length; i++) {
						result = result + s1[i];
					}
					ed_pwd.setText(result);
					// Puts the cursor back where the edit began. Typing a space after "ab" gives
					// start 2 and cleaned text "ab", so the cursor stays at the end.
					ed_pwd.setSelection(start);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		ed_newpwd = (EditText) findViewById(R.id.ed_newpwd);
		// Same space stripping for the new password. The confirm field gets no watcher, so spaces
		// typed there are kept and make the match check below fail.
		ed_newpwd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String[] s1 = {};
				String result = "";
				if (s.toString().contains(" ")) {
					s1 = s.toString().split(" ");
					for (int i = 0; i < s1.length; i++) {
						result = result + s1[i];
					}
					ed_newpwd.setText(result);
					ed_newpwd.setSelection(start);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
				
			}
		});
		ed_newpwd_2 = (EditText) findViewById(R.id.ed_newpwd_2);
		tv_username = (TextView) findViewById(R.id.userna);
		Intent intent = getIntent();
		// The same "name" extra is sent again as the username in uppassword.
		tv_username.setText(intent.getStringExtra("name"));
		iv_update_fan = (ImageView) findViewById(R.id.iv_update_fan);
		iv_eyes = (ImageView) findViewById(R.id.iv_eyes);
		iv_eyes_1 = (ImageView) findViewById(R.id.iv_eyes_1);
		iv_eye_2 = (ImageView) findViewById(R.id.iv_eye_2);
		// iv_eye_2 controls the old password field ed_pwd.
		iv_eye_2.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pwdVisible==0){
					// Shown state uses the visible-password input type and the eye2 icon; the else
					// branch restores a masked text field and eye1.
					ed_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_eye_2.setBackgroundDrawable(getResources()  
				               .getDrawable(R.drawable.eye2));
					pwdVisible=1;
				}else if(pwdVisible==1){
					ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_eye_2.setBackgroundDrawable(getResources()  
				               .getDrawable(R.drawable.eye1));
					pwdVisible = 0;
				}	
			}
		});
		// iv_eyes_1 controls the confirm field ed_newpwd_2.
		iv_eyes_1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 设置输入密码可见不可见
						if(confirmPwdVisible==0){
							ed_newpwd_2.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							iv_eyes_1.setBackgroundDrawable(getResources()  
						               .getDrawable(R.drawable.eye2));
							confirmPwdVisible=1;
						}else if(confirmPwdVisible==1){
							ed_newpwd_2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							iv_eyes_1.setBackgroundDrawable(getResources()  
						               .getDrawable(R.drawable.eye1));
							confirmPwdVisible=0;
						}
					}
				});
		// iv_eyes controls the new password field ed_newpwd.
		iv_eyes.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(newPwdVisible==0){
							ed_newpwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
							iv_eyes.setBackgroundDrawable(getResources()  
						               .getDrawable(R.drawable.eye2));
							newPwdVisible=1;
						}else if(newPwdVisible==1){
							ed_newpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							iv_eyes.setBackgroundDrawable(getResources()  
						               .getDrawable(R.drawable.eye1));
							newPwdVisible=0;
						}
					}
				});
		iv_update_fan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The back arrow closes the screen without sending anything.
				UpdatePassword.this.finish();
			}
		});
		btn_baocu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String oldPwd = ed_pwd.getText().toString();
				String newPwd = ed_newpwd.getText().toString();
				String confirmPwd = ed_newpwd_2.getText().toString();
				// Checks run in order and stop at the first failure. "".endsWith(x) is true only
				// when x is empty, so this acts as an empty-field test.
				if("".endsWith(oldPwd)){
					Toast.makeText(UpdatePassword.this, "原密码不能为空", Toast.LENGTH_SHORT).show();
				}else if("".endsWith(newPwd)){
					Toast.makeText(UpdatePassword.this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(newPwd.length() < 6 || newPwd.length()>16){
    				Toast.makeText(UpdatePassword.this, "密码长度应在6-16位之间", Toast.LENGTH_SHORT).show();
				}else{
					// A new password equal to the old one is refused before the confirm check, and
					// return ends the handler.
					if(oldPwd.equals(newPwd))
					{
						Toast.makeText(UpdatePassword.this, "新密码不能与原密码一样", Toast.LENGTH_SHORT).show();
						return;
					}
					if(newPwd.equals(confirmPwd)){
						// confirmPwd equals newPwd here, so either one sends the same value.
						uppassword(confirmPwd, oldPwd);
					}else{
						Toast.makeText(UpdatePassword.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Sends the change as a form POST and handles the reply later in the callback. The user id
	 * comes from the "id" key of the "setting" preferences and falls back to "" when that key is
	 * absent.
	 */
	public void uppassword(String newPwd,String oldPwd){
		HttpUtils http = new HttpUtils();
		String user = getIntent().getStringExtra("name");
		SharedPreferences sharedPreferences = getSharedPreferences(
				"setting", Context.MODE_PRIVATE); // 私有数据
		String userid = sharedPreferences.getString("id", "");
		RequestParams params = new RequestParams();
		// Server field names: uid, pwd for the new password, ed_pw for the old one, and username.
		params.addBodyParameter("uid", userid);
		params.addBodyParameter("pwd", newPwd);
		params.addBodyParameter("ed_pw", oldPwd);
		params.addBodyParameter("username", user);
		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A transport failure only shows a network toast, and the fields keep
						// their contents for a retry.
						Toast.makeText(UpdatePassword.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}
					@Override
					public void onSuccess(ResponseInfo<String> json) {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(json.result);
							// code and codes are read through toString and then parsed, so both a
							// JSON number 1 and a string "1" work. Any code other than 1 is
							// reported as a wrong old password, and under code 1 only codes 0
							// counts as success.
							int code = Integer.valueOf(jsonobject.get("code").toString());
							if(code==1){
								int codes = Integer.valueOf(jsonobject.get("codes").toString());
								if(codes==0){
									Toast.makeText(UpdatePassword.this, "修改密码成功，请重新登录！",
											Toast.LENGTH_SHORT).show();
									SharedPreferences settings = getSharedPreferences(
											"setting", MODE_PRIVATE);
									Editor editors = settings.edit();
									// Logs the user out. Putting null removes the name, id and
									// point keys, and state becomes false; commit writes
									// synchronously before LoginActivity starts.
									editors.putString("name", null);
									editors.putString("id", null);
									editors.putString("point", null);
									editors.putBoolean("state", false);
									editors.commit();
									Intent intent = new Intent();
									intent.putExtra("abc", "0");
									intent.setClass(UpdatePassword.this, LoginActivity.class);
									// NEW_TASK together with CLEAR_TASK empties the task, so back
									// cannot return to earlier screens. The "abc" extra of "0"
									// goes to LoginActivity.
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									startActivity(intent);
									UpdatePassword.this.finish();
								}else{
									Toast.makeText(UpdatePassword.this, "修改失败！",
											Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(UpdatePassword.this, "原密码不正确", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							// Unparsable JSON, a missing key or a non-numeric code all end here
							// with the generic failure toast.
							e.printStackTrace();
							Toast.makeText(UpdatePassword.this, "修改失败！", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
