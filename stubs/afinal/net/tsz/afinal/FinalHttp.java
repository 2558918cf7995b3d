// 替身: afinal 的 FinalHttp，只含本应用调用的 download
package net.tsz.afinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttp {

	/** 在工作线程里把 url 下载到 target，回调放回主线程 */
	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		// Returns void in this stub, whereas afinal's download returns an HttpHandler that can
		// stop the transfer.
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread() {
			public void run() {
				// 失败时 errorNo 为出错的 HTTP 状态码，读写出错时为 0
				int code = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						conn.disconnect();
						throw new IOException("HTTP " + code);
					}
					code = 0;
					final long count = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(target);
					byte[] b = new byte[8192];
					long current = 0;
					int n;
					while ((n = in.read(b)) != -1) {
						out.write(b, 0, n);
						current += n;
						final long now = current;
						main.post(new Runnable() {
							public void run() {
								callBack.onLoading(count, now);
							}
						});
					}
					out.close();
					in.close();
					conn.disconnect();
					main.post(new Runnable() {
						public void run() {
							callBack.onSuccess(new File(target));
						}
					});
				} catch (final IOException e) {
					final int errorNo = code;
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(e, errorNo, e.getMessage());
						}
					});
				}
			}
		}.start();
	}
}
