/*
 * Applies DataCenter results to Fragment_Email's conversation list. Code 7 replaces the whole list
 * with loaded entries, redraws it, and sends the unread total to ChatNotifier. Code 13 queries
 * contacts again. Code 16 deletes one contact's messages in DataCenter and drops that conversation
 * from the list. FragmentEmailResultCallback forwards these same three codes, on success only, to
 * the fragment's cacheHandler.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.model.Email;
import com.rd.kangdoctor.model.EmailBean;
import com.rd.kangdoctor.util.ChatNotifier;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

class FragmentEmailLoadHandler extends Handler {
    final Fragment_Email fragment;

    FragmentEmailLoadHandler(Fragment_Email fragmentContext) {
        this.fragment = fragmentContext;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 7:
                // The list is cleared first, so entries not in "list" disappear. An empty "list"
                // leaves no conversations and an unread total of 0.
                this.fragment.emails.clear();
                List<EmailBean> beans = (List) bundle.getSerializable("list");
                int i = 0;
                for (i = 0; i < beans.size(); i++) {
                    EmailBean msgInfo = (EmailBean) beans.get(i);
                    Email email = new Email();
                    email.setCustId(msgInfo.getSendId());
                    email.setContactName(msgInfo.getSendName());
                    email.setLastMsg(msgInfo.getRemark());
                    email.setLastTime(new StringBuilder(String.valueOf(msgInfo.getLastTime())).toString());
                    email.setUnreadCount(msgInfo.getUnreadNum());
                    email.setCtype(msgInfo.getCtype());
                    email.setHeadPic(msgInfo.getHeadUrl());
                    this.fragment.emails.add(email);
                }
                this.fragment.sortEmails();
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.updateEmptyView();
                // i is reused as the unread sum, so counts 2, 0 and 5 give 7.
                i = 0;
                for (Email local : (List<Email>) this.fragment.emails) {
                    i += local.getUnreadCount();
                }
                ChatNotifier.getInstance(this.fragment.context).setUnreadCount(i);
                break;
            case 13:
                DataCenter.getInstance().queryContacts(this.fragment.userId);
                break;
            case 16:
                i = 0;
                String sendId = bundle.getString("sendid");
                DataCenter.getInstance().deleteMessage(this.fragment.userId, sendId);
                // The first conversation whose custId equals sendId is removed. break ends the
                // scan at once, since the list has just changed.
                while (i < this.fragment.emails.size()) {
                    Email email = (Email) this.fragment.emails.get(i);
                    // An empty sendId removes nothing locally, though DataCenter's delete has
                    // already been called with it.
                    if (!StringUtil.isEmpty(sendId) && sendId.equals(email.getCustId())) {
                        this.fragment.emails.remove(email);
                        break;
                    }
                    i++;
                }
                this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
