package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.ImagePreviewDialog;

/**
 * Opens the given text as an image address in the preview dialog. Reads context from the
 * ChatAdapter it is given.
 */
class TextDialogClickListener implements View.OnClickListener {
    final ChatAdapter host;
    private final String text;

    TextDialogClickListener( ChatAdapter host, final String text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        ImagePreviewDialog dialog = new ImagePreviewDialog(host.context, text);
        dialog.show();
    }
    
}
