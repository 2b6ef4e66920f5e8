/*
 * Holds a check result row's name, date and divider views so that recycled rows reuse them, plus
 * the owning adapter.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.TextView;

public class CustCheckResultHolder {
    public TextView itemName, dateText;
    public View divider;

    final CustCheckResultAdapter adapter;

    public CustCheckResultHolder(CustCheckResultAdapter adapter) {
        this.adapter = adapter;
    }

}
