/*
 * Stores the city at the chosen index of owner.cities as owner.selectedCity, or a new empty City
 * when that list is empty.
 */
package com.rd.kangdoctor.ui.custom;

import com.rd.kangdoctor.model.City;

/**
 * 市选择事件处理器
 */
class ChildSelectListener implements SelectionListener {
    final NativePlacePicker owner;

    ChildSelectListener(NativePlacePicker owner) {
        this.owner = owner;
    }


    @Override
    public void onItemSelected(int id, String text) {
        if (owner.cities.size() > 0) {
            owner.selectedCity = owner.cities.get(id);
        } else {
            owner.selectedCity = new City();
        }
    }
}
