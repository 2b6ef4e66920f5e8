/*
 * When the delete callback fires, asks DataCenter to delete the contact with this item's customer
 * id for the fragment's user. The local list is not changed here.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.dialog.ChatDeleteListener;
import com.rd.kangdoctor.model.Email;

class FragmentEmailItemDeleteCallback implements ChatDeleteListener {
    private final Email bean;
    final Fragment_Email fragment;

    FragmentEmailItemDeleteCallback(Fragment_Email fragmentContext, Email bean) {
        this.fragment = fragmentContext;
        this.bean = bean;
    }

    @Override
    public void onDelete() {
        // The item's Email is captured at construction, so the id deleted is the one for the row
        // the callback was built for.
        String custId = this.bean.getCustId();
        DataCenter.getInstance().deleteContact(this.fragment.userId, custId);
    }
}
