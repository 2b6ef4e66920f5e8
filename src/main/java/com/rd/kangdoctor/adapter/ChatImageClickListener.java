package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.ImagePreviewDialog;

/**
 * Opens the chat image at the given address in the preview dialog. Reads context from the
 * ChatAdapter it is given.
 */
class ChatImageClickListener implements View.OnClickListener {
    final ChatAdapter host;
    private final String url;

    ChatImageClickListener( ChatAdapter host, final String url) {
        this.host = host;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // host.context is read at click time, so the dialog uses whatever context the adapter
        // holds then.
        ImagePreviewDialog dialog = new ImagePreviewDialog(host.context, url);
        dialog.show();
    }
    
}
