/*
 * Right-button listener used when no plan is selected; a click only shows a toast asking the user
 * to choose one before submitting.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.util.ToastUtil;

class PlanSelectNoSelectListener implements View.OnClickListener {
    final PlanSelectHandler handler;

    PlanSelectNoSelectListener(PlanSelectHandler planselecthandler) {
        this.handler = planselecthandler;
    }

    public void onClick(View view) {
        ToastUtil.showToast(this.handler.activity, "您未选择随放计划，请选择后再提交!");
    }
}
