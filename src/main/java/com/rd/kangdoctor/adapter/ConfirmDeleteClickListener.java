package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.TextMessageDialog;
import com.rd.kangdoctor.model.CaseSummary;

/**
 * Closes the confirmation dialog and sends the delete request for the record's title.
 */
class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteClickListener outer;
    private final TextMessageDialog dialog;
    private final CaseSummary record;

    ConfirmDeleteClickListener(DeleteClickListener outer, TextMessageDialog dialog, CaseSummary record) {
        this.outer = outer;
        this.dialog = dialog;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The result comes back to CustIllnessAdapter.onDeleteResult through the loader's
        // callback.
        outer.adapter.presenter.deleteRecord(record.getSeqId());
    }
}
