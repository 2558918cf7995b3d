/*
 * Shows a list of points tasks, one row per task with labelled name, points and description. The
 * single code passed to the constructor sets the state text of every row alike: "1" shows done,
 * and anything else, null included, shows not done.
 */
package com.cyrerex.secadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrerex.entity.IntegralEntity;
import com.sec.nav.R;

import java.util.List;

/**
 * 任务详情适配器
 */
public class GenAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<IntegralEntity> inlist;
	//"1" 已完成该任务
	private String code;

	public GenAdapter(Context context, List<IntegralEntity> inlist, String code) {
		mInflater = LayoutInflater.from(context);
		this.inlist = inlist;
		this.code = code;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and convertView is not reused.
		View view = mInflater.inflate(R.layout.gen_item, null, false);
		IntegralEntity item = inlist.get(position);
		((TextView) view.findViewById(R.id.tv_gen_name)).setText("任务名称：" + item.getmName());
		((TextView) view.findViewById(R.id.tv_gen_point)).setText("任务积分：" + item.getmPoint());
		((TextView) view.findViewById(R.id.tv_gen_introduce)).setText("任务详情：" + item.getmIntroduce());
		((TextView) view.findViewById(R.id.tv_gen_state)).setText("1".equals(code) ? "已完成" : "未完成");
		return view;
	}
}
