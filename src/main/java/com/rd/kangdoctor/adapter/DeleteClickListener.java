/*
 * First step of deleting a diagnosis row. When the adapter's verifiedState is not 1, it only shows
 * the verified_text toast. Otherwise it opens a confirmation dialog whose submit listener,
 * ConfirmDeleteClickListener, carries this row's record on to the delete request.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.dialog.TextMessageDialog;
import com.rd.kangdoctor.model.CaseSummary;
import com.rd.kangdoctor.util.ToastUtil;

class DeleteClickListener implements View.OnClickListener {
    final CustIllnessAdapter adapter;
    private final CaseSummary record;

    DeleteClickListener(CustIllnessAdapter adapter, CaseSummary record) {
        this.adapter = adapter;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        if (adapter.verifiedState != 1) {
            ToastUtil.showToast(adapter.context , R.string.verified_text);
        } else {
            TextMessageDialog dialog = new TextMessageDialog(adapter.context , "删除记录" , "确定删除此条诊断记录吗？");
            dialog.setSubmitListener(new ConfirmDeleteClickListener(this, dialog , record));
            dialog.show();
        }
    }
}
