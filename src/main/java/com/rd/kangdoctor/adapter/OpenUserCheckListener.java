/*
 * Opens UserCheck_Act for one patient through the owning adapter's context when tapped, unless
 * ClickThrottle reports a fast repeat click.
 */
package com.rd.kangdoctor.adapter;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.ui.UserCheck_Act;
import com.rd.kangdoctor.util.ClickThrottle;

class OpenUserCheckListener implements View.OnClickListener {
    final CustManagerAdapter adapter; 
	private final SickInfo entity;

    OpenUserCheckListener(CustManagerAdapter outer, SickInfo sickinfo) {
        adapter = outer;
        entity = sickinfo;
    }
	@Override
	public void onClick(View view) {
		if (!ClickThrottle.isFastClick()) {
			Intent intent = new Intent(adapter.context, UserCheck_Act.class);
			// The five extras carry the patient's id, name, birthday text, sex code and id-card
			// number; their keys must match what UserCheck_Act reads.
			intent.putExtra("sickid", entity.getSickId());
			intent.putExtra("name", entity.getName());
			intent.putExtra("birthday",entity.getBirthdayText());
			intent.putExtra("sex", entity.getSexCode());
			intent.putExtra("sfzh", entity.getIdCard());
			adapter.context.startActivity(intent);
		}
	}
}
