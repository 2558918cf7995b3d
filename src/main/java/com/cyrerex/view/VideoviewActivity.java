/*
 * Streams a remote video into a SurfaceView, with a play/pause button, a seek bar and labels for
 * elapsed and total time. init reads "fliepath" and "name" from the intent and wires up the views;
 * the MediaPlayer is created only when the surface exists and is released when the surface is
 * destroyed. Once onPrepared fires, playback starts and a Timer task runs every second on a
 * background thread, pushing duration and position into seekBar1 and messaging handleProgress,
 * which updates sta_time. playState, mediaplayer, timer and task are shared across these
 * callbacks, and both the back button and the back key cancel the timer and stop playback before
 * finishing.
 */
package com.cyrerex.view;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.nav.R;

import java.util.Timer;
import java.util.TimerTask;

/*视频播放*/
public class VideoviewActivity extends Activity {
	private ImageView video_start, iv_video_fanhui;
	String path = "http://203.0.113.10:8080/ftplanet/";
	/**
	 * The play button only acts in states 0 and 1, so taps before onPrepared or after
	 * surfaceDestroyed, while the state is 2, do nothing.
	 */
	int playState = 2; // 0 播放中 1 暂停 2 加载中
	private SeekBar seekBar1;
	private TextView end_time, sta_time, tv_video;
	private SurfaceView sv;
	private ProgressBar pb;
	private MediaPlayer mediaplayer;
	private TimerTask task; // 计时器
	private Timer timer;
	// 进度条
	Handler handleProgress = new Handler() {
		// The handler is created with the activity on the main thread, so messages sent from the
		// Timer thread are handled here on the main thread, where sta_time can be changed.
		public void handleMessage(Message msg) {
			// A message queued before surfaceDestroyed can arrive after the player has been
			// released and set to null.
			if (mediaplayer == null) {
				return;
			}
			int position = mediaplayer.getCurrentPosition();
			int duration = mediaplayer.getDuration();
			// A zero duration is skipped, which also keeps the pos calculation from dividing by
			// zero.
			if (duration > 0) {
				long pos = (seekBar1.getMax() * position) / duration;
				String hms = Player.time(position);
				sta_time.setText(hms);
			}

		}
	};

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_videoview);
		this.init();

	}
/* 初始化方法 */
	private void init() {
		Toast.makeText(this, "加载中请稍等", Toast.LENGTH_SHORT).show();
		Intent intent = getIntent();
		String filePath = intent.getStringExtra("fliepath");
		// For example, a fliepath of "v/clip.mp4" becomes path + "v/clip.mp4"; if the extra is
		// missing, the text "null" is appended instead.
		final String url = path + filePath;/* 拼接得到资源路径 */
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_video.setText(intent.getStringExtra("name"));
		end_time = (TextView) findViewById(R.id.end_ti);
		sta_time = (TextView) findViewById(R.id.sta_tim);
		video_start = (ImageView) this.findViewById(R.id.video_start);/* 播放 */
		video_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (playState == 0) {
					mediaplayer.pause();
					video_start.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.bofang));
					playState = 1;
				} else if (playState == 1) {
					mediaplayer.start();
					video_start.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.zhanting));
					playState = 0;
				}
			}
		});
		iv_video_fanhui = (ImageView) this.findViewById(R.id.iv_video_fanhui);
		iv_video_fanhui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 释放资源
				if (task != null) {
					task.cancel();
				}
				if (timer != null) {
					timer.cancel();
				}
				// stop is only called while playing; releasing the player is left to
				// surfaceDestroyed.
				if (mediaplayer != null && mediaplayer.isPlaying()) {
					mediaplayer.stop();
				}
				finish();
			}
		});
		seekBar1 = (SeekBar) findViewById(R.id.seekBar1);
		// 初始化ProgressBar
		pb = (ProgressBar) findViewById(R.id.pb);
		seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// 当进度条停止修改的时候触发
				if (mediaplayer != null && mediaplayer.isPlaying()) {// 设置当前播放的位置
					// 取得当前进度条的刻度
					int progress = seekBar.getProgress();
					// The timer task sets seekBar1's max to the duration in ms, so progress is
					// already a millisecond position and goes to seekTo unscaled; a drag made
					// while paused is ignored.
					mediaplayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// 当进度条开始修改的时候触发
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// 进度条的进度发生改变时触发
			}
		});
		// 初始化SurfaceView
		sv = (SurfaceView) this.findViewById(R.id.sv);
		sv.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				if (mediaplayer != null) {
					// task is created right after timer in onPrepared, so a non-null timer means
					// task is non-null here.
					if (timer != null) {
						timer.cancel();
						task.cancel();
					}
					timer = null;
					task = null;
					// Going back to state 2 disables the play button until a new surface prepares
					// a fresh player.
					playState = 2;
					mediaplayer.reset();// 清除当前所有状态，变为UnPrepare状态
					mediaplayer.release();// 完全释放MediaPlayer占有的底层资源
					mediaplayer = null; // 删除对象引用
				}
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				try {
					// A new player is built each time the surface is created, so a recreated
					// surface fetches the url again from the start.
					mediaplayer = new MediaPlayer();
					mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置音频流
					mediaplayer.setDataSource(url);// 设置多媒体文件
					mediaplayer.setDisplay(sv.getHolder());// 设置到sv播出
					// prepareAsync returns at once and preparation finishes later through
					// onPrepared, so nothing here waits on the network.
					mediaplayer.prepareAsync();
					mediaplayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
								@Override
								public void onCompletion(MediaPlayer mp) {
									// 播放完成事件
								}
							});
					// 该事件在prepare后触发
					mediaplayer
							.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
								@Override
								public void onPrepared(MediaPlayer mp) {
									// 可以在该事件的回调方法中播放Video
									pb.setVisibility(View.INVISIBLE);
									mediaplayer.start();
									playState = 0;
									int duration = mediaplayer.getDuration();
									String hms = Player.time(duration);
									end_time.setText(hms);
									// The timer is only created after preparation, so the task
									// calls getDuration and getCurrentPosition on a prepared
									// player.
									timer = new Timer();
									task = new TimerTask() {
										@Override
										public void run() {
											int max = mediaplayer
													.getDuration();/* 获取视频总时间 */
											/* 获取当前位置 */
											int progress = mediaplayer
													.getCurrentPosition();
											seekBar1.setMax(max);
											seekBar1.setProgress(progress);
											handleProgress.sendEmptyMessage(0);
										}
									};
									// The task runs first at once and then every 1000 ms; for
									// example, at 65000 ms into a 200000 ms video, the bar shows
									// 65000 of 200000.
									timer.schedule(task, 0, 1000);
								}
							});
				} catch (Exception e) {
					// Any failure during setup, such as setDataSource rejecting the url, hides the
					// spinner and shows a toast, leaving playState at 2.
					e.printStackTrace();
					pb.setVisibility(View.INVISIBLE);
					Toast.makeText(VideoviewActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}
		});
	}
	
/* 按下返回键时资源释放 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This is the same cleanup as the on-screen back button, and the event still goes to super
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 释放资源
			if (task != null) {
				task.cancel();
			}
			if (timer != null) {
				timer.cancel();
			}
			if (mediaplayer != null && mediaplayer.isPlaying()) {
				mediaplayer.stop();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
