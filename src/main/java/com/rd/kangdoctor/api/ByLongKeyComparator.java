/*
 * Orders check items by the decimal text of their sort values, not numerically, so 10 sorts before
 * 9 and -1 before 0.
 */
package com.rd.kangdoctor.api;

import com.rd.kangdoctor.model.CheckItem;

import java.util.Comparator;

class ByLongKeyComparator implements Comparator<CheckItem> {
	
	public int compareValues(CheckItem first, CheckItem second) {
		String firstValue = Long.toString(first.getSortValue());
		String secondValue = Long.toString(second.getSortValue());
		return firstValue.compareTo(secondValue);
	}

	@Override
	public int compare(CheckItem lhs, CheckItem rhs) {
		return compareValues(lhs, rhs);
	}

}
