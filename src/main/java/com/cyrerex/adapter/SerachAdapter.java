/*
 * Adapts a list of exhibit entities to search-result rows. Each row shows the exhibit name and,
 * when the image field holds an entry, its first picture loaded through Universal Image Loader. A
 * new row is inflated on every getView call.
 */
package com.cyrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.entity.ExhibitonareaEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sec.nav.R;

import java.util.List;

/**
 * 搜索结果适配器，每行一个展项
 */
public class SerachAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ExhibitonareaEntity> exlist;
	/** 资源路径 */
	String resource = "http://203.0.113.10:8080/ftplanet/Exhibit/";

	public SerachAdapter(Context context, List<ExhibitonareaEntity> list) {
		mInflater = LayoutInflater.from(context);
		this.exlist = list;
	}

	@Override
	public int getCount() {
		return exlist.size();
	}

	@Override
	public Object getItem(int position) {
		return exlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.serach_item, null, false);
		TextView tv_sear_name = (TextView) view.findViewById(R.id.tv_sear_name);
		ImageView iv_sear_img = (ImageView) view.findViewById(R.id.iv_sear_img);
		ExhibitonareaEntity entity = exlist.get(position);
		tv_sear_name.setText(entity.getExhName());
		// 图片格式：目录/名称|文件[,名称|文件...]，取第一张
		String img = entity.getExhImgurlAndroid();
		// Values with no bar character load no image into the row.
		if (img != null && img.contains("|")) {
			// For example, "dir/a|a1.jpg,b|b1.jpg" becomes "a|a1.jpg,b|b1.jpg" after the first
			// slash. Its first comma-separated entry is "a|a1.jpg", and the part after the bar,
			// "a1.jpg", is appended to the resource base plus "APP/". The bar is escaped because
			// split takes a regular expression.
			String first = img.substring(img.indexOf("/") + 1).split(",")[0];
			String path = resource + "APP/" + first.split("\\|")[1];
			// The launcher icon is shown while loading, for an empty URI and on failure. Images
			// are cached both in memory and on disk.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
					.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
					.build();
			ImageLoader.getInstance().displayImage(path, iv_sear_img, options);
		}
		return view;
	}
}
