/*
 * Opens an ImagePreviewDialog for one row's image URL, using the adapter's context. Nothing opens
 * when StringUtil.isEmpty reports the URL empty. MyIllnessImageAdapter attaches a new listener on
 * every bind, so the URL matches the item last bound to that ImageView.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.ImagePreviewDialog;
import com.rd.kangdoctor.util.StringUtil;

class ImagePreviewClickListener implements View.OnClickListener {

    final MyIllnessImageAdapter adapter;
    private final String imageUrl;

    ImagePreviewClickListener(MyIllnessImageAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        //原图查看
        if (!StringUtil.isEmpty(imageUrl)) {
            ImagePreviewDialog dialog = new ImagePreviewDialog(adapter.context, imageUrl);
            dialog.show();
        }
    }
}
