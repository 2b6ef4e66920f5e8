/*
 * Text views of one prescription row, kept in its tag by PrescriptionAdapter.
 */
package com.rd.kangdoctor.adapter;

import android.widget.TextView;

class PrescriptionItemHolder {
	public TextView dateView;//日期
	public TextView departmentView;//科室
	public TextView numberView;//处方编号
}
