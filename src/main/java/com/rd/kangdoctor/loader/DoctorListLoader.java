/*
 * Fetches the message list for the signed-in doctor, whose id is read from the USER_ID property,
 * with a silent GET to the chart URL and no progress dialog. A successful response is parsed by
 * ResponseParser and the list is passed to DoctorsListener; a parse exception, a null list or a
 * failed request produces no callback.
 */
package com.rd.kangdoctor.loader;

import android.content.Context;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoctorListLoader implements RequestListener {
	
	private RequestBuilder requester = null;
	private Context context;
	private DoctorsListener listener = null;

	public DoctorListLoader(Context context) {
		this.context = context;
	}

	public void setListener(DoctorsListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			String result = t.getResponse();
			List messages = null;
			try {
				messages = ResponseParser.parseMessages(result); 
			} catch(Exception e) {
			} 
			if(messages != null && listener != null) {
				listener.onMessagesLoaded(messages);
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		
	}
	
	public void loadMessages(boolean hasProgress) {
		String id = AppContext.getProperty("USER_ID");
		// Offline or with no doctor id, nothing is sent and no callback follows.
		if(!NetworkUtil.isNetworkAvailable(context) || StringUtil.isBlank(id)) {
			return;
		}
		// The builder is kept, so a call made while the previous request is running is dropped.
		if(requester == null) {
			requester = RequestBuilder.create(context)
				.setMode(0).setCallback(this);
		}
		Map params = new HashMap();
		params.put("doctid", id);
		requester.setUrl(AppUrls.getChartUrl())
			.setShowProgress(false).setSilent(true).setParams(params).execute();
	}

}
