/*
 * Plain cache of a row's child views, with paired left and right layouts and picture containers
 * plus avatar, text and image views; it holds references only and has no behaviour.
 */
package com.rd.kangdoctor.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.kangdoctor.ui.custom.CircleImageView;

class ViewHolder {
    public LinearLayout rootLayout;

    public TextView titleView;

    public LinearLayout leftLayout;
    public LinearLayout rightLayout;

    public CircleImageView avatarView;
    public TextView nameView;
    public TextView dateView;
    public TextView contentView;

    public LinearLayout leftPicLayout;
    public LinearLayout rightPicLayout;

    /**
     * These picture views are LinearLayout containers, not image views.
     */
    public LinearLayout leftPicView;
    public LinearLayout rightPicView;

    public ImageView imageView;

}
