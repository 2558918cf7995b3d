/*
 * Sets a horizontal list's layout height to the height of its tallest item. Each item view is
 * built from the adapter and measured with measure(0, 0), meaning unspecified size, and the
 * largest measured height is written to the list's params. An empty adapter gives height 0, and a
 * list without params gets match_parent width.
 */
package com.cyrerex.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.cyrerex.custom.HorizontalListView;

/**
 * 工具类
 */
public class Utils {

	/**
	 * 按子项的高度设置横向列表的高度
	 */
	public static void setListViewHeightBasedOnChildren(HorizontalListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(0, 0);
			height = Math.max(height, item.getMeasuredHeight());
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		} else {
			params.height = height;
		}
		listView.setLayoutParams(params);
	}
}
