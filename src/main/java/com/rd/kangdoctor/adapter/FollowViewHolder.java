/*
 * Plain container of public widget references for one follow-up list row. It has no logic of its
 * own; whatever fills it sets each field directly and reads them back when binding data.
 */
package com.rd.kangdoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rd.kangdoctor.ui.custom.CircleImageView;

/**
 * 随访患者列表项布局控件（fragment_follow_item）
 */
class FollowViewHolder {
	public TextView sendMsgView;        // 发消息
	public TextView sendCardView;       // 发随访卡
	public TextView lookCardView;       // 查看随访卡
	public CircleImageView photoView;   // 头像
	public TextView nameView;           // 用户名
	public TextView topNameView;        // 别名
	public TextView birthdayView;       // 生日
	public TextView phoneView;          // 电话
	public TextView chinaMedicineView;  // 中药处方
	public TextView numberView;         // 未完成随访数
	public ImageView phoneIconView;     // 电话图标
	public ImageView sexIconView;       // 性别图标
}
