/*
 * When a first-level option is chosen, shows its name on the first menu, resets the second menu's
 * label, and stores the option code as the first menu's tag.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.model.ValueOption;

/**
 * 功能：选择一级菜单后重置二级菜单和列表
 *
 */
class PlanSelectFirstLevelCallback implements FirstLevelCallback {
    final SuifPlanSelectAct activity;

    PlanSelectFirstLevelCallback(SuifPlanSelectAct suifplanselectact) {
        this.activity = suifplanselectact;
    }

    @Override
    public void onFirstLevelSelected(ValueOption valueOption) {
        String caidan1name = valueOption.getName();
        this.activity.caidan1Text.setText(caidan1name);
        this.activity.caidan2Text.setText("选择二级菜单");
        this.activity.caidan1Text.setTag(valueOption.getCode());

        // Clearing the plan list drops results that belonged to the previous first-level choice.
        this.activity.spareList.clear();
        // List and empty text are hidden until plans load again.
        this.activity.followListView.setVisibility(View.INVISIBLE);
        this.activity.emptyText.setVisibility(View.INVISIBLE);
    }
}
