/*
 * Sends a delete request for one record id and reports the outcome to a DeleteCallback.
 * deleteRecord checks connectivity, builds a RequestBuilder with this object as its listener the
 * first time, remembers the id and executes; the HTTP layer then calls onSuccess or onFailure.
 * onSuccess counts the delete as done only when the body parses and ResponseParser.isSuccess
 * agrees, and then hands back the parsed model and the remembered seqId. If no callback is set
 * when the response arrives, the result goes nowhere.
 */
package com.rd.kangdoctor.ui;

import android.content.Context;
import android.util.Log;

import com.rd.kangdoctor.AppUrls;
import com.rd.kangdoctor.R;
import com.rd.kangdoctor.api.ResponseParser;
import com.rd.kangdoctor.http.BaseRequestTask;
import com.rd.kangdoctor.http.RequestBuilder;
import com.rd.kangdoctor.http.RequestListener;
import com.rd.kangdoctor.http.ResultTask;
import com.rd.kangdoctor.model.BaseModel;
import com.rd.kangdoctor.util.NetworkUtil;
import com.rd.kangdoctor.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：删除数据
 *
 */
public class DeleteRecordLoader implements RequestListener {
    private DeleteCallback callback;
    private Context context;
    private RequestBuilder request;
    /**
     * Id from the most recent deleteRecord call; onSuccess reports it, so if deletes overlap, each
     * success reports the latest id.
     */
    private String seqId;

    public DeleteRecordLoader(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(BaseRequestTask task) {
        ResultTask resultTask = (ResultTask) task;
        Log.e("ZD_Del", resultTask.getResponse());
        BaseModel m = null;

        try {
            m = ResponseParser.parseStatus(resultTask.getResponse());
        } catch (Exception e) {
            // A parse exception is handled like a refused delete instead of being propagated.
            m = null;
        }

        if (this.callback != null) {
            if (m != null && ResponseParser.isSuccess(resultTask.getResponse())) {
                this.callback.onDeleteResult(true, m, seqId);
            } else {
                // On a refused delete or a failed parse the raw response body goes in the third
                // argument, so the callback's msg holds either a seqId or a response text.
                this.callback.onDeleteResult(false, null, resultTask.getResponse());
            }
        }
    }

    @Override
    public void onFailure(BaseRequestTask task, Exception e) {
        if (this.callback != null) {
            // Transport failures pass an empty message instead of a response body.
            this.callback.onDeleteResult(false, null, "");
        }

    }

    public void setCallback(DeleteCallback callback) {
        this.callback = callback;
    }

    /**
     * 功能：删除数据
     *
     */
    public void deleteRecord(String seqId) {
        if (!NetworkUtil.isNetworkAvailable(this.context)) {
            ToastUtil.showToast(this.context, this.context.getResources().getString(R.string.network_error));
            return;
        }

        // The builder is created once and reused; later calls only reset mode, URL, params and
        // request type before executing.
        if (this.request == null) {
            this.request = (RequestBuilder.create(context)
                    .setCallback(this).setTag("正在删除，请稍候...")
                    .setCacheable(false));
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("seqid", seqId);
        this.seqId = seqId;
        this.request.setMode(0)
                .setUrl(AppUrls.deleteSickZdByIdUrl())
                .setShowProgress(true).setParams(params)
                .setRequestType(1).execute();
    }
}
