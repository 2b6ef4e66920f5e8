/*
 * Caches the views of one CallDefineAdapter row so they are looked up once per inflated view; the
 * holder is stored as that view's tag.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class CallDefineViewHolder {

    final CallDefineAdapter adapter;
    public TextView nameText;
    public CheckBox checkBox;
    public LinearLayout layout;
    public View divider;

    CallDefineViewHolder(CallDefineAdapter adapter){
        this.adapter=adapter;
    }
}
