/*
 * Confirmation dialog asking whether to choose a follow-up plan; it is built like the cancel
 * dialog, with a title and a single centred message, and only the submit listener is left for the
 * caller to set.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class ChoosePlanDialog extends BaseDialog {

    private TextView contentView;

    public ChoosePlanDialog(Context context) {
        super(context);
        buildView(context);
    }

    /**
     * Runs from the constructor, so the text and title exist before the dialog is ever shown.
     */
    private void buildView(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        contentView = new TextView(context);
        contentView.setPadding(0, 20, 0, 20);
        contentView.setGravity(Gravity.CENTER);
        contentView.setLayoutParams(params);
        contentView.setText("确定选择此随访计划吗？");
        setTitle("选择随访计划");
        addContentView(contentView);
    }

    @Override
    public void setSubmitListener(View.OnClickListener listener) {
        super.setSubmitListener(listener);
    }

}
