package com.rd.kangdoctor.dialog;

/**
 * Same callback as DateSelectListener under the name the adapter package uses (its own class is
 * called DateSelectListener), so DatePickerDialog.setListener takes both.
 */
public interface OnDateSelectedListener extends DateSelectListener {

	@Override
	void onDateSelected(String year, String month, String day);
}
