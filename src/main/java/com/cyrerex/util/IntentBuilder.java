/*
 * Starts an ACTION_VIEW intent for a local file, choosing its MIME type from the lower-cased
 * extension after the last dot.
 */
package com.cyrerex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;

/**
 * 打开文件
 */
public class IntentBuilder {

	/**
	 * 按扩展名的类型打开文件
	 */
	public static void viewFile(Context context, String path) {
		String ext = "";
		int dot = path.lastIndexOf(".");
		if (dot >= 0) {
			ext = path.substring(dot + 1).toLowerCase();
		}
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		if (type == null) {
			type = "*/*";
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), type);
		context.startActivity(intent);
	}
}
