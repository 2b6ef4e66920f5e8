/*
 * Makes a SlideViewToggler's view and its parent visible as the slide-in starts, so the slide is
 * seen, and clears the animating flag when it ends.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

class ToggleShowListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final SlideViewToggler slideViewToggler;

    ToggleShowListener(SlideViewToggler slideViewToggler) {
        this.slideViewToggler = slideViewToggler;
    }

    @Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
        // Undoes ToggleHideListener's GONE on the parent before showing the view.
        View parent = (ViewGroup) slideViewToggler.view.getParent();
        parent.setVisibility(View.VISIBLE);
        slideViewToggler.view.setVisibility(View.VISIBLE);
    }

    @Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // Lets toggle accept the next call.
        slideViewToggler.animating = false;
    }

    @Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }
}
