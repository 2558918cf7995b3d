// 替身: xUtils 2 的 HttpUtils，只含本应用调用的成员
package com.lidroid.xutils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {

	public HttpHandler send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		return send(method, url, null, callBack);
	}

	/** 在工作线程里请求，回调放回主线程 */
	public HttpHandler send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// A new thread per call, and only onSuccess or onFailure is called; xUtils runs requests
		// on its own thread pool and also calls onStart and onLoading.
		new Thread() {
			public void run() {
				try {
					final String text = request(method, url, params == null ? "" : params.toFormString());
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new ResponseInfo<String>(text));
						}
					});
				} catch (final HttpException e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}.start();
		// Made fresh and not linked to the thread, so, unlike the handler xUtils returns, it
		// cannot cancel the request.
		return new HttpHandler();
	}

	private static String request(HttpMethod method, String url, String form) throws HttpException {
		try {
			// GET 把参数拼到地址后面，POST 放进表单正文
			if (method == HttpMethod.GET && form.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + form;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method.name());
			if (method == HttpMethod.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				conn.disconnect();
				throw new HttpException("HTTP " + code, null);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			conn.disconnect();
			return buf.toString("UTF-8");
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		}
	}
}
