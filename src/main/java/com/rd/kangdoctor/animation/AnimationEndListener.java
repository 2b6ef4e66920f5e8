package com.rd.kangdoctor.animation;

/**
 * Receives the animation object that ended, not the view itself.
 */
public interface AnimationEndListener {
    /**
     * Action when the animation end.
     */
    void onAnimationEnd(AnimationTarget animationTarget);
}
