/*
 * Opens the dialer prefilled with the stored phone number, using the owning FollowAdapter's
 * context.
 */
package com.rd.kangdoctor.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击电话号码：打开拨号界面（ACTION_DIAL，不直接呼出，无需 CALL_PHONE 权限）
 */
class PhoneClickListener implements View.OnClickListener {
	final FollowAdapter adapter;
	private final String phone;

	PhoneClickListener(FollowAdapter adapter, String phone) {
		this.adapter = adapter;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (!(adapter.context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		adapter.context.startActivity(intent);
	}
}
