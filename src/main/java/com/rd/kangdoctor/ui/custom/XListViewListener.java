package com.rd.kangdoctor.ui.custom;

/**
 * XListView的下拉刷新和加载更多回调
 */
public interface XListViewListener {

	public void onRefresh();

	public void onLoadMore();
}
