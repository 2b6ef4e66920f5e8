/*
 * On a first-level pick, shows the option name, resets the second menu label and tags the first
 * menu with the option code.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.model.ValueOption;

/**
 * 功能：选择一级菜单后重置二级菜单和列表
 *
 */
class SendFollowFirstLevelCallback implements FirstLevelCallback {
    final SendFollowAct activity;

    SendFollowFirstLevelCallback(SendFollowAct sendfollowact) {
        this.activity = sendfollowact;
    }

    @Override
    public void onFirstLevelSelected(ValueOption valueOption) {
        String caidan1name = valueOption.getName();
        this.activity.caidan1Text.setText(caidan1name);
        this.activity.caidan2Text.setText("选择二级菜单");
        this.activity.caidan1Text.setTag(valueOption.getCode());
        // Logs the activity's tid field, which this method does not change.
        System.out.println((new StringBuilder("一级菜单课题编号：")).append(this.activity.tid).toString());
        // Matches from the earlier second-level filter are dropped because they belong to the old
        // first-level choice.
        this.activity.matchedCategories.clear();
        // INVISIBLE keeps layout space; both list and empty text are hidden until a second level
        // is chosen.
        this.activity.listView.setVisibility(View.INVISIBLE);
        this.activity.followText.setVisibility(View.INVISIBLE);
    }
}
