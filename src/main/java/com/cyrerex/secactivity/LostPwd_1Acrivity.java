/*
 * Runs the second password-recovery step. The user types the emailed check code and a new password
 * twice, and each password field has its own eye icon that toggles masking. The confirmation field
 * has spaces removed as they are typed. The finish button requires a non-empty code, a non-empty
 * password and two matching entries, then wancheng posts the password, the "uid" extra from the
 * previous screen and the code. A reply with code 1 shows a success message, opens LoginActivity
 * and closes this screen; other codes report a wrong check code.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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

public class LostPwd_1Acrivity extends Activity {
	private LinearLayout iv_lostpwd_fanhui;  //返回键
	private EditText ed_pwd;         //密码
	private ImageView iv_eye,iv_eye_3;    //密码是否显示
	private Button btn_finish; 
	private EditText ed_pwd_1;
	private EditText ed_code;
	private String code="";
	/**
	 * The finish handler fills pwd and pwd_1 just before calling wancheng, which sends the pwd
	 * field.
	 */
	private String pwd="";
	private String pwd_1="";
	String path="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/updatepwd.do";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		init();
	}
	/*两个密码框的可见状态*/
	int pwdShown=0;
	/**
	 * pwdShown and pwd1Shown track the two fields separately, with 0 for masked and 1 for visible.
	 */
	int pwd1Shown=0;
	public void init(){
		setContentView(R.layout.activity_lostpwd_1);
		//校验码
		ed_code=(EditText) findViewById(R.id.ed_code);
		//返回按钮
		iv_lostpwd_fanhui=(LinearLayout) findViewById(R.id.iv_lostpwd_fanhui);
		iv_lostpwd_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//密码
		ed_pwd=(EditText) findViewById(R.id.ed_pwd);
		//重复输入密码
		ed_pwd_1=(EditText) findViewById(R.id.ed_pwd_1);
		// Only the confirmation field strips spaces, so a first password with a space, such as "a
		// b", can never match and gets the mismatch message.
		ed_pwd_1.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				//去掉输入的空格
				if(s.toString().contains(" ")){  
		               // Splitting on spaces and rejoining drops them: "ab c" becomes "abc".
		               String[] parts = s.toString().split(" ");  
		               String joined = "";  
		               for(int i = 0 ;i < parts.length ; i ++){  
		                   joined += parts[i];  
		               }  
		               // setText fires onTextChanged again, but the new text has no space, so the
		               // rewrite stops after one pass.
		               ed_pwd_1.setText(joined);  
		               // This puts the cursor back at the index where the edit began.
		               ed_pwd_1.setSelection(start);  
		    }  
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//是否可见按钮
		iv_eye=(ImageView) findViewById(R.id.iv_eye);
		iv_eye.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pwdShown==0){
					// Tapping the eye switches between visible and masked input and swaps the icon
					// to match; the second eye does the same for the confirmation field.
					ed_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_eye.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye2));
					pwdShown=1;
				}else if(pwdShown==1){
					ed_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_eye.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye1));
					pwdShown=0;
				}
			}
		});
		//第二个是否显示密码
		iv_eye_3=(ImageView) findViewById(R.id.iv_eye_3);
		iv_eye_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(pwd1Shown==0){
					ed_pwd_1.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					iv_eye_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye2));
					pwd1Shown=1;
				}else if(pwd1Shown==1){
					ed_pwd_1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					iv_eye_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.eye1));
					pwd1Shown=0;
				}
			}
		});
		//完成按钮
		btn_finish=(Button) findViewById(R.id.btn_finish);
		//完成按钮事件
		btn_finish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//密码
				pwd=ed_pwd.getText().toString();    
				//二次密码
				pwd_1=ed_pwd_1.getText().toString(); 
				//校验码 (由服务器核对)
				String checkCode=ed_code.getText().toString();
				
				// The local checks stop at the first failure; the check code itself is verified
				// only by the server.
				if(checkCode.equals("")){
					Toast.makeText(LostPwd_1Acrivity.this, "校验码不能为空", Toast.LENGTH_SHORT).show();
				}else if(pwd.equals("")){
					Toast.makeText(LostPwd_1Acrivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else if(pwd.equals(pwd_1)){
					wancheng();
				}else{
					Toast.makeText(LostPwd_1Acrivity.this, "两次密码输入不一样", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/*************提交新密码*****************/
	public void wancheng(){
		// The uid comes from the "uid" extra that LostPwdActivory sets; without it, uid is null.
		String uid=getIntent().getStringExtra("uid");
	    HttpUtils http=new HttpUtils();
	    
        RequestParams params=new RequestParams();
        params.addBodyParameter("pwd",pwd);
        params.addBodyParameter("uid",uid);
        // The code is read again at send time, so it is the field's current text.
        params.addBodyParameter("codes",ed_code.getText().toString());

        /*发送网络请求*/
        http.send(HttpRequest.HttpMethod.POST, path,params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String info) {
            	Toast.makeText(LostPwd_1Acrivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onSuccess(ResponseInfo<String> json) {
            	try {
            		//校验码不对时服务器不改密码
            		if(new JSONObject(json.result).getInt("code")!=1){
            			Toast.makeText(LostPwd_1Acrivity.this, "校验码输入有误", Toast.LENGTH_SHORT).show();
            			return;
            		}
            	} catch (JSONException e) {
            		e.printStackTrace();
            		// A reply that cannot be parsed is only logged, and the user stays on this
            		// screen.
            		return;
            	}
            	Intent intent=new Intent();
                	
            	// LostPwdActivory started this screen without finishing itself, so it stays in the
            	// back stack beneath the new login screen.
            	chenggong();
            	   intent.setClass(LostPwd_1Acrivity.this, LoginActivity.class);
                   startActivity(intent);
                   finish();

            }
        });

    }
	public void chenggong(){
		Toast.makeText(LostPwd_1Acrivity.this, "密码找回成功请重新登录！", Toast.LENGTH_SHORT).show();
	}
    
	
}
