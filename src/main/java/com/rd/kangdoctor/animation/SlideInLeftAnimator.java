package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

public class SlideInLeftAnimator extends BaseAnimator {
    @Override
    public void animateViews(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // The parent must be a ViewGroup. A 720-wide parent with left 20 starts the view 700 px to
        // the left.
        int parentWidth = parent.getWidth() - target.getLeft();
        getAnimator().a(
                com.b.a.q.a(target, "alpha", 0, 1),
                com.b.a.q.a(target, "translationX", -parentWidth, 0));
    }
}
