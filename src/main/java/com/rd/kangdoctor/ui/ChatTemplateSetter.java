package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ShopInfo;

/**
 * Fills the message input with the chosen template's text (its content field).
 */
class ChatTemplateSetter implements MailModelSelectListener {

    final Chat_Act activity;

    ChatTemplateSetter(Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(ShopInfo template) {
        // The template text replaces anything already typed; it is not appended.
        String content = template.getContent();
        // A null content leaves the input empty.
        activity.inputEdit.setText(content);
    }
}
