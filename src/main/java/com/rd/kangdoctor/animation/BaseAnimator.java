package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * Subclasses add their animations in animateViews; animateIn resets the view, then builds, then
 * starts.
 */
public abstract class BaseAnimator {
    private long duration = 1000L;
    private com.b.a.d animator = new com.b.a.d();
    public BaseAnimator() {
    }
    /**
     * Only stored here; the value reaches the animator when start runs. The default is 1000 ms.
     */
    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }
    public BaseAnimator setInterpolator(Interpolator interpolator){
        animator.a(interpolator);
        return this;
    }
    public BaseAnimator addListener(com.b.a.b listener){
        animator.a(listener);
        return this;
    }
    public void start(){
        animator.c(duration);
        animator.a();
    }
    protected abstract void animateViews(View innerView);
    public com.b.a.d getAnimator() {
        return animator;
    }

    public BaseAnimator setDelay(long delay){
        getAnimator().b(delay);
        return this;
    }

    /**
     * The order is fixed: reset, then append this subclass's animations to the shared animator,
     * then start.
     */
    public void animateIn(View target) {
        resetViewState(target);
        animateViews(target);
        start();
    }

    public void resetViewState(View target) {
        com.b.c.a_2.a(target, 1);
        com.b.c.a_2.g(target, 1);
        com.b.c.a_2.h(target, 1);
        com.b.c.a_2.i(target, 0);
        com.b.c.a_2.j(target, 0);
        com.b.c.a_2.d(target, 0);
        com.b.c.a_2.f(target, 0);
        com.b.c.a_2.e(target, 0);
        // Uses measured size, not laid-out size, halved; for example, 200x80 gives 100 and 40.
        com.b.c.a_2.b(target, (float) target.getMeasuredWidth() / 2);
        com.b.c.a_2.c(target, (float) target.getMeasuredHeight() / 2);
    }
}
