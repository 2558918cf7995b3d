/*
 * Shows the prizes a user can redeem with points and lets the user open the prizes they have
 * already redeemed, using POST requests to a server. onCreate calls init, which binds the views
 * and reads the stored user id and the "pr" extra into cos. It then calls prize, which sends
 * intent extras plus the user id and fills the list from the JSON reply. cos decides whether back
 * navigation goes to JifenActivity or PersonalCenterActivity, and it is also passed to the adapter
 * and to MyprizeActivity.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.adapter.PrizeAdapter;
import com.cyrerex.entity.PrizeEntity;
import com.cyrerex.thridactivity.MyprizeActivity;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrizeActivity extends Activity implements View.OnClickListener {
	private LinearLayout iv_prize_fanhui; //返回
	private ListView lv_remen;
	private List<HashMap<String, Object>> list;
	private Intent intent;
	private String userId; // 用户id
	private String cos;
	private List<PrizeEntity> prlist;
	private TextView tv_jifenshengyu;
	private Button btn_duihuan;
	private LinearLayout ps;
	private LinearLayout ll_tish;

	 
	// 兑换奖品路口
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/prizelist.do";
	/**
	 * Queried by findprize with only the user id; a reply code of 0 means nothing has been
	 * redeemed yet.
	 */
	String paths = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/findprize.do";
	String paht2 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/handle.do";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// init must run before prize, because prize's callbacks use the views and userId that init
		// sets.
		init();
		prize();

	}
/**
 * 初始化控件
 */
	public void init() {
		setContentView(R.layout.activity_prize);
		iv_prize_fanhui = (LinearLayout) findViewById(R.id.iv_prize_fanhui);// 获取返回公共按钮
		iv_prize_fanhui.setOnClickListener(this); // 为公共按钮设置点击事件
		lv_remen =(ListView) findViewById(R.id.lv_remen);//获取奖品列表
		list= new ArrayList<HashMap<String,Object>>();
		intent=getIntent();
		SharedPreferences sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		// The "id" key in the "setting" preferences holds the user id; an empty string is treated
		// as not logged in.
		userId=sp.getString("id", "");
		// A cos value of "1" sends back navigation to JifenActivity; any other value sends it to
		// PersonalCenterActivity.
		cos=intent.getStringExtra("pr");
		tv_jifenshengyu=(TextView) findViewById(R.id.tv_jifenshengyu);//获取我的可用积分
		
		btn_duihuan=(Button) findViewById(R.id.btn_duihuan);
		btn_duihuan.setOnClickListener(this);//为查看我的奖品按钮设置点击事件
		ps=(LinearLayout) findViewById(R.id.ll_ps); // 加载动画
		ll_tish=(LinearLayout) findViewById(R.id.ll_tis);
		// The tip layout stays hidden until the prize list comes back empty or cannot be parsed.
		ll_tish.setVisibility(View.GONE);
	}
	 
/**
 * 获取参数，联网获取奖品
 */
	public void prize(){
		intent=getIntent();
		String prid = intent.getStringExtra("prid");
		String jifen=intent.getStringExtra("jifen");
		String name=intent.getStringExtra("name");
		intent.getStringExtra("cot");
			HttpUtils http = new HttpUtils();
			RequestParams params	=	new RequestParams();
			params.addBodyParameter("prid", prid);
			params.addBodyParameter("userid", userId);
			params.addBodyParameter("jifen", jifen);
			params.addBodyParameter("name", name);
			// Both callbacks hide the loading layout ps, so it disappears whether the request
			// succeeds or fails.
			http.send(HttpRequest.HttpMethod.POST, path,
					params,	new RequestCallBack<String>() {
				@Override
		public void onFailure(com.lidroid.xutils.exception.HttpException error,String msg) {
			ps.setVisibility(View.GONE); //隐藏等待页面
			Toast.makeText(PrizeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ps.setVisibility(View.GONE); //隐藏等待页面	
			try {
				JSONObject jsonobject = new JSONObject(responseInfo.result);
				// The reply's "code" field holds the user's remaining points; it is shown as text
				// and also handed to the adapter.
				String point=jsonobject.getString("code");
				tv_jifenshengyu.setText(point);
				JSONArray jsonarray = jsonobject.getJSONArray("list");
				// An empty array only shows the tip and sets no adapter, so the list view keeps
				// any earlier content.
				if (jsonarray.length() == 0) {
					ll_tish.setVisibility(View.VISIBLE);
				} else {
					Gson gson = new Gson();
					// Gson maps each array element to a PrizeEntity through the TypeToken's
					// generic list type.
					List<PrizeEntity> relist = gson.fromJson(
							jsonarray.toString(),
							new TypeToken<List<PrizeEntity>>() {
							}.getType());
					lv_remen.setAdapter(new PrizeAdapter(PrizeActivity.this,relist,userId,point,cos));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any parse error, such as a missing "code" or "list" key, also shows the tip
				// layout.
				ll_tish.setVisibility(View.VISIBLE);
			}
		}
		
		});
	}


/**
 * 为按钮添加点击事件
 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_prize_fanhui:
		Intent	intent =	new Intent();
		// Uses the same navigation rule as the hardware back key in onKeyDown.
		if(cos.equals("1")){
			intent.setClass(this, JifenActivity.class);
			startActivity(intent);
			finish();
		}else{
			intent.setClass(this, PersonalCenterActivity.class);
			startActivity(intent);
			finish();
		}
			break;

		case R.id.btn_duihuan:
			
			// If no user is logged in, LoginActivity is opened and this activity stays on the back
			// stack.
			if("".equals(userId)){
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				Intent it=new Intent();
				it.setClass(this, LoginActivity.class);
				startActivity(it);
			}else{
				if (!Tools.isFastDoubleClick()) {
					// findprize runs only when Tools.isFastDoubleClick returns false.
					findprize();
				}
			}
		default:
			break;
		}
	}
	/**
	 * 为手机底部返回键添加点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts the target screen and finishes this one, then still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent	intent =	new Intent();
			if(cos.equals("1")){
				intent.setClass(this, JifenActivity.class);
				startActivity(intent);
				finish();
			}else{
				intent.setClass(this, PersonalCenterActivity.class);
				startActivity(intent);
				finish();
			} 
			
		}
		return super.onKeyDown(keyCode, event);
	}

/**
 * 查询兑换的商品
 */
	public void findprize() {
		HttpUtils http=new HttpUtils();
		SharedPreferences sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		// Reads the user id from preferences again instead of using the userId field.
		String	usId=	sp.getString("id", "");
		RequestParams param =  new RequestParams();
		param.addBodyParameter("userid", usId);
		http.send(HttpRequest.HttpMethod.POST,paths, param, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(PrizeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					// The code value is read through toString before parsing, so both a numeric 0
					// and the string "0" give 0. A non-numeric value throws and is only logged.
					int code = Integer.valueOf(obj.get("code").toString());
					if(code==0){
						Toast.makeText(PrizeActivity.this, "您还有没兑换过奖品呦，赶紧去兑换吧!", Toast.LENGTH_SHORT).show();
					}else{					
						 // Overwrites the intent field that init set from getIntent; prize reads
						 // getIntent itself, so it is not affected. cos is forwarded under the key
						 // "cos".
						 intent	=	new Intent();
						intent.putExtra("cos", cos);
						intent.setClass(PrizeActivity.this, MyprizeActivity.class);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	
	}

}
