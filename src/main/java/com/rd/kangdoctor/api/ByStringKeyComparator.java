package com.rd.kangdoctor.api;

import com.rd.kangdoctor.model.ArticleItem;

import java.util.Comparator;

class ByStringKeyComparator implements Comparator<ArticleItem> {
	
	/**
	 * Orders items by creation time text; an item with a null one throws a NullPointerException.
	 */
	public int compareValues(ArticleItem first, ArticleItem second) {
		String firstValue = first.getCreateTime();
		String secondValue = second.getCreateTime();
		return firstValue.compareTo(secondValue);
	}

	@Override
	public int compare(ArticleItem lhs, ArticleItem rhs) {
		return compareValues(lhs, rhs);
	}

}
