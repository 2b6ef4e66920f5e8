/*
 * Click listener that forwards a tap to its activity's onBackPressed, so this back button acts
 * like the system back key.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

/**
 * 功能：基本病况返回按钮事件
 *
 */
class BasicIllnessBackListener implements View.OnClickListener
{
    final BasicIllness_Act activity;

    BasicIllnessBackListener(BasicIllness_Act basicillness_act)
    {
        this.activity = basicillness_act;
    }

    public void onClick(View view)
    {
        this.activity.onBackPressed();
    }
}
