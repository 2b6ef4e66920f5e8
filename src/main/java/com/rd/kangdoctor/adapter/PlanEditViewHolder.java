package com.rd.kangdoctor.adapter;

import android.text.TextWatcher;
import android.widget.TextView;

/**
 * Caches the two text fields of one editable plan row and the watchers of the row now bound.
 */
class PlanEditViewHolder {

	public TextView tsText;
	public TextView contentText;
	public TextWatcher tsWatcher;
	public TextWatcher contentWatcher;
}
