/*
 * Caches the child views of one category row, found once when getView inflates it, together with
 * the owning adapter.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

class CustSfCallDefineViewHolder{

	public TextView nameText;
	public CheckBox checkBox;
	public LinearLayout layout;
	public View lineView;
	final CustSfCallDefineAdapter adapter;

	CustSfCallDefineViewHolder(CustSfCallDefineAdapter adapter) {
		this.adapter = adapter;
	}
}
