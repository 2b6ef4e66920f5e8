package com.rd.kangdoctor.animation;

/**
 * Animation Type.
 */
public enum AnimationType {

    /**
     * Slide out view to top.
     */
    SlideOutUp(SlideOutUpAnimator.class),

    /**
     * slide in view from top.
     */
    SlideInDown(SlideInDownAnimator.class),

    /**
     * slide in view from left.
     */
    SlideInLeft(SlideInLeftAnimator.class),

    /**
     * slide out view to right.
     */
    SlideOutRight(SlideOutRightAnimator.class),

    /**
     * slide in view from bottom.
     */
    SlideInUp(SlideInUpAnimator.class)

    ;

    private Class animatorClazz;

    AnimationType(Class animatorClazz) {
        this.animatorClazz = animatorClazz;
    }

    /**
     * Makes a new instance with the no-arg constructor on every call. Any failure becomes an
     * Error, so each listed class needs an accessible no-arg constructor.
     */
    public BaseAnimator createAnimator() {
        try {
            return (BaseAnimator) animatorClazz.newInstance();
        } catch (Exception e) {
            throw new Error("Can not init animatorClazz instance");
        }
    }
}
