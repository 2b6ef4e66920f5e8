// Stand-in for baoyz SwipeMenuListView's OnSwipeListener (obfuscated name i, as the app calls it).
package com.baoyz.swipemenulistview;

public interface i {

	/** onSwipeStart */
	void a(int position);

	/** onSwipeEnd */
	void b(int position);
}
