/*
 * Applies results to Fragment_Follow's list. Code 6 replaces followList with a new query result,
 * stores the query type and date range, shows state 1, and republishes the date range on EventBus
 * as event 14. Code 9 adds one to the count on a single row. Messages arrive through
 * FollowMessageCallback, which copies each result bundle into this handler.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.ChatContact;

import java.util.List;

class FollowHandler extends Handler {
    final Fragment_Follow followFragment;

    FollowHandler(Fragment_Follow fragment_Follow) {
        this.followFragment = fragment_Follow;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 6:
                // The unchecked cast requires "remove_book" to hold a List of ChatContact.
                List<ChatContact> records = (List<ChatContact>) data.getSerializable("remove_book");
                followFragment.queryType = data.getString("follow");
                followFragment.startDate = data.getString("begintime");
                followFragment.endDate = data.getString("endtime");
                // Clearing and then calling addAll replaces the rows instead of appending to them.
                followFragment.followList.clear();
                followFragment.followList.addAll(records);
                followFragment.followAdapter.notifyDataSetChanged();
                followFragment.showState(1);
                // The new Bundle carries only the two dates, read back from the fields that were
                // just set.
                Bundle bundleData = new Bundle();
                bundleData.putString("begintime", followFragment.startDate);
                bundleData.putString("endtime", followFragment.endDate);
                EventBus.getInstance().post(14, 0, bundleData);
                break;
            case 9:
                // Only a form issued from an overview row (pager "1") names the row's position
                if (!data.containsKey("position")) {
                    break;
                }
                // rowPosition must be the index of an existing row, or get throws
                // IndexOutOfBoundsException; a row with a count of 3 becomes 4.
                followFragment.rowPosition = data.getInt("position");
                ((ChatContact) followFragment.followList.get(followFragment.rowPosition)).setCount(((ChatContact) followFragment.followList.get(followFragment.rowPosition)).getCount()+1);
                followFragment.followAdapter.notifyDataSetChanged();
                break;
        }
    }
}
