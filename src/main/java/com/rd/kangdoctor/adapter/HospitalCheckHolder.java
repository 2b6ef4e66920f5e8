/*
 * Caches the hospital name, date, label, divider and flag icon views of one check row for reuse,
 * and keeps the adapter that created it.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HospitalCheckHolder {
    public TextView hospitalName, dateText,label;
    public View divider;
    public ImageView flagIcon;

    final HospitalCheckAdapter adapter;

    public HospitalCheckHolder(HospitalCheckAdapter adapter) {
        this.adapter = adapter;
    }
}
