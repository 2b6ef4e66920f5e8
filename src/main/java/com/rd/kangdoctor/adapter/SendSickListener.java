/*
 * Opens a chat with one patient from a CustManagerAdapter row after two gates: the doctor's
 * verification status and the row's patient type. Each failed gate shows its own toast and stops.
 * The verification status is read from the shared HealthOptionManager profile at click time, while
 * the type and patient are fixed when the listener is created.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.HealthOptionManager;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.model.SickInfo;
import com.rd.kangdoctor.util.ClickThrottle;
import com.rd.kangdoctor.util.IntentUtils;
import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

class SendSickListener implements View.OnClickListener {
    final CustManagerAdapter adapter; 
	/**
	 * Only 1 lets the chat open; other values show the ismysick_text toast.
	 */
	private final int sickType;
	private final SickInfo entity;

	
    SendSickListener(CustManagerAdapter outer, int sickType, SickInfo sickinfo) {
        adapter = outer;
        this.sickType = sickType;
        entity = sickinfo;
    }
	@Override
	public void onClick(View view) {
        // Throttled clicks are ignored. Two checks run in order, each ending in a toast: realname
        // must be 1, then sickType must be 1. Only then is the chat opened.
        if (!ClickThrottle.isFastClick()) {
            // Read on each click, so a status updated after the list was drawn is respected.
            int realname = HealthOptionManager.getInstance().getDoctorProfile().getVerifyStatus();
            
            if (realname != 1) {
            	ToastUtil.showToast(adapter.context, adapter.context.getResources().getString(R.string.verified_text));
                return;
            }
            
            if (sickType != 1) {
            	ToastUtil.showToast(adapter.context, adapter.context.getResources().getString(R.string.ismysick_text));
                return;
            }
            
            String photo = entity.getHeadUrl();
            // A missing head URL is passed on as an empty string instead.
            if (StringUtil.isEmpty(photo)) {
                photo = "";
            }
            
            // Patient id, name and photo URL go to the chat screen.
            IntentUtils.startChatActivity(adapter.context, entity.getSickId(), entity.getName(), photo);
        }
	}
}
