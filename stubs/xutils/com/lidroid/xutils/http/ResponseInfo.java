// 替身: xUtils 2 的 ResponseInfo，只含 result
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	/**
	 * Lacks xUtils statusCode.
	 */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
