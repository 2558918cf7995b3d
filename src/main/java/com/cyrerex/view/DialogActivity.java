/*
 * Shows one remote file chosen by the caller, either as an audio player or as an image, on a
 * single screen. onCreate reads the intent extras "fliepath", "extnsion" and "imagename" and hides
 * the layout block for the other media type. After a 500 ms delay it calls music or getImg, and
 * both build the full address by putting path in front of the file path. On the audio side, the
 * player field and playState are shared by the play/pause button, the close and back handlers and
 * the seek bar listener, so the button handlers check player for null until music has created it.
 */
package com.cyrerex.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sec.nav.R;

public class DialogActivity extends Activity {
	private ImageView md_start,iv_im,im_white;
	private SeekBar skbProgress;
	private TextView sta_time, end_time,tv_imgname,tv_imgnames;
	private ProgressBar progressBar1,progressBar2;
	private RelativeLayout rl_music,rl_img;
	private Button btn_close_1,btn_close;
	/**
	 * 0 means playing, so the next tap pauses and shows the play icon; 1 means paused, so the next
	 * tap resumes.
	 */
	int playState = 0;
	private Player player;
	/**
	 * Base address that every file path is appended to; for example, a fliepath of "a/b.mp3" is
	 * requested as path + "a/b.mp3".
	 */
	String path = "http://203.0.113.10:8080/ftplanet/";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.dialog);
		Intent intent = getIntent();
		rl_music = (RelativeLayout) findViewById(R.id.rl_music);
		rl_img = (RelativeLayout)findViewById(R.id.rl_img);
		iv_im = (ImageView)findViewById(R.id.iv_im);
		tv_imgname = (TextView)findViewById(R.id.tv_imgname);
		tv_imgnames = (TextView)findViewById(R.id.tv_imgnames);
		md_start = (ImageView) findViewById(R.id.md_start);
		sta_time = (TextView) findViewById(R.id.sta_time);
		end_time = (TextView) findViewById(R.id.end_time);
		im_white = (ImageView)this.findViewById(R.id.im_white);
		im_white.setVisibility(View.GONE);/* 加载时隐藏，加载完成后显示 */
		final String filePath = intent.getStringExtra("fliepath");
		String extnsion = intent.getStringExtra("extnsion");
		md_start = (ImageView) findViewById(R.id.md_start);
		progressBar1 = (ProgressBar) this.findViewById(R.id.progressBar1);
		final String imgname = intent.getStringExtra("imagename");
		
		// extnsion is dereferenced directly, so the intent must carry it; any extension other than
		// .mp3, .jpg or .png leaves both blocks visible and loads nothing.
		if (extnsion.equals(".mp3")) {
			rl_img.setVisibility(View.INVISIBLE); //执行图片隐藏
			Toast.makeText(getApplicationContext(),"正在加载中请稍等....", Toast.LENGTH_SHORT).show();
			btn_close = (Button)findViewById(R.id.btn_close);
			btn_close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// player is only assigned inside music, so a close tapped during the 500 ms
					// delay just finishes the activity.
					if(player!=null){
						player.stop();
					}
					DialogActivity.this.finish();
				}
			});
				md_start.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						if (player == null) {
							return; // 还在加载
						}
						if (playState == 0) {
							player.pause();
							md_start.setBackgroundDrawable(getResources().getDrawable(R.drawable.bofang));
							playState = 1;
						} else if (playState == 1) {
							player.resume();
							md_start.setBackgroundDrawable(getResources().getDrawable(R.drawable.zhanting));
							playState = 0;
						}
					}

				});
				// Loading starts 500 ms after onCreate; if the screen was closed in that time,
				// isFinishing makes the runnable return without creating a player.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					public void run() {
						if (isFinishing()) {
							return; // 已关闭，不再播放
						}
						music(filePath,imgname);
					}
				}, 500);

		} else if (extnsion.equals(".jpg")||extnsion.equals(".png")) {
			 rl_music.setVisibility(View.INVISIBLE);
			 Toast.makeText(getApplicationContext(),"正在加载中请稍等....", Toast.LENGTH_SHORT).show();
			 Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
				public void run() {
					getImg(filePath,imgname);
				}
			 }, 500);			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Audio is stopped before finishing, and the event is still passed to super so the default
		// key handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (player != null) {
				player.stop();
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	public void music(String filePath,String imgname) {
		tv_imgnames.setText(imgname);
		progressBar1.setVisibility(View.GONE); /* 加载得到路径时隐藏页面中的逐进条 */
		im_white.setVisibility(View.VISIBLE);  /* 加载时隐藏，加载完成后显示 */
		
		// The listener reads player.mediaPlayer, which is assigned on the next line before any
		// user touch can reach the bar.
		skbProgress = (SeekBar) this.findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		player = new Player(skbProgress, sta_time);
		final String url = path+filePath;
		Handler handler = new Handler();
		// After a further 100 ms, the runnable requests the url, takes the returned duration and
		// writes its formatted form into end_time.
		handler.postDelayed(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return; // 已关闭，不再播放
				}
				int duration = player.playUrl(url);
				String hms = Player.time(duration);
				end_time.setText(hms);
			}
		}, 100);
		
		player.playUrl(url);
	}

	public void getImg(String filePath,String imgname) {
		String url = path+filePath;
		// loadImage fetches the bitmap asynchronously and only onLoadingComplete acts on it, so on
		// failure or cancel iv_im stays unchanged while the progress bar is already hidden.
		ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

			public void onLoadingStarted(String imageUri, View view) {
				
			}

			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				
			}

			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				//将加载到的图片赋值 到iv_im上面
				iv_im.setImageBitmap(loadedImage);
			}

			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});		
		// These lines run right after loadImage is queued, not when the image arrives.
		tv_imgname.setText(imgname);
		progressBar1.setVisibility(View.GONE); /* 加载得到路径时隐藏页面中的逐进条 */
		
		btn_close_1 = (Button) findViewById(R.id.btn_close_1);
		btn_close_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				DialogActivity.this.finish();
			}
		});
	}

	/**
	 * Converts the bar position into milliseconds while it is dragged and seeks only when the
	 * touch ends, so each drag issues one seek.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales progress to the track length: a duration of 200000 ms, progress 25 and max
			// 100 give 50000 ms; multiplying before dividing keeps integer division from turning
			// any progress below max into 0.
			this.progress = player.mediaPlayer.getDuration() * progress
					/ seekBar.getMax();
		}

		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		public void onStopTrackingTouch(SeekBar seekBar) {
			player.mediaPlayer.seekTo(progress);

		}

	}

}
