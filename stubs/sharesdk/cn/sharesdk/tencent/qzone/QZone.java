// 替身: ShareSDK 的QQ空间平台，本应用只用 NAME
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
