// 替身: xUtils 2 的 HttpHandler，send 的返回值，本应用不调用其成员
package com.lidroid.xutils.http;

/**
 * Empty, unlike xUtils.
 */
public class HttpHandler {
}
