/*
 * Holds a diagnosis row's name, date and delete icon views so that CustIllnessAdapter can reuse
 * them when recycling.
 */
package com.rd.kangdoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CustIllnessHolder{
    public TextView nameText , dateText;
    public ImageView deleteIcon;
}
