/*
 * Click listener set on each EmailAdapter row's detail button, holding a reference to that
 * adapter.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

class EmailDetailClickListener implements View.OnClickListener {

	final EmailAdapter adapter;
	
	EmailDetailClickListener(EmailAdapter  adapter) {
		this.adapter=adapter;
	}
	
	@Override
	public void onClick(View v) {
	}

}
