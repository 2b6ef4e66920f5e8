package com.rd.kangdoctor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 患者管理列表项布局控件（item_cust_manager）
 */
class CustManagerHolder {
	/**
	 * Filled once when CustManagerAdapter inflates a row and kept as the row's tag. Each field
	 * matches an id in item_cust_manager.
	 */
	public ImageView photoView;         // 头像
	public TextView nameView;           // 姓名
	public TextView sexView;            // 性别
	public TextView ageView;            // 年龄
	public TextView phoneView;          // 电话
	public TextView cardView;           // 诊疗卡号
	public TextView topicView;          // 所属专题
	public TextView diagnosisView;      // 西医诊断
	public TextView mineView;           // 我的患者标记
	public TextView chatView;           // 发消息
	public TextView checkView;          // 检查检验
	public TextView infoView;           // 基本信息
	public TextView planView;           // 执行计划
	public TextView caseView;           // 病历
	public TextView followView;         // 随访记录
	public TextView prescriptionView;   // 门诊处方
	public TextView illnessView;        // 基本病况
}
