/*
 * Caches the date and content fields of one plan row.
 */
package com.rd.kangdoctor.adapter;

import android.widget.TextView;

class PlanViewHolder {

	public TextView dateText;
	public TextView contentText;
}
