/*
 * Orders check tasks by the decimal text of their times, largest text first: 9 comes before 10,
 * which comes before 1.
 */
package com.rd.kangdoctor.api;

import com.rd.kangdoctor.model.CheckTask;

import java.util.Comparator;

class ReverseTimeComparator implements Comparator<CheckTask> {
	
	public int compareValues(CheckTask first, CheckTask second) {
		String firstValue = Long.toString(first.getTime());
		String secondValue = Long.toString(second.getTime());
		return secondValue.compareTo(firstValue);
	}

	@Override
	public int compare(CheckTask lhs, CheckTask rhs) {
		return compareValues(lhs, rhs);
	}

}
