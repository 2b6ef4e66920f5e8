/*
 * Callback that receives a chosen province as a CodeLabel together with a City.
 */
package com.rd.kangdoctor.dialog;

import com.rd.kangdoctor.model.City;
import com.rd.kangdoctor.model.CodeLabel;

/**
 * 省市选择回调
 */
public interface AddressSelectListener {

	void onSelected(CodeLabel province, City city);
}
