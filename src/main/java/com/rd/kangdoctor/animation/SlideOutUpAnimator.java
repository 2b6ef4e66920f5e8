/*
 * Fades a view out while sliding it up off its parent's top.
 */
package com.rd.kangdoctor.animation;

import android.view.View;

public class SlideOutUpAnimator extends BaseAnimator {
    @Override
    public void animateViews(View target) {
    	// Moving by minus bottom lifts the bottom edge to the parent's top; a bottom of 300 ends
    	// at -300.
    	getAnimator().playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationY", 0, -target.getBottom()));
    }
}
