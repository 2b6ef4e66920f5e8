/*
 * Opens the adapter's date picker for one item when its date view is clicked. The clicked view is
 * cast to TextView, so this listener must only be set on a TextView.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.TextView;

import com.rd.kangdoctor.model.CallDetail;

class DateClickListener implements View.OnClickListener {
    final SuifangCardAdapter adapter;
    private final CallDetail item;

    DateClickListener(SuifangCardAdapter adapter, CallDetail item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showDatePicker((TextView) v, item);
    }
    
}
