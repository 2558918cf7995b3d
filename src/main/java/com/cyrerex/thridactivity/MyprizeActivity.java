/*
 * Shows the user's prize-exchange records one at a time. getprz posts the stored user id, parses
 * the reply's "list" into prizeslist and fills the detail views with the record at firstIndex. The
 * left and right image buttons move position through prizeslist, flip the ViewFlipper with slide
 * animations and rewrite the same views. Status 0 shows the red marker and status 1 hides it. The
 * clear button confirms that no record has status 0, asks for confirmation and calls closePrize.
 * The back icon, the back key and a successful clear all open PrizeActivity, passing the received
 * "cos" extra back as "pr".
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.cyrerex.entity.PrizeEntity;
import com.cyrerex.entity.PzExchangeEntity;
import com.cyrerex.secactivity.PrizeActivity;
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：我的奖品页面，这里是我领取的奖品记录；可以通过viewflipper进行不同的奖品展示；
 * 如果是未领取的，同时会有一个状态的红色标记显示；如果是已经领取的，就不显示该标记；
 * 这个页面可以进行清空，点击清空按钮，会弹出一个对话框，用于提示用户是否真的需要清空已经领取的奖品兑换记录
 */
public class MyprizeActivity extends Activity implements View.OnClickListener {
	/**
	 * Index of the record shown after loading. It is 0, matching the starting value of position,
	 * so the arrow buttons step from the record that is already displayed.
	 */
	static int firstIndex = 0;
	/**
	 * Endpoint that returns the exchange records for the posted "userid".
	 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/prilist.do";
	/**
	 * Endpoint that clears the records for the posted "userid" and answers with a "code" field.
	 */
	String paths = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/colseprize.do";
	private TextView tv;
	private ImageView iv_red;
	private String userId;
	private List<PzExchangeEntity> prizeslist;
	private boolean isHide;
	private List<PrizeEntity> prizelist;
	private TextView tv_prize_name;
	private ImageView iv_myprize_fanhui;
	private TextView tv_prize_jifen;
	private TextView tv_prize_data;
	private TextView tv_prize_num;
	private TextView tv_prize_status;
	private Button btn_close;
	/**
	 * Value received as the "cos" extra and handed back to PrizeActivity as "pr" on each exit
	 * path.
	 */
	private String cos;
	private ImageView imageView1;
	private ImageView imageView2;

	public List<PrizeEntity> getPrizelist() {
		return prizelist;
	}

	public void setPrizelist(List<PrizeEntity> prizelist) {
		this.prizelist = prizelist;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
		getprz();
	}

	public void init() {
		setContentView(R.layout.activity_prize_son);
		viewFlipper = (ViewFlipper) findViewById(R.id.myViewFlipper);
		initImageButtonView();
		tv_prize_name = (TextView) findViewById(R.id.tv_prize_name);
		tv_prize_jifen = (TextView) findViewById(R.id.tv_prize_jifen);
		tv_prize_data = (TextView) findViewById(R.id.tv_prize_data);
		tv_prize_num = (TextView) findViewById(R.id.tv_prize_num);
		iv_myprize_fanhui = (ImageView) findViewById(R.id.iv_myprize_fanhui);
		btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
		// Read during init so it is already set before any click handler can pass it back.
		cos = this.getIntent().getStringExtra("cos");
		iv_myprize_fanhui.setOnClickListener(this);
		tv_prize_status = (TextView) findViewById(R.id.tv_prize_status);
		iv_red = (ImageView) findViewById(R.id.iv_red);
	}

	private WindowManager windowManager = null;
	private WindowManager.LayoutParams wmParams = null;
	private int mAlpha = 0;

	/**
	 * Besides filling wmParams, this wires both arrow buttons. It must run after setContentView
	 * because the two create methods look their views up with findViewById.
	 */
	private void initImageButtonView() {
		windowManager = (WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		wmParams.format = PixelFormat.RGBA_8888;
		// 悬浮窗模式，不可聚焦
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.x = 0;
		wmParams.y = 0;
		wmParams.width = 150;
		wmParams.height = 150;
		createLeftButtonView();
		createRightButtonView();
	}

	/**
	 * Index into prizeslist of the record on screen. The left button keeps it at or above 0, and
	 * the right button keeps it at or below size - 1.
	 */
	int position = 0;

	private void createLeftButtonView() {

		imageView2 = (ImageView) findViewById(R.id.left);

		imageView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// At the first record the button only shows a toast, so position never goes below
				// 0.
				if (position == 0) {
					Toast.makeText(MyprizeActivity.this, "当前是第一个奖品了", Toast.LENGTH_SHORT)
							.show();
				} else {
					--position;
					viewFlipper.setInAnimation(MyprizeActivity.this,
							R.anim.push_left_in);
					viewFlipper.setOutAnimation(MyprizeActivity.this,
							R.anim.push_left_out);
					// The flipper's child moves on its own, but the detail text is always taken
					// from prizeslist at position.
					viewFlipper.showPrevious();
					tv_prize_name.setText("名       称 :  "
							+ prizeslist.get(position).getPzName());
					tv_prize_jifen.setText("花费积分:  "
							+ prizeslist.get(position).getPzPoint());
					Date time = prizeslist.get(position).getExchangeTime();
					SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
					String exchangeDate = simp.format(time);
					tv_prize_data.setText("日       期 :  " + exchangeDate);

					tv_prize_num.setText("兑  换 码 :  "
							+ prizeslist.get(position).getExchangeId());
					// A status other than 0 or 1 leaves the previous status text and marker
					// unchanged.
					int status = prizeslist.get(position).getExchangeStatus();
					if (status == 0) {
						tv_prize_status.setText("领取状态:  未领取");
						iv_red.setVisibility(View.VISIBLE);

					} else if (status == 1) {
						tv_prize_status.setText("领取状态:  已领取");
						iv_red.setVisibility(View.GONE);
					}
				}

			}
		});
	}

	private ImageView btnLeft = null;
	private ImageView btnRight = null;

	private void createRightButtonView() {
		imageView1 = (ImageView) findViewById(R.id.right);
		imageView1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 列表还没有取到或没有奖品时，也就没有下一个
				if (prizeslist == null || position >= prizeslist.size() - 1) {
					Toast.makeText(MyprizeActivity.this, "当前是最后一个奖品了",
							Toast.LENGTH_SHORT).show();
				} else {
					++position;
					viewFlipper.setInAnimation(MyprizeActivity.this,
							R.anim.push_right_in);
					viewFlipper.setOutAnimation(MyprizeActivity.this,
							R.anim.push_right_out);
					viewFlipper.showNext();
					tv_prize_name.setText("名       称 :  "
							+ prizeslist.get(position).getPzName());
					tv_prize_jifen.setText("花费积分:  "
							+ prizeslist.get(position).getPzPoint());
					Date time = prizeslist.get(position).getExchangeTime();
					SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
					String exchangeDate = simp.format(time);
					tv_prize_data.setText("日       期 :  " + exchangeDate);
					tv_prize_num.setText("兑  换 码 :  "
							+ prizeslist.get(position).getExchangeId());
					int status = prizeslist.get(position).getExchangeStatus();
					if (status == 0) {
						tv_prize_status.setText("领取状态:  未领取");
						iv_red.setVisibility(View.VISIBLE);

					} else if (status == 1) {
						tv_prize_status.setText("领取状态:  已领取");
						iv_red.setVisibility(View.GONE);
					}

				}
			}
		});

	}

	private ViewFlipper viewFlipper = null;

	// 方法描述：获取当前用户的奖品的信息
	public void getprz() {
		// An empty id is sent when none was saved.
		userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MyprizeActivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject jsonobject = new JSONObject(json.result);
							JSONArray jsonarray = jsonobject
									.getJSONArray("list");
							Gson gson = new Gson();
							// 将json串转换为List<PzExchangeEntity>列表
							prizeslist = gson
									.fromJson(
											jsonarray.toString(),
											new TypeToken<List<PzExchangeEntity>>() {
											}.getType());
							// 没有奖品记录时不显示
							if (prizeslist.isEmpty()) {
								return;
							}

							// 判断第一条数据的领取状态
							int status = prizeslist.get(firstIndex)
									.getExchangeStatus();
							if (status == 0) {
								tv_prize_status.setText("领取状态:  未领取");
								iv_red.setVisibility(View.VISIBLE);

							} else if (status == 1) {
								tv_prize_status.setText("领取状态:  已领取");
								iv_red.setVisibility(View.GONE);
							}
							// 第一页的奖品信息，默认显示，当点击左右滚动键，才会进行滚动
							tv_prize_name.setText("名       称 :  "
									+ prizeslist.get(firstIndex).getPzName());
							tv_prize_jifen
									.setText("花费积分:  "
											+ prizeslist.get(firstIndex)
													.getPzPoint());
							Date time = prizeslist.get(firstIndex)
									.getExchangeTime();
							SimpleDateFormat simp = new SimpleDateFormat(
									"yyyy-MM-dd");
							String exchangeDate = simp.format(time);
							tv_prize_data.setText("日       期 :  " + exchangeDate);
							tv_prize_num.setText("兑  换 码 :  "
									+ prizeslist.get(firstIndex)
											.getExchangeId());

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});
	}

	// 方法描述：执行清空奖品的操作，请求服务端清空已经领取的奖品记录

	public void closePrize() {
		// Uses the same stored id as getprz, so it clears the records that were just listed.
		userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		http.send(HttpRequest.HttpMethod.POST, paths, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(MyprizeActivity.this, "清空失败！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject jsonobject = new JSONObject(json.result);
							// The code is compared as the text "0"; any other value is reported as
							// a failed clear.
							if (jsonobject.getString("code").toString()
									.equals("0")) {
								Toast.makeText(MyprizeActivity.this, "清空成功！",
										Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								// 传值到奖品界面中
								intent.putExtra("pr", cos);
								intent.setClass(MyprizeActivity.this,
										PrizeActivity.class);
								// PrizeActivity is started before this screen finishes, so the
								// user lands on the prize page instead of going back to the
								// emptied list.
								startActivity(intent);
								finish();
							} else {
								Toast.makeText(MyprizeActivity.this, "清空失败！",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens PrizeActivity with "pr" and then passes the event to the default
		// handling rather than consuming it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			// 传值到奖品界面中
			intent.putExtra("pr", cos);
			intent.setClass(MyprizeActivity.this, PrizeActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_myprize_fanhui:
			Intent intent = new Intent();
			// 传值到奖品界面中
			intent.putExtra("pr", cos);
			intent.setClass(MyprizeActivity.this, PrizeActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_close:
			// 清空
			// 如果用户还有未领取的奖品的话，将禁止清空，如果用户的奖品都已领取的话，弹出对话框
			// 列表还没有取到时不能判断是否都已领取
			if (prizeslist == null) {
				break;
			}
			// Set to 1 if any record has status 0. The loop does not stop early, so for statuses
			// 1, 0, 1 it ends at 1 and clearing is refused.
			int unclaimed = 0;
			for (int k = 0; k < prizeslist.size(); k++) {
				if (prizeslist.get(k).getExchangeStatus() == 0) {
					// 说明当前用户的奖品还没有全部领取，禁止清空
					unclaimed = 1;
				}
			}
			if (unclaimed == 1) {
				Toast.makeText(MyprizeActivity.this, "您还有尚未领取的奖品，不允许清空",
						Toast.LENGTH_SHORT).show();
			} else {
				// The dialog only asks for confirmation. closePrize runs on "确定", and the null
				// listener on "取消" just dismisses the dialog.
				new AlertDialog.Builder(MyprizeActivity.this)
						.setTitle("清空提示")
						.setMessage("确认清空已经领取的奖品兑换记录？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								closePrize();
							}
						}).setNegativeButton("取消", null).show();
			}
			break;
		}
	}

}
