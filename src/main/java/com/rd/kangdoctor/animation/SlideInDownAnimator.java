/*
 * Fades a view in while sliding it down from above into place.
 */
package com.rd.kangdoctor.animation;

import android.view.View;

public class SlideInDownAnimator extends BaseAnimator {
    @Override
    public void animateViews(View target) {
        // Top plus height is the view's bottom edge; with top 40 and height 100 it starts at -140,
        // just above the parent's top edge.
        int parentHeight = target.getTop() + target.getHeight();
        getAnimator().playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationY", -parentHeight, 0));
    }
}
