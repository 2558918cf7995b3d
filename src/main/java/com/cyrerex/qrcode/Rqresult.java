/*
 * Shows the text of a scanned QR code and decides what to do with it from its form. onCreate
 * registers the screen with SysApplication and calls init, which reads the "result" extra,
 * displays it, and then branches. Text containing "|" is forwarded to InVenueActivity; longer text
 * that looks like a web address reveals a button that opens it in a browser. Both the back arrow
 * and the Back key reopen MipcaActivityCapture and close this screen, so scanning resumes.
 */
package com.cyrerex.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.activity.InVenueActivity;
import com.cyrerex.activity.MipcaActivityCapture;
import com.cyrerex.view.SysApplication;
import com.sec.nav.R;

/**
 *
 * 扫描二维码的结果页面
 */
public class Rqresult extends Activity {
	
	private TextView result;
	private Intent intent;
	private Button btn_http;
	private ImageView iv_saoma_fanhui;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		SysApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		
		init();
	}

	public void init() {
		setContentView(R.layout.activity_qrcode);
		result=(TextView) findViewById(R.id.result);
		intent=getIntent();
		final String scanResult=intent.getStringExtra("result");
		result.setText(scanResult);
		btn_http=(Button)findViewById(R.id.btn_http);
		// The browser button starts hidden and is shown only when the web-address check below
		// matches.
		btn_http.setVisibility(View.GONE);
		
		//页面返回按钮
		iv_saoma_fanhui=(ImageView)findViewById(R.id.iv_saoma_fanhui);
		iv_saoma_fanhui.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回扫描页面（继续扫描）
				Intent intent=new Intent();
		        intent.setClass(Rqresult.this, MipcaActivityCapture.class);
		        startActivity(intent);        
				finish();
			}
		});
		
		// A "|" anywhere in the text wins over the address check. The full text goes to
		// InVenueActivity under the extra key "resul", and this screen stays open beneath it.
		if (scanResult.contains("|")) {
			Intent intent=new Intent();
			intent.putExtra("resul", scanResult);
			intent.setClass(this, InVenueActivity.class);
			startActivity(intent);
		} else if(scanResult.length()>10){
			//判断返回的结果（字符串）是否为网址
			String prefix=scanResult.substring(0, 7);
			String suffix=scanResult.substring(scanResult.length()-4, scanResult.length());
			if (prefix.equals("http://")||suffix.equals(".com")||prefix.equals("https:/")) {
				btn_http.setVisibility(View.VISIBLE);
				//点击跳转到浏览器
				btn_http.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//没有 http(s) 开头的网址（如 www.xxx.com）补上 http://，浏览器才能打开
						Uri url = Uri.parse(prefix.equals("http://")||prefix.equals("https:/") ? scanResult : "http://" + scanResult);
						intent = new Intent( Intent.ACTION_VIEW, url );
						startActivity(intent);
					}
				});
			} 
		}
		
	}
	
	// 页面的后退
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回扫描页面（继续扫描）
			Intent intent = new Intent();
			intent.setClass(this, MipcaActivityCapture.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
