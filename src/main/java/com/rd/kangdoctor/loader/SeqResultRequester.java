/*
 * Sends a silent GET to the chart-read URL with sendflag 1, the signed-in doctor's id and a
 * sequence id, then reports the integer result field of the JSON response to SeqResultListener.
 * Unparsable JSON, a missing field or a failed request all report 0; offline or with no doctor id
 * nothing is sent and no callback follows.
 */
package com.rd.kangdoctor.loader;

import android.content.Context;

import com.rd.kangdoctor.AppContext;
import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SeqResultRequester implements RequestListener {

	private RequestBuilder requester = null;
	private Context context;
	private SeqResultListener listener = null;

	public SeqResultRequester(Context context) {
		this.context = context;
	}
	
	public void sendSeqRequest(int id, boolean hasProgress) {
		String docid = AppContext.getProperty("USER_ID");
		if(!NetworkUtil.isNetworkAvailable(context) || StringUtil.isBlank(docid)) {
			return;
		}

		// The builder is kept, so a call made while the previous request is running is dropped
		// rather than queued.
		if(requester == null) {
			requester = RequestBuilder.create(context)
				.setMode(0).setCallback(this);
		}
		Map params = new HashMap();
		params.put("sendflag", 1);
		params.put("doctid", docid);
		params.put("seqid", id);
		requester.setUrl(AppUrls.getChartReadUrl())
			.setShowProgress(false).setSilent(true).setParams(params).execute();
	}

	public void setListener(SeqResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(BaseRequestTask task) {
		if (task instanceof ResultTask) {
			ResultTask t = (ResultTask) task;
			String result = t.getResponse();
			JSONObject obj = null;
			try {
				obj = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// optInt gives 0 when result is missing, so a response of {} reports 0.
			int num = obj != null ? obj.optInt("result") : 0;
			if (listener != null) {
				listener.onResult(num);
			}
		}
	}

	@Override
	public void onFailure(BaseRequestTask task, Exception error) {
		if(listener != null) {
			listener.onResult(0);
		}
	}

}
