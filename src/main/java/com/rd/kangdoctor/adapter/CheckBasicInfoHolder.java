/*
 * Caches the views of one lab result row, found once at inflate time, so that recycled rows skip
 * findViewById; it also keeps the adapter that created it.
 */
package com.rd.kangdoctor.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class CheckBasicInfoHolder {
    public TextView nameText, valueText, unitText, rangeText;
    public CheckBox flagBox;
    public ImageView photo;

    final CheckBasicInfoAdapter adapter;

    public CheckBasicInfoHolder(CheckBasicInfoAdapter adapter) {
        this.adapter = adapter;
    }
}
