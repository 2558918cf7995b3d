/*
 * Supplies the rows of a favourites list: each row shows an exhibit's name, introduction and an
 * image fetched over the network, plus a details button and a remove button. Rows are built by
 * getView from the list given to the constructor, read by position. Details opens
 * ExhibitsonActivity with the exhibit id under "returl" and "res" set to "0". Remove asks for
 * confirmation first, then starts CollectionActivity with the id under "returl"; the adapter's own
 * list is never changed here.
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
import android.widget.Button;
import android.widget.TextView;

import com.cyrerex.entity.ExhibitonareaEntity;
import com.cyrerex.secactivity.CollectionActivity;
import com.cyrerex.thridactivity.ExhibitsonActivity;
import com.cyrerex.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sec.nav.R;

import java.util.List;

/**
 * 收藏界面适配器
 */
public class CollectionAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private Intent intent;
	private List<ExhibitonareaEntity> exlist;
	/** 资源路径 */
	String resource = "http://203.0.113.10:8080/ftplanet/Exhibit/";
	
	/**
	 * The list is stored as given, not copied, so it must not be null: getCount and getView read
	 * it directly.
	 */
	public CollectionAdapter(Context context,List<ExhibitonareaEntity> list){//context; 上下文
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.exlist=list;
		this.context = context;
	}

	/**
	 * 得到item的总数
	 */
	@Override
	public int getCount() {
		return exlist.size();
	}

	/**
	 * 得到Item代表的对象
	 */
	@Override
	public Object getItem(int position) {
		return exlist.get(position);
	}

	/**
	 * 得到Item的id
	 */
	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it follows the row's place in the list rather than the
		// exhibit.
		return position;
	}

	/**
	 * 得到Item的View视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and a new holder is filled from it, so each row's
		// listeners and image callback only touch views of that row.
		View view = mInflater.inflate(R.layout.collection_item, null, false);
		final ViewHold viewHold = new ViewHold();
		/** 展项图片 */
		viewHold.iv_collection_img = (XCRoundImageViewByXfermode) view
				.findViewById(R.id.iv_collection_img);
		/** 展项名称 */
		viewHold.tv_collection_name = (TextView) view
				.findViewById(R.id.tv_collection_name);
		/** 展项简介 */
		viewHold.tv_collection_text = (TextView) view
				.findViewById(R.id.tv_collection_text);
		viewHold.tv_collection_name.setText("名称："+exlist.get(position).getExhName());
		// An empty introduction shows a placeholder; the introduction must not be null, since
		// equals is called on it.
		if(exlist.get(position).getExhIntroduce().equals("")){
			viewHold.tv_collection_text.setText("简介 :无");
		}else{
			viewHold.tv_collection_text.setText("简介 :"+exlist.get(position).getExhIntroduce());
		}
		/** 资源路径 */
		String path = resource
				+ exlist.get(position).getExhImgurlAndroid();
		// Loaded bitmaps are cached in memory and on disk, and EXIF orientation is applied when
		// decoding.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.jiazaizhong)
		.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
	 // No view is handed to the loader; the image view only changes when onLoadingComplete sets
	 // the bitmap, so failed or cancelled loads leave it as the layout set it.
	 ImageLoader.getInstance().loadImage(path, options,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					viewHold.iv_collection_img.setImageBitmap(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
	 view.findViewById(R.id.btn_xiangqing).setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// The position is captured when the row is built and read at click time, so the list
			// must still hold this exhibit at that index.
			String couid=exlist.get(position).getExhId();
			System.out.println("exlist.get(position).getExhId()"+exlist.get(position).getExhId());
			Intent intent=new Intent();
			intent.putExtra("returl", couid);
			intent.putExtra("res", "0");
			intent.setClass(context, ExhibitsonActivity.class);
			context.startActivity( intent);
		}});
	 view.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(context)
            .setTitle("提示")
            .setMessage("是否移除该展项？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	 // The id goes to CollectionActivity under "returl"; this listener does not
                	 // remove the item from the list.
                	 String id=exlist.get(position).getExhId();
                	 Intent intent=new Intent();
                	 intent.putExtra("returl", id);
 					intent.setClass(context, CollectionActivity.class);
 					context.startActivity( intent);
                }
            })
            .setNegativeButton("取消", null)
            .show();
			
		}});
		return view;
	}
	/**
	 * Groups the row's views so the anonymous image callback can reach this row's image view
	 * through a final reference.
	 */
	class ViewHold {
		private XCRoundImageViewByXfermode iv_collection_img;
		private TextView tv_collection_name;
		private TextView tv_collection_text;
		private Button btn_xiangqing;
		private Button btn_delete;
		
	}
}
