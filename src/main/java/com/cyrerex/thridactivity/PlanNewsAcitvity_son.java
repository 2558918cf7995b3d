/*
 * Shows one news item chosen by the "returl" extra and lets the user share it. onCreate starts a
 * carousel thread, wires the back and share buttons, then posts the id to the list endpoint. The
 * response's "list" array is parsed with Gson into NewsEntity objects; each entry fills the title
 * and body and, from its comma-separated image field, shows a placeholder, one image in iv_im, or
 * a ViewPager of images with indicator dots. The handler advances the pager every two seconds and
 * onPageSelected recolors the dots. Loading logs operate "0" and sharing logs operate "1", then
 * calls loginhandle, which stores the returned code under "point".
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyrerex.adapter.ViewPagerAdapter;
import com.cyrerex.entity.NewsEntity;
import com.cyrerex.secactivity.NewsActivity;
import com.cyrerex.view.SysApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sec.nav.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanNewsAcitvity_son extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private LinearLayout iv_plannews_fanhui;
	private ImageView plan_fenxiang;
	/**
	 * Endpoint that inlist posts the item id to; its JSON reply carries the "list" array.
	 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/inlist.do";
	/**
	 * Prefix joined with an image file name to build each image URL, for loading and for sharing.
	 */
	String path2 = "http://203.0.113.10:8080/ftplanet/PUSHAPP/";
	/**
	 * Endpoint that newslog posts user id, item id and operate code to.
	 */
	String path02 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/newslog.do";
	/**
	 * Endpoint that loginhandle posts to; its "code" field is saved locally.
	 */
	String paths = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/loginhand.do";
	private TextView tv_plannews_text;
	private TextView tv_top;
	private String id;
	private String name;
	private String text;
	private String userId;
	private String leid;
	private ImageView iv_im;
	private LinearLayout ll_exhimg;
	/**
	 * Image URL shared when the item has no image, that is when image is "".
	 */
	String defimage = "http://203.0.113.10:8080/PlanetariumVisitor/images/default_zhanneixin.jpg";
	/**
	 * Share link prefix; the item id is appended for the title URL, page URL and text.
	 */
	String path04 = "http://203.0.113.10:8080/PlanetariumVisitor/admin/Mail/shareMail.do?mailId=";

	// 导览
	private ViewPager mViewPager;
	// 圆点
	private LinearLayout llPoints;
	// 文本描述
	private TextView tvDescription;

	BitmapUtils bitmapUtils;
	private ViewGroup viewGroup;
	// viewPager图片集合
	List<Bitmap> bitlist;
	private List<ImageView> imageViewList;
	private int previousSelectPosition = 0;
	/**
	 * Read by the carousel thread on every pass; onDestroy clears it so the loop ends after its
	 * current sleep.
	 */
	private boolean isLoop = true;
	private ImageView[] imageViews;
	private ImageView imageView;

	private String[] imageDescriptions;
	/**
	 * File name of the first image, or "" when the item has none; the share button picks the
	 * shared image from it.
	 */
	private String image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plannews_son);
		SysApplication.getInstance().addActivity(this);
		bitmapUtils = new BitmapUtils(getApplicationContext());
		imageViewList = new ArrayList<ImageView>();

		ll_exhimg = (LinearLayout) findViewById(R.id.ll_exhimg);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);

		viewGroup = (ViewGroup) findViewById(R.id.viewGroup);

		SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
		// Falls back to "" when no id was saved; sent with every log and loginhandle request.
		userId = sp.getString("id", "");

		Intent intent = getIntent();
		iv_im = (ImageView) findViewById(R.id.iv_im);
		// Item id from the launching intent, posted to the endpoints and appended to the share
		// link.
		id = intent.getStringExtra("returl");

		// The thread sleeps two seconds before its first message, and mViewPager is already bound
		// above, so the handler never sees a null pager.
		setView();
		// init binds tv_top and tv_plannews_text, which the inlist callback writes into.
		init();
		inlist();
	}

	public void init() {
		tv_plannews_text = (TextView) findViewById(R.id.tv_plannews_text);
		iv_plannews_fanhui = (LinearLayout) findViewById(R.id.iv_plannews_fanhui);
		iv_plannews_fanhui.setOnClickListener(this);
		tv_top = (TextView) findViewById(R.id.tv_top);
		plan_fenxiang = (ImageView) findViewById(R.id.plan_fenxiang);
		plan_fenxiang.setOnClickListener(this);

	}

	/**
	 * Posts userid, id and operate; the reply is only parsed and dropped, and failures are
	 * ignored.
	 */
	public void newslog(final String userId, final String operate) {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("id", id);
		params.addBodyParameter("operate", operate);
		http.send(HttpRequest.HttpMethod.POST, path02, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							new JSONObject(json.result);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Fetches the item, fills the text views and chooses between no image, a single image and the
	 * pager carousel.
	 */
	public void inlist() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		http.send(HttpRequest.HttpMethod.POST, path, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					JSONObject jsonobject = new JSONObject(json.result);
					JSONArray jsonarray = jsonobject.getJSONArray("list");
					Gson gson = new Gson();
					List<NewsEntity> list = gson.fromJson(jsonarray.toString(),
							new TypeToken<List<NewsEntity>>() {
							}.getType());
					// Every entry overwrites name, text and leid, so with several entries the last
					// one's values stay on screen and are shared.
					for (NewsEntity newsEntity : list) {
						name = newsEntity.getPicName();
						tv_top.setText(name);
						text = newsEntity.getPicRemarks();
						leid = newsEntity.getPicId();
						tv_plannews_text.setText("    " + text);

						final String images = newsEntity.getImgId();
						// Image entries are comma separated with a file name after a bar, e.g.
						// "a|x.jpg,b|y.jpg" gives two entries and the pager branch.
						String[] arr = newsEntity.getImgId().split(",");
						
						DisplayImageOptions options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_launcher)      // 设置图片下载期间显示的图片  
						.showImageForEmptyUri(R.drawable.ic_launcher)  // 设置图片Uri为空或是错误的时候显示的图片  
						.showImageOnFail(R.drawable.ic_launcher)        // 设置图片加载或解码过程中发生错误显示的图片  
						.cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中  
						.cacheOnDisk(true)                          // 设置下载的图片是否缓存在SD卡中  
						.considerExifParams(true)                   // 是否考虑JPEG图像EXIF参数（旋转，翻转）  
						.build();//构建完成  
						// An empty field splits to a single "" element, so this branch shows the
						// placeholder, clears image so sharing uses defimage, and hides the pager.
						if (arr[0].equals("")||arr[0] == null) {
							iv_im.setBackgroundDrawable(getResources()
									.getDrawable(R.drawable.jiazaizhong));
							image = "";
							mViewPager.setVisibility(View.GONE);
						} else

							if (arr.length == 1) {
								// split takes a regex, so the bar is escaped; index 1 is the file
								// name after it, e.g. "a|x.jpg" gives "x.jpg".
								final String[] arrs = images.split("\\|");

								image = arrs[1];

								ImageLoader.getInstance().loadImage(
										path2 + image, options,
										new ImageLoadingListener() {
											@Override
											public void onLoadingStarted(
													String arg0, View arg1) {

											}

											@Override
											public void onLoadingFailed(
													String arg0, View arg1,
													FailReason arg2) {

											}

											@Override
											public void onLoadingComplete(
													String imageUri, View view,
													Bitmap loadedImage) {
												iv_im.setImageBitmap(loadedImage);

											}

											@Override
											public void onLoadingCancelled(
													String arg0, View arg1) {

											}
										});
								mViewPager.setVisibility(View.GONE);

							} else {
								// Several images: hide the single-image layout and keep the first
								// entry's file name for sharing.
								ll_exhimg.setVisibility(View.GONE);
								String[] ar = arr[0].split("\\|");
								image = ar[1];
								for (int i = 0; i < arr.length; i++) {
									String image = arr[i].split("\\|")[1];
									// One ImageView per entry, added in order; its bitmap arrives
									// later when loading completes.
									final ImageView iv = new ImageView(
											PlanNewsAcitvity_son.this);									
									ImageLoader.getInstance().loadImage(
											path2 + image, options,
											new ImageLoadingListener() {
												@Override
												public void onLoadingStarted(
														String arg0, View arg1) {

												}

												@Override
												public void onLoadingFailed(
														String arg0, View arg1,
														FailReason arg2) {

												}

												@Override
												public void onLoadingComplete(
														String imageUri, View view,
														Bitmap loadedImage) {
													iv.setImageBitmap(loadedImage);

												}

												@Override
												public void onLoadingCancelled(
														String arg0, View arg1) {

												}
											});									
									imageViewList.add(iv);
								}
								// The change listener makes onPageSelected keep the dots in step,
								// and getpoint adds one dot per image in the list.
								ViewPagerAdapter adapter = new ViewPagerAdapter(
										imageViewList);
								mViewPager.setAdapter(adapter);
								mViewPager.setOnPageChangeListener(PlanNewsAcitvity_son.this);
								getpoint();
							}
					}
					// Logged once after all entries, and only if parsing did not throw; any
					// exception lands in the catch below.
					newslog(userId, "0");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	// 显示图片下面的点
	public void getpoint() {

		// One dot per pager image, sized 25 by 15 pixels; the first starts red1 and the rest
		// white1, e.g. three images give red, white, white.
		imageViews = new ImageView[imageViewList.size()];
		for (int i = 0; i < imageViewList.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25,
					15);

			params.setMargins(0, 50, 0, 15);
			imageView = new ImageView(PlanNewsAcitvity_son.this);
			imageView.setLayoutParams(params);
			imageView.setPadding(20, 40, 60, 40);
			imageViews[i] = imageView;
			if (i == 0) {// 默认选中第一张图片
				imageViews[i].setBackgroundResource(R.drawable.red1);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.white1);
			}
			viewGroup.addView(imageView);
		}
	}

	// 子线程每两秒通知翻页，实现轮播
	public void setView() {
		// Each pass sleeps 2000 ms, then sends message 0 to the handler, which runs on the main
		// thread where it was created.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (isLoop) {
					SystemClock.sleep(2000);
					handler.sendEmptyMessage(0);
				}

			}
		});
		thread.start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isLoop = false;
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int totalCount = imageViewList.size();
			int currentItem = mViewPager.getCurrentItem();
			// Next page wraps to the start, e.g. with three images current 2 gives 3 == 3 so 0,
			// while current 0 gives 1.
			int currentIndex = currentItem + 1 == totalCount ? 0 : currentItem + 1;
			mViewPager.setCurrentItem(currentIndex, true);
		};
	};

	public void onClick(View v) {
		switch (v.getId()) {
		// Back opens NewsActivity explicitly and finishes this screen.
		case R.id.iv_plannews_fanhui:
			Intent intent = new Intent();
			intent.setClass(PlanNewsAcitvity_son.this, NewsActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.plan_fenxiang:
			// 消息内容还没有取到时不能分享
			if (text == null) {
				break;
			}
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			// 关闭sso授权
			oks.disableSSOWhenAuthorize();
			// title标题
			oks.setTitle(name);
			// titleUrl是标题的网络链接
			oks.setTitleUrl(path04 + id);
			// text是分享文本，超过120字时截断
			if( text.length()>120){
				String tx = text.substring(0, 120);				
				oks.setText(tx+"......"+path04 + id);
			}else{				
				oks.setText(text + path04 + id);				
			}
			// 分享网络图片，没有图片时使用默认图片
			if ("".equals(image)) {
				oks.setImageUrl(defimage);
			} else {
				oks.setImageUrl(path2+image);
			}
			oks.setUrl(path04 + id);			
			// comment是我对这条分享的评论
			if( text.length()>120){
				String tx = text.substring(0, 120);				
				oks.setComment(tx+"......"+path04 + id);
			}else{				
				oks.setComment(text + path04 + id);
			}
			// site是分享此内容的网站名称
			oks.setSite("畅游天文馆");
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl("http://www.stargazer.example/");
			// After opening the share dialog, logs operate "1" and then posts to the login
			// endpoint.
			oks.show(this);
			newslog(userId, "1");
			loginhandle();
			break;

		default:
			break;
		}
	}

	// 捕获后退的点击事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the back button; the method returns false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(PlanNewsAcitvity_son.this, NewsActivity.class);
			startActivity(intent);
			finish();			
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions above 2 are reduced modulo the image count, e.g. 4 with three images gives 1;
		// smaller positions pass through unchanged.
		if (position > 2) {
			position = position % imageViewList.size();
		}
		// Marks the selected dot red1 and every other dot white1.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[position].setBackgroundResource(R.drawable.red1);
			if (position != i) {
				imageViews[i].setBackgroundResource(R.drawable.white1);
			}
		}
	}

	/**
	 * Posts userid with hid "3"; on success the reply's "code" is saved as a string under "point"
	 * in the "setting" preferences.
	 */
	public void loginhandle() {
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("hid", "3");
		http.send(HttpRequest.HttpMethod.POST, paths, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<String> json) {
				try {
					JSONObject jsonobject = new JSONObject(json.result);
					// A reply without "code" throws JSONException, caught below, so nothing is
					// stored.
					String code = jsonobject.get("code").toString();
					SharedPreferences setting = getSharedPreferences("setting",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = setting.edit();
					editor.putString("point", code);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

}
