/*
 * Starts CustSuiFD_Act for one contact with the adapter's doctor id and current time range, read
 * at click time, plus the contact's id, name, birthday, sex, tid as a string and SF_OR_Cust set to
 * "1".
 */
package com.rd.kangdoctor.adapter;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.model.ChatContact;
import com.rd.kangdoctor.ui.CustSuiFD_Act;

class LookCardClickListener implements View.OnClickListener {
	final FollowAdapter adapter;
	private final ChatContact item;
	LookCardClickListener(FollowAdapter adapter, ChatContact item) {
		this.adapter=adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, CustSuiFD_Act.class);
		intent.putExtra("doctid", adapter.doctorId);
		intent.putExtra("sickid", item.getId());
		intent.putExtra("begintime", adapter.beginTime);
		intent.putExtra("endtime", adapter.endTime);
		intent.putExtra("SF_OR_Cust", "1");
		intent.putExtra("name", item.getSickName());
		// The birthday is divided by 1000L before DateUtils formats it.
		intent.putExtra("birthday", com.rd.kangdoctor.util.DateUtils.formatDate(item.getBirthday() / 1000L));
		intent.putExtra("sex", item.getSex());
		intent.putExtra("tid", String.valueOf(item.getTid()));
		adapter.context.startActivity(intent);
	}}
