/*
 * Validates the template text typed in MailModel_Add_Act and returns it. Empty text shows a toast
 * and keeps the screen open; otherwise the content goes back to the caller with result code 2 and
 * the activity finishes.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.util.StringUtil;
import com.rd.kangdoctor.util.ToastUtil;

class MailModelAddSaveListener implements View.OnClickListener {

    final MailModel_Add_Act mailModelAddAct;

    MailModelAddSaveListener(MailModel_Add_Act mailModel_Add_Act) {
        this.mailModelAddAct = mailModel_Add_Act;
    }

    @Override
    public void onClick(View v) {
        String mailContent = mailModelAddAct.contentEdit.getText()
                .toString();
        if (StringUtil.isEmpty(mailContent)) {
            ToastUtil.showToast(mailModelAddAct, "消息模板内容不能为空！");
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("mail_content", mailContent);
        // When funcType is 1, the template's seqId is added as well, so template must be non-null
        // in that case.
        if (mailModelAddAct.funcType == 1) {
            intent.putExtra("mail_seqid",
                    mailModelAddAct.template.getSeqId());
        }
        // setResult must come before finish for the caller to receive code 2 and the intent.
        mailModelAddAct.setResult(2, intent);
        mailModelAddAct.finish();
    }
}
