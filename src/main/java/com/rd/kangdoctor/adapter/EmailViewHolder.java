/*
 * Keeps one EmailAdapter row's views so getView finds them through the row's tag instead of
 * repeating findViewById on recycled rows.
 */
package com.rd.kangdoctor.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.rd.kangdoctor.ui.custom.CircleImageView;

class EmailViewHolder {
	public CircleImageView headPicView;   // 头像
	public TextView doctorNameView;       // 医生姓名
	public TextView unreadView;           // 未读消息数
	public TextView timeView;           // 查看时间
	public TextView lastMsgView;          // 最后一条消息
	public Button detailButton;           // 查看详情按钮
}
