/*
 * Confirmation dialog asking whether to cancel a follow-up plan: the constructor fills the base
 * dialog with a title and one centred line of text, and the caller supplies the submit action
 * through setSubmitListener.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class CancelPlanDialog extends BaseDialog {
	
	private TextView contentView;
	
	public CancelPlanDialog(Context context) {
		super(context);
		buildView(context);
	}
	
	private void buildView(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		contentView = new TextView(context);
		// Vertical padding is 20 pixels, not scaled for screen density.
		contentView.setPadding(0, 20, 0, 20);
		contentView.setGravity(Gravity.CENTER);
		contentView.setLayoutParams(params);
		contentView.setText("确定选择取消此随访计划吗？");
		setTitle("取消随访计划");
		addContentView(contentView);
	}
	
	@Override
	public void setSubmitListener(View.OnClickListener listener) {
		super.setSubmitListener(listener);
	}

}
