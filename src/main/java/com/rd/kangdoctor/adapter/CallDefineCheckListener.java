/*
 * Handles a tap on a row's check box in CallDefineAdapter. If the tagged Notice is selected, it
 * asks for confirmation in a CancelVisitDialog, whose UncheckConfirmListener then uses this
 * object's checkBox and adapter. In either case it then clears the selected flag on every item
 * with a different nsId.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.rd.kangdoctor.dialog.CancelVisitDialog;
import com.rd.kangdoctor.model.Notice;

class CallDefineCheckListener implements View.OnClickListener {

    final CallDefineAdapter adapter;
    CheckBox checkBox;

    public CallDefineCheckListener(CallDefineAdapter adapter, CheckBox checkBox){
        this.adapter=adapter;
        this.checkBox=checkBox;
    }

    @Override
    public void onClick(View v) {
        // 获取当前状态
        Notice task = (Notice) v.getTag();

        if (task.isSelected()) {
            CancelVisitDialog dialog = new CancelVisitDialog(adapter.context);
            dialog.setSubmitListener(new UncheckConfirmListener(this, dialog, task));
            dialog.show();
        }

        // 其他项取消选中
        adapter.uncheckOthers(task.getNsId());
    }
}
