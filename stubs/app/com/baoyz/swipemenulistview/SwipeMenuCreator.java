// Stand-in for baoyz SwipeMenuListView's SwipeMenuCreator (no registry serves the library).
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	/** Fills the menu of one row; called once for each row view the list creates. */
	void create(SwipeMenu menu);
}
