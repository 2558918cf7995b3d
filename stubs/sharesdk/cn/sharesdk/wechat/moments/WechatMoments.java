// 替身: ShareSDK 的微信朋友圈平台，本应用只用 NAME
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
