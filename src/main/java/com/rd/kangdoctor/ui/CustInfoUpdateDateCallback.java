/*
 * Writes a date picked in a dialog into the given TextView as year-month-day, joined by hyphens
 * with no padding.
 */
package com.rd.kangdoctor.ui;

import android.widget.TextView;

import com.rd.kangdoctor.dialog.DateSelectListener;

class CustInfoUpdateDateCallback implements DateSelectListener {
    private final TextView dateView;
    final CustInfo_Update_Act activity;

    CustInfoUpdateDateCallback(CustInfo_Update_Act activityContext, TextView view) {
        this.activity = activityContext;
        this.dateView = view;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // Parts are joined as given, so year "1980", month "5" and day "9" show as "1980-5-9".
        this.dateView.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).append("-").append(day).toString());
    }
}
