/*
 * Shows message entries in a list, one news_item row per NewsEntity, with name, time, a red marker
 * for entries whose state is "0", and a thumbnail fetched from a remote folder. The thumbnail
 * arrives asynchronously through the image loader's listener, which writes the bitmap into the row
 * captured when that row was built. Each row's delete icon asks for confirmation and then opens
 * NewsActivity with the entry's leiid under the "returl" extra.
 */
package com.cyrerex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.entity.NewsEntity;
import com.cyrerex.entity.UserInfoEntity;
import com.cyrerex.secactivity.NewsActivity;
import com.cyrerex.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sec.nav.R;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	private List<NewsEntity> newlist;
	private List<HashMap<String, Object>> list;
	private List<UserInfoEntity> userlist;
	/**
	 * This is the base of every thumbnail URL; a file name taken from imgId is appended to it.
	 */
	String path = "http://203.0.113.1:8080/ftplanet/PUSHAPP/";

	public NewsAdapter(Context context, List<NewsEntity> newlist) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.newlist = newlist;

	}

	@Override
	public int getCount() {
		return newlist.size();
	}

	@Override
	public Object getItem(int position) {
		return newlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view = mInflater.inflate(R.layout.news_item, null, false);
		final ViewHold viewHold = new ViewHold();
		viewHold.iv_news_item = (RelativeLayout) view
				.findViewById(R.id.iv_news_item);
		viewHold.tv_news_name = (TextView) view.findViewById(R.id.tv_news_name);
		viewHold.tv_news_time = (TextView) view.findViewById(R.id.tv_news_time);
		viewHold.iv_exh_1 = (XCRoundImageViewByXfermode) view
				.findViewById(R.id.iv_exh_1);
		viewHold.img_red = (ImageView) view.findViewById(R.id.img_red);

		// The marker is hidden first and shown again only for state "0", so any other state leaves
		// it hidden.
		viewHold.img_red.setVisibility(view.GONE);
		if (newlist.get(position).getState().equals("0")) {
			viewHold.img_red.setVisibility(view.VISIBLE);
		}
		viewHold.tv_news_name.setText(newlist.get(position).getPicName());
		viewHold.tv_news_time.setText(newlist.get(position).getTime());
		String image = newlist.get(position).getImgId();

		// Rows with a null or empty imgId skip loading and keep whatever image the layout defines.
		if (null != image && !"".equals(image)) {

			// imgId holds comma-separated entries, each split on "|". Only the first entry is
			// used, and its part after the first "|" is the file name, so "a|b.jpg,c|d.jpg" loads
			// path + "b.jpg". The first entry must contain a "|" for firstImage[1] to exist.
			String[] images = image.split(",");
			String[] firstImage = images[0].split("\\|");
			ImageLoader imageLoader = ImageLoader.getInstance();

			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.ic_launcher)
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true).build();

			// loadImage is not bound to a view, so the bitmap reaches the row only through
			// onLoadingComplete. The start, failure and cancel callbacks do nothing, which leaves
			// the image as the layout set it.
			imageLoader.loadImage(path + firstImage[1], options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {

							// viewHold is final so this callback, which can run after getView has
							// returned, still reaches the image view of the row it was created
							// for.
							viewHold.iv_exh_1.setImageBitmap(loadedImage);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}

					});

		}

		view.findViewById(R.id.iv_delete).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(
								context);
						dialog.setTitle("提示").setMessage("是否删除该站内信？")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// position is final and captured, so the confirmed
												// delete uses the entry this row was built for.
												String id = newlist
														.get(position)
														.getLeiid();
												Intent intent = new Intent();
												intent.putExtra("returl", id);
												intent.setClass(context,
														NewsActivity.class);
												context.startActivity(intent);
											}
										}).setNegativeButton("取消", null).show();
					}
				});

		return view;
	}

	class ViewHold {
		private RelativeLayout iv_news_item;
		private TextView tv_news_name;
		private TextView tv_news_time;
		private RelativeLayout rl_xiangxi;
		private XCRoundImageViewByXfermode iv_exh_1;
		private TextView tv_news_neirong;
		private ImageView iv_delete;
		private ImageView img_red;
	}

}
