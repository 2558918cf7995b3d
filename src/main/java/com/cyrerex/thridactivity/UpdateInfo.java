/*
 * Lets a user edit profile fields (phone, email, sex, birth date, education, vocation) prefilled
 * from the launching intent, and posts them to the update endpoint. On create, the widgets and
 * three picker popups are built first; then the two dictionary lists are fetched, and their
 * callbacks fill the pickers. The shared field code records which list picker is open, so the
 * single onTypeSelected callback can route the chosen index. Saving first checks date, phone and
 * email locally. If the phone differs from the original, a verification code is required, which
 * the server checks.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.entity.DataDictEntity;
import com.cyrerex.view.EduPopupWindow;
import com.cyrerex.view.EduPopupWindow.OnEduSelectListener;
import com.cyrerex.view.SysApplication;
import com.cyrerex.view.TimePopupWindow;
import com.cyrerex.view.TimePopupWindow.OnTimeSelectListener;
import com.cyrerex.view.TypePopupWindow;
import com.cyrerex.view.TypePopupWindow.OnTypeSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.sec.nav.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo extends Activity implements OnClickListener,
		OnDismissListener, OnTypeSelectListener, OnEduSelectListener,
		OnTimeSelectListener {
	/**
	 * Endpoint for the profile update POST built in update().
	 */
	String path = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/update.do";
	/**
	 * Endpoint that sends a verification code to the phoneNum given by getphonenumber().
	 */
	String phone = "http://203.0.113.1:8080/PlanetariumVisitor/admin/SecurityCode/sendMessageApp.do";
	/**
	 * Endpoint returning the education dictionary; its names feed typePopupWindow.
	 */
	String path01 = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getedu.do";
	/**
	 * Endpoint returning the vocation dictionary; its names feed eduPopupWindow.
	 */
	String path02 = "http://203.0.113.1:8080/PlanetariumAdmin/appinterface/Appinterface/getvocation.do";
	private EditText ed_tel;
	private RadioButton rb_man;
	private Button yanzhe;
	private RadioButton rb_wanman;
	private EditText ed_email;
	private TextView tv_username;
	private Button btn_baocu;
	private EditText edus;
	private EditText vir;
	private EditText timess;
	private EditText ed_code;
	private List<DataDictEntity> voclist;
	private LinearLayout ll_yanzheng;
	private List<DataDictEntity> edulist;
	private String zhiye = "";
	private String sex = "";
	private String edu = "";
	private String years = "";
	private String months = "";
	private String days = "";
	/**
	 * Set to "0" when the education picker opens and "1" for the vocation picker; onTypeSelected
	 * reads it to pick the list and target field.
	 */
	private String code = "";
	private String time;
	/**
	 * Phone number as received; at save, a different number in ed_tel forces the verification
	 * step.
	 */
	private String tels;
	private TypePopupWindow typePopupWindow;
	private EduPopupWindow eduPopupWindow;
	private TimePopupWindow timePopupWindow;
	/**
	 * Window attributes shared by every popup: alpha drops to 0.7 on show and onDismiss sets it
	 * back to 1.0.
	 */
	private WindowManager.LayoutParams params;
	private ImageView iv_update_fanhui;
	private TimeCount times;
	/**
	 * Filled in server order by the dictionary callbacks, so a picker option index is also an
	 * index into this list.
	 */
	private ArrayList<String> eduNames = new ArrayList<String>();
	private ArrayList<String> vocationNames = new ArrayList<String>();
	private List<String> list01;
	private List<String> list02;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_update);
		// init must run before the fetches, because their callbacks call methods on the popups
		// that init creates.
		init();
		getedu();
		getvocation();
	}

	private void init() {
		params = getWindow().getAttributes();

		typePopupWindow = new TypePopupWindow(this);
		eduPopupWindow = new EduPopupWindow(this);
		timePopupWindow = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
		Intent intent = getIntent();
		time=intent.getStringExtra("birth");
		btn_baocu = (Button) findViewById(R.id.btn_baocu);
		btn_baocu.setOnClickListener(this);
		rb_man = (RadioButton) findViewById(R.id.rb_man);
		rb_man.setOnClickListener(this);
		rb_wanman = (RadioButton) findViewById(R.id.rb_wanman);
		rb_wanman.setOnClickListener(this);
		iv_update_fanhui = (ImageView) findViewById(R.id.iv_update_fanhui);
		iv_update_fanhui.setOnClickListener(this);
		tv_username = (TextView) findViewById(R.id.username);
		ed_tel = (EditText) findViewById(R.id.ed_tel);
		// Sixty-second countdown ticking once a second, used to lock the send-code button.
		times = new TimeCount(60000, 1000);
		ed_email = (EditText) findViewById(R.id.ed_email);
		tv_username.setText(intent.getStringExtra("name"));
		String sexs = intent.getStringExtra("sexs");
		// Highlights the radio matching the intent's sex value and keeps that value in sex, so
		// saving without a click sends the original.
		if (sexs.equals("男")) {
			rb_man.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_1));
			sex = "男";
		}
		if (sexs.equals("女")) {
			rb_wanman.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_1));
			sex = "女";
		}

		tels = intent.getStringExtra("tels");
		ed_tel.setText(tels);

		ed_email.setText(intent.getStringExtra("emails"));
		// vir holds the "edus" extra and opens the education picker; edus below holds the "careet"
		// extra and opens the vocation picker.
		vir = (EditText) findViewById(R.id.virs);
		vir.setText(intent.getStringExtra("edus"));
		vir.setOnClickListener(this);
		edus = (EditText) findViewById(R.id.edus);
		edus.setText(intent.getStringExtra("careet"));
		edus.setOnClickListener(this);
		timess = (EditText) findViewById(R.id.timess);
		timess.setOnClickListener(this);
		timess.setText(time);
		ll_yanzheng = (LinearLayout) findViewById(R.id.ll_yanzheng);
		// Hidden until a save attempt with a changed phone number reveals it.
		ll_yanzheng.setVisibility(View.GONE);
		ed_code = (EditText) findViewById(R.id.ed_code);
		yanzhe = (Button) findViewById(R.id.yanzhe);
		yanzhe.setOnClickListener(this);

		// Every popup restores full window alpha on dismiss; the list pickers get their selection
		// listener only after their data loads.
		typePopupWindow.setOnDismissListener(this);
		eduPopupWindow.setOnDismissListener(this);
		timePopupWindow.setOnTimeSelectListener(this);
		timePopupWindow.setOnDismissListener(this);
	}

	public void update() {
		// The user name comes from the intent, not from an editable field; the id is read from the
		// "setting" preferences, defaulting to empty.
		String user = getIntent().getStringExtra("name");
		SharedPreferences share = getSharedPreferences("setting", MODE_PRIVATE);
		String userid = share.getString("id", "");
		String newtel = ed_tel.getText().toString();
		String email = ed_email.getText().toString();
		String date = timess.getText().toString();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("user", user);
		params.addBodyParameter("zhiye", edus.getText().toString());
		params.addBodyParameter("sex", sex);
		params.addBodyParameter("edu", vir.getText().toString());
		params.addBodyParameter("date", date);
		params.addBodyParameter("newtel", newtel);
		params.addBodyParameter("email", email);
		// Sent even when the phone is unchanged; the server result code 3 reports a wrong code.
		params.addBodyParameter("code", ed_code.getText().toString());
		http.send(HttpMethod.POST, path, params,new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(UpdateInfo.this, "请检查网络", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						// Response code 0 opens InformationActivity and closes this screen; 2 and
						// 3 show toasts; other codes show a dialog. A body without a parsable code
						// falls to the catch.
						try {
							JSONObject jsonobject = new JSONObject(json.result);
							int code = Integer.valueOf(jsonobject.get("code").toString());
							if (code == 0) {
								Toast.makeText(UpdateInfo.this, "修改信息成功！", Toast.LENGTH_SHORT)
										.show();
								Intent intent = new Intent(UpdateInfo.this,
										InformationActivity.class);
								startActivity(intent);
								finish();
							} else if (code == 2) {
								Toast.makeText(UpdateInfo.this, "邮箱已被占用", Toast.LENGTH_SHORT)
										.show();
							} else if (code == 3) {
								Toast.makeText(UpdateInfo.this, "您输入的验证码不正确", Toast.LENGTH_SHORT)
										.show();
							} else {
								new AlertDialog.Builder(UpdateInfo.this)
										.setTitle("提示").setMessage("修改失败！")
										.setPositiveButton("确定", null).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(UpdateInfo.this, "修改失败！", Toast.LENGTH_SHORT).show();
						}

					}
				});
	}

	public void getedu() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Fixed selector value sent with the education dictionary request.
		params.addBodyParameter("edu", "2");
		http.send(HttpMethod.POST, path01, params, new RequestCallBack<String>() {

			// A failed request leaves eduNames empty and the education picker without items.
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				

			}

			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					JSONObject jsonObject = new JSONObject(json.result);
					JSONArray jsonarray = jsonObject.getJSONArray("list");
					Gson gson = new Gson();
					edulist = new ArrayList<DataDictEntity>();
					edulist = gson.fromJson(jsonarray.toString(),
							new TypeToken<List<DataDictEntity>>() {
							}.getType());
					// Names are appended, so each successful response adds its entries to whatever
					// eduNames already holds.
					for (DataDictEntity dataDictEntity : edulist) {
						eduNames.add(dataDictEntity.getName());
					}
					// The picker is filled, reset to the first option, and only then given this
					// activity as its selection listener.
					typePopupWindow.setPicker(eduNames, true);
					typePopupWindow.setSelectOptions(0);
					typePopupWindow.setOntypeSelectListener(UpdateInfo.this);
				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		});
	}

	public void getvocation() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		// Fixed selector value sent with the vocation dictionary request.
		params.addBodyParameter("vocation", "1");
		http.send(HttpMethod.POST, path02, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject jsonobject = new JSONObject(json.result);
							JSONArray jsonarray = jsonobject
									.getJSONArray("list");
							Gson gson = new Gson();
							voclist = new ArrayList<DataDictEntity>();
							voclist = gson.fromJson(jsonarray.toString(),
									new TypeToken<List<DataDictEntity>>() {
									}.getType());
							for (DataDictEntity dataDictEntity : voclist) {
								vocationNames.add(dataDictEntity.getName());
							}
							// Same sequence as the education callback, but this list goes to
							// eduPopupWindow.
							eduPopupWindow.setPicker(vocationNames, true);
							eduPopupWindow.setSelectOptions(0);
							eduPopupWindow.setOntypeSelectListener(UpdateInfo.this);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rb_man:
			rb_man.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_1));
			rb_wanman.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio));
			sex = "男";
			break;
		case R.id.rb_wanman:
			rb_wanman.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio_1));
			rb_man.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.radio));
			sex = "女";
			break;
		case R.id.iv_update_fanhui:
			finish();
			break;
		case R.id.timess:
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date da;
			try {
				// Opens on today when the field is empty, otherwise on the parsed yyyy-MM-dd
				// value. If parsing fails, the ParseException skips showing the popup and the
				// dimming.
				da = "".equals(timess.getText().toString()) ? new Date() : sdf.parse(timess.getText().toString());

				timePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0, da);
				params.alpha = 0.7f;
				getWindow().setAttributes(params);
			} catch (ParseException e) {

				e.printStackTrace();
			}

			break;
		case R.id.edus:	
			code="1";
			String vocation=getIntent().getStringExtra("careet");
			eduPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// Preselects the position of the intent's original vocation within vocationNames, not
			// the value currently in the field.
			eduPopupWindow.setSelectOptions(vocationNames.indexOf(vocation));
			params.alpha = 0.7f;
			getWindow().setAttributes(params);
			break;
		case R.id.virs:

			code="0";
			String education=getIntent().getStringExtra("edus");
			typePopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			// Preselects the position of the intent's original education within eduNames.
			typePopupWindow.setSelectOptions(eduNames.indexOf(education));
			params.alpha = 0.7f;
			getWindow().setAttributes(params);
			break;
		case R.id.yanzhe:
			// 验证手机号
			if ("".equals(ed_tel.getText().toString())) {
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			} else if (!isMobileNO(ed_tel.getText().toString())) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
			} else {
				// The countdown starts before the request returns, so the button locks even if
				// sending later fails.
				times.start();
				getphonenumber();
			}

			break;
		case R.id.btn_baocu:
			// Text like yyyy-MM-dd is joined into an eight-digit yyyyMMdd number, so integer order
			// follows calendar order against today. With fewer than three parts the value is "0",
			// which never exceeds today.
			String[] arr=timess.getText().toString().split("-");
			String date2=arr.length<3?"0":arr[0]+arr[1]+arr[2];
			SimpleDateFormat yyMMdd=new SimpleDateFormat("yyyyMMdd");
			String	today=yyMMdd.format(new Date());
			String email = ed_email.getText().toString();
			String tel = ed_tel.getText().toString();	
			// 校验出生日期、手机号和邮箱格式
			if(Integer.parseInt(date2)>Integer.parseInt(today)){
				Toast.makeText(this, "出生日期不能大于当前日期", Toast.LENGTH_SHORT).show();
			}else{
				if(!isMobileNO(tel)){
					Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}else{
					if(!isEmail(email)){
						Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
					}else{
						// An unchanged phone saves directly. A changed one shows the code row and
						// requires a non-empty code before saving.
						if (!tel.equals(tels)) {
							ll_yanzheng.setVisibility(View.VISIBLE);
							if ("".equals(ed_code.getText().toString())) {
								Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
							} else {
								// 验证码由服务器核对
								update();
							}
						} else {
							update();
						}	
					}					
				}
			}			
			break;
		}
	}

	// 验证码
	public void getphonenumber() {
		// Sends the number currently in ed_tel, which the yanzhe branch has already checked is
		// non-empty and matches isMobileNO.
		String number = ed_tel.getText().toString();
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("phoneNum", number);
		http.send(HttpMethod.POST, phone, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(UpdateInfo.this, "请检查网络", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						JSONObject jsonobject;
						try {
							jsonobject = new JSONObject(json.result);
							// Only a status of "success" counts as sent; any other value shows a
							// toast, while a malformed body is only logged.
							String status = jsonobject.getString("status");
							if (!status.equals("") && status.equals("success")) {
								// 验证码已发到手机，保存时由服务器核对
							} else {
								Toast.makeText(UpdateInfo.this, "发送失败",
										Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
	}

	public static boolean isEmail(String strEmail) {
		// Requires word characters, optionally joined by -, + or . before the @. The domain is
		// word characters joined by - or ., with at least one dot before the last part. matches()
		// tests the whole string.
		String strPattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}

	// 验证手机号
	public boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: 13 plus any digit, 15 plus any digit but 4, or 18 plus 0 or
		// 5-9, then eight more digits. A number starting 154 or 181 fails.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// 时间
	@Override
	public void onTimeSelect(Date date) {
		// Writes back in the same yyyy-MM-dd form that the timess click and the save check parse.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String str = formatter.format(date);
		timess.setText(str);
	}

	// 选择学历或职业
	@Override
	public void onTypeSelected(int options1) {
		// Both list pickers call this method; code, set when a picker opened, decides whether the
		// index refers to eduNames for vir or vocationNames for edus.
		if (code.equals("0")) {
			String tx = eduNames.get(options1);
			vir.setText(tx);
		} else  if(code.equals("1")) {
			String tx = vocationNames.get(options1);
			edus.setText(tx);
		}
		
	}

	// 恢复背景
	@Override
	public void onDismiss() {
		// Undoes the 0.7 dimming applied when any of the three popups was shown.
		params.alpha = 1.0f;
		getWindow().setAttributes(params);
	}

	// 离开时停下倒计时
	@Override
	protected void onDestroy() {
		// Cancelled here so a running countdown no longer calls back into this activity's button
		// after it is destroyed.
		times.cancel();
		super.onDestroy();
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Called with 60000 ms total and a 1000 ms interval.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Runs once the countdown ends, turning the button back into a clickable resend
			// button.
			yanzhe.setText("重新发送");
			yanzhe.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Shows whole seconds left by integer division, so 42500 ms remaining reads "42s".
			yanzhe.setClickable(false);
			yanzhe.setText(millisUntilFinished / 1000 + "s");
		}
	}

}
