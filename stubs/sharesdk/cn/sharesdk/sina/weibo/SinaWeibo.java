// 替身: ShareSDK 的新浪微博平台，本应用只用 NAME
package cn.sharesdk.sina.weibo;

public class SinaWeibo {

	public static final String NAME = "SinaWeibo";
}
