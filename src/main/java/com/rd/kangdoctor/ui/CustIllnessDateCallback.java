/*
 * Writes a date picked in a dialog into the given TextView as year-month-day, joined by hyphens
 * with no padding.
 */
package com.rd.kangdoctor.ui;

import android.widget.TextView;

import com.rd.kangdoctor.dialog.DateSelectListener;

class CustIllnessDateCallback implements DateSelectListener {
    private final TextView dateView;
    final CustIllness_Zd_AddAct activity;

    CustIllnessDateCallback(CustIllness_Zd_AddAct activityContext, TextView view) {
        this.activity = activityContext;
        this.dateView = view;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // Parts are joined as given, so year "2021", month "3" and day "7" show as "2021-3-7".
        this.dateView.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString());
    }
}
