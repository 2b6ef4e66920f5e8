package com.rd.kangdoctor.animation;

import android.view.View;

/**
 * Holds the animated view; subclasses in this package assign target directly.
 */
public abstract class AnimationTarget {
    /**
     * View that take action of the animation.
     */
    View target;
}
