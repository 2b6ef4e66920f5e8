package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

public class SlideOutRightAnimator extends BaseAnimator {
    @Override
    public void animateViews(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // The parent must be a ViewGroup. A 720-wide parent with left 20 moves the view 700 px
        // right while it fades.
        int parentWidth = parent.getWidth() - target.getLeft();
        getAnimator().a(
                com.b.a.q.a(target, "alpha", 1, 0),
                com.b.a.q.a(target, "translationX", 0, parentWidth));
    }
}
