/*
 * DatePickerDialog calls this on confirm, just before it dismisses itself.
 */
package com.rd.kangdoctor.dialog;

/**
 * 日期选择回调，年月日都是字符串（例如"2015"、"3"、"9"）
 */
public interface DateSelectListener {

	void onDateSelected(String year, String month, String day);
}
