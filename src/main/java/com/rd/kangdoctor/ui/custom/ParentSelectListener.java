/*
 * Handles a change on NativePlacePicker's province wheel: it takes the parent at the chosen index
 * and fetches its cities from RegionDirectory by code. It then rebuilds the city names and reloads
 * the city wheel at index 0.
 */
package com.rd.kangdoctor.ui.custom;

import com.rd.kangdoctor.RegionDirectory;
import com.rd.kangdoctor.model.City;

import java.util.ArrayList;

/**
 * 省选择事件处理器
 */
class ParentSelectListener implements SelectionListener {
    final NativePlacePicker owner;

    ParentSelectListener(NativePlacePicker owner) {
        this.owner = owner;
    }


    @Override
    public void onItemSelected(int id, String text) {
        owner.selectedParent = owner.parents.get(id);
        owner.cities = RegionDirectory.getInstance().getCities(owner.selectedParent.getCode());
        owner.cityNames = new ArrayList<String>();
        if (owner.cities.size() > 0) {
            for (int i = 0; i < owner.cities.size(); i++) {
                owner.cityNames.add((owner.cities.get(i)).getName());
            }
        }
        // Both settings of selectFirstCity end the same way: the first city, or an empty City when
        // the parent has none.
        if (owner.selectFirstCity) {
            owner.selectedCity = owner.cities.size() == 0 ? new City() : owner.cities.get(0);
        } else {
            if (owner.cities.size() == 0) {
                owner.selectedCity = new City();
            } else {
                owner.selectedCity = owner.cities.get(0);
            }
        }

        owner.cityPicker.setItems(owner.cityNames);
        owner.cityPicker.setSelectedIndex(0);
    }
}
