/*
 * Second step of deleting a diagnosis row. DeleteClickListener creates it for the confirmation
 * dialog it shows, and it reaches the adapter's deleteLoader through parent.adapter.
 * CustIllnessAdapter sets itself as that loader's callback in getView.
 */
package com.rd.kangdoctor.adapter;

import android.view.View;

import com.rd.kangdoctor.dialog.TextMessageDialog;
import com.rd.kangdoctor.model.CaseSummary;

/**
 * Closes the confirmation dialog and sends the delete request for the record's seqId.
 */
class ConfirmDeleteClickListener implements View.OnClickListener {
    final DeleteClickListener parent;
    private final TextMessageDialog dialog;
    private final CaseSummary record;

    ConfirmDeleteClickListener(DeleteClickListener parent, TextMessageDialog dialog, CaseSummary record) {
        this.parent = parent;
        this.dialog = dialog;
        this.record = record;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        parent.adapter.deleteLoader.deleteRecord(record.getSeqId());
    }
}
