package com.rd.kangdoctor.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rd.kangdoctor.datacenter.DataCenter;
import com.rd.kangdoctor.event.EventBus;
import com.rd.kangdoctor.model.CaseRecord;
import com.rd.kangdoctor.model.UserSummary;
import com.rd.kangdoctor.util.StringUtil;

import java.util.List;

/**
 * Rebuilds the chat list on event 10 and downloads the next queued voice on event 15.
 */
@SuppressWarnings("unchecked")
class ChatMessageHandler extends Handler {

    final Chat_Act activity;

    ChatMessageHandler(Chat_Act activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 10:
                // Both lists are rebuilt from scratch, so nothing stale stays pending.
                activity.messages.clear();
                activity.pendingMessages.clear();
                // A null list throws in the loop below, before the later null check is reached.
                List<UserSummary> summaries = (List<UserSummary>) data.getSerializable("list");
                for (int m = 0; m < summaries.size(); m++) {
                    UserSummary item = summaries.get(m);
                    CaseRecord ci = new CaseRecord();
                    ci.setOtherId(item.getOtherId());
                    // The flag field is used as the message direction; non-zero entries get the
                    // other party's avatar below.
                    int type = item.getFlag();
                    ci.setFlag(type);
                    ci.setTime(item.getTime());
                    ci.setMyId(item.getMyId());

                    int ctype = item.getCtype();
                    ci.setCtype(ctype);
                    String avatar = item.getLocalImg();
                    String sign = item.getContent();
                    // Type 2 entries carry file names with the duration after the last "_", before
                    // a 4-character extension.
                    if (ctype == 2) {
                        // 去掉扩展名后，"_" 之后的部分为时长
                        if (!StringUtil.isEmpty(avatar)) {
                            // For example "a_12.amr" gives tmp "a_12" and a duration of 12.
                            String tmp = avatar.substring(0, avatar.length() - 4);
                            int tc = tmp.lastIndexOf("_");
                            // For flag 0 the duration is stripped from the name, so "a_12.amr" is
                            // stored as "a.amr".
                            if (type == 0) {
                                ci.setLocalPath(tmp.substring(0, tc) + ".amr");
                            } else {
                                ci.setLocalPath(avatar);
                            }
                            // With no "_" in the name, tc is -1, the whole stem is parsed, and a
                            // non-numeric stem throws.
                            ci.setDuration(Integer.parseInt(tmp.substring(tc + 1, tmp.length())));
                        }
                        // When both fields are set, this parse overwrites the duration taken from
                        // avatar.
                        if (!StringUtil.isEmpty(sign)) {
                            String tmp = sign.substring(0, sign.length() - 4);
                            int tc = tmp.lastIndexOf("_");
                            ci.setContent(sign);
                            ci.setDuration(Integer.parseInt(tmp.substring(tc + 1, tmp.length())));
                        }
                    } else {
                        ci.setContent(sign);
                        ci.setLocalPath(avatar);
                    }

                    // Entries with a flag of zero keep no head URL, so they show no avatar from
                    // custHeadUrl.
                    if (type != 0) {
                        ci.setHeadUrl(activity.custHeadUrl);
                    }
                    activity.messages.add(ci);
                }

                // 整理待发送消息列表
                for (int m = 0; m < activity.messages.size(); m++) {
                    CaseRecord ci = (CaseRecord) activity.messages.get(m);
                    int ctype = ci.getCtype();
                    int flag = ci.getFlag();
                    String content = ci.getContent();
                    String localPath = ci.getLocalPath();
                    // Only ctype 2, flag 1 entries that have a content but no local path are queued for
                    // download.
                    if (ctype == 2 && flag == 1 &&
                            !StringUtil.isEmpty(content) &&
                            StringUtil.isEmpty(localPath)) {
                        activity.pendingMessages.add(ci);
                    }
                }

                // 下载语音
                activity.loadNextVoice();

                // 更新界面
                activity.chatAdapter.notifyDataSetChanged();
                // The jump to the end happens only on the first load, later refreshes keep the
                // scroll.
                if (!activity.scrolledToEnd) {
                    // Count minus 2 points one row above the last; with fewer than 2 rows the
                    // index goes negative.
                    activity.listView.setSelection(activity.listView.getCount() - 2);
                    activity.scrolledToEnd = true;
                }
                // The newest summary is taken as the last one and stored as the contact's latest
                // entry.
                if (summaries != null && summaries.size() > 0) {
                    UserSummary lastSummary = summaries.get(summaries.size() - 1);
                    DataCenter.getInstance().insertContact(lastSummary.getOtherId(), activity.custName, lastSummary.getMyId(), -1,
                            lastSummary.getTime(), lastSummary.getContent(), lastSummary.getCtype(), activity.custHeadUrl);
                }
                // The refresh event is posted at most once per flag set, then the flag is cleared.
                if (activity.needRefresh) {
                    Bundle args = new Bundle();
                    args.putString("custid", activity.custId);
                    EventBus.getInstance().post(5, 0, args);
                    activity.needRefresh = false;
                }
                break;
            case 15:
                activity.loadNextVoice();
                break;
        }
    }
}
