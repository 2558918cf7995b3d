/*
 * Application subclass that, on start, stores itself in a static field and sets up the universal
 * image loader with default settings. Activities register through addActivity, and exit finishes
 * each recorded one, then empties the list.
 */
package com.cyrerex.view;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：记录打开的页面，用于一次退出全部页面；初始化图片加载器
 */
public class SysApplication extends Application {
	private static SysApplication instance;
	private List<Activity> mList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/** 应用实例（onCreate 之后可用） */
	public static SysApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		mList.add(activity);
	}

	/** 关闭所有记录的页面 */
	public void exit() {
		for (Activity activity : mList) {
			if (activity != null) {
				activity.finish();
			}
		}
		// Cleared so a later exit does not finish the same activities again.
		mList.clear();
	}
}
