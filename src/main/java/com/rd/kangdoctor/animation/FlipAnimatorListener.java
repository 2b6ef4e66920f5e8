/*
 * Forwards the end of a flip animation to the FlipAnimator's AnimationEndListener, passing the
 * FlipAnimator as the target; start and cancel do nothing.
 */
package com.rd.kangdoctor.animation;

class FlipAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
    final FlipAnimator animation;

    FlipAnimatorListener(FlipAnimator animation) {
        this.animation = animation;
    }

    @Override
	public void onAnimationStart(com.nineoldandroids.animation.Animator animator) {
    }

    @Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animator) {
        // The listener is optional; with none set the end is ignored.
        if (animation.getListener() != null) {
        	animation.getListener().onAnimationEnd(animation);
        }
    }

    @Override
	public void onAnimationCancel(com.nineoldandroids.animation.Animator animator) {
    }
}
