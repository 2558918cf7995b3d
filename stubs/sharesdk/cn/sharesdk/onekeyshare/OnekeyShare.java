// 替身: ShareSDK 的一键分享 OnekeyShare，show 时记下要分享的内容
package cn.sharesdk.onekeyshare;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

public class OnekeyShare {

	/** 依次 show 过的分享，供运行时查看 */
	public static final List<OnekeyShare> shown = new ArrayList<OnekeyShare>();

	public boolean ssoDisabled;
	public String title;
	public String titleUrl;
	public String text;
	public String imageUrl;
	public String imagePath;
	public String url;
	public String comment;
	public String site;
	public String siteUrl;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	/**
	 * Only records this object; the real OnekeyShare shows a share menu.
	 */
	public void show(Context context) {
		shown.add(this);
	}
}
