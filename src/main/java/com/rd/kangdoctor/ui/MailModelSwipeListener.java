package com.rd.kangdoctor.ui;

import com.baoyz.swipemenulistview.i;

class MailModelSwipeListener implements i {
    final MailModel_Act mailModelAct;

    MailModelSwipeListener(MailModel_Act mailModel_Act) {
        this.mailModelAct = mailModel_Act;
    }

    @Override
    public void a(int position) {
    }

    @Override
    public void b(int position) {
    }
}
