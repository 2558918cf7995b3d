/*
 * Copies the body of a URL into a file in 1024-byte chunks. It sets the ProgressDialog's maximum
 * to the reported content length and its progress to the running byte total after each write. Any
 * failure propagates to the caller; on success the written File is returned.
 */
package com.cyrerex.util;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件并显示进度
 */
public class DownloadTask {

	public static File getFile(String path, String filePath, ProgressDialog pd) throws Exception {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setConnectTimeout(5000);
		pd.setMax(conn.getContentLength());
		InputStream is = conn.getInputStream();
		File file = new File(filePath);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				pd.setProgress(total);
			}
		} finally {
			// fos is null if the file could not be opened; the input stream and the connection are
			// still closed.
			if (fos != null) {
				fos.close();
			}
			is.close();
			conn.disconnect();
		}
		return file;
	}
}
