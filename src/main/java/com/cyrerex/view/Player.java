/*
 * Plays a network audio URL through one MediaPlayer. While it plays, a Runnable that reposts
 * itself on the Handler refreshes a SeekBar and a time label once a second. playUrl prepares
 * synchronously and sets prepared, which pause, resume and stop check before touching the player.
 */
package com.cyrerex.view;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 语音播放：播放网络音频，播放时每秒更新进度条和已播时间
 */
public class Player {
	public MediaPlayer mediaPlayer;
	private SeekBar skbProgress;
	private TextView tvTime;
	private boolean prepared = false;
	private Handler handler = new Handler();

	// 播放中每秒刷新进度，停止播放后不再刷新
	private Runnable update = new Runnable() {
		@Override
		public void run() {
			if (prepared && mediaPlayer.isPlaying()) {
				int position = mediaPlayer.getCurrentPosition();
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// The long cast keeps max times position from overflowing int. With max 100,
					// position 41500 and duration 83000, the bar shows 50.
					skbProgress.setProgress((int) ((long) skbProgress.getMax() * position / duration));
				}
				tvTime.setText(time(position));
				// Reposts only while playing, so the loop stops by itself after a pause or when
				// playback completes.
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Player(SeekBar skbProgress, TextView tvTime) {
		this.skbProgress = skbProgress;
		this.tvTime = tvTime;
		mediaPlayer = new MediaPlayer();
	}

	/** 播放网络音频，返回时长（毫秒），失败返回0 */
	public int playUrl(String url) {
		handler.removeCallbacks(update);
		prepared = false;
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			prepared = true;
			mediaPlayer.start();
			handler.post(update);
			return mediaPlayer.getDuration();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 毫秒数显示为 分:秒 */
	public static String time(int ms) {
		// Example: 83000 gives "01:23". Minutes are not wrapped into hours, so 3600000 gives
		// "60:00".
		return String.format("%02d:%02d", ms / 60000, ms / 1000 % 60);
	}

	public void pause() {
		handler.removeCallbacks(update);
		if (prepared && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public void resume() {
		if (prepared) {
			mediaPlayer.start();
			// Removing first keeps a resume on a player that is already playing from running two
			// loops.
			handler.removeCallbacks(update);
			handler.post(update);
		}
	}

	public void stop() {
		handler.removeCallbacks(update);
		if (prepared) {
			mediaPlayer.stop();
			prepared = false;
		}
	}
}
