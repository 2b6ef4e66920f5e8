package com.rd.kangdoctor.dialog;

/**
 * 医生选择计划之后的回调
 */
public interface PlanSelectListener {
	
	/**
	 * @param id 计划id
	 * @param name 计划名字
	 */
	void onSelected(int id, String name);
}
