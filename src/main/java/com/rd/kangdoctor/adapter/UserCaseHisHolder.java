package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one case history row for reuse by UserCaseHisAdapter.
 */
public class UserCaseHisHolder {
    public TextView hospitalName, dateText;
    public View divider;
    public ImageView flagIcon;

    final UserCaseHisAdapter adapter;

    public UserCaseHisHolder(UserCaseHisAdapter adapter) {
        this.adapter = adapter;
    }
}
