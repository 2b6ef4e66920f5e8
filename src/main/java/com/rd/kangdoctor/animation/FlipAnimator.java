/*
 * Rotates a view about its horizontal axis by a set angle, relative to its current rotationX.
 * buildAnimator picks a pivot from pivotMode, creates a fresh AnimatorSet with the interpolator
 * and duration, and attaches a FlipAnimatorListener that reports the end to an optional
 * AnimationEndListener. Defaults are a full turn in 500 ms with accelerate-decelerate easing and a
 * centre pivot; setAngle and setDuration chain, while pivotMode and listener are package fields
 * with no setter here.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class FlipAnimator extends AnimationTarget {
    float angle;
    int pivotMode;
    Interpolator interpolator;
    long duration;
    AnimationEndListener listener;

    public FlipAnimator(View target) {
        this.target = target;
        // 360 degrees, centre pivot and no end listener until one is assigned.
        angle = 360;
        pivotMode = 0;

        interpolator = new AccelerateDecelerateInterpolator();
        duration = 500;
        listener = null;
    }

    public FlipAnimator setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public FlipAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * A new set is built for each start, so listeners from earlier runs do not pile up.
     */
    public void start() {
        com.nineoldandroids.animation.AnimatorSet animator = buildAnimator();
        animator.start();
    }

    public com.nineoldandroids.animation.AnimatorSet buildAnimator() {
        // Current laid-out size; before layout both are 0, which puts the pivot at the view's
        // top-left.
        float width = target.getWidth();
        float height = target.getHeight();

        // pivot mode 1: top edge, 2: bottom edge, otherwise centre
        float pivotX, pivotY;
        switch (pivotMode) {
            case 1:
                pivotX = width / 2;
                pivotY = 0;
                break;
            case 2:
                pivotX = width / 2;
                pivotY = height;
                break;
            default:
                pivotX = width / 2;
                pivotY = height / 2;
        }

        com.nineoldandroids.view.ViewHelper.setPivotX(target, pivotX);
        com.nineoldandroids.view.ViewHelper.setPivotY(target, pivotY);

        com.nineoldandroids.animation.AnimatorSet animator = new com.nineoldandroids.animation.AnimatorSet();
        // Only an end value is given, so the rotation starts from the current rotationX and ends
        // at it plus angle: from 0 with angle 180 it ends at 180, and the next start goes on to
        // 360.
        com.nineoldandroids.animation.Animator flip = com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "rotationX", com.nineoldandroids.view.ViewHelper.getRotationX(target) + angle);
        animator.playTogether(flip);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        // Reports completion to getListener when one is set.
        animator.addListener(new FlipAnimatorListener(this));
        return animator;
    }

    public AnimationEndListener getListener() {
        return listener;
    }
}
