/*
 * Dialog that hosts a FollowUpPlanView filled from the plans map, name and long-term flag, and
 * registers itself as its own submit listener.
 */
package com.rd.kangdoctor.dialog;

import android.content.Context;
import android.view.View;

import com.rd.kangdoctor.ui.custom.FollowUpPlanView;

import java.util.Map;

/**
 * 选择随访计划的dialog
 */
public class FollowUpPlanDialog extends BaseDialog implements View.OnClickListener {

	private PlanSelectListener listener;
	private FollowUpPlanView planView;
	
	public FollowUpPlanDialog(Context context, Map plans, String name, boolean hasLongTerm) {
		super(context);
		initView(context, plans, name, hasLongTerm);
	}

	private void initView(Context context, Map plans, String name, boolean hasLongTerm) {
		planView = new FollowUpPlanView(context);
		addContentView(planView);
		planView.setData(plans, name, hasLongTerm);
		setSubmitListener(this);
	}
	
	public void setListener(PlanSelectListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onClick(View v) {
		// Reads the view's current selection at submit time; the dialog dismisses whether or not a
		// listener was set.
		if(listener != null) {
			listener.onSelected(planView.getSelectedId(), planView.getSelectedName());
		}
		dismiss();
	}

}
