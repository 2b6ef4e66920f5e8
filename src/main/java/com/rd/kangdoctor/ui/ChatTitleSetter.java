package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ShopInfo;

/**
 * Sets the chat title from the selected shop's address.
 */
class ChatTitleSetter implements MailModelSelectListener {

    final Chat_Act activity;

    ChatTitleSetter(Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ShopInfo shop) {
        String address = shop.getAddress();
        // A null address leaves the title empty.
        activity.titleText.setText(address);
    }
}
