/*
 * Back control listener for the report permission screen; a click is handled as a system back
 * press.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

/**
 * 功能：报告权限页面返回按钮点击事件
 *
 */
class ReportPermissionBackListener implements View.OnClickListener {
    final ReportPermission_Act activity;

    ReportPermissionBackListener(ReportPermission_Act activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
