/*
 * Handles forwarded EventBus events on the adapter's Handler thread. For code 9 it reads the
 * string under "caid", clears that item's selection and rebinds the list; every other code is
 * ignored.
 */
package com.rd.kangdoctor.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class CallDefineHandler extends Handler {

    final CallDefineAdapter adapter;

    CallDefineHandler(CallDefineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            // 取消指定项的选中状态并刷新列表
            case 9:
                // A missing key gives null, which uncheckMatching compares with equals, so it
                // matches no item.
                String caid = bundle.getString("caid");
                adapter.uncheckMatching(caid);
                adapter.notifyDataSetChanged();
                break;

            default:
                break;

        }
    }
}
