/*
 * Keeps the name TextView of one FollowCaidanAdapter row together with the adapter that created
 * it.
 */
package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * @Class 本类实现获得菜单项控件
 */
class FollowCaidanViewHolder {

    public TextView nameText;
    final FollowCaidanAdapter adapter;

    FollowCaidanViewHolder(FollowCaidanAdapter adapter) {
        this.adapter = adapter;
    }
}
