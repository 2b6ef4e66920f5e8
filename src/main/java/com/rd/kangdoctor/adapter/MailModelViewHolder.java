/*
 * Holds the content TextView of one MailModelAdapter row, stored as the row view's tag.
 */
package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * @Class 本类获得控件对象
 */
class MailModelViewHolder {

    public TextView contentText;

}
