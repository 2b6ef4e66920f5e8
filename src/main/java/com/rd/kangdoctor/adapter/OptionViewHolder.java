/*
 * Caches one option row's radio button and label for OptionAdapter.
 */
package com.rd.kangdoctor.adapter;

import android.widget.RadioButton;
import android.widget.TextView;

class OptionViewHolder {
    public RadioButton radioButton;
    public TextView labelText;
    
}
