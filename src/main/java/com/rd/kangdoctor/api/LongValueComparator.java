/*
 * Orders checkout records by comparing the decimal text of their sort values, so 100 sorts before
 * 20 and any negative value before 0.
 */
package com.rd.kangdoctor.api;

import com.rd.kangdoctor.model.CheckOutRecord;

import java.util.Comparator;

class LongValueComparator implements Comparator<CheckOutRecord> {
	
	public int compareValues(CheckOutRecord first, CheckOutRecord second) {
		String firstValue = Long.toString(first.getSortValue());
		String secondValue = Long.toString(second.getSortValue());
		return firstValue.compareTo(secondValue);
	}

	@Override
	public int compare(CheckOutRecord lhs, CheckOutRecord rhs) {
		return compareValues(lhs, rhs);
	}

}
