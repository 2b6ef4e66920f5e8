/*
 * Click listener that keeps one About_We_Act and calls finish() on it whenever the view it is
 * attached to is clicked.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

class AboutWeFinishListener implements View.OnClickListener {
  AboutWeFinishListener(About_We_Act activity) {
    super();
    this.activity = activity;
  }

  final About_We_Act activity;

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
