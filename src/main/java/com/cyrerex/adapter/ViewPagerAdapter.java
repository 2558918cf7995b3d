/*
 * Pages a fixed list of ImageViews for an image carousel. Each page object is the ImageView
 * itself: it is added to the container when instantiated and removed when destroyed, which is why
 * isViewFromObject compares by identity.
 */
package com.cyrerex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片轮播适配器
 */
public class ViewPagerAdapter extends PagerAdapter {
	private List<ImageView> list;

	public ViewPagerAdapter(List<ImageView> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = list.get(position);
		container.addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
