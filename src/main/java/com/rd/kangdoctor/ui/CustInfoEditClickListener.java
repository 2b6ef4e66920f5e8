/*
 * Opens CustInfo_Update_Act to edit the current patient. It passes the loaded SickInfo and state
 * "1", and only does so for the doctor's own patient.
 */
package com.rd.kangdoctor.ui;

import android.content.Intent;
import android.view.View;

import com.rd.kangdoctor.R;
import com.rd.kangdoctor.util.ToastUtil;

class CustInfoEditClickListener implements View.OnClickListener{
	final CustInfo_Act activity;
	
	CustInfoEditClickListener(CustInfo_Act activityContext){this.activity=activityContext;}
	
	@Override
	public void onClick(View v) {
		
		// Any sickIsMine value other than 1 shows a toast and stops here.
		if(this.activity.sickIsMine != 1){
			ToastUtil.showToast(activity,this.activity.getResources().getString(R.string.ismysick_text));
			return;
		}
		Intent intent ;
		// If no customerInfo has been loaded yet, the click does nothing.
		if(this.activity.customerInfo!=null){
			
			intent = new Intent(this.activity,CustInfo_Update_Act.class);
			intent.putExtra("updatebean", this.activity.customerInfo);
			System.out.println(this.activity.customerInfo.getSickId()+"899999999");
			intent.putExtra("state", "1");
			this.activity.startActivity(intent);
		}
	}
}
