package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

class ToggleHideListener implements com.b.a.b {
    final SlideViewToggler slideViewToggler;

    ToggleHideListener(SlideViewToggler outer) {
        slideViewToggler = outer;
    }

    @Override
	public void a(com.b.a.a_2 animator) {
    }

    /**
     * The parent becomes GONE and the view INVISIBLE, then toggle is allowed again.
     */
    @Override
	public void b(com.b.a.a_2 animator) {
        View parent = (ViewGroup) slideViewToggler.view.getParent();
        parent.setVisibility(View.GONE);
        slideViewToggler.view.setVisibility(View.INVISIBLE);
        slideViewToggler.animating = false;
    }

    @Override
	public void c(com.b.a.a_2 animator) {
    }
}
