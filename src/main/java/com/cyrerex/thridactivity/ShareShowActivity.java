/*
 * Receives a description of an exhibit or message through intent extras and shares it to QQ,
 * QZone, WeChat, WeChat Moments or Sina Weibo through ShareSDK. onCreate builds the shared link
 * (path) and image URL (imagepath) from base URLs, with the "code" extra choosing which bases are
 * used. Each share method fills Platform.ShareParams from these fields, calls share, then calls
 * tongji. tongji posts usage statistics and saves a value from the server into the "setting"
 * preferences. The Weibo method differs: it authorizes first and shares only from the
 * authorization callback, while the other four report through this activity's own
 * PlatformActionListener toasts.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.cyrerex.view.SysApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sec.nav.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareShowActivity  extends Activity 
					implements View.OnClickListener,PlatformActionListener,Drawable.Callback{
	
	private Button btn_qq,btn_sinla,btn_friend,btn_qqspac,btn_weixin,btn_close;
	/**
	 * Filled from intent extras in onCreate; path and imagepath are derived there and read by
	 * every share method.
	 */
	private String text,imgname,imagepath,path,name,userId,id,exd,code;
	/**
	 * Link base for code "0"; exd is appended to form path.
	 */
	String path_3="http://203.0.113.10:8080/PlanetariumVisitor/exhibit/Exhibit/shareDetail.do?exhId=";
	/**
	 * Image base for code "0"; imgname is appended.
	 */
	String resource ="http://203.0.113.10:8080/ftplanet/Exhibit/";
	
	/**
	 * Posted to by loginhandle.
	 */
	String paths="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/loginhand.do";
	/**
	 * Posted to by click for code "0" shares.
	 */
	String path03="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/click.do";
	/**
	 * Link base for code "1"; exd is appended.
	 */
	String path04="http://203.0.113.10:8080/PlanetariumVisitor/admin/Mail/shareMail.do?mailId=";
	/**
	 * Image base for code "1" when imgname is non-empty.
	 */
	String path2="http://203.0.113.10:8080/ftplanet/PUSHAPP/";
	/**
	 * Posted to by newslog for shares whose code is not "0".
	 */
	String path02="http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/newslog.do";
	/**
	 * Image used for code "1" when imgname is empty.
	 */
	String defimage="http://203.0.113.10:8080/PlanetariumVisitor/images/default_zhanneixin.jpg";
	/**
	 * 弹出消息提示；
	 */
	private static final int MSG_TOAST = 1;
	private static final int MSG_ACTION_CCALLBACK = 2;
	/**
	 * 取消显示Notification;
	 */
	private static final int MSG_CANCEL_NOTIFY = 3;
	private static final String FILE_NAME = "/sdcard/pjplanetarium/aa.png";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);//添加Act到list中
		// Initialized before any getPlatform call made by the share methods.
		ShareSDK.initSDK(this);
		// Set before init, since init looks up the buttons by id in this layout.
		setContentView(R.layout.activity_shareshow);
		init();//初始化按钮
		
		Intent intent=getIntent();
		exd=intent.getStringExtra("exd");
		text=intent.getStringExtra("text");
		// An empty description becomes "无", so the shared text is never blank.
		if (text.equals("")) {
			text="无";
		}
		imgname=intent.getStringExtra("imgname");
		name =intent.getStringExtra("name");
		userId=intent.getStringExtra("userId");
		id=intent.getStringExtra("id");
		code=intent.getStringExtra("code");
		// Example: code "0", exd "12", imgname "a.jpg" gives path = path_3 + "12" and imagepath =
		// resource + "a.jpg". Any code other than "0" or "1" leaves both fields null.
		if (code.equals("0")) {
			path=path_3+exd;
			imagepath=resource+imgname;
		}
		if (code.equals("1")) {
			path=path04+exd;
			if ("".equals(imgname)) {
				imagepath=defimage;
			}else{
				imagepath=path2+imgname;
			}
		}
	}
	/**
	 * 初始化分享按钮；
	 */
	public void init() {
		btn_qq = (Button)findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(this);
		btn_sinla = (Button)findViewById(R.id.btn_sinla);
		btn_sinla.setOnClickListener(this);
		btn_friend = (Button)findViewById(R.id.btn_friend);
		btn_friend.setOnClickListener(this);
		btn_qqspac = (Button)findViewById(R.id.btn_qqspac);
		btn_qqspac.setOnClickListener(this);
		btn_weixin = (Button)findViewById(R.id.btn_weixin);
		btn_weixin.setOnClickListener(this);
		btn_close = (Button)findViewById(R.id.btn_close);
		btn_close.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// There is no default branch, so clicks from other ids do nothing.
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btn_sinla://新浪微博
			sina();
			break;
		case R.id.btn_qq:
			qq();
			break;
		case R.id.btn_weixin:
			Wechat();
			break;
		case R.id.btn_qqspac:
			qqspic();
			break;
		case R.id.btn_friend:
			friend();
			break;
		}
	}
	/**
	 * qq空间
	 */
	public void qqspic(){
		Platform.ShareParams sp = new Platform.ShareParams();  
		sp.setShareType(1);  
		sp.setTitle(name);  
		sp.setTitleUrl(path); 
		sp.setText(text);  
		sp.setImageUrl(imagepath);
		sp.setSite("畅游天文馆");  
		sp.setSiteUrl("http://www.museum.example/");
        // The listener is this activity, so the outcome shows up as the toasts in onComplete,
        // onError and onCancel below.
        Platform qzone = ShareSDK.getPlatform (QZone.NAME);  
        qzone.setPlatformActionListener(this);  
        qzone.share(sp);
        // tongji is called right after share() returns, not from the listener, so the statistics
        // are posted whatever the share outcome is.
        tongji();
	}
	/**
	 * qq分享
	 */
	public void qq(){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(name);  
		sp.setTitleUrl(path); 
		sp.setText(text);  
		sp.setImageUrl(imagepath);
		sp.setSite("畅游天文馆");  
		sp.setSiteUrl("http://www.museum.example/");
        Platform qq = ShareSDK.getPlatform (QQ.NAME);  
        qq.setPlatformActionListener(this);  
        qq.share(sp);
        tongji();
	}
	/**
	 * 微信分享
	 */
	public void Wechat(){
		Platform.ShareParams sp = new Platform.ShareParams();  
		sp.setTitle(name);  
		sp.setTitleUrl(path);  
		sp.setText(text);  
		sp.setImageUrl(imagepath);
		sp.setSite("畅游天文馆");  
		sp.setSiteUrl("http://www.museum.example/");
		// setUrl together with SHARE_WEBPAGE makes WeChat send a web-page card that links to path.
		sp.setUrl(path);
		sp.setShareType(Platform.SHARE_WEBPAGE); 
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);  
		wechat.setPlatformActionListener(this); 
		wechat.share(sp); 
		tongji();
	}
	/**
	 * 新浪微博
	 */
	public void sina(){
		ShareSDK.initSDK(getApplicationContext());  
		final Platform.ShareParams sp = new Platform.ShareParams();
		final Platform weibo = ShareSDK.getPlatform (SinaWeibo.NAME);
		weibo.SSOSetting(true);
		// sp and weibo are final locals, so this listener can fill and send them once
		// authorization completes.
		weibo.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				Toast.makeText(ShareShowActivity.this,"1", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(Platform arg0, int action, HashMap<String, Object> arg2) {
				if (action != Platform.ACTION_AUTHORIZING) return; // 授权完成后分享，分享完成时不再分享
				Toast.makeText(ShareShowActivity.this,"2", Toast.LENGTH_SHORT).show();
				sp.setTitle(name);  
		        sp.setTitleUrl(path);
		        // path is appended to the text, so the link appears in the post body itself.
		        sp.setText(text+path);  
		        sp.setImageUrl(imagepath);
		        weibo.share(sp);
		        tongji();
			}
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Toast.makeText(ShareShowActivity.this,"3", Toast.LENGTH_SHORT).show();
			}
		});
		// Only starts authorization; the share and tongji run later in onComplete, and only when
		// it reports ACTION_AUTHORIZING.
		weibo.authorize();
	}
	/**
	 * 微信朋友圈分享
	 */
	public void friend(){
		Platform.ShareParams sp = new Platform.ShareParams();  
		sp.setTitle(name);  
		sp.setTitleUrl(path);  
		sp.setText(text);  
		sp.setImageUrl(imagepath);
		sp.setSite("畅游天文馆");  
		sp.setSiteUrl("http://www.museum.example/");
		sp.setUrl(path);
		sp.setShareType(Platform.SHARE_WEBPAGE); 
		Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);  
		moments.setPlatformActionListener(this); 
		moments.share(sp); 
		tongji();
	}
	/**
	 * Sets the listener every time but calls authorize only when isValid returns false for the
	 * named platform.
	 */
	public static void weibo_authorize(Context context,String platformName,PlatformActionListener listener) {
	   Platform platform=ShareSDK.getPlatform(context,platformName);
	   platform.setPlatformActionListener(listener);
	   if (!platform.isValid()) {
	    platform.authorize();
	   }
	}
	@Override
	public void onCancel(Platform arg0, int arg1) {
		Toast.makeText(this,"1", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		Toast.makeText(this,"2", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		Toast.makeText(this,"3", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 分享统计
	 */
	public void tongji(){
		// loginhandle runs for every share, before the code-specific log.
		loginhandle();
		// A code of "0" logs through click; any other value, including "1", logs through newslog.
		if (code.equals("0")) {
			click();
		}else{
			newslog();
		}
	}
	/**
	 * 记录消息分享
	 */
	public void newslog(){
		HttpUtils http = new HttpUtils();
		RequestParams params =new RequestParams();
		params.addBodyParameter("userid", userId);
		// exd is sent as "id", the same value appended to path in onCreate.
		params.addBodyParameter("id", exd);
		params.addBodyParameter("operate","1");
		http.send(HttpRequest.HttpMethod.POST, path02, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					// The response is only parsed; the result is discarded and parse errors are
					// just printed.
					new JSONObject(json.result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		
	}
	/**
	 * 点击参数
	 */
	public void click(){
		HttpUtils http = new HttpUtils();
		RequestParams params =new RequestParams();
		params.addBodyParameter("id", exd);
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("operate", "3");
		// Both callbacks are empty, so the outcome of this post is ignored.
		http.send(HttpRequest.HttpMethod.POST, path03, params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
			}
		});
	}
	/**
	 * 获取用户等级
	 */
	public void loginhandle(){
		HttpUtils http =new HttpUtils();
		RequestParams params =new RequestParams();
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("hid", "3");
		http.send(HttpRequest.HttpMethod.POST, paths, params, new RequestCallBack<String>(){
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					JSONObject jsonobject = new JSONObject(json.result);
					// This local code shadows the field. get throws JSONException when "code" is
					// missing, which skips the preference write.
					String code=jsonobject.get("code").toString();
					SharedPreferences settings=getSharedPreferences("setting",Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Stores the server's "code" value as a string under "point" in the private
					// "setting" preferences; commit writes it synchronously.
					editor.putString("point", code);
					editor.commit();
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Each Drawable.Callback method only shows a short toast.
	 */
	@Override
	public void invalidateDrawable(Drawable arg0) {
		Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void scheduleDrawable(Drawable arg0, Runnable arg1, long arg2) {
		Toast.makeText(this,"2", Toast.LENGTH_SHORT).show();
		
	}
	@Override
	public void unscheduleDrawable(Drawable arg0, Runnable arg1) {
		Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
	}
	public static String TEST_IMAGE;
	/**
	 * Opens OnekeyShare's own platform picker with fixed sample values, independent of the fields
	 * set in onCreate.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 

		// title标题
		oks.setTitle("111");
		// titleUrl是标题的网络链接
		oks.setTitleUrl("http://sharesdk.cn");
		// text是分享文本
		oks.setText("我是分享文本");
		// imagePath是图片的本地路径
		oks.setImagePath("/sdcard/test.png");//确保SDcard下面存在此张图片
		// url是分享的链接
		oks.setUrl("http://sharesdk.cn");
		// comment是我对这条分享的评论
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		oks.show(this);
		}
}
