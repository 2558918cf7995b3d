/*
 * Runs the first step of password recovery. The user enters a username, an email and the text of a
 * captcha image. A click on the next button checks these inputs in a fixed order, and only if all
 * pass does lostuser post the name and email. A reply with code 1 shows a notice that a check code
 * was emailed and, for each user in "list", starts LostPwd_1Acrivity with that user's id as "uid";
 * any other code shows a mismatch message. The expected captcha text comes from the Code singleton
 * together with the image, both in init and on every refresh.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.UserInfoEntity;
import com.cyrerex.view.Code;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class LostPwdActivory extends Activity implements View.OnClickListener {
	private LinearLayout iv_lostpwd_fanhui;
	private Button btn_lostpwd_next;       //下一步按钮
	private EditText vc_code;              //验证码输入
	private LinearLayout ll_huanyizhang;   //换一张
	private EditText ed_email;             //邮箱
	private EditText ed_nameuser;          //用户名
	private ImageView iv_yanzhengma;       //验证码
	private  List<HashMap<String, Object>> list;
	private TextView tv_huan;              //换一张textview
	
	/**
	 * This holds the text expected for the captcha image now on screen, so it must be replaced
	 * whenever the image is replaced.
	 */
	String captcha=null;
	String path="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/lostuser.do";
	/**
	 * onClick fills these from the trimmed inputs just before it calls lostuser, which reads them.
	 */
	private String v_email="";
	private String v_name="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		init();
	}
	public void init(){
		setContentView(R.layout.activity_lostpwd);
		//返回按钮
		iv_lostpwd_fanhui=(LinearLayout) findViewById(R.id.iv_lostpwd_fanhui);
		iv_lostpwd_fanhui.setOnClickListener(this);
		//换一张按钮
		ll_huanyizhang=(LinearLayout) findViewById(R.id.ll_huanyizhang);
		ll_huanyizhang.setOnClickListener(this);
		list=new ArrayList<HashMap<String,Object>>();
		//验证码
		iv_yanzhengma=(ImageView) findViewById(R.id.iv_yanzhengma);
		// The image and its expected text are read one after the other from Code's instance, and
		// the tv_huan handler repeats the same pair.
		iv_yanzhengma.setImageBitmap(Code.getInstance().getBitmap());
		vc_code=(EditText) findViewById(R.id.vc_code);
		captcha=Code.getInstance().getCode();
		tv_huan=(TextView) findViewById(R.id.tv_huan);
		tv_huan.setOnClickListener(this);
		//下一步按钮
		btn_lostpwd_next=(Button) findViewById(R.id.btn_lostpwd_next);
		btn_lostpwd_next.setOnClickListener(this);
		//邮箱
		ed_email=(EditText) findViewById(R.id.ed_email);
		
		// No listener is set on the input fields; all values are read when next is clicked.
		ed_nameuser=(EditText) findViewById(R.id.ed_nameuser);
	};
	//请求数据
	public void lostuser(){
		/*获取用户信息*/
		      /*声明一个HttpUtils对象*/
		      HttpUtils http=new HttpUtils();
		      /*声明一个参数对象*/
		      RequestParams params=new RequestParams();
		      /*参数设置*/
		      params.addBodyParameter("username",v_name);
		      params.addBodyParameter("email",v_email);
		      /*发送网络请求*/
		      http.send(HttpRequest.HttpMethod.POST, path,params, new RequestCallBack<String>() {

		          @Override
		          public void onFailure(HttpException error, String info) {
		        	  Toast.makeText(LostPwdActivory.this, "请检查网络", Toast.LENGTH_SHORT).show();
		          }

		          @Override
		          public void onSuccess(ResponseInfo<String> json) {
		              try {
		                  /*获得返回值*/
		                  JSONObject jsonobject=new JSONObject(json.result);
		                  int code=Integer.valueOf(jsonobject.get("code").toString());
		                  if(code==1){
		                		// The notice appears before the list is parsed, so a bad "list"
		                		// still leaves the notice shown, with no navigation.
		                		Toast.makeText(LostPwdActivory.this, "校验码已发送至您的邮箱，请前往邮箱查看！", 2).show(); 
		                      /*解析数据*/
		                      JSONArray jsonarray=jsonobject.getJSONArray("list");
		                      Gson gson=new Gson();
		                      List<UserInfoEntity> relist=gson.fromJson(jsonarray.toString(), 
		                              new TypeToken<List<UserInfoEntity>>(){}.getType());
		                      //遍历list
		                      for(UserInfoEntity userInfoEntity:relist){
		                          //用户ID
		                          String userId=userInfoEntity.getMbId();
		                          // One screen is started per list entry, and this activity is not
		                          // finished, so back returns here.
		                          Intent intent=new Intent();
		                          intent.putExtra("uid", userId);
		                          intent.setClass(LostPwdActivory.this, LostPwd_1Acrivity.class);
		                          startActivity(intent);
		                      }
		                  }else{
		                      // Any code other than 1 lands here.
		                      shibai();
		                  }
		              } catch (Exception e) {
		                  // Parse failures are only logged, with no message to the user.
		                  e.printStackTrace();
		              }
		          }
		      });
   }
	public void shibai(){
		
		Toast.makeText(LostPwdActivory.this, "您输入的用户名与邮箱不匹配", 2).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_lostpwd_fanhui:
			finish();
			break;
		case R.id.btn_lostpwd_next:
			// All inputs are trimmed, so " abcd " is compared as "abcd".
			String v_code=vc_code.getText().toString().trim();
			v_email=ed_email.getText().toString().trim();
			v_name=ed_nameuser.getText().toString().trim();
			// The checks run in order: name, email present, email format, captcha present, captcha
			// match. The first failure shows a message and leaves the switch.
			if(("").equals(v_name)){
				Toast.makeText(this, "用户名不能为空", 2).show();
				break;
			}
			if(v_email.equals("")){
				Toast.makeText(this, "邮箱不能为空", 2).show();
				break;
			}else if(!isEmail(v_email)){
				Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}else if(v_code==null||v_code.equals("")){
				Toast.makeText(this, "验证码不能为空", 2).show();
				break;
			}else if(!v_code.equals(captcha)){
				Toast.makeText(this, "验证码填写不正确", 2).show();
				break;
			}else{   
				lostuser();
			}
			break;
		case R.id.tv_huan:
			 // Refreshing swaps both the image and the expected text, so a code typed for the old
			 // image no longer matches.
			 iv_yanzhengma.setImageBitmap(Code.getInstance().getBitmap());
			 captcha=Code.getInstance().getCode();
			break;
		default:
			break;
		}
	}
	
	/*邮箱验证*/
	public static boolean isEmail(String strEmail) {  
        String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";  
        Pattern p = Pattern.compile(strPattern);  
        Matcher m = p.matcher(strEmail);  
        return m.matches();  
    }
	
}
