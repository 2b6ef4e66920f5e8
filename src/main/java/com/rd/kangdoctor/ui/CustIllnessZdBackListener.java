/*
 * Click listener that keeps a CustIllness_Zd_Act and calls its onBackPressed() on every click, so
 * the activity's own back handling runs rather than a plain finish().
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustIllnessZdBackListener implements View.OnClickListener {
  CustIllnessZdBackListener(CustIllness_Zd_Act activity) {
    super();
    this.activity = activity;
  }

  final CustIllness_Zd_Act activity;

  @Override
  public void onClick(View v) {
    activity.onBackPressed();
  }
}
