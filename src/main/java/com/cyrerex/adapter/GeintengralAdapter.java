/*
 * Backs a list of IntegralEntity rows that show each item's name and points. Each row's info
 * button opens activity_gerintegralinfo with that item's id under the "returl" extra. showInfo
 * builds a separate alert dialog with one item's introduction, name and points.
 */
package com.cyrerex.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.entity.IntegralEntity;
import com.cyrerex.secactivity.activity_gerintegralinfo;
import com.sec.nav.R;

import java.util.HashMap;
import java.util.List;

/**
 * @有“个人信息界面”的积分模式结果集
 */
public class GeintengralAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<IntegralEntity> inlist;
	private List<HashMap<String, Object>> list;

	/**
	 * The context is kept for starting the activity and building dialogs. The list is held by
	 * reference, so getCount follows its current size.
	 */
	public GeintengralAdapter(Context context, List<IntegralEntity> inlist) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.inlist = inlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return inlist.size();
	}

	@Override
	public Object getItem(int position) {
		return inlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Every call inflates a fresh row and ignores convertView, so the ViewHold only groups
		// this call's lookups.
		View view = mInflater.inflate(R.layout.gerintegral_item, null, false);
		ViewHold viewHold = new ViewHold();
		viewHold.tv_inname = (TextView) view.findViewById(R.id.tv_inname);
		viewHold.tv_innum = (TextView) view.findViewById(R.id.tv_innum);
		viewHold.btn_info = (Button) view.findViewById(R.id.btn_info);

		view.findViewById(R.id.btn_info).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The position is captured when the row is built, so a click reads
						// whatever entity sits at that index when it happens.
						String id = inlist.get(position).getmId();
						Intent intent = new Intent();
						intent.putExtra("returl", id);
						intent.setClass(context,
								activity_gerintegralinfo.class);
						context.startActivity(intent);
					}
				});

		viewHold.tv_inname.setText(inlist.get(position).getmName());
		viewHold.tv_innum.setText(inlist.get(position).getmPoint());

		return view;
	}

	/**
	 * The index must lie within inlist. The TextView becomes the dialog's custom view, and the
	 * confirm button only dismisses the dialog.
	 */
	public void showInfo(int index) {
		ImageView image = new ImageView(context);
		image.setImageResource(R.drawable.aa);
		TextView tv = new TextView(context);
		tv.setText("  任务详情：" + inlist.get(index).getmIntroduce());
		new AlertDialog.Builder(context)
				.setView(tv)
				.setTitle("任务详情")
				.setMessage(
						"任务名称：" + inlist.get(index).getmName() + "   "
								+ "任务积分:" + inlist.get(index).getmPoint())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int arg) {

					}
				}).show();
	}

	class ViewHold {
		private TextView tv_inname;
		private TextView tv_innum;
		private Button btn_info;
	}
}
