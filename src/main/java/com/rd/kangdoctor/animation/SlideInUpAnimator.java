package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.ViewGroup;

public class SlideInUpAnimator extends BaseAnimator {

    @Override
    public void animateViews(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // The parent must be a ViewGroup. A 1280-high parent with top 300 starts the view 980 px
        // below.
        int parentHeight = parent.getHeight() - target.getTop();

        getAnimator().a(
                com.b.a.q.a(target, "alpha", 0, 1),
                com.b.a.q.a(target, "translationY", parentHeight, 0));
    }
}
