package com.rd.kangdoctor.ui;

import com.rd.kangdoctor.model.ValueOption;

/**
 * 功能：选择二级菜单后按其编号加载计划
 *
 */
class PlanSelectSecondLevelCallback implements SecondLevelCallback {
    final SuifPlanSelectAct activity;

    PlanSelectSecondLevelCallback(SuifPlanSelectAct suifplanselectact) {
        this.activity = suifplanselectact;
    }

    @Override
    public void onSecondLevelSelected(ValueOption valueOption) {

        String caidan2name = valueOption.getName();
        this.activity.caidan2Text.setText(caidan2name);
        this.activity.caidan2Text.setTag(valueOption.getCode());

        // The second-level code is stored as the tag and passed on to load plans.
        String c = valueOption.getCode();

        this.activity.requestMenu(c, this.activity.requestTypeMenu);
    }
}
