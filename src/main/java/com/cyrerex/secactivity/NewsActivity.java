/*
 * Loads the signed-in user's message list by POST and shows it in a ListView, with a hint layout
 * for an empty or unreadable reply. onCreate must build the views in init() before getnews() sends
 * the request, because the response callback writes to lv_news and ll_tishi. newlist is set only
 * in that callback and is read later by the row click listener, which opens the detail page with
 * the row's picId and closes this page. The back key and the back button both go through back() to
 * the personal center.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cyrerex.activity.PersonalCenterActivity;
import com.cyrerex.adapter.NewsAdapter;
import com.cyrerex.entity.NewsEntity;
import com.cyrerex.thridactivity.PlanNewsAcitvity_son;
import com.cyrerex.util.IpProtocol;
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
 *
 *          我的消息页面
 */
public class NewsActivity extends Activity implements View.OnClickListener {

	private LinearLayout iv_news_fanhui;
	private ListView lv_news;
	private LinearLayout ll_tishi;
	private List<NewsEntity> newlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// init() runs first so the views that the asynchronous callback touches are already found.
		init();
		getnews();
	}

	public void init() {
		setContentView(R.layout.activity_news);
		lv_news = (ListView) findViewById(R.id.lv_news);
		ll_tishi = (LinearLayout) findViewById(R.id.ll_tishi);
		// Stays hidden until the reply turns out empty, or is not a JSON object holding a "list"
		// array.
		ll_tishi.setVisibility(View.GONE);
		//返回按钮
		iv_news_fanhui = (LinearLayout) findViewById(R.id.iv_news_fanhui);
		iv_news_fanhui.setOnClickListener(this);
		//点击查看消息详情
		lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Rows only exist once onSuccess has set the adapter over newlist, so position
				// indexes that same list. The picId travels under the same "returl" key that
				// getnews reads.
				intent.putExtra("returl", newlist.get(position).getPicId());
				intent.setClass(NewsActivity.this, PlanNewsAcitvity_son.class);
				startActivity(intent);
				finish();
			}
		});
	}

	// 网络请求(消息列表，带returl时先删除该消息)
	public void getnews() {
		// Null when the page is opened without the extra; then only userid is posted.
		String id = getIntent().getStringExtra("returl");
		// --读取本地数据用户id
		String userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");

		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		if (id != null) {
			params.addBodyParameter("id", id);
		}
		http.send(HttpRequest.HttpMethod.POST, IpProtocol.PUSHINFO, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure no adapter is set and the hint stays hidden, so the list is
						// simply blank.
						Toast.makeText(NewsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject obj = new JSONObject(json.result);
							JSONArray jsonarray = obj.getJSONArray("list");
							Gson gson = new Gson();
							newlist = gson.fromJson(jsonarray.toString(),
									new TypeToken<List<NewsEntity>>() {
									}.getType());
							lv_news.setAdapter(new NewsAdapter(NewsActivity.this, newlist));
							// Example: a reply of {"list":[]} sets an empty adapter and then shows
							// the hint, while a reply with no "list" key throws and lands in the
							// catch below.
							if (newlist.size() == 0) {
								ll_tishi.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ll_tishi.setVisibility(View.VISIBLE);
						}
					}
				});
	}

	// 返回个人中心
	public void back() {
		Intent intent = new Intent();
		intent.setClass(this, PersonalCenterActivity.class);
		startActivity(intent);
		finish();
	}

	// 获取界面的返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_news_fanhui:
			back();
			break;
		default:
			break;
		}
	}
}
