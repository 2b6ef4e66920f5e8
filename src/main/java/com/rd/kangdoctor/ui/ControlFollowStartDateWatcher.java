/*
 * Revalidates the date range whenever the start-date text changes: it copies both trimmed date
 * texts into the activity, parses them, and sets beginDateValid, showing a toast when the start
 * lies after now or after the end.
 */
package com.rd.kangdoctor.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.rd.kangdoctor.util.DateUtils;
import com.rd.kangdoctor.util.ToastUtil;

class ControlFollowStartDateWatcher implements TextWatcher {

    final ControlFollowAct activity;

    ControlFollowStartDateWatcher(ControlFollowAct activity) {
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
        // The future check runs first, so a start that is both in the future and after the end
        // reports only the future error; equal dates pass.
        if (startTime > nowTime) {
            ToastUtil.showToast(activity, "开始日期不得大于当前日期！");
            activity.beginDateValid = false;
        } else if (startTime > endTime) {
            ToastUtil.showToast(activity, "开始日期不得大于结束日期！");
            activity.beginDateValid = false;
        } else {
            activity.beginDateValid = true;
        }
    }
}
