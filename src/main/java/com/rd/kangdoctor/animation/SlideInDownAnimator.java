package com.rd.kangdoctor.animation;

import android.view.View;

public class SlideInDownAnimator extends BaseAnimator {
    @Override
    public void animateViews(View target) {
        // The distance is the view's bottom edge; for example, top 40 plus height 100 starts it
        // 140 px above.
        int parentHeight = target.getTop() + target.getHeight();
        getAnimator().a(
                com.b.a.q.a(target, "alpha", 0, 1),
                com.b.a.q.a(target, "translationY", -parentHeight, 0));
    }
}
