/*
 * Right-button listener used when nothing is selected; tapping only shows a toast asking the user
 * to make a selection before submitting.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.util.ToastUtil;

class SendFollowNoSelectListener implements View.OnClickListener
{
    final SendFollowHandler handler;

    SendFollowNoSelectListener(SendFollowHandler sendfollowhandler)
    {
        this.handler = sendfollowhandler;
    }

    public void onClick(View view)
    {
        ToastUtil.showToast(this.handler.activity, "您未选择随放单，请选择后再提交!");
    }
}
