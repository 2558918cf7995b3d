/*
 * Shows a remote page in an embedded WebView. onCreate inflates the layout and calls init, which
 * titles the screen from an intent extra, builds the URL from a fixed base plus a path extra,
 * keeps link clicks inside the view, and hides the spinner after one second.
 */
package com.cyrerex.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sec.nav.R;

public class WebviewActivity extends Activity {
	/*文件的路径*/
	String path = "http://203.0.113.10:8080/ftplanet/";
	private WebView wv;
	private ProgressBar progressBar1;
	private ImageView iv_text_fanhui;
	private TextView title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_webview);
		wv=(WebView)findViewById(R.id.wv);
		// init needs wv already assigned and the layout set, or its view lookups and wv calls
		// fail.
		init();
	}
	
	public void init() {
		Intent intent=getIntent();
		String filePath=intent.getStringExtra("fliepath");
		String name=intent.getStringExtra("name");
		intent.getStringExtra("extnsion");
		title=(TextView)this.findViewById(R.id.title);
		title.setText(name);
		iv_text_fanhui = (ImageView) this.findViewById(R.id.iv_text_fanhui);
		iv_text_fanhui.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				WebviewActivity.this.finish();
			}
		});
		/*加载网页*/
		wv.getSettings().setJavaScriptEnabled(true);
		// The extra is appended directly, so "a.html" lands under the base's trailing slash; a
		// missing extra appends the text "null".
		wv.loadUrl(path+filePath);
		wv.getSettings().setDefaultTextEncodingName("GBK");
		wv.setWebViewClient(new HelloWebViewClient());
		
		progressBar1 = (ProgressBar) this.findViewById(R.id.progressBar1);
		Handler handle = new Handler();
		// Hidden after a fixed 1000 ms, whether or not loading has finished.
		handle.postDelayed(new Runnable() {
			public void run() {
				progressBar1.setVisibility(View.GONE);
			}
		}, 1000);
	}
	
	private class HelloWebViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 说的覆写url,如果你不覆写的话,点击网页的超链接,他会默认调用系统的游览器浏览网页,如果你覆写了直接返回true
			view.loadUrl(url);
			// True reports the URL handled, so navigation stays in this view.
			return true;
		}
		
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = true;
		// Back walks the page history first, closing only when none remains; both cases consume
		// the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();//返回上一页
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

}
