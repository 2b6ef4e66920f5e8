/*
 * Opens a chat with the contact through IntentUtils, passing its id, patient name and a head
 * picture URL.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.model.ChatContact;
import com.rd.kangdoctor.util.IntentUtils;
import com.rd.kangdoctor.util.StringUtil;

class SendMessageClickListener implements View.OnClickListener {
	final FollowAdapter adapter;
	private final ChatContact item;
	SendMessageClickListener(FollowAdapter adapter, ChatContact item) {
		this.adapter=adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		final String headPic = item.getHeadUrl();
		String pic = item.getServerPath();
		// The URL is the server path followed by the head URL only when both are non-empty; if
		// either is empty, an empty string is passed.
		if (!StringUtil.isEmpty(headPic) && !StringUtil.isEmpty(pic)) {
			pic += headPic;
		} else {
			pic = "";
		}

		IntentUtils.startChatActivity(adapter.context, item.getId(), item.getSickName(), pic);
	}
}
