package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Flips the view about the X axis. Each start builds a fresh animator, so setter changes take
 * effect on the next start.
 */
public class FlipAnimator extends AnimationTarget {
    float angle;
    /**
     * The constructor sets 0, which the switch below treats as the centre.
     */
    int pivotMode;
    Interpolator interpolator;
    long duration;
    AnimationEndListener listener;

    public FlipAnimator(View target) {
        this.target = target;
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

    public void start() {
        com.b.a.d animator = buildAnimator();
        animator.a();
    }

    public com.b.a.d buildAnimator() {
        // Uses laid-out size, so a view not yet laid out gives 0 and every pivot becomes 0,0.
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

        com.b.c.a_2.b(target, pivotX);
        com.b.c.a_2.c(target, pivotY);

        com.b.a.d animator = new com.b.a.d();
        // The end value adds angle to a value read from the target each time this builds, so it is
        // not a fixed target.
        com.b.a.a_2 flip = com.b.a.q.a(target, "rotationX", com.b.c.a_2.a(target) + angle);
        animator.a(flip);
        animator.a(interpolator);
        animator.c(duration);
        // Ends are reported through this instance; listener may be null and is checked then.
        animator.a(new FlipAnimatorListener(this));
        return animator;
    }

    public AnimationEndListener getListener() {
        return listener;
    }
}
