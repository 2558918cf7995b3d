/*
 * Shows the about page with the version text taken from the "version" intent extra, and closes on
 * the back button. The page registers itself with SysApplication in the same way as the other
 * pages.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.view.SysApplication;
import com.sec.nav.R;

/**
 *
 * 关于页面
 */
public class AboutActivity extends Activity implements View.OnClickListener {

	private LinearLayout iv_about_fanhui;
	private TextView tv_about_version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_about);
		//版本号
		tv_about_version = (TextView) findViewById(R.id.tv_about_version);
		// A missing extra is null, and string concatenation prints it as "null".
		tv_about_version.setText("版本号：" + getIntent().getStringExtra("version"));
		//返回按钮
		iv_about_fanhui = (LinearLayout) findViewById(R.id.iv_about_fanhui);
		iv_about_fanhui.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_about_fanhui:
			finish();
			break;
		default:
			break;
		}
	}
}
