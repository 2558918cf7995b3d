/*
 * Binds a list of MissionEntity records to list rows, one jifen_item row per record. Each row
 * shows the record's time as a yyyy-MM-dd date, its name, and its number signed as a deduction or
 * a gain. Every getView call inflates a fresh row and fills its three text views from the record
 * at that position.
 */
package com.cyrerex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.entity.MissionEntity;
import com.sec.nav.R;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * @提供个人信息界面的扣除和获得积分的来源
 */
public class JifenAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * This is the backing list read by every adapter method; getCount returns its size, so it must
	 * not be null.
	 */
	private List<MissionEntity> pzlist;

	public JifenAdapter(Context context, List<MissionEntity> pzlist) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.pzlist = pzlist;
	}

	@Override
	public int getCount() {
		return pzlist.size();
	}

	@Override
	public Object getItem(int position) {
		return pzlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		View view = mInflater.inflate(R.layout.jifen_item, null, false);
		ViewHold viewHold = new ViewHold();
		viewHold.tv_data_item = (TextView) view.findViewById(R.id.tv_data_item);
		viewHold.tv_details_item = (TextView) view
				.findViewById(R.id.tv_details_item);
		viewHold.tv_jifen_item = (TextView) view
				.findViewById(R.id.tv_jifen_item);
		
		// A new formatter is built per row, and getTime is handed to format, which accepts a Date
		// or a Number of milliseconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(pzlist.get(position).getTime());
		viewHold.tv_data_item.setText(date);
		viewHold.tv_details_item.setText(pzlist.get(position).getName());
		// Code "1" marks a deduction and gets a minus sign, and any other code gets a plus, so num
		// 20 shows as "-20" or "+20".
		if(pzlist.get(position).getCode().equals("1")){
			viewHold.tv_jifen_item.setText("-"+pzlist.get(position).getNum());
		}else{
			viewHold.tv_jifen_item.setText("+"+pzlist.get(position).getNum());
		}
		

		return view;
	}

	class ViewHold {
		private TextView tv_data_item;
		private TextView tv_details_item;
		private TextView tv_jifen_item;
	}
}
