// 替身: xUtils 2 的 RequestParams，只含本应用调用的成员
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds one encoded form string instead of xUtils's parameter list.
 */
public class RequestParams {

	private StringBuilder form = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/** 表单编码 (UTF-8) 的参数，供 HttpUtils 发送 */
	public String toFormString() {
		return form.toString();
	}
}
