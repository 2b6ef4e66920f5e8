/*
 * Click listener that keeps a CustIllness_Zd_AddAct and calls its onBackPressed() on every click,
 * so the activity's own back handling runs rather than a plain finish().
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustIllnessZdAddBackListener implements View.OnClickListener {
  CustIllnessZdAddBackListener(CustIllness_Zd_AddAct activity) {
    super();
    this.activity = activity;
  }

  final CustIllness_Zd_AddAct activity;

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
