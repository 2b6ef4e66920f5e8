/*
 * Collects the settings for one animation type, then starts it on a view. The constructor creates
 * the animator from the AnimationType with a 1000 ms duration and no delay; play stores the
 * target, lets AnimationConfigurator copy the fields into the animator and start it, and wraps the
 * result in an AnimationHandle.
 */
package com.rd.kangdoctor.animation;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public final class AnimationBuilder {
    List listeners;
    long duration;
    long delay;
    BaseAnimator animator;
    /**
     * No setter exists here, so interpolator stays null and delay stays 0 unless assigned from
     * within the package.
     */
    Interpolator interpolator;
    View target;

    AnimationBuilder(AnimationType animationType){
        this.listeners = new ArrayList();
        this.duration = 1000;
        this.delay = 0;
        // One animator per builder; every play call reuses it.
        this.animator = animationType.createAnimator();
    }
    public AnimationBuilder setDuration(long duration){
        this.duration = duration;
        return this;
    }
    public AnimationBuilder addListener(com.nineoldandroids.animation.Animator.AnimatorListener listener){
        listeners.add(listener);
        return this;
    }
    public AnimationHandle play(View target){
        this.target = target;
        // The configurator is built after target is set, because its constructor copies the
        // target.
        return new AnimationHandle(new AnimationConfigurator(this).apply(), this.target);
    }
}
