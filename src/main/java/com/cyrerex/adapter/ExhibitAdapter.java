package com.cyrerex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.custom.HorizontalListView;
import com.cyrerex.entity.ExhibitEntity;
import com.cyrerex.entity.ExhibitonareaEntity;
import com.cyrerex.thridactivity.ExhibitsonActivity;
import com.cyrerex.util.Utils;
import com.cyrerex.view.XCRoundImageViewByXfermode;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sec.nav.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 展区列表适配器，每个展区内横向显示其展项
 */
@SuppressLint("ViewHolder")
public class ExhibitAdapter extends BaseAdapter{
	private Context context;
	private List<ExhibitEntity> exhibitlist;
	private List<ExhibitonareaEntity> elist;
	private XCRoundImageViewByXfermode roundRectImageView;
	private Map<Object, ArrayList<ExhibitonareaEntity>> map;
	  String resource = "http://203.0.113.10:8080/ftplanet/Exhibit/";
	public ExhibitAdapter(Context context,List<ExhibitEntity> exhibitlist,List<ExhibitonareaEntity> elist) {
		this.context = context;
		this.exhibitlist = exhibitlist;
		this.elist = elist;
	}

	@Override
	public int getCount() {
		return exhibitlist.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.exhibit_item_1, null);
		HorizontalListView horizontialListView=(HorizontalListView)linearLayout.findViewById(R.id.lv2);
		horizontialListView.setFocusable(false);//不获取焦点
		ViewHoder viewHold = new ViewHoder();
		 
		/** 无展项时的提示图片*/
		viewHold.iv_exh=(ImageView) linearLayout.findViewById(R.id.iv_exh);
		viewHold.iv_exh.setVisibility(View.GONE);
		/** 展区名称*/
		viewHold.tView = (TextView) linearLayout
				.findViewById(R.id.tv_exhibit_name);
		viewHold.tView.setText(exhibitlist.get(position).getExaName());
		horizontialListView.setAdapter(new smallAdapater(exhibitlist.get(position).getElist()));//绑定该展区的展项列表
		if(exhibitlist.get(position).getElist().size()==0){
			viewHold.iv_exh.setVisibility(View.VISIBLE);
		}
		 horizontialListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击展项进入详情
				
				@Override
				public void onItemClick(AdapterView<?> parentView, View itemView, int pos,
						long id) {
					String exhId=exhibitlist.get(position).getElist().get(pos).getExhId();
					Intent intent=new Intent();
					intent.putExtra("returl", exhId);
					intent.putExtra("res", "1");
					intent.setClass(context, ExhibitsonActivity.class);
					context.startActivity(intent);
					
				}
			});
		 Utils.setListViewHeightBasedOnChildren(horizontialListView);
		return linearLayout;
	}
	
	/**
	 * 内部类，用于添加item中的内容
	 */
	class ViewHolder{
		private XCRoundImageViewByXfermode iv_exhibit_1;
		private TextView tv_exname_1;
		private LinearLayout ll_show;
	}
	class ViewHoder {
		private TextView tView;
		private ImageView iv_exh;
	}
	
	private class smallAdapater extends BaseAdapter{
		private ArrayList<ExhibitonareaEntity> elist;
		public smallAdapater(ArrayList<ExhibitonareaEntity> elist) {
			this.elist=elist;
		}

		@Override
		public int getCount() {
			
			return elist.size();
		}

		@Override
		public Object getItem(int position) {
			 
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.exhibit_item, null);
			ViewHolder viewholder=new ViewHolder();
			final String path = resource + elist.get(position).getExhImgurlAndroid();
			 /** 展项名称*/
			viewholder.tv_exname_1=(TextView) linearLayout.findViewById(R.id.tv_exname_1);
			 /** 展项图片*/
			final ImageView iv_exhibit_1=(ImageView) linearLayout.findViewById(R.id.iv_exhibit_1);
			
			viewholder.ll_show=(LinearLayout) linearLayout.findViewById(R.id.ll_show);
			viewholder.ll_show.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_launcher)
			.showImageForEmptyUri(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.build();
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
					iv_exhibit_1.setImageBitmap(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
			viewholder.tv_exname_1.setText(elist.get(position).getExhName());
			 return linearLayout;
		}
		
	}
	
}
