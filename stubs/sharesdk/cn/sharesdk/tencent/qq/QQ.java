// 替身: ShareSDK 的QQ好友平台，本应用只用 NAME
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
