/*
 * Finishes a hide for SlideViewToggler once the slide-out ends, by hiding the view's parent and
 * the view and clearing the animating flag so toggle accepts the next call.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

class ToggleHideListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final SlideViewToggler slideViewToggler;

    ToggleHideListener(SlideViewToggler slideViewToggler) {
        this.slideViewToggler = slideViewToggler;
    }

    @Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // The view's parent must be a ViewGroup for this cast.
        View parent = (ViewGroup) slideViewToggler.view.getParent();
        // The parent leaves the layout with GONE; the view itself only becomes INVISIBLE and is
        // made visible again by ToggleShowListener.
        parent.setVisibility(View.GONE);
        slideViewToggler.view.setVisibility(View.INVISIBLE);
        slideViewToggler.animating = false;
    }

    @Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }
}
