package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

class ToggleShowListener implements com.b.a.b {
    final SlideViewToggler slideViewToggler;

    ToggleShowListener(SlideViewToggler outer) {
        slideViewToggler = outer;
    }

    /**
     * Makes parent and view visible; the parent must be a ViewGroup or the cast throws.
     */
    @Override
	public void a(com.b.a.a_2 animator) {
        View parent = (ViewGroup) slideViewToggler.view.getParent();
        parent.setVisibility(View.VISIBLE);
        slideViewToggler.view.setVisibility(View.VISIBLE);
    }

    @Override
	public void b(com.b.a.a_2 animator) {
        // Lets toggle run again.
        slideViewToggler.animating = false;
    }

    @Override
	public void c(com.b.a.a_2 animator) {
    }
}
