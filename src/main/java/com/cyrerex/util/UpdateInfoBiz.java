/*
 * Fetches and parses update information. The instance method resolves a URL from a string
 * resource, opens a POST connection with a 5 second connect timeout and passes the stream to the
 * static parser, then closes the stream and disconnects. The parser walks XML pull events and
 * copies the text of the version, description and apkurl tags into an UpdateInfos, ignoring all
 * other tags.
 */
package com.cyrerex.util;

import android.content.Context;
import android.util.Xml;

import com.cyrerex.entity.UpdateInfos;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;

public class UpdateInfoBiz {
	private Context context;

	public UpdateInfoBiz(Context context) {
		super();
		this.context = context;
	}

	/*
	 * 从网络上获取更新信息，参数为提供更新信息的服务器地址的字符串资源ID
	 */
	public UpdateInfos getUpdateInfo(int urlId) throws Exception {
		String path = context.getResources().getString(urlId);
		URL url = new URL(path);
		HttpURLConnection httpURLConnection = (HttpURLConnection) url
				.openConnection();
		httpURLConnection.setConnectTimeout(5 * 1000);
		httpURLConnection.setRequestMethod("POST");
		InputStream is = httpURLConnection.getInputStream();
		try {
			return getUpdateInfo(is);
		} finally {
			is.close();
			httpURLConnection.disconnect();
		}
	}

	/*
	 * 从输入流中获取更新信息
	 */
	public static UpdateInfos getUpdateInfo(InputStream is) throws Exception{
		UpdateInfos info=new UpdateInfos();
		//通过Android SDK提供的pull解析器进行解析参数为更新信息xml信息描述
		XmlPullParser xmlPullParser=Xml.newPullParser();
		xmlPullParser.setInput(is, "utf-8");
		int type=xmlPullParser.getEventType();
		while(type!=XmlPullParser.END_DOCUMENT){
			switch (type) {
			//如果是起始标签
			case XmlPullParser.START_TAG:{
				if(xmlPullParser.getName().equals("version")){
					// nextText moves the parser to the closing tag, so the next() call below
					// continues after this element. If a tag appears twice, the later value
					// overwrites the earlier one.
					info.setVersion(xmlPullParser.nextText());
				}else if(xmlPullParser.getName().equals("description")){
					info.setDescription(xmlPullParser.nextText());
				}else if(xmlPullParser.getName().equals("apkurl")){
					info.setUrl(xmlPullParser.nextText());
				}
			}
			default:
				break;
			}
			type=xmlPullParser.next();
		}
		return info;
	}
}
