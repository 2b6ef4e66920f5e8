/*
 * Opens an image preview dialog with the adapter's context. The dialog's address is the base url
 * and the image value joined with no separator.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.ImagePreviewDialog;

class PreviewClickListener implements View.OnClickListener {
    final SuifangCardAdapter adapter;
    private final String url;
    private final String image;

    PreviewClickListener(SuifangCardAdapter adapter, String url, String image) {
        this.adapter = adapter;
        this.url = url;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewDialog dialog = new ImagePreviewDialog(adapter.context, url + image);
        dialog.show();
    }
    
}
