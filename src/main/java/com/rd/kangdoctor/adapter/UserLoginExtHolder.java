/*
 * Caches the name text and delete icon of one saved account row, and keeps the adapter that
 * created it.
 */
package com.rd.kangdoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserLoginExtHolder {
    public TextView nameText;
    public ImageView deleteButton;

    final UserLoginExtAdapter adapter;

    UserLoginExtHolder(UserLoginExtAdapter adapter) {
        this.adapter = adapter;
    }
}
