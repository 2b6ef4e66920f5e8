/*
 * Gives MailModel_Act's swipe list empty start and end callbacks, so swipe events trigger no extra
 * work in this class.
 */
package com.rd.kangdoctor.ui;

import com.baoyz.swipemenulistview.SwipeMenuListView;

class MailModelSwipeListener implements SwipeMenuListView.OnSwipeListener {
    final MailModel_Act mailModelAct;

    MailModelSwipeListener(MailModel_Act mailModel_Act) {
        this.mailModelAct = mailModel_Act;
    }

    @Override
    public void onSwipeStart(int position) {
    }

    @Override
    public void onSwipeEnd(int position) {
    }
}
