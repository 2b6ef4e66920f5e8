/*
 * Holds a started animator together with its target view; it offers no methods.
 */
package com.rd.kangdoctor.animation;

import android.view.View;

public final class AnimationHandle {
    private View target;
    private BaseAnimator animator;

    AnimationHandle (BaseAnimator animator, View target){
        this.target = target;
        this.animator = animator;
    }
}
