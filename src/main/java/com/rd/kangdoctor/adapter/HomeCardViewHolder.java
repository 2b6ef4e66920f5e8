package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * Caches the views of one home card row: title, remark, creator and date.
 */
class HomeCardViewHolder {
	/**
	 * One instance per row view, reused through the view's tag.
	 */
	public TextView titleView;   // 标题
	public TextView contentView;          // 备注
	public TextView fromNameView;           // 创建人姓名
	public TextView dateView;           // 创建日期
}
