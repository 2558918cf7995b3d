// 替身: ShareSDK 的微信好友平台，本应用只用 NAME
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
