package com.rd.kangdoctor.adapter;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.model.ChatContact;
import com.rd.kangdoctor.ui.SendFollowAct;

/**
 * Opens SendFollowAct with the type id taken from getTid as a string, the sick id, pager "1" and
 * the row position.
 */
class SendFollowCardClickListener implements View.OnClickListener {
	final FollowAdapter adapter;
	private final ChatContact item;
	private final int position;
	SendFollowCardClickListener(FollowAdapter adapter, ChatContact item, int position) {
		this.adapter=adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, SendFollowAct.class);
		intent.putExtra("tid", String.valueOf(item.getTid()));
		intent.putExtra("sickid", item.getId());
		intent.putExtra("pager", "1");
		intent.putExtra("position", position);
		adapter.context.startActivity(intent);
	}
}
