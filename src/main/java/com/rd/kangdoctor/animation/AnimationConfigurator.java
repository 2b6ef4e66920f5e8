/*
 * Carries an AnimationBuilder's settings into its BaseAnimator and starts the animation. The
 * constructor copies the builder's fields, the listener list by reference; apply then sets
 * duration, interpolator and delay, registers each listener and calls animateIn on the target.
 * createBuilder is the public way to get a builder, whose constructor is package-private.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.Iterator;
import java.util.List;

public class AnimationConfigurator {
    private Interpolator interpolator;
    private long duration;
    private long delay;
    private List listeners;
    private BaseAnimator animator;
    private View target;

    AnimationConfigurator(AnimationBuilder builder){
        this.animator = builder.animator;
        this.duration = builder.duration;
        this.delay = builder.delay;
        this.interpolator = builder.interpolator;
        this.listeners = builder.listeners;
        this.target = builder.target;
    }

    final BaseAnimator apply(){
        // setDuration only stores the value; BaseAnimator applies it to the set when start runs
        // inside animateIn.
        animator.setDuration(duration)
                .setInterpolator(interpolator)
                .setDelay(delay);

        // An empty list skips the loop; each element is cast to an AnimatorListener.
        if (listeners.size() > 0) {
            for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
                com.nineoldandroids.animation.Animator.AnimatorListener listener=  (com.nineoldandroids.animation.Animator.AnimatorListener) iterator.next();
                animator.addListener(listener);
            }
        }
        // Resets the target, builds the type's animations and starts them, so apply returns an
        // already running animator.
        animator.animateIn(target);

        return animator;
    }

    public static AnimationBuilder createBuilder(AnimationType animationType ){
        return new AnimationBuilder(animationType);
    }

}
