/*
 * Shows the detail screen for one exhibit, with its name, text, images, audio guides, collect
 * state and a share action. onCreate binds the views, reports the visit through click, then posts
 * to the exhibit endpoint; the reply sets the collect icon, the text, the audio buttons and either
 * a single image or a paged carousel with dot indicators. A background thread wakes every two
 * seconds and sends a message to a main-thread handler, which moves the carousel on and wraps to
 * the first page. The collect button flips the shared collectState at once and then calls
 * collection or closecoll, whose failure callbacks put it back. Four channel buttons build an mp3
 * URL from the exhibit's audio ids and pass it to Player, while the play button pauses and resumes
 * by the parity of playToggle.
 */
package com.cyrerex.thridactivity;

import android.app.Activity;
import android.content.Context;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.cyrerex.adapter.ViewPagerAdapter;
import com.cyrerex.entity.ExhibitonareaEntity;
import com.cyrerex.secactivity.CollectionActivity;
import com.cyrerex.secactivity.ResourceActivity;
import com.cyrerex.view.Player;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and page-change listener, so every button bound in init
 * and the pager set up in getexhibit route back to onClick and onPageSelected.
 */
public class ExhibitsonActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Endpoints posted to by getexhibit (path), collection (path_1), closecoll (path_2), both
	 * loginhandle overloads (paths) and click (path03); path_3 has the exhibit id appended to form
	 * the shared link.
	 */
	String path = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/exhibitonarea.do";
	String path_1 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/collection.do";
	String path_2 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/closecoll.do";
	String paths = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/loginhand.do";
	String path_3 = "http://203.0.113.10:8080/PlanetariumVisitor/exhibit/Exhibit/shareDetail.do?exhId=";
	String path03 = "http://203.0.113.10:8080/PlanetariumAdmin/appinterface/Appinterface/click.do";
	/**
	 * Image URLs are resource + "APP/" + a file name taken from imgname; audio URLs are audio + an
	 * audio resource id + ".mp3".
	 */
	String resource = "http://203.0.113.10:8080/ftplanet/Exhibit/";	
	String audio = "http://203.0.113.10:8080/ftplanet/Audio/";
	private TextView endtime;
	private TextView palytime;
	/** 定义线程启动标志位 */
	private boolean isLoop = true;
	private ViewPager mViewPager;
	/**
	 * Holds one ImageView per carousel image, in the order of the comma-separated image entries;
	 * its size drives the wrap in handler, the modulo in onPageSelected and the dot count in
	 * getpoint. It stays empty when the exhibit has a single image.
	 */
	private List<ImageView> imageViewList;
	private ImageView imageView;
	private Handler handlers = new Handler();
	private LinearLayout ll_pb_2,ll_player;
	private RelativeLayout rl_vp;
	private ViewGroup viewGroup;
	private LinearLayout ll_tish;
	private Intent intent;
	/**
	 * Set to "4" by the collect button before collection or closecoll is called, and sent by both
	 * as the operate parameter.
	 */
	private String operate = "";
	private TextView tv_exhibit_text, tv_exname;
	/**
	 * Read from the "setting" preferences under key "id"; an empty string means no user is logged
	 * in, which the collect button checks before sending anything.
	 */
	private String userId;
	/**
	 * Exhibit id from the "returl" extra; each request method reads it from the intent again
	 * before posting.
	 */
	private String id;
	private ImageView iv_exhibit_inpush, iv_exhibit_collection,
			iv_exhibit_gengduo, iv_exhibit_fenxinag, im;
	private LinearLayout iv_exhibitson_fanhui;
	/** 滚动图片的指示小圆点 */
	private ImageView[] imageViews;
	/** 默认选中的小圆点下标 */
	final int baseValue = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run first, because it inflates the layout, binds the views and reads userId,
		// all of which click and getexhibit use. setView starts the carousel timer before any data
		// has arrived.
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		init();
		click("0");
		getexhibit();
		setView();
	}
	private SeekBar skbProgress;
	private Button ppButton,btnPause,btnStop,btnPlayUrl;
	private Player player;
	private Button ch1,ch2,ch3,ch4;
	private String text;
	/**
	 * Binds every view and listener, reads the stored user id and builds the Player. It must
	 * finish before any click or network callback touches these fields.
	 */
	public void init() {
		setContentView(R.layout.activity_exhibitson);
		userId = getSharedPreferences("setting", Context.MODE_PRIVATE)
				.getString("id", "");
		tv_exhibit_text = (TextView) findViewById(R.id.tv_exhibit_text);
		iv_exhibit_inpush = (ImageView) findViewById(R.id.iv_exhibit_inpush);
		iv_exhibit_inpush.setOnClickListener(this);
		iv_exhibitson_fanhui = (LinearLayout) findViewById(R.id.iv_exhibitson_fanhui);
		iv_exhibitson_fanhui.setOnClickListener(this);
		iv_exhibit_collection = (ImageView) findViewById(R.id.iv_exhibit_collection);
		iv_exhibit_collection.setOnClickListener(this);
		iv_exhibit_gengduo = (ImageView) findViewById(R.id.iv_exhibit_gengduo);
		iv_exhibit_gengduo.setOnClickListener(this);
		iv_exhibit_fenxinag = (ImageView) findViewById(R.id.iv_exhibit_fenxinag);
		iv_exhibit_fenxinag.setOnClickListener(this);
		ll_tish = (LinearLayout) findViewById(R.id.ll_tish);
		ll_tish.setVisibility(View.GONE);
		rl_vp = (RelativeLayout) findViewById(R.id.rl_vp);
		mViewPager = (ViewPager) findViewById(R.id.viewpage);
		palytime = (TextView) findViewById(R.id.palytime);
		endtime = (TextView) findViewById(R.id.endtime);
		ll_player = (LinearLayout) findViewById(R.id.ll_player);
		ll_player.setVisibility(View.GONE);
		im = (ImageView) findViewById(R.id.iv_exhimg);
		ll_pb_2 = (LinearLayout) findViewById(R.id.ll_pb_2);
		tv_exname = (TextView) findViewById(R.id.tv_exname);
		btnPlayUrl=(Button)findViewById(R.id.btnPlayUrl);
		imageViewList = new ArrayList<ImageView>();
		bitmapUtils = new BitmapUtils(getApplicationContext());
		viewGroup = (ViewGroup) findViewById(R.id.viewGrou);
		btnPlayUrl.setOnClickListener(this);
		ch1=(Button)findViewById(R.id.ch1);
		ch1.setOnClickListener(this);
		ch2=(Button)findViewById(R.id.ch2);
		ch2.setOnClickListener(this);
		ch3=(Button)findViewById(R.id.ch3);
		ch3.setOnClickListener(this);
		ch4=(Button)findViewById(R.id.ch4);
		ch4.setOnClickListener(this);
		skbProgress=(SeekBar)findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// The Player gets the seek bar and the elapsed-time label, so playback progress appears on
		// them; onDestroy, onKeyDown and the back button all call player.stop, which relies on
		// this instance existing.
		player = new Player(skbProgress,palytime);

	}
	/**
	 * Reports an action code for this exhibit to path03 along with the user id and ignores the
	 * reply. onCreate sends "0" and Share sends "3". Nothing is sent when the res extra equals
	 * "0"; res must be present in the starting intent, since equals is called on it.
	 */
	public void click(String operation){
		Intent intent = getIntent();
		id = intent.getStringExtra("returl");
		res = intent.getStringExtra("res");
		if(!res.equals("0")){
			HttpUtils http = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("id", id);
			params.addBodyParameter("uid", userId);
			params.addBodyParameter("operate", operation);
			http.send(HttpRequest.HttpMethod.POST, path03, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException exception, String msg) {}
						
						@Override
						public void onSuccess(ResponseInfo<String> response) {}
					});
		}
	}

	/**
	 * Exhibit area id from the loaded record, passed to ResourceActivity by the more button.
	 */
	private String exaid;
	private String res, name;
	/**
	 * Audio resource ids for channels ch1 to ch4; null means the exhibit has no clip for that
	 * channel, which greys out and disables the matching button.
	 */
	private String aud1,aud2,aud3,aud4;
	/**
	 * Raw image field of the loaded record; it stays null until a load succeeds, which is how
	 * Share knows there is nothing to share yet.
	 */
	private String imgname;
	private List<Map<String, String>> data;
	List<Bitmap> bitlist;
	BitmapUtils bitmapUtils;
	private int current;
	private boolean isStartTrackingTouch;
	private boolean isPause;
	/**
	 * Posts the exhibit id, the user id and operate "4" to the exhibit endpoint, then fills the
	 * screen from the reply. The reply carries a numeric code giving the collect state and a list
	 * of exhibit records.
	 */
	public void getexhibit() {
		Intent intent = getIntent();
		id = intent.getStringExtra("returl");
		res = intent.getStringExtra("res");
		// 请求网络进行加载
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("uid", userId);
		params.addBodyParameter("operate", "4");
		// 请求网络进行加载
		http.send(HttpRequest.HttpMethod.POST, path, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						// On network failure the hint layout is shown and the progress layout
						// hidden, so the screen is left without content.
						ll_tish.setVisibility(View.VISIBLE);
						ll_pb_2.setVisibility(View.GONE);
					}
					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject jsonobject = new JSONObject(json.result);
							int code = Integer.valueOf(jsonobject.get("code")
									.toString());
							// Code 1 means the user has already collected this exhibit: the filled
							// icon is shown and collectState is set to 0. Any other code gives the
							// empty icon and state 1. The collect button and both request
							// callbacks keep this same mapping.
							if (code == 1) {
								iv_exhibit_collection
										.setBackgroundDrawable(getResources()
												.getDrawable(
														R.drawable.collections));
								collectState = 0;
							} else {
								iv_exhibit_collection
										.setBackgroundDrawable(getResources()
												.getDrawable(
														R.drawable.collections_1));
								collectState = 1;
							}
							JSONArray jsonarray = jsonobject
									.getJSONArray("list");
							Gson gson = new Gson();
							List<ExhibitonareaEntity> list = gson.fromJson(
									jsonarray.toString(),
									new TypeToken<List<ExhibitonareaEntity>>() {
									}.getType());
							// Each record overwrites the same fields, so if the list holds several
							// records, the last one decides the name, the text, the audio ids and
							// imgname.
							for (ExhibitonareaEntity exhibitonareaEntity : list) {
								exaid = exhibitonareaEntity.getExhAreaId();
								tv_exname.setText(exhibitonareaEntity.getExhName());
								name = exhibitonareaEntity.getExhName();
								text =  exhibitonareaEntity.getExhIntroduce();
								tv_exhibit_text.setText("    "+exhibitonareaEntity.getExhDetailed());
								aud1=exhibitonareaEntity.getExhResource_zcId();
								aud2=exhibitonareaEntity.getExhResource_zqId();
								aud3=exhibitonareaEntity.getExhResource_ecId();
								aud4=exhibitonareaEntity.getExhResource_eqId();
								// The player bar is shown first and hidden again only when all
								// four audio ids are null.
								ll_player.setVisibility(View.VISIBLE);
								if(aud1==null&&aud2==null&&aud3==null&&aud4==null){
									ll_player.setVisibility(View.GONE);
								}
								// A channel with no clip gets the yuyin3 background and is made
								// unclickable; the channel handlers in onClick leave yuyin3 in
								// place because they restyle only non-null channels.
								if(aud1==null){
									ch1.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin3));
									ch1.setClickable(false);
								}
								if(aud2==null){
									ch2.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin3));
									ch2.setClickable(false);
								}
								if(aud3==null){
									ch3.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin3));
									ch3.setClickable(false);
								}
								if(aud4==null){
									ch4.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin3));
									ch4.setClickable(false);
								}
								imgname = exhibitonareaEntity.getExhImgurlAndroid();
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.ic_launcher)
										.showImageForEmptyUri(
												R.drawable.ic_launcher)
										.showImageOnFail(
												R.drawable.ic_launcher)
										.cacheInMemory(true).cacheOnDisk(true)
										.considerExifParams(true).build();
								// imgname is expected to hold a slash, then comma-separated
								// entries, each of the form something|file. For example,
								// "x/a|p1.jpg,b|p2.jpg" gives two entries, and the first URL is
								// resource + "APP/p1.jpg". A value with no slash or no bar throws
								// ArrayIndexOutOfBoundsException here.
								String split = imgname.split("/")[1];
								String[] arr1 = split.split(",");
								// With one entry the pager area is hidden and the image is loaded
								// straight into the static ImageView im once the loader finishes.
								if (arr1.length == 1) {
									rl_vp.setVisibility(View.GONE);
									String[] arr2 = arr1[0].split("\\|");
									String imgurl = resource + "APP/" + arr2[1];
									ImageLoader imageLoader = ImageLoader
											.getInstance();
									imageLoader.loadImage(imgurl, options,
											new ImageLoadingListener() {
												@Override
												public void onLoadingStarted(
														String imageUri,
														View view) {
												}

												@Override
												public void onLoadingFailed(
														String imageUri,
														View view,
														FailReason failReason) {
												}

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													im.setImageBitmap(loadedImage);
												}

												@Override
												public void onLoadingCancelled(
														String imageUri,
														View view) {
												}
											});
								} else {
									// With several entries the static image is hidden. Each entry
									// gets a new ImageView that is added to imageViewList at once,
									// in entry order, while its bitmap arrives later through the
									// loader callback.
									im.setVisibility(View.GONE);
									bitlist = new ArrayList<Bitmap>();
									for (int i = 0; i < arr1.length; i++) {
										String[] arrs = arr1[i].split("\\|");
										String imgurl = resource + "APP/"
												+ arrs[1];
										ImageView iv = new ImageView(ExhibitsonActivity.this);
										ImageLoader imageLoader = ImageLoader
												.getInstance();
										imageLoader.loadImage(
												imgurl,
												options,
												new ImageLoadingListener() {
													@Override
													public void onLoadingStarted(
															String imageUri,
															View view) {
													}

													@Override
													public void onLoadingFailed(
															String imageUri,
															View view,
															FailReason failReason) {
													}

													@Override
													public void onLoadingComplete(
															String imageUri,
															View view,
															Bitmap loadedImage) {
														iv.setImageBitmap(loadedImage);
													}

													@Override
													public void onLoadingCancelled(
															String imageUri,
															View view) {
													}
												});
										
										imageViewList.add(iv);
									}
									  // The adapter is built only after every view has been added,
									  // and getpoint then adds one dot per view, so pages and dots
									  // stay equal in number.
									  ViewPagerAdapter adapter = new ViewPagerAdapter(
									  imageViewList);
									  mViewPager.setAdapter(adapter);
									  mViewPager.setOnPageChangeListener(ExhibitsonActivity.this);
									  getpoint();
								}
								ll_pb_2.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch the pager. It steps to the next page and wraps: with 3 images and current item 2, 2 +
	 * 1 == 3 gives 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				int totalCount = imageViewList.size();
				int currentItem = mViewPager.getCurrentItem();
				int item = currentItem + 1 == totalCount ? 0 : currentItem + 1;
				mViewPager.setCurrentItem(item, true);
		}
	};
	
	@Override
	protected void onDestroy() {
		isLoop = false;// 离开页面时停止轮播线程
		player.stop();// 停止并释放语音播放
		player.mediaPlayer.release();
		super.onDestroy();
	}

	/**
	 * Starts the carousel timer thread. It only sleeps for 2000 ms and sends an empty message,
	 * leaving all pager changes to handler on the main thread. It runs until onDestroy clears
	 * isLoop.
	 */
	public void setView() {
		new Thread(new Runnable() {
			public void run() {
				while (isLoop) {
					SystemClock.sleep(2000);
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Builds one dot ImageView per carousel image, with the one at baseValue (0) red and the rest
	 * white, and appends them to viewGroup. onPageSelected later recolours them through the
	 * imageViews array.
	 */
	public void getpoint() {

		imageViews = new ImageView[imageViewList.size()];
		for (int i = 0; i < imageViewList.size(); i++) {
			// LayoutParams, margins and padding here are raw pixels, not density-independent
			// units.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 15);// 设置小圆点大小
			params.setMargins(0, 50, 0, 15);
			imageView = new ImageView(this);
			imageView.setLayoutParams(params);
			imageView.setPadding(20, 40, 60, 40);
			imageViews[i] = imageView;
			// 设置头一个点为红色，其他的是白色
			if (i == baseValue) {
				imageViews[i].setBackgroundResource(R.drawable.red1);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.white1);
			}
			// 将小圆点添加到视图上
			viewGroup.addView(imageView);
		}

	}

	/**
	 * Static, so it is shared by every instance of this activity. 0 means collected and 1 means
	 * not collected, as set from the code in getexhibit.
	 */
	static int collectState = 0;// 收藏状态
	static int j = 0;
	/**
	 * Posts the exhibit id, the user id and operate to the collect endpoint. The collect button
	 * has already set state 0 and the filled icon. On failure both are put back to 1 and the empty
	 * icon; on success loginhandle is called with hid "2".
	 */
	public void collection() {
		Intent intent = getIntent();
		id = intent.getStringExtra("returl");
		// 请求网络进行加载
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("operate", operate);
		// 请求网络进行加载
		http.send(HttpRequest.HttpMethod.POST, path_1, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// 没有收藏上，恢复为未收藏
						collectState = 1;
						iv_exhibit_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.collections_1));
						Toast.makeText(ExhibitsonActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Toast.makeText(ExhibitsonActivity.this, "展项收藏成功", Toast.LENGTH_SHORT)
								.show();
						loginhandle(userId, "2");
					}
				});
	}

	/**
	 * Posts the user id and an action code hid to the paths endpoint and stores the reply's code
	 * under "point" in the "setting" preferences; failures are ignored. Called with "2" after a
	 * successful collect.
	 */
	public void loginhandle( String userId, String hid) {
		// 请求网络进行加载
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("hid", hid);
		
		// 请求网络进行加载
		http.send(HttpRequest.HttpMethod.POST, paths, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject jsonobject = new JSONObject(json.result);						
							String code = jsonobject.get("code").toString();
							SharedPreferences settings = getSharedPreferences("setting",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("point", code);
							editor.commit();
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Mirror of collection for the uncollect endpoint: the button has already set state 1 and the
	 * empty icon, and a failure puts back state 0 and the filled icon. Success only shows a toast.
	 */
	public void closecoll() {
		Intent intent = getIntent();
		id = intent.getStringExtra("returl");

		// 请求网络进行加载
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("id", id);
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("operate", operate);
		// 请求网络进行加载
		http.send(HttpRequest.HttpMethod.POST, path_2, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						// 没有取消，恢复为已收藏
						collectState = 0;
						iv_exhibit_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.collections));
						Toast.makeText(ExhibitsonActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						Toast.makeText(ExhibitsonActivity.this, "取消收藏成功",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
	/**
	 * Example: picking a channel sets 1 (playing), the next play press makes 2, which is even, so
	 * it pauses, and the press after makes 3, which is odd, so it resumes.
	 */
	int playToggle = 0;  //0未选择语音，奇数为播放中，偶数为暂停
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Playback stops first. When res is "0" the collection list is opened on top, without
		// finishing this screen; otherwise the screen finishes. onKeyDown repeats this for the
		// hardware back key.
		case R.id.iv_exhibitson_fanhui:
			player.stop();
			if(res.equals("0")){
				intent = new Intent();
				intent.setClass(ExhibitsonActivity.this, CollectionActivity.class);
				startActivity(intent);
			}else{
				finish();
			}
			break;
		case R.id.iv_exhibit_inpush:
			intent = new Intent();
			// The activity's own intent replaces the new one, so AssessActivity receives all of
			// this screen's extras plus exid.
			intent = getIntent();
			String exid = intent.getStringExtra("returl");
			intent.putExtra("exid", exid);
			intent.setClass(ExhibitsonActivity.this, AssessActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_exhibit_gengduo:
			intent = new Intent();
			intent.putExtra("exaid", exaid);
			intent.setClass(ExhibitsonActivity.this, ResourceActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_exhibit_fenxinag:
			String exd = getIntent().getStringExtra("returl");
			Share(exd);
			break;
		case R.id.iv_exhibit_collection:
			 // userId is read again here so a login made since onCreate counts; with no user, the
			 // break leaves state and icon unchanged.
			 userId = getSharedPreferences("setting", Context.MODE_PRIVATE).getString("id", "");
			 if("".equals(userId)){
				 Toast.makeText(ExhibitsonActivity.this, "请登录", Toast.LENGTH_SHORT).show();
				 break;
			 }
			// The state and icon flip before the request returns; the request's failure callback
			// is what reverts them.
			operate = "4";
			if(collectState==0){
				collectState=1;
				closecoll();
				iv_exhibit_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.collections_1));
			}else if(collectState==1){
				collectState=0;
				collection();
				iv_exhibit_collection.setBackgroundDrawable(getResources().getDrawable(R.drawable.collections));
			}	
			break;
		case R.id.btnPlayUrl:
			// Pressing play before any channel is chosen only shows a prompt, because there is no
			// clip to pause or resume.
			if(playToggle==0){
				Toast.makeText(this, "请选择需要播放的语音类型", Toast.LENGTH_SHORT).show();
			}else{
				playToggle++;
				if(playToggle%2==0){
					player.pause();
					btnPlayUrl.setBackgroundDrawable(getResources().getDrawable(R.drawable.start));
				} else {
					player.resume();
					btnPlayUrl.setBackgroundDrawable(getResources().getDrawable(R.drawable.stop));
				}
			}
			break;
		case R.id.ch1:
			Toast.makeText(this, "加载中请稍等..", Toast.LENGTH_SHORT).show();
			playToggle = 1 ;
			// The URL is built from aud1 and played 100 ms later on the main thread. The int
			// returned by playUrl is formatted as milliseconds in mm:ss under GMT, so 95000 shows
			// 01:35 with no timezone offset; only minutes and seconds appear, so an hour or more
			// wraps.
			final String url =audio+aud1+".mp3";
			Handler handler = new Handler();
		    handler.postDelayed(new Runnable() {
		        public void run() {
		        	int time = player.playUrl(url);
		    		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		    		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));// 时长不按本地时区
		    		String hms = formatter.format(time);
		    		endtime.setText(hms);
		        }
		    }, 100);
			btnPlayUrl.setBackgroundDrawable(getResources().getDrawable(R.drawable.stop));
			// The chosen channel gets yuyin1 and every other channel that has a clip gets yuyin2;
			// channels without a clip keep yuyin3 from getexhibit.
			if(aud1!=null){
				ch1.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin1));
			}
			if(aud2!=null){
				ch2.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud3!=null){
				ch3.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud4!=null){
				ch4.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			break;
		// Same as ch1, but plays aud3 and highlights ch3.
		case R.id.ch3:
			Toast.makeText(this, "加载中请稍等..", Toast.LENGTH_SHORT).show();
			playToggle = 1 ;
			final String url02 =audio+aud3+".mp3";
			Handler handler02 = new Handler();
			handler02.postDelayed(new Runnable() {
				public void run() {
					int time = player.playUrl(url02);
		    		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		    		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));// 时长不按本地时区
		    		String hms = formatter.format(time);
		    		endtime.setText(hms);
				}
			}, 100);
			btnPlayUrl.setBackgroundDrawable(getResources().getDrawable(R.drawable.stop));
			if(aud1!=null){
				ch1.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud2!=null){
				ch2.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud3!=null){
				ch3.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin1));
			}
			if(aud4!=null){
				ch4.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			break;
		// Same as ch1, but plays aud2 and highlights ch2.
		case R.id.ch2:
			Toast.makeText(this, "加载中请稍等..", Toast.LENGTH_SHORT).show();
			playToggle = 1 ;
			final String url01 =audio+aud2+".mp3";
			Handler handler01 = new Handler();
		    handler01.postDelayed(new Runnable() {
		        public void run() {
		        	int time = player.playUrl(url01);
		    		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		    		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));// 时长不按本地时区
		    		String hms = formatter.format(time);
		    		endtime.setText(hms);
		        }
		    }, 100);
			btnPlayUrl.setBackgroundDrawable(getResources().getDrawable(R.drawable.stop));
			if(aud1!=null){
				ch1.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud2!=null){
				ch2.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin1));
			}
			if(aud3!=null){
				ch3.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud4!=null){
				ch4.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			break;
		// Same as ch1, but plays aud4 and highlights ch4.
		case R.id.ch4:
			Toast.makeText(this, "加载中请稍等..", Toast.LENGTH_SHORT).show();
			playToggle = 1 ;
			final String url03 =audio+aud4+".mp3";
			Handler handler03 = new Handler();
		    handler03.postDelayed(new Runnable() {
		        public void run() {
		        	int time = player.playUrl(url03);
		    		SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
		    		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));// 时长不按本地时区
		    		String hms = formatter.format(time);
		    		endtime.setText(hms);
		        }
		    }, 100);
			btnPlayUrl.setBackgroundDrawable(getResources().getDrawable(R.drawable.stop));
			if(aud1!=null){
				ch1.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud2!=null){
				ch2.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud3!=null){
				ch3.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin2));
			}
			if(aud4!=null){
				ch4.setBackgroundDrawable(getResources().getDrawable(R.drawable.yuyin1));
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Opens the share sheet for exhibit exd, using the loaded name and introduction text, the
	 * first image entry and path_3 + exd as the link. It then reports the share through click("3")
	 * and loginhandle().
	 */
	public void Share(String exd) {
		if (imgname == null) {
			// 展项还没有加载出来（或加载失败），没有可分享的内容
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		getIntent();
		Intent intent = new Intent();
		id = intent.getStringExtra("returl");
		intent.putExtra("exd", exd);
		intent.putExtra("text", text);
		intent.putExtra("userId", userId);
		// Only the first comma-separated image entry is shared: for "x/a|p1.jpg,b|p2.jpg" the
		// image URL is resource + "APP/p1.jpg".
		String[] arr = imgname.split("/");
		String[] arr2 = arr[1].split(",");
		String[] split2 = arr2[0].split("\\|");
		String imagePath = "APP/" + split2[1];
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(name);
		oks.setTitleUrl(path_3 + exd);
		oks.setText(text + path_3 + exd);
		oks.setImageUrl(resource + imagePath);
		oks.setUrl(path_3 + exd);
		oks.setComment(text);
		oks.setSite("畅游天文馆");
		oks.setSiteUrl("http://www.museum.example/");
		oks.show(this);
		click("3");
		loginhandle();
	}
	/* 监听返回键 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key gets the same handling as the back button in onClick, with playback stopped
		// first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			player.stop();
			if(res.equals("0")){
				intent = new Intent();
				intent.setClass(ExhibitsonActivity.this, CollectionActivity.class);
				startActivity(intent);
			}else{
				finish();
			}
		}
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/**
	 * Recolours the dots so only the one for the shown page is red. Positions above 2 are reduced
	 * modulo the image count, so with 3 images position 4 becomes 1.
	 */
	@Override
	public void onPageSelected(int position) {
		// 设置图片滚动指示的滚动小圆点
		if (position > 2) {
			position %= imageViewList.size();
		}
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[position].setBackgroundResource(R.drawable.red1);
			// 不是当前选中的page，其小圆点设置为白色
			if (position != i) {
				imageViews[i].setBackgroundResource(R.drawable.white1);
			}
		}
	}
	/**
	 * Same request as the two-argument loginhandle, but it uses the userId field and the fixed hid
	 * "3", and is sent after sharing.
	 */
	public void loginhandle() {
		// 请求网络进行加载
		HttpUtils http = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userId);
		params.addBodyParameter("hid", "3");
		// 请求网络进行加载
		http.send(HttpRequest.HttpMethod.POST, paths, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> json) {
						try {
							JSONObject jsonobject = new JSONObject(json.result);
							String code = jsonobject.get("code").toString();
							SharedPreferences settings = getSharedPreferences("setting",Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							editor.putString("point", code);
							editor.commit();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}
	/**
	 * Seeks the media player when the user lets go of the seek bar, instead of on every progress
	 * change.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
            // Converts bar progress to a playback position in milliseconds. With max 100 and a
            // duration of 200000, progress 50 gives 50 * 200000 / 100 = 100000. fromUser is not
            // checked, so progress set by code also updates the stored value.
            this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        	
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        	// Seeking happens only on release, to the position last worked out in
        	// onProgressChanged.
        	player.mediaPlayer.seekTo(progress);
        }
	}
}
