/*
 * Reacts to messages for Fragment_Cust's patient list. Code 20 applies new search filters, empties
 * both lists and reloads from page 1. Code 11 reloads page 1 without touching the filters or the
 * lists.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class FragmentCustHandler extends Handler {
    final Fragment_Cust fragment;

    FragmentCustHandler(Fragment_Cust fragmentContext) {
        this.fragment = fragmentContext;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 20:
                // Filters come from keys "insdate", "inedate", "ismysick" and "sickname". A
                // missing key sets its field to null.
                this.fragment.startDate = bundle.getString("insdate");
                this.fragment.endDate = bundle.getString("inedate");
                this.fragment.isMySick = bundle.getString("ismysick");
                this.fragment.searchKeyword = bundle.getString("sickname");
                this.fragment.pageIndex = 1;
                // Both lists are cleared before the reload, so the count label set next always
                // shows 0.
                this.fragment.patients.clear();
                this.fragment.allPatients.clear();
                this.fragment.countText.setText("患者人数：" + this.fragment.patients.size());
                // pageIndex was reset to 1 above, so the reload starts from the first page.
                this.fragment.loadData(this.fragment.TYPE_RETRY, this.fragment.pageIndex);
                break;
            // Code 11 carries a patient added by CustInfo_Update_Act: reload from page 1.
            case 11:
                this.fragment.loadData(this.fragment.TYPE_RETRY, 1);
                break;
        }

    }
}
