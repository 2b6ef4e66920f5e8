/*
 * Runs when the user confirms in CancelPlanDialog. It closes the dialog, clears the Notice's
 * selected flag, hides and unchecks the captured box, posts event code 19 with an empty Bundle,
 * and rebinds the list.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.rd.kangdoctor.dialog.CancelPlanDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Notice;

/**
 * @Description: 确认取消选中的点击事件Listener
 */

class DeselectConfirmListener implements View.OnClickListener {

    final CallDefineAdapter adapter;
    private final CancelPlanDialog dialog;
    private final Notice task;
    private final CheckBox checkBox;


    DeselectConfirmListener(CallDefineAdapter adapter, CancelPlanDialog dialog, Notice task, CheckBox checkBox) {
        this.adapter=adapter;
        this.dialog=dialog;
        this.task=task;
        this.checkBox=checkBox;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog before any of the state changes below run.
        dialog.dismiss();

// 修改当前的选中项状态
        task.setSelected(false);
        checkBox.setVisibility(View.INVISIBLE);

// 发送取消选中事件
        Bundle data = new Bundle();
        EventBus.getInstance().post(19, 0, data);

// true -> false
        checkBox.setChecked(false);
        // Rebinding redraws every row from its Notice flag, and that is what the list shows
        // afterwards.
        adapter.notifyDataSetChanged();
    }
}
