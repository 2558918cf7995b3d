/*
 * Popup holding a DatePicker and a submit button: the Date overload of showAtLocation loads that
 * day into the picker and then shows the popup, and the submit tap rebuilds a Date from the
 * picker, passes it to the listener if one is set, and closes the popup.
 */
package com.cyrerex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.sec.nav.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的日期选择，点确定把选中的日期交给监听者
 */
public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
	/** 选择方式（只有年月日一种） */
	public enum Type {
		ALL
	}

	private DatePicker datePicker;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.pw_time, null);
		datePicker = (DatePicker) view.findViewById(R.id.datePicker);
		view.findViewById(R.id.btnSubmit).setOnClickListener(this);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Focusable together with the non-null background lets the popup take key input and close
		// on back or an outside touch.
		setFocusable(true);
	}

	/** 显示并选中 date */
	public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
		Calendar calendar = Calendar.getInstance();
		// date must not be null, or setTime throws.
		calendar.setTime(date);
		// Calendar months count from 0, as DatePicker's do, so MONTH passes straight through; 5
		// March gives (year, 2, 5).
		datePicker.updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		showAtLocation(parent, gravity, x, y);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	@Override
	public void onClick(View v) {
		if (timeSelectListener != null) {
			Calendar calendar = Calendar.getInstance();
			// clear zeroes the time fields first, so the Date is midnight at the start of the
			// chosen day in the default time zone instead of carrying the current time of day.
			calendar.clear();
			calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
			timeSelectListener.onTimeSelect(calendar.getTime());
		}
		// Closes even when no listener is set.
		dismiss();
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}
}
