// 替身: ShareSDK 的 Platform，记下分享的内容并告诉监听者分享完成
package cn.sharesdk.framework;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Platform {

	public static final int SHARE_WEBPAGE = 4;
	public static final int ACTION_AUTHORIZING = 1;
	private static final int ACTION_SHARE = 9;

	/** 依次分享过的内容，供运行时查看 */
	public static final List<ShareParams> shared = new ArrayList<ShareParams>();

	private String name;
	private PlatformActionListener listener;
	private boolean valid;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public boolean isValid() {
		return valid;
	}

	/** 授权成功，告诉监听者 (action 为 ACTION_AUTHORIZING) */
	public void authorize() {
		// Succeeds at once with no login screen, unlike ShareSDK.
		valid = true;
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	/**
	 * Nothing is sent to the platform here; the listener hears success at once.
	 */
	public void share(ShareParams sp) {
		sp.platform = name;
		shared.add(sp);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		/** 分享到的平台名，share 时填入 */
		public String platform;
		public int shareType;
		public String title;
		public String titleUrl;
		public String text;
		public String imageUrl;
		public String site;
		public String siteUrl;
		public String url;

		public void setShareType(int shareType) {
			this.shareType = shareType;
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

		public void setSite(String site) {
			this.site = site;
		}

		public void setSiteUrl(String siteUrl) {
			this.siteUrl = siteUrl;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
