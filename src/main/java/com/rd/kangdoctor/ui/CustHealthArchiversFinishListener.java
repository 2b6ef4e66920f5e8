/*
 * Click listener that keeps the CustHealthArchivers_Act passed to its constructor and closes that
 * activity with finish() each time its view is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class CustHealthArchiversFinishListener implements View.OnClickListener {
  CustHealthArchiversFinishListener(CustHealthArchivers_Act activity) {
    super();
    this.activity = activity;
  }

  final CustHealthArchivers_Act activity;

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
