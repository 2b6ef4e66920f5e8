/*
 * Fades a view in while sliding it up from below into place.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

public class SlideInUpAnimator extends BaseAnimator {

    @Override
    public void animateViews(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Parent height minus the view's top: parent 800 and top 200 give a start of 600, which
        // puts the view's top at the parent's bottom edge.
        int parentHeight = parent.getHeight() - target.getTop();

        getAnimator().playTogether(
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "alpha", 0, 1),
                com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "translationY", parentHeight, 0));
    }
}
