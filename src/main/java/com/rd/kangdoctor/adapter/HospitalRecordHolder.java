/*
 * Caches the hospital name, date, date label, divider and flag icon views of one lab test row, and
 * keeps the adapter that created it.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HospitalRecordHolder {
    public TextView hospitalName, dateText, dateLabel;
    public View divider;
    public ImageView flagIcon;

    final HospitalRecordAdapter adapter;

    public HospitalRecordHolder(HospitalRecordAdapter adapter) {
        this.adapter = adapter;
    }
}
