package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 随访计划选择控件：一个滚轮，数据是计划名 → 计划id。
 */
public class FollowUpPlanView extends LinearLayout {

	/**
	 * hasLongTerm时额外加入的“长期”项，id为0
	 */
	public static final String LONG_TERM = "长期";

	private SingleTextPicker picker;

	public FollowUpPlanView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		picker = new SingleTextPicker(context);
		addView(picker);
	}

	/**
	 * @param plans 计划名 → 计划id（字符串）
	 * @param name 当前选中的计划名，找不到时选第一项
	 * @param hasLongTerm 是否加入“长期”项
	 */
	public void setData(Map plans, String name, boolean hasLongTerm) {
		Map data = plans == null ? new HashMap() : new HashMap(plans);
		if (hasLongTerm) {
			data.put(LONG_TERM, "0");
		}
		picker.setData(data, name, false);
	}

	public int getSelectedId() {
		return picker.getSelectedValue();
	}

	public String getSelectedName() {
		return picker.getSelectedText();
	}
}
