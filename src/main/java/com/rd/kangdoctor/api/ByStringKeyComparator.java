package com.rd.kangdoctor.api;

import com.rd.kangdoctor.model.ArticleItem;

import java.util.Comparator;

class ByStringKeyComparator implements Comparator<ArticleItem> {
	
	/**
	 * Orders items by image URL; an item with a null URL throws a NullPointerException.
	 */
	public int compareValues(ArticleItem first, ArticleItem second) {
		String firstValue = first.getImageUrl();
		String secondValue = second.getImageUrl();
		return firstValue.compareTo(secondValue);
	}

	@Override
	public int compare(ArticleItem lhs, ArticleItem rhs) {
		return compareValues(lhs, rhs);
	}

}
