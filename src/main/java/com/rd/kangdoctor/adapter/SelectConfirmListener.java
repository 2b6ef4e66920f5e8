package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.rd.kangdoctor.dialog.ChoosePlanDialog;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.Notice;

/**
 * @Description: 确认选中的点击事件Listener
 */
class SelectConfirmListener implements View.OnClickListener {

    final CallDefineAdapter adapter;
    private final ChoosePlanDialog dialog;
    private final Notice task;
    private final CheckBox checkBox;

    SelectConfirmListener(CallDefineAdapter adapter, ChoosePlanDialog dialog, Notice task, CheckBox checkBox) {
        this.adapter=adapter;
        this.dialog=dialog;
        this.task=task;
        this.checkBox=checkBox;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes first, then the item state and event are sent.
        dialog.dismiss();

// 修改当前的选中项状态

        task.setSelected(true);
        checkBox.setVisibility(View.VISIBLE);
// 发送选中事件
        Bundle data = new Bundle();
        // Other listeners get the selected item's nsId under the key "nsid" with event code 18.
        data.putString("nsid", task.getNsId());
        EventBus.getInstance().post(18, 0, data);

// false -> true

        checkBox.setChecked(true);
        System.out.println("bean.getCaid():"+ task.getNsId());
        // 修改其他项状态
        adapter.uncheckOthers(task.getNsId());
        // Redraws all rows so the flags cleared by uncheckOthers show up.
        adapter.notifyDataSetChanged();
    }
}
