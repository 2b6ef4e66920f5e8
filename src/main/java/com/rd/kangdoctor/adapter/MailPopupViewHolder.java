/*
 * Holds the content TextView of one MailPopupAdapter row, stored as the row view's tag.
 */
package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * @Class 本类实现获得控件对象
 */
class MailPopupViewHolder {

    public TextView contentText;

}
