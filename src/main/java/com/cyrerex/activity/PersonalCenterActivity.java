package com.cyrerex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.NewsEntity;
import com.cyrerex.secactivity.CollectionActivity;
import com.cyrerex.secactivity.JifenActivity;
import com.cyrerex.secactivity.LoginActivity;
import com.cyrerex.secactivity.NewsActivity;
import com.cyrerex.secactivity.PrizeActivity;
import com.cyrerex.secactivity.ResourceActivity;
import com.cyrerex.secactivity.SettingActivity;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人中心界面
 */
public class PersonalCenterActivity extends Activity implements View.OnClickListener{
	private Intent intent;
	/** 返回按钮*/
	private LinearLayout iv_exhibit_fanhui;
	/** 点击登录*/
	private LinearLayout iv_login;
	/** 点击收藏*/
	private RelativeLayout rl_collection;
    /** 热门资源*/
    private RelativeLayout rl_resource;
    /** 我的资讯*/
    private RelativeLayout rl_news;
    /** 我的奖品*/
    private RelativeLayout rl_prize;
    /** 查看积分*/
    private RelativeLayout rl_jifen;
    /** 设置*/
    private RelativeLayout rl_setting;
	/**用户登录状态*/
	private TextView tv_login;
	private TextView names;
	/**用户名*/
	private TextView tv_username;
	/**用户积分*/
	private TextView tv_jifen;
	/**资讯消息数量*/
	private TextView tv_num;
	/**资讯消息提示*/
	private RelativeLayout rl_tishi;
	/** 获取积分*/
	private String point;
	/** 获取名称*/
	private String name;
	/** 获取用户id*/
	private String userId;
    private List<NewsEntity> relist;
    private List<String> list;
    String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/infolist.do";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this); 
		init();
		findnew();
	}
	/**
	 * 初始化布局
	 */
	public void init(){
		setContentView(R.layout.activity_personalcenter);
		
		/** 返回button */
		iv_exhibit_fanhui = (LinearLayout) findViewById(R.id.iv_exhibit_fanhui);
		iv_exhibit_fanhui.setOnClickListener(this);
		
		rl_tishi = (RelativeLayout) findViewById(R.id.rl_tishi);
		tv_num = (TextView) findViewById(R.id.tv_num);
		
		/** 点击登录*/
		 iv_login = (LinearLayout) findViewById(R.id.iv_login);
		 iv_login.setOnClickListener(this);
		 
		  tv_login = (TextView) findViewById(R.id.tv_login);
		 
		  names=(TextView)findViewById(R.id.name);
		  tv_username = (TextView) findViewById(R.id.tv_username);
			SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
			name = settings.getString("name", "");
		 tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		 point = settings.getString("point", "");
		 if (!name.equals("")) {
			 tv_login.setText("已登录");
				names.setText("用户名称："+name);
				tv_jifen.setText("用户积分："+point);
		}
		 
			intent = getIntent();
			userId=intent.getStringExtra("userId");
		 /** 点击收藏*/
		 rl_collection = (RelativeLayout) findViewById(R.id.rl_collection);
		 rl_collection.setOnClickListener(this);
		 
		 /** 热门资源界面*/
		 rl_resource = (RelativeLayout)findViewById(R.id.rl_resource);
		 rl_resource.setOnClickListener(this);
		 
		 /** 查看积分界面*/
		 rl_jifen = (RelativeLayout)findViewById(R.id.rl_jifen);
		 rl_jifen.setOnClickListener(this);
		 
			 /** 我的奖品界面*/
		 rl_prize = (RelativeLayout)findViewById(R.id.rl_prize);
		 rl_prize.setOnClickListener(this);
		
		 
		 /** 我的资讯界面*/
		 rl_news = (RelativeLayout)findViewById(R.id.rl_news);
		 rl_news.setOnClickListener(this);
		 
		 /** 设置界面*/
		 rl_setting = (RelativeLayout)findViewById(R.id.rl_setting);
		 rl_setting.setOnClickListener(this);
	}
	
    /**
	 * 设置最新消息提示
	 */
	public void findnew(){
		 userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");
		 if((userId.equals(""))){
			 rl_tishi.setVisibility(View.GONE);
		 }else{
			 rl_tishi.setVisibility(View.GONE);
		 HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			// 添加参数
			params.addBodyParameter("userid", userId);
			// 链接方式为post
				http.send(HttpRequest.HttpMethod.POST, path, params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PersonalCenterActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
					
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(response.result);
							String points = jsonobject.getString("codes").toString();
							SharedPreferences settings = getSharedPreferences(
									"setting", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("point", points);
							editor.commit();
							tv_jifen.setText("用户积分："+points);
							 JSONArray jsonarray = jsonobject.getJSONArray("list");
		                     Gson gson = new Gson();
		                     relist = gson.fromJson(jsonarray.toString(), new TypeToken<List<NewsEntity>>(){}.getType());
						     list = new ArrayList<String>();
				             for (NewsEntity newsEntity : relist) {
				            	 if (newsEntity.getState().equals("0")) {
									list.add(newsEntity.getState());
								}
								
							}
				             if (list.size()>0) {
				            	 rl_tishi.setVisibility(View.VISIBLE);
				            	 tv_num.setText(String.valueOf(list.size()));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		 }
	}
	
	
	/** 事件监听器 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_collection:{
			if("".equals(name))
			{
				Toast.makeText(this,"请登录",Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.setClass(PersonalCenterActivity.this,LoginActivity.class);
				startActivity(intent);
			}else{
				intent.setClass(PersonalCenterActivity.this,CollectionActivity.class);
				startActivity(intent);
			}
			
		} break;
		case R.id.rl_news:{
			
			if("".equals(name))
			{
				Toast.makeText(this,"请登录",Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.setClass(PersonalCenterActivity.this,LoginActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent();
				intent.putExtra("userId", userId);
				intent.setClass(PersonalCenterActivity.this, NewsActivity.class);
				startActivity(intent);
			}
			
		} break;
		case R.id.iv_exhibit_fanhui:
			intent = new Intent(PersonalCenterActivity.this,ExhibitActivity.class);
			startActivity(intent);
			PersonalCenterActivity.this.finish();
			break;
		case R.id.iv_login:{
			if("".equals(name)){
				intent = new Intent(PersonalCenterActivity.this,LoginActivity.class);
				startActivity(intent);
			
			}
		}break;
		case R.id.rl_resource:{
			intent = new Intent(PersonalCenterActivity.this,ResourceActivity.class);
			startActivity(intent);
			
		}break;
		case R.id.rl_jifen:{
			
			if("".equals(name))
			{
				Toast.makeText(this,"请登录",Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.setClass(PersonalCenterActivity.this,LoginActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent();
				intent.putExtra("point", point);
				intent.setClass(PersonalCenterActivity.this, JifenActivity.class);
				startActivity(intent);
			}
			
		}break;
		case R.id.rl_prize:{
			
			if("".equals(name))
			{
				Toast.makeText(this,"请登录",Toast.LENGTH_SHORT).show();
				Intent intent=new Intent();
				intent.setClass(PersonalCenterActivity.this,LoginActivity.class);
				startActivity(intent);
			}else{
				intent = new Intent();
				intent.putExtra("userId", userId);
				intent.putExtra("pr", "0");
				intent.setClass(PersonalCenterActivity.this, PrizeActivity.class);
				startActivity(intent);
			}
			
		}break;
		case R.id.rl_setting:{
			intent = new Intent();
			intent.putExtra("result", name);
			 setResult(1000, intent);
			intent.setClass(PersonalCenterActivity.this, SettingActivity.class);
			startActivity(intent);
		}break;
		default:
			break;
		}
		
	}
	@Override
	protected void onStart(){
		super.onStart();
		SharedPreferences settings = getSharedPreferences("setting", Context.MODE_PRIVATE);
		name = settings.getString("name", "");
		 tv_jifen = (TextView) findViewById(R.id.tv_jifen);
		 point = settings.getString("point", "");
		 if (!name.equals("")) {
			 tv_login.setText("已登录");
				names.setText("用户名称："+name);
				tv_jifen.setText("用户积分："+point);
		}
		 
			intent = getIntent();
			userId=settings.getString("id", "");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			intent = new Intent(PersonalCenterActivity.this,ExhibitActivity.class);
			PersonalCenterActivity.this.finish();
			startActivity(intent);
		}
		return false;
	}
}
