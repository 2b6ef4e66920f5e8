/*
 * Keeps Fragment_Email's conversation list in step with incoming messages. Code 2 asks DataCenter
 * to query the user's contacts. Code 3 merges incoming message summaries into the list, then sorts
 * it, redraws it and refreshes its empty view. Code 5 clears one contact's unread count and sends
 * the new unread total to ChatNotifier.
 */
package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.model.Email;
import com.rd.kangdoctor.model.UserSummary;
import com.rd.kangdoctor.util.ChatNotifier;

import java.util.Iterator;

class FragmentEmailHandler extends Handler {
    final Fragment_Email fragment;

    FragmentEmailHandler(Fragment_Email fragmentContext) {
        this.fragment = fragmentContext;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case 2:
                DataCenter.getInstance().queryContacts(this.fragment.userId);
                break;
            case 3:
                // matched tells whether the incoming summary fits an existing conversation; it is
                // reset for each summary.
                boolean matched = false;
                // The notice bundle is read as entries keyed "message0", "message1" and so on, one
                // per key. Its size must therefore equal the number of summaries it holds.
                Bundle notice = bundle.getBundle("message_notice");
                boolean isMySelf = bundle.getBoolean("isMySelf");
                for (int i = 0; i < notice.size(); i++) {
                    UserSummary s = (UserSummary) notice.getSerializable(new StringBuilder("message").append(i).toString());
                    matched = false;
                    // Every conversation with the summary's other id is updated, because the inner
                    // loop does not stop at the first match.
                    for (int j = 0; j < this.fragment.emails.size(); j++) {
                        Email email = (Email) this.fragment.emails.get(j);
                        if (s.getOtherId().equals(email.getCustId())) {
                            email.setLastMsg(s.getContent());
                            email.setLastTime(new StringBuilder(String.valueOf(s.getTime())).toString());
                            // When isMySelf is true the count resets to 0. Otherwise it goes up by
                            // one, so 2 unread plus one incoming summary becomes 3.
                            if (isMySelf) {
                                email.setUnreadCount(0);
                            } else {
                                email.setUnreadCount(1 + email.getUnreadCount());
                            }
                            matched = true;
                        }
                    }

                    // An unknown contact gets a new conversation appended to the list, with unread
                    // 1, or 0 when isMySelf is true. sortEmails runs only after every summary is
                    // merged.
                    if (!matched) {
                        Email email = new Email();
                        email.setCustId(s.getOtherId());
                        email.setContactName(s.getOtherName());
                        email.setLastMsg(s.getContent());
                        email.setLastTime(new StringBuilder(String.valueOf(s.getTime())).toString());
                        email.setCtype(s.getCtype());
                        if (isMySelf) {
                            email.setUnreadCount(0);
                        } else {
                            email.setUnreadCount(1);
                        }
                        this.fragment.emails.add(email);
                    }
                }
                this.fragment.sortEmails();
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.updateEmptyView();
                break;
            case 5:
                int unreadTotal = 0;
                String custId = bundle.getString("custid");
                // Every conversation is visited, so the total covers all of them. The matching one
                // is zeroed before its count is added.
                Iterator it = this.fragment.emails.iterator();
                while (it.hasNext()) {
                    Email email = (Email) it.next();
                    if (email.getCustId().equals(custId)) {
                        email.setUnreadCount(0);
                        this.fragment.adapter.notifyDataSetChanged();
                    }
                    // With counts 3, 2 (the matched contact) and 1, the total passed on is 3 + 0 +
                    // 1 = 4.
                    unreadTotal = email.getUnreadCount() + unreadTotal;
                }
                ChatNotifier.getInstance(this.fragment.context).setUnreadCount(unreadTotal);
        }

    }
}
