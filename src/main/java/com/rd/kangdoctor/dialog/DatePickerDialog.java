/*
 * The dialog builds a DatePicker from the given initial date and start year, puts it in a
 * BaseDialog and registers itself as the confirm handler. On confirm, the picker's current year,
 * month and day strings go to DateSelectListener, and the dialog then closes. The int getters
 * return the same selection parsed with Integer.parseInt, which throws NumberFormatException if
 * the picker returns null or non-numeric text.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.View;

import com.rd.kangdoctor.ui.custom.DatePicker;

/**
 * 日期选择对话框，包装ui.custom.DatePicker；确定时把选中的年月日交给监听器并关闭。
 */
public class DatePickerDialog extends BaseDialog implements View.OnClickListener {

	private DatePicker picker;

	private DateSelectListener listener;

	/**
	 * 年月日为0时选中第一项；beginYear不大于0时从1900年开始
	 */
	public DatePickerDialog(Context context, int year, int month, int day, int beginYear) {
		super(context);
		picker = new DatePicker(context, year, month, day, beginYear);
		setTitle("选择日期");
		addContentView(picker);
		setSubmitListener(this);
	}

	public void setListener(DateSelectListener listener) {
		this.listener = listener;
	}

	public int getSelectedYear() {
		return Integer.parseInt(picker.getSelectedYear());
	}

	public int getSelectedMonth() {
		return Integer.parseInt(picker.getSelectedMonth());
	}

	public int getSelectedDay() {
		return Integer.parseInt(picker.getSelectedDay());
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// The listener gets the picker's raw strings, not the parsed ints that the getters
			// return.
			listener.onDateSelected(picker.getSelectedYear(), picker.getSelectedMonth(),
					picker.getSelectedDay());
		}
		dismiss();
	}
}
