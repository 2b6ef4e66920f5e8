/*
 * Base for slide animations built on one nineoldandroids AnimatorSet per instance. Subclasses add
 * their property animators in animateViews; animateIn resets the view's transform and alpha, calls
 * animateViews, then starts the set. Interpolator, listeners and start delay go straight onto the
 * set, while duration is kept in a field and applied only when start runs.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {
    /**
     * Stored only; pushed to the set in start, so changing it after start does not affect the
     * running animation.
     */
    private long duration = 1000L;
    private com.nineoldandroids.animation.AnimatorSet animator = new com.nineoldandroids.animation.AnimatorSet();
    public BaseAnimator() {
    }
    public BaseAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }
    public BaseAnimator setInterpolator(Interpolator interpolator){
        animator.setInterpolator(interpolator);
        return this;
    }
    public BaseAnimator addListener(com.nineoldandroids.animation.Animator.AnimatorListener listener){
        animator.addListener(listener);
        return this;
    }
    public void start(){
        animator.setDuration(duration);
        // Applied right before starting, so the latest setDuration value wins.
        animator.start();
    }
    protected abstract void animateViews(View innerView);
    public com.nineoldandroids.animation.AnimatorSet getAnimator() {
        return animator;
    }

    public BaseAnimator setDelay(long delay){
        // Delay goes on the set immediately, unlike duration.
        getAnimator().setStartDelay(delay);
        return this;
    }

    public void animateIn(View target) {
        // Reset comes first so subclasses animate from a neutral state instead of a leftover
        // translation or alpha.
        resetViewState(target);
        animateViews(target);
        start();
    }

    public void resetViewState(View target) {
        com.nineoldandroids.view.ViewHelper.setAlpha(target, 1);
        com.nineoldandroids.view.ViewHelper.setScaleX(target, 1);
        com.nineoldandroids.view.ViewHelper.setScaleY(target, 1);
        com.nineoldandroids.view.ViewHelper.setTranslationX(target, 0);
        com.nineoldandroids.view.ViewHelper.setTranslationY(target, 0);
        com.nineoldandroids.view.ViewHelper.setRotation(target, 0);
        com.nineoldandroids.view.ViewHelper.setRotationY(target, 0);
        com.nineoldandroids.view.ViewHelper.setRotationX(target, 0);
        // Pivot at the measured centre; a view measured 200 by 100 gets pivot 100, 50, and one not
        // yet measured gets 0, 0.
        com.nineoldandroids.view.ViewHelper.setPivotX(target, (float) target.getMeasuredWidth() / 2);
        com.nineoldandroids.view.ViewHelper.setPivotY(target, (float) target.getMeasuredHeight() / 2);
    }
}
