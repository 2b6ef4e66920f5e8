/*
 * Revalidates the date range whenever the end-date text changes: it copies both trimmed date texts
 * into the activity, parses them, and sets endDateValid, showing a toast when the end lies after
 * now or before the start.
 */
package com.rd.kangdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.ToastUtil;

class ControlFollowEndDateWatcher implements TextWatcher {

    final ControlFollowAct activity;

    ControlFollowEndDateWatcher(ControlFollowAct activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged does work; this and beforeTextChanged are empty because TextWatcher
     * requires them.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable arg0) {
        activity.beginDate = activity.beginTimeText.getText().toString().trim();
        activity.endDate = activity.endTimeText.getText().toString().trim();
        long nowTime = DateUtils.getNowMillis();
        long startTime = DateUtils.parseDate(activity.beginDate).getTime();
        long endTime = DateUtils.parseDate(activity.endDate).getTime();
        // The future check runs first, so an end that is both in the future and before the start
        // reports only the future error; equal start and end dates pass.
        if (endTime > nowTime) {
            ToastUtil.showToast(activity, "结束日期不得大于当前日期！");
            activity.endDateValid = false;
        } else if (startTime > endTime) {
            ToastUtil.showToast(activity, "结束日期不得小于开始日期！");
            activity.endDateValid = false;
        } else {
            activity.endDateValid = true;
        }
    }
}
