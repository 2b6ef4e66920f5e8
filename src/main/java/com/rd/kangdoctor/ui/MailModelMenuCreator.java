/*
 * Builds the swipe menu for each row of MailModel_Act's list. Each menu gets one red delete item,
 * 90 units wide, with a white title at size 18.
 */
package com.rd.kangdoctor.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

class MailModelMenuCreator implements SwipeMenuCreator {
    final MailModel_Act mailModelAct;

    MailModelMenuCreator(MailModel_Act mailModel_Act) {
        this.mailModelAct = mailModel_Act;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(mailModelAct);
        deleteItem.setBackground(new ColorDrawable(Color.RED));
        deleteItem.setWidth(mailModelAct.dpToPx(90));
        deleteItem.setTitle("删除");
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // This item is the only entry added, so it is the menu's single action.
        menu.addMenuItem(deleteItem);
    }
}
