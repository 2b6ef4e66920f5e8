/*
 * On message code 17, reloads the doctor profile from HealthOptionManager into Fragment_Me and
 * fills the account, name, sex and hospital views, translating the sex and org codes through
 * lookupKey. Other codes are ignored.
 */
package com.rd.kangdoctor.ui;

import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.HealthOptionManager;

class MeHandler extends Handler {
    final Fragment_Me meFragment;

    MeHandler(Fragment_Me fragment_Me) {
        this.meFragment = fragment_Me;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // getDoctorProfile must return a profile here, because its fields are read right
                // away.
                meFragment.userBean = HealthOptionManager.getInstance()
                        .getDoctorProfile();
                meFragment.accountView.setText(meFragment.userBean.getUserId());
                meFragment.nameView.setText(meFragment.userBean.getDoctorName());
                meFragment.sexView.setText(HealthOptionManager.getInstance()
                        .lookupKey(1,
                                meFragment.userBean.getSex()));
                meFragment.hospitalView.setText(HealthOptionManager.getInstance()
                        .lookupKey(0,
                                meFragment.userBean.getOrgId()));
                break;
        }
    }
}
