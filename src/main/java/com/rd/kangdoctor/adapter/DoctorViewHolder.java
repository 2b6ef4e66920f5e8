/*
 * Holds the avatar, name and title views of one DoctorListAdapter row; it is kept in the row
 * view's tag.
 */
package com.rd.kangdoctor.adapter;

import android.widget.TextView;

import com.rd.kangdoctor.ui.custom.CircleImageView;

/**
 * Class 获得用户布局的控件对象
 */
class DoctorViewHolder {
	public CircleImageView headImage;
	public TextView nameText;
	public TextView descText;

}
