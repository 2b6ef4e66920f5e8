/*
 * On a second-level pick, shows the option's name and code on the second menu, then keeps the
 * catalog entries whose category code equals the option code and shows them through a fresh
 * adapter, or shows the empty text when none match.
 */
package com.rd.kangdoctor.ui;

import android.view.View;

import com.rd.kangdoctor.adapter.CustSfCallDefineAdapter;
import com.rd.kangdoctor.model.Category;
import com.rd.kangdoctor.model.ValueOption;

/**
 * 功能：选择二级菜单后筛选出对应的列表项
 *
 */
class SendFollowSecondLevelCallback implements SecondLevelCallback {
    final SendFollowAct activity;

    SendFollowSecondLevelCallback(SendFollowAct sendfollowact) {
        this.activity = sendfollowact;
    }

    @Override
    public void onSecondLevelSelected(ValueOption valueOption) {
        String caidan2name = valueOption.getName();
        this.activity.caidan2Text.setText(caidan2name);
        this.activity.caidan2Text.setTag(valueOption.getCode());
        String categoryId = valueOption.getCode();
        this.activity.matchedCategories.clear();

        // A linear scan over the whole catalogList; for example, with catalog codes A, B, A and
        // option code A, two entries match, kept in catalog order.
        for (int i = 0; i < this.activity.catalogList.size(); i++) {
            Category category = (Category) this.activity.catalogList.get(i);

            // equals is called on the catalog value, so every Category needs a non-null category
            // code; a null option code never matches.
            if (category.getCategoryCode().equals(categoryId)) {
                this.activity.matchedCategories.add(category);
            }
        }

        // A new adapter is built for each filter; with no matches, followText shows and the list
        // is hidden.
        if (this.activity.matchedCategories.size() > 0) {
            // The old adapter is unregistered before it is replaced.
            if (this.activity.adapter != null) this.activity.adapter.unregister();
            this.activity.adapter = new CustSfCallDefineAdapter(this.activity, this.activity.matchedCategories);
            this.activity.listView.setAdapter(this.activity.adapter);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.followText.setVisibility(View.INVISIBLE);
        } else {
            this.activity.followText.setVisibility(View.VISIBLE);
            this.activity.listView.setVisibility(View.INVISIBLE);
        }
    }
}
