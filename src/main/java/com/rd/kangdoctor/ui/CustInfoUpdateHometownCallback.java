/*
 * Shows a picked province and city in hometownText as "province label-city name". The tag holds
 * their codes joined the same way.
 */
package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.dialog.AddressSelectListener;
import com.rd.kangdoctor.model.CodeLabel;
import com.rd.kangdoctor.model.City;

class CustInfoUpdateHometownCallback implements AddressSelectListener {
    final CustInfo_Update_Act activity;

    CustInfoUpdateHometownCallback(CustInfo_Update_Act activityContext) {
        this.activity = activityContext;
    }

    @Override
    public void onSelected(CodeLabel province, City city) {
        this.activity.hometownText.setText(province.getLabel() + "-" + city.getName());
        // For province code P and city code C, the tag is the String "P-C". This differs from the
        // index tags set by the other pickers.
        this.activity.hometownText.setTag(province.getCode() + "-" + city.getCode());
        System.out.println(province.getCode() + "-" + city.getCode());
    }
}
