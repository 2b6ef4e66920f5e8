/*
 * Click listener that keeps the CustCheckResult_Act passed to its constructor and closes that
 * activity with finish() on every click.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustCheckResultFinishListener implements View.OnClickListener {
  CustCheckResultFinishListener(CustCheckResult_Act activity) {
    super();
    this.activity = activity;
  }

  final CustCheckResult_Act activity;

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
