/*
 * Shows the task list for one item. onCreate sets up the layout and close button, then renwu posts
 * the "returl" intent extra as id and the stored user id to the server. On success the response's
 * "list" array is parsed with Gson into IntegralEntity objects, which are passed to a GenAdapter
 * on the list view together with the response's "code" string.
 */
package com.cyrerex.secactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.IntegralEntity;
import com.cyrerex.secadapter.GenAdapter;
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

public class activity_gerintegralinfo extends Activity {
	String path="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/renwulist.do";
	private TextView tv_xiang;
	private TextView tv_type;
	private TextView tv_startime;
	private TextView tv_endtime;
	private TextView ed_xiangqing;
	private ListView lv_getn;
	private TextView rv_renuwname;
	private TextView tv_renpoin;
	private String id;
	private Button btn_shi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);;
		
		init();
		renwu();
	}

	public void init() {
		setContentView(R.layout.activity_gerintegralinfo);
		Intent intent = new Intent();
		lv_getn = (ListView) findViewById(R.id.lv_getn);
		btn_shi = (Button) findViewById(R.id.btn_shi);
		// The button only closes this screen.
		btn_shi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				activity_gerintegralinfo.this.finish();
			}
		});
	}

	public void renwu() {
        Intent intent=getIntent();
        SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
   	    // The user id comes from the same "setting" preferences written at login, with "" when it
   	    // is absent.
   	    String  userId = setting.getString("id", "");
   	    // id is null if the starting intent carries no "returl" extra.
   	    id=intent.getStringExtra("returl");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userId);
		http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request only shows a toast, and the list stays empty.
				Toast.makeText(activity_gerintegralinfo.this, "请检查网络", Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					JSONObject jsonobject = new JSONObject(json.result);
					// A missing "code" or "list" key throws a JSONException, which the catch below
					// logs, and no adapter is set.
					String code = jsonobject.getString("code").toString();
					JSONArray jsonarray=jsonobject.getJSONArray("list");
					Gson gson=new Gson();
					// The TypeToken keeps the generic element type, so Gson builds IntegralEntity
					// objects rather than maps.
					List<IntegralEntity> nelist=gson.fromJson(jsonarray.toString(),new TypeToken<List<IntegralEntity>>(){}.getType());
					lv_getn.setAdapter(new GenAdapter(activity_gerintegralinfo.this, nelist,code));		 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
