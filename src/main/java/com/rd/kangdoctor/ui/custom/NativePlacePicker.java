package com.rd.kangdoctor.ui.custom;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.rd.kangdoctor.RegionDirectory;
import com.rd.kangdoctor.model.City;
import com.rd.kangdoctor.model.CodeLabel;

import java.util.ArrayList;
import java.util.List;

/**
 * 籍贯选择控件：省、市两个滚轮，数据来自RegionDirectory；选省份后市的滚轮跟着换。
 */
public class NativePlacePicker extends LinearLayout {

	/**
	 * 省份
	 */
	List<CodeLabel> parents;

	CodeLabel selectedParent;

	/**
	 * 当前省份的城市
	 */
	List<City> cities;

	City selectedCity;

	ArrayList<String> cityNames;

	/**
	 * 为true时换省份总是选第一个城市；没有城市的省份得到一个空City
	 */
	boolean selectFirstCity = false;

	private ScrollerNumberPicker parentPicker;

	ScrollerNumberPicker cityPicker;

	/**
	 * provinceName、cityName为当前选中的名字，找不到时选第一项
	 */
	public NativePlacePicker(Context context, String provinceName, String cityName) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		parentPicker = new ScrollerNumberPicker(context);
		cityPicker = new ScrollerNumberPicker(context);
		addView(parentPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(cityPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		initData(provinceName, cityName);
		parentPicker.setListener(new ParentSelectListener(this));
		cityPicker.setListener(new ChildSelectListener(this));
	}

	private void initData(String provinceName, String cityName) {
		parents = RegionDirectory.getInstance().getProvinces();
		if (parents == null) {
			// The directory is not loaded: nothing to choose, getSelectedProvince stays null.
			parents = new ArrayList<CodeLabel>();
		}
		ArrayList<String> parentNames = new ArrayList<String>();
		int parentIndex = 0;
		for (int i = 0; i < parents.size(); i++) {
			String label = parents.get(i).getLabel();
			parentNames.add(label);
			if (label != null && label.equals(provinceName)) {
				parentIndex = i;
			}
		}
		parentPicker.setItems(parentNames);
		cityNames = new ArrayList<String>();
		cities = new ArrayList<City>();
		if (parents.isEmpty()) {
			cityPicker.setItems(cityNames);
			return;
		}
		parentPicker.setSelectedIndex(parentIndex);
		selectedParent = parents.get(parentIndex);

		List<City> list = RegionDirectory.getInstance().getCities(selectedParent.getCode());
		if (list != null) {
			cities = list;
		}
		int cityIndex = 0;
		for (int i = 0; i < cities.size(); i++) {
			String name = cities.get(i).getName();
			cityNames.add(name);
			if (name != null && name.equals(cityName)) {
				cityIndex = i;
			}
		}
		cityPicker.setItems(cityNames);
		cityPicker.setSelectedIndex(cityIndex);
		selectedCity = cities.isEmpty() ? new City() : cities.get(cityIndex);
	}

	public CodeLabel getSelectedProvince() {
		return selectedParent;
	}

	public City getSelectedCity() {
		return selectedCity;
	}
}
