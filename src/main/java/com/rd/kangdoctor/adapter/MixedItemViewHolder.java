/*
 * Holds the views of a row with mirrored left and right sides. Each side has a container layout, a
 * round avatar, content and sender texts, an image container with a rounded image, a panel, a
 * message view and a status text. One time label is shared by both sides.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rd.kangdoctor.ui.custom.CircleImageView;
import com.rd.kangdoctor.ui.custom.XCRoundRectImageView;

/**
 * @Class 列表项控件对象
 */
class MixedItemViewHolder {

    public LinearLayout leftLayout;
    public LinearLayout rightLayout;
    /**
     * The only field without a left and right pair.
     */
    public TextView timeText;
    public CircleImageView leftAvatar;
    public CircleImageView rightAvatar;
    public TextView leftContentText;
    public TextView rightContentText;
    public TextView leftSenderText;
    public TextView rightSenderText;
    public LinearLayout leftImageLayout;
    public LinearLayout rightImageLayout;
    public XCRoundRectImageView leftImage;
    public XCRoundRectImageView rightImage;
    public RelativeLayout leftPanel;
    public RelativeLayout rightPanel;
    public View leftMsgView;
    public View rightMsgView;
    public TextView leftStatusText;
    public TextView rightStatusText;

}
