/*
 * Runs when the user confirms in the CancelVisitDialog that CallDefineCheckListener opened. It
 * dismisses the dialog, clears the Notice's selected flag, unchecks and hides that listener's
 * check box, posts event code 19 and rebinds the list.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.view.View;

import com.rd.kangdoctor.dialog.CancelVisitDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Notice;

class UncheckConfirmListener implements View.OnClickListener {
    /**
     * Used to reach both the captured check box and the adapter, so this listener relies on the
     * parent's fields staying set.
     */
    final CallDefineCheckListener parentListener;
    private final CancelVisitDialog dialog;
    private final Notice item;

    UncheckConfirmListener(CallDefineCheckListener parentListener, CancelVisitDialog dialog, Notice item) {
        this.parentListener = parentListener;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // 修改当前任务项状态
        item.setSelected(false);
        // This is the box captured when getView created the parent listener.
        parentListener.checkBox.setChecked(false);
        parentListener.checkBox.setVisibility(View.INVISIBLE);


        // 发送取消事件
        Bundle data = new Bundle();
        // Sends the same cancel code 19 with an empty bundle as DeselectConfirmListener.
        EventBus.getInstance().post(19, 0, data);

        // Rebinding redraws every row from its Notice flag, so the list matches the cleared
        // selection.
        parentListener.adapter.notifyDataSetChanged();
    }
}
