/*
 * Fades a view out while sliding it right by the distance between its left edge and the parent's
 * right edge.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

public class SlideOutRightAnimator extends BaseAnimator {
    @Override
    public void animateViews(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // With parent 1080 and left 100 it moves 980, bringing its left edge to the parent's right
        // edge.
        int parentWidth = parent.getWidth() - target.getLeft();
        getAnimator().playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 1, 0),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationX", 0, parentWidth));
    }
}
