package com.rd.kangdoctor.adapter;

import android.widget.TextView;

/**
 * Caches the two text fields of one editable plan row.
 */
class PlanEditViewHolder {

	public TextView tsText;
	public TextView contentText;
}
