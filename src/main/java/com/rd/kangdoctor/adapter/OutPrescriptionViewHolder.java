/*
 * Caches the child views of one prescription row, looked up once at inflation, so recycled rows
 * skip findViewById.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class OutPrescriptionViewHolder {

	public LinearLayout titleLayout;
	public ImageView medicineTypeImage;
	public View lineView;
	public TextView numberText;
	public TextView sumText;
	public TextView ywNameText;
	public TextView ywUsageText;
	public TextView ywDoseText;
	public TextView ywNpcText;
	
}
