/*
 * Runs the sign-in screen: it validates the form locally, then chains three form POSTs whose
 * callbacks run on the UI thread and update shared preferences and the screen. On a login click
 * with a non-empty username, and unless the double-click check blocks it, userlogin sends the
 * entered username and password. A response with code 1 carries a "list" array of UserInfoEntity,
 * and each entry saves the name, id and a logged-in flag to the "setting" preferences and then
 * starts loginhandle and loginlog for that id. The loginhandle callback stores a "point" value,
 * opens PersonalCenterActivity and closes this screen; the loginlog callback only parses its
 * reply. Both the back icon and the hardware back key check for an "abc" intent extra to choose
 * between returning to PersonalCenterActivity and simply closing.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.entity.UserInfoEntity;
import com.cyrerex.view.SysApplication;
import com.cyrerex.view.Tools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	
	private Button 		btn_login;
	private EditText 	ed_username,
	  					ed_password;
	private TextView 	tv_regist,
	 					tv_lostpassword;
	private ImageView 	iv_login_fanhui,
						iv_eys;
	/*请求路径*/
	String path="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/userlogin.do";
	/**
	 * paths is the endpoint used by loginhandle, and path01 is the endpoint used by loginlog.
	 */
	String paths="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/loginhand.do";
	String path01="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/loginlog.do";
	
	/**
	 * userlogin and loginsuccess declare locals with these same names, so those methods read the
	 * text fields and not these statics.
	 */
	static String username="";
	static String password="";
	static String mname="";
	
	/**
	 * Only the registration click and the loginhandle callback assign this field; onClick and
	 * onKeyDown declare a local intent that hides it.
	 */
	private Intent intent;
	private  List<UserInfoEntity> userlist;
    /**
     * 0 means the password is masked and 1 means it is visible; the eye handler in onClick flips
     * between the two.
     */
    int pwdShown=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		init();
	}

	public void init(){
		//初始化
		setContentView(R.layout.activity_login);
		//登录按钮
		btn_login=(Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		//立即注册
		tv_regist=(TextView) findViewById(R.id.tv_regist);
		// Paint.setFlags replaces the whole flag set, leaving the underline flag as the only paint
		// flag on this text.
		tv_regist.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_regist.setOnClickListener(this);
		//返回键
		iv_login_fanhui=(ImageView) findViewById(R.id.iv_login_fanhui);
		iv_login_fanhui.setOnClickListener(this);
		
		ed_username=(EditText) findViewById(R.id.ed_username);
		ed_password=(EditText) findViewById(R.id.ed_password);
		tv_lostpassword=(TextView) findViewById(R.id.tv_lostpassword);
		tv_lostpassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv_lostpassword.setOnClickListener(this);
		//是否显示密码
		iv_eys=(ImageView) findViewById(R.id.iv_eys);
		iv_eys.setOnClickListener(this);
	}
	
	/*获取登录数据*/
	public void userlogin(){
		// The callback captures this username and saves it as "name", so the stored name is
		// exactly what was typed, untrimmed.
		String username=ed_username.getText().toString();
		String password=ed_password.getText().toString();
		
		/*获取用户信息*/
		/*声明一个HttpUtils对象*/
		HttpUtils http=new HttpUtils();
		/*声明一个参数对象*/
		RequestParams params=new RequestParams();
		/*参数设置*/
		params.addBodyParameter("username",username);
		params.addBodyParameter("password",password);
		
		/*发送网络请求*/
		http.send(HttpRequest.HttpMethod.POST, path,params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String info) {
				Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					/*获得返回值*/
					JSONObject jsonobject=new JSONObject(json.result);
					// The code is read through its string form, so a JSON value of 1 and the
					// string "1" are treated the same.
					int code=Integer.valueOf(jsonobject.get("code").toString());
					if(code==1){			
						/*解析数据*/
						JSONArray jsonarray=jsonobject.getJSONArray("list");
						Gson gson=new Gson();
						List<UserInfoEntity> relist=gson.fromJson(jsonarray.toString(), 
								new TypeToken<List<UserInfoEntity>>(){}.getType());
						//遍历list
						for(UserInfoEntity userInfoEntity:relist){
							/*获取用户信息*/
							userInfoEntity.getMbPoint();
							// The callback never uses the result of the getMbPoint call above;
							// mbId is what gets saved as "id" and sent in both follow-up requests.
							// Each list entry repeats the save and both requests, so with two
							// entries the second one's id overwrites the first in preferences.
							String userId=userInfoEntity.getMbId();
							/*存储sharedPreferences*/
							SharedPreferences settings=getSharedPreferences("setting",MODE_PRIVATE);
							// commit writes synchronously, so the id is stored before loginhandle
							// and loginlog are sent.
							SharedPreferences.Editor editor=settings.edit();
							editor.putString("name", username);
							editor.putString("id", userId);
							editor.putBoolean("state", true);
							editor.commit();
							/*登录处理并保存积分*/
							loginhandle(userId);
							/*上报登录记录*/
							loginlog(userId);
						}
					}else{
						// Any code other than 1, such as 0, is reported as a wrong username or
						// password.
						new AlertDialog.Builder(LoginActivity.this) 
						.setTitle("提示")
						.setMessage("用户名或密码错误")
						.setPositiveButton("确定", null).show();
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the user stays on this screen with no
					// message.
					e.printStackTrace();
				}

			}
		});
	}
	/*上报登录记录*/
	public void loginlog(String userId){
		// Posts only the user id. Its callbacks never touch the UI, so its result has no visible
		// effect.
		HttpUtils http=new HttpUtils();
		/*声明一个参数对象*/
		RequestParams params=new RequestParams();
		/*参数设置*/
		params.addBodyParameter("userid",userId);
	   
		http.send(HttpRequest.HttpMethod.POST, path01,params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String info) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					JSONObject jsonobject=new JSONObject(json.result);			
					String code=jsonobject.get("code").toString();
					if(code.equals("0")){
						
					}else{
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
		/**
		 * Posts the user id with a fixed "hid" of "1". It runs in parallel with loginlog, so the
		 * two replies can arrive in either order.
		 */
		public void  loginhandle(String userId){
			HttpUtils http=new HttpUtils();
			/*声明一个参数对象*/
			RequestParams params=new RequestParams();
			/*参数设置*/
			params.addBodyParameter("userid",userId);
			params.addBodyParameter("hid", "1");
			http.send(HttpRequest.HttpMethod.POST, paths,params, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException error, String info) {
					Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> json) {
					try {
					
						JSONObject jsonobject=new JSONObject(json.result);			
						// The reply's "code" is what gets stored as "point": {"code":35} saves the
						// string "35".
						String point=jsonobject.get("code").toString();
					
						/*存储sharedPreferences*/
						SharedPreferences settings=getSharedPreferences("setting",MODE_PRIVATE);
						SharedPreferences.Editor editor=settings.edit();
						editor.putString("point",point );
						editor.commit();
						
						/*跳转到我的主页*/
						intent = new Intent();
						intent.setClass(LoginActivity.this, PersonalCenterActivity.class);
						startActivity(intent);
						// Finishing removes the login screen, so back from the personal center
						// does not return here.
						finish();
					} catch (Exception e) {
					   // Any exception, including a missing "code" key, skips the save and
					   // navigation and leaves the user on the login screen.
					   e.printStackTrace();
					}
				}
			});
		}
    //判断用户名是否为空
	public boolean loginsuccess(){
		// Only the username is checked and it is not trimmed, so "" fails but " " passes, and an
		// empty password is still sent.
		String username=ed_username.getText().toString();
		String password=ed_password.getText().toString();
		boolean valid=false;
		if("".equals(username)){
			Toast.makeText(LoginActivity.this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
		}else{
			valid=true;
		}
		return valid;
	};

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.iv_login_fanhui:
			// Any non-null "abc" extra, even an empty string, routes to PersonalCenterActivity
			// instead of just closing.
			String abc=getIntent().getStringExtra("abc");
			if(abc!=null){
				intent=new Intent(this, PersonalCenterActivity.class);
				startActivity(intent);
				finish();
			}else{
			finish();
			}
			break;
		case R.id.iv_eys:
			if(pwdShown==0){
				ed_password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				iv_eys.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye4));
				pwdShown=1;
			}else if(pwdShown==1){
				ed_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				iv_eys.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye3));
				pwdShown=0;
			}
			break;
		case R.id.tv_regist:
			this.intent = new Intent(this, RegistActivity.class);
			startActivity(this.intent);
			break;
		case R.id.tv_lostpassword:
			 intent=new Intent(this, LostPwdActivory.class);
			 startActivity(intent);
			break;
		case R.id.btn_login:
			//用户名不能为空
			if(loginsuccess()){
				// The request is skipped when Tools.isFastDoubleClick() returns true.
				if (!Tools.isFastDoubleClick()) {
					userlogin();
				}	
			}
			break;
		default:
			break;
		}
	}
	
	/*按下返回键*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Intent intent;
		// The back key gets the same "abc" handling as the back icon.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		
			String abc=getIntent().getStringExtra("abc");
			if(abc!=null){
				intent=new Intent(this, PersonalCenterActivity.class);
				startActivity(intent);
				finish();
			}else{
			finish();
			}
		}
		// false is returned for every key, back included, so the event is not reported as handled.
		return false;
	}

}
