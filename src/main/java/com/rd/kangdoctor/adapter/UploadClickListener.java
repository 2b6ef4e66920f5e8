/*
 * Prepares the shared photo picker for one image row. It sets the item id as the request code and
 * the row's progress bar, then shows the dialog. uploadImage later receives that id as its result
 * code.
 */
package com.rd.kangdoctor.adapter;

import android.util.Log;
import android.view.View;

import com.rd.kangdoctor.model.CallDetail;

class UploadClickListener implements View.OnClickListener {
    final SuifangCardAdapter adapter;
    private final CallDetail item;
    private final CardViewHolder holder;

    UploadClickListener(SuifangCardAdapter adapter, CallDetail item, CardViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Log.e("这是Subid", item.getId()+"");
        adapter.uploadDialog.setRequestCode(item.getId());
        adapter.uploadDialog.setProgressBar(holder.picProgress);
        adapter.uploadDialog.show();
    }
    
}
