/*
 * Handles messages for CustSuiFD_Act: reload requests and a per-record suggestion update. Code 13
 * finds the record whose seqId matches and stores the new suggestion in it. Code 16 reloads by
 * date or by status, depending on custType. Every reload passes the activity's modeRefresh.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.model.CheckTask;

class CustSuiFDHandler extends Handler {
    final CustSuiFD_Act activity;

    CustSuiFDHandler(CustSuiFD_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            // Code 9 reloads the records by status, as a refresh.
            case 9:
                this.activity.requestRecordsByStatus(this.activity.modeRefresh);
                break;

            case 13:
                // seqId and suggest come from bundle keys "seqid" and "suggest". A missing "seqid"
                // reads as 0.
                int seqId = bundle.getInt("seqid");
                String suggest = bundle.getString("suggest");
                boolean found = false;
                int itemIndex = 0;
                // The placeholder task is replaced inside the loop, and it is written back only
                // when found is true.
                CheckTask task = new CheckTask();
                // The linear scan stops at the first record with this seqId. If none matches,
                // found stays false and the list is left unchanged.
                for (int i = 0; i < this.activity.records.size(); i++) {
                    task = (CheckTask) this.activity.records.get(i);
                    if (task.getSeqId() == seqId) {
                        found = true;
                        itemIndex = i;
                        break;
                    }
                }
                if (found) {
                    task.setSuggest(suggest);
                    this.activity.records.set(itemIndex, task);
                }
                // The list is redrawn and showState(1) runs whether or not a record matched.
                this.activity.adapter.notifyDataSetChanged();
                this.activity.showState(1);
                break;

            case 16:
                // custType "1" reloads by date, "2" reloads by status, and any other value does
                // nothing. custType must not be null here, because equals is called on it.
                if(this.activity.custType.equals("1")){
                    this.activity.requestRecordsByDate(this.activity.modeRefresh);
                }else if(this.activity.custType.equals("2")){
                    this.activity.requestRecordsByStatus(this.activity.modeRefresh);
                }

        }
    }
}
