/*
 * Lists the comments on one exhibit and lets a logged-in user post a new one. The exhibit id comes
 * from the "exid" extra and is sent with both requests. findass loads the list, parses its "list"
 * array with Gson into asslist and sets a new inner adapter over it. Posting first checks for a
 * stored user id (otherwise it opens the login page) and for non-empty text. comment then posts,
 * and on a "1" code it clears the box and calls findass again so the new comment appears.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.AssessEntity;
import com.cyrerex.secactivity.LoginActivity;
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

import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 展品评论页面
 */
public class AssessActivity extends Activity implements View.OnClickListener {

	private LinearLayout iv_assess_fanhui;
	private ListView lv_assess;
	private EditText ed_assess;
	private Button btn_assess;
	/**
	 * Id of the exhibit whose comments are shown. It is read once in onCreate, before the first
	 * request.
	 */
	private String exid;
	/**
	 * Replaced on every successful load. AssessAdapter reads this field directly, and it stays
	 * null until a load succeeds.
	 */
	private List<AssessEntity> asslist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		exid = getIntent().getStringExtra("exid");
		// init must run before findass so that lv_assess exists when the response arrives.
		init();
		findass();
	}

	public void init() {
		setContentView(R.layout.activity_assess);
		//返回按钮
		iv_assess_fanhui = (LinearLayout) findViewById(R.id.iv_assess_fanhui);
		iv_assess_fanhui.setOnClickListener(this);
		lv_assess = (ListView) findViewById(R.id.lv_assess);
		ed_assess = (EditText) findViewById(R.id.ed_assess);
		//发表评论
		btn_assess = (Button) findViewById(R.id.btn_assess);
		btn_assess.setOnClickListener(this);
	}

	// 网络请求(评论列表)
	public void findass() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("exid", exid);
		http.send(HttpRequest.HttpMethod.POST, IpProtocol.FINDASS, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(AssessActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject obj = new JSONObject(json.result);
							// getJSONArray throws when "list" is missing. In that case the
							// previous list and adapter stay in place.
							JSONArray jsonarray = obj.getJSONArray("list");
							asslist = new Gson().fromJson(jsonarray.toString(),
									new TypeToken<List<AssessEntity>>() {
									}.getType());
							// Each load sets a new adapter rather than notifying the old one.
							lv_assess.setAdapter(new AssessAdapter(AssessActivity.this));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 网络请求(发表评论)
	public void comment(String userId, String content) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("exid", exid);
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("content", content);
		http.send(HttpRequest.HttpMethod.POST, IpProtocol.COMMENT, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(AssessActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject obj = new JSONObject(json.result);
							if ("1".equals(obj.get("code").toString())) {
								Toast.makeText(AssessActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
								// When posting fails the text stays in the box, so the user can
								// send it again.
								ed_assess.setText("");
								findass();
							} else {
								Toast.makeText(AssessActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_assess_fanhui:
			finish();
			break;
		case R.id.btn_assess:
			// The logged-in user's id is read from the "setting" preferences. The empty default
			// means nobody is logged in.
			String userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");
			String content = ed_assess.getText().toString().trim();
			// The login check runs before the content check, so a logged-out user is sent to log
			// in even when the box is empty.
			if ("".equals(userId)) {
				Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else if ("".equals(content)) {
				Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
			} else {
				comment(userId, content);
			}
			break;
		default:
			break;
		}
	}

	// 评论列表适配器(内容和时间)
	class AssessAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * Prints times as year-month-day followed by 24-hour hours and minutes; for example, 3:07
		 * pm ends in 15:07.
		 */
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		public AssessAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return asslist.size();
		}

		@Override
		public Object getItem(int position) {
			return asslist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = mInflater.inflate(R.layout.assess_item, null, false);
			TextView tv_assess_content = (TextView) view.findViewById(R.id.tv_assess_content);
			TextView tv_assess_time = (TextView) view.findViewById(R.id.tv_assess_time);
			AssessEntity entity = asslist.get(position);
			tv_assess_content.setText(entity.getContent());
			// A comment with no time leaves the time label as the layout defines it.
			if (entity.getTime() != null) {
				tv_assess_time.setText(format.format(entity.getTime()));
			}
			return view;
		}
	}
}
