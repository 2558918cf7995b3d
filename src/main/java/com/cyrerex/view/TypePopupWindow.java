/*
 * Popup wrapping a single-choice ListView and a submit button: setPicker fills the list,
 * setSelectOptions pre-checks a row, and the submit tap sends the checked row's index to the
 * listener and closes the popup. EduPopupWindow reuses all of this by subclassing.
 */
package com.cyrerex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sec.nav.R;

import java.util.ArrayList;

/**
 * 底部弹出的单选列表，点确定把选中的序号交给监听者
 */
public class TypePopupWindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	private ListView lvOptions;
	private OnTypeSelectListener typeSelectListener;

	public TypePopupWindow(Context context) {
		super(context);
		// Kept so setPicker can build its adapter later.
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.pw_options, null);
		lvOptions = (ListView) view.findViewById(R.id.lv_options);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setFocusable(true);
	}

	/** 设置选项（cyclic 为循环滚动，列表不用） */
	public void setPicker(ArrayList<String> optionsItems, boolean cyclic) {
		lvOptions.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_single_choice, optionsItems));
	}

	/** 选中第 option1 项，超出范围时不变 */
	public void setSelectOptions(int option1) {
		// Checking the adapter first makes a call before setPicker do nothing; with 3 items,
		// option1 of -1 or 3 leaves the current check as it is.
		if (lvOptions.getAdapter() != null && option1 >= 0
				&& option1 < lvOptions.getAdapter().getCount()) {
			lvOptions.setItemChecked(option1, true);
			// setItemChecked only marks the row; setSelection also scrolls it into view.
			lvOptions.setSelection(option1);
		}
	}

	public void setOntypeSelectListener(OnTypeSelectListener typeSelectListener) {
		this.typeSelectListener = typeSelectListener;
	}

	@Override
	public void onClick(View v) {
		// getCheckedItemPosition reports a row only when the list's choice mode is single;
		// otherwise it gives INVALID_POSITION and the listener is not called.
		int options1 = lvOptions.getCheckedItemPosition();
		if (typeSelectListener != null && options1 != ListView.INVALID_POSITION) {
			typeSelectListener.onTypeSelected(options1);
		}
		// Closes whether or not a row was chosen.
		dismiss();
	}

	public interface OnTypeSelectListener {
		void onTypeSelected(int options1);
	}
}
