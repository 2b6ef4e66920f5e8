package com.rd.kangdoctor.animation;

class FlipAnimatorListener implements com.b.a.b {
    final FlipAnimator animation;

    FlipAnimatorListener(FlipAnimator outer) {
        animation = outer;
    }

    @Override
	public void a(com.b.a.a_2 animator) {
    }

    /**
     * Forwards to the FlipAnimator's listener only when one is set; the other callbacks do
     * nothing.
     */
    @Override
	public void b(com.b.a.a_2 animator) {
        if (animation.getListener() != null) {
        	animation.getListener().onAnimationEnd(animation);
        }
    }

    @Override
	public void c(com.b.a.a_2 animator) {
    }
}
