/*
 * Shows a list of exhibits fetched from the server and lets the user replace it with keyword
 * search results; tapping an item opens ExhibitsonActivity for that exhibit. onCreate registers
 * the activity with SysApplication, binds the views in init, then loads the full list with
 * getexhi. getexhi and search both post to the server and read the response's "list" array into
 * ExhibitonareaEntity objects with Gson. Each then installs a SerachAdapter and an item listener
 * that close over that same parsed list. Both callbacks write to lv_sear and ll_ps3, so init must
 * run before either request is sent.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrerex.adapter.SerachAdapter;
import com.cyrerex.entity.ExhibitonareaEntity;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 展项中搜索页面
 *
 */
public class SearchActivity extends Activity implements View.OnClickListener{
	/**
	 * Endpoint for search(), posted with the typed text as the "sear" body parameter.
	 */
	String path ="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/serach.do";
	/**
	 * Endpoint for getexhi(), posted with no parameters when the activity is created.
	 */
	String path03 ="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/getexhibit.do";
	private ImageView iv_search_fanhui;
	private EditText ed_sear;
	private ImageView img_sear;
	private ListView lv_sear;  
	private List<ExhibitonareaEntity>exhilit;
	/**
	 * Hidden when the first response arrives: on success or failure for getexhi, and on success
	 * only for search.
	 */
	private LinearLayout ll_ps3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
		// Called after init because its callbacks dereference lv_sear and ll_ps3, which init
		// assigns.
		getexhi();
	}
	/**
	 * 初始化页面信息
	 */
	public void init(){
		setContentView(R.layout.activity_search);
		iv_search_fanhui = (ImageView)findViewById(R.id.iv_search_fanhui);
		iv_search_fanhui.setOnClickListener(this);
		ed_sear = (EditText)findViewById(R.id.ed_sear);
		img_sear = (ImageView)findViewById(R.id.img_sear);
		img_sear.setOnClickListener(this);
		lv_sear = (ListView)findViewById(R.id.lv_sear);
		ll_ps3 = (LinearLayout)findViewById(R.id.ll_ps3);
	}
	/**
	 * 用于获取展项列表
	 */
	public void getexhi(){

		HttpUtils http =new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, path03,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Hidden on failure too, so the indicator does not stay on screen when the network
				// call fails.
				ll_ps3.setVisibility(View.GONE);
				Toast.makeText(SearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					ll_ps3.setVisibility(View.GONE);
					JSONObject jsonobject = new JSONObject(json.result);
					// getJSONArray throws JSONException if "list" is absent; the catch below only
					// prints it, so the list view keeps whatever it showed before.
					JSONArray jsonarray=jsonobject.getJSONArray("list");
					Gson gson = new Gson();
					// The anonymous TypeToken subclass captures the generic type, so Gson builds a
					// List of ExhibitonareaEntity rather than raw maps.
					final List<ExhibitonareaEntity>exelist= gson.fromJson(
							jsonarray.toString(),
							new TypeToken<List<ExhibitonareaEntity>>() {
					}.getType());
					lv_sear.setAdapter(new SerachAdapter(SearchActivity.this,exelist));
					// The listener reads position from exelist, the same list handed to the
					// adapter, so row indexes line up with entities.
					lv_sear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							String exhId= exelist.get(position).getExhId();
							Intent intent = new Intent();
							// The same intent both records result code 1000 for a caller and
							// launches ExhibitsonActivity, carrying the exhibit id as "returl" and
							// "res" set to "1".
							intent.putExtra("returl", exhId);
							intent.putExtra("res", "1");
							setResult(1000, intent);
							intent.setClass(SearchActivity.this, ExhibitsonActivity.class);
							startActivity(intent);
						}
					});
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * 搜索功能
	 */
	public void search(){
		// The text is read at click time and sent as is, so an empty box still sends a request.
		final String sear = ed_sear.getText().toString();
		HttpUtils http =new HttpUtils();
		RequestParams params=new RequestParams();
		params.addBodyParameter("sear", sear);
		http.send(HttpRequest.HttpMethod.POST, path,params,new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(SearchActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> json) {
					try {
						ll_ps3.setVisibility(View.GONE);
						JSONObject jsonobject = new JSONObject(json.result);
					JSONArray jsonarray=jsonobject.getJSONArray("list");
					Gson gson = new Gson();
					final List<ExhibitonareaEntity>elist= gson.fromJson(
							jsonarray.toString(),
							new TypeToken<List<ExhibitonareaEntity>>() {
					}.getType());
					// On zero matches, the previous adapter and listener stay in place and only a
					// toast asks for a new query.
					if (elist.size()==0) {
						Toast.makeText(SearchActivity.this, "没有找到满足查询条件的展项，请重新输入查询条件", Toast.LENGTH_SHORT).show();
					}else{
					lv_sear.setAdapter(new SerachAdapter(SearchActivity.this,elist));
					// This replaces the earlier listener, so taps now index into elist instead of
					// the initial list.
					lv_sear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							String exhId= elist.get(position).getExhId();
							Intent intent = new Intent();
							intent.putExtra("returl", exhId);
							intent.putExtra("res", "1");
							setResult(1000, intent);
							intent.setClass(SearchActivity.this, ExhibitsonActivity.class);
							startActivity(intent);
						}
					});
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Handles the two views that init registers: the back image finishes the activity, and the
		// search image sends a query.
		switch (v.getId()) {
		case R.id.iv_search_fanhui:
			finish();
			break;
		case R.id.img_sear:
			search();
			break;
		default:
			break;
		}
	}
	
}
