// 替身: xUtils 2 的 HttpException，请求失败时交给回调
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
