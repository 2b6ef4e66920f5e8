/*
 * Writes a picked date into the given TextView as year-month-day. Month and day values up to 9 get
 * a leading zero.
 */
package com.rd.kangdoctor.ui;

import android.widget.TextView;

import com.rd.kangdoctor.dialog.DateSelectListener;

class CustSearchDateCallback implements DateSelectListener {
    private final TextView dateView;
    final CustSearch_Act activity;

    CustSearchDateCallback(CustSearch_Act activityContext, TextView view) {
        this.activity = activityContext;
        this.dateView = view;
    }

    @Override
    public void onDateSelected(String year, String month, String day) {
        // Year "2021", month "3" and day "15" give "2021-03-15". Month and day must parse as
        // integers, or parseInt throws.
        this.dateView.setText(new StringBuilder(String.valueOf(year)).append("-").append(Integer.parseInt(month) <= 9 ? "0" + month : month).append("-").append(Integer.parseInt(day) <= 9 ? "0" + day : day).toString());
    }
}
