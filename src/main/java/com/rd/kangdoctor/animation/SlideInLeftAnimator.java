/*
 * Fades a view in while sliding it from the left to its laid-out position.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

public class SlideInLeftAnimator extends BaseAnimator {
    @Override
    public void animateViews(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Parent width minus the view's left; with parent 1080 and left 100 it starts at -980. The
        // parent must be a ViewGroup for the cast.
        int parentWidth = parent.getWidth() - target.getLeft();
        getAnimator().playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationX", -parentWidth, 0));
    }
}
