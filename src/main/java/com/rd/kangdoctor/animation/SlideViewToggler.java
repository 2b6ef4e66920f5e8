/*
 * Shows and hides a view with a 300 ms slide down or up, flipping a second view 180 degrees each
 * time. toggle ignores calls while animating; otherwise it starts the slide and the flip, sets
 * animating and inverts shown right away. ToggleShowListener and ToggleHideListener change
 * visibility and clear animating when a slide ends, so they share view and animating with this
 * class.
 */
package com.rd.kangdoctor.animation;

import android.view.View;

/**
 * Class used for slide view toggling.
 */
public class SlideViewToggler {
    View view;
    private View flipTarget;
    private AnimationBuilder slideIn;
    private AnimationBuilder slideOut;
    private FlipAnimator flip;
    /**
     * Inverted as soon as a slide starts, not when it ends.
     */
    private boolean shown = false;
    /**
     * Set by toggle; cleared by the show and hide listeners when their slide ends.
     */
    boolean animating = false;


    /**
     *
     * @param view the view to toggle
     * @param flipTarget the flip target
     */
    public SlideViewToggler(View view, View flipTarget) {
        this.view = view;
        this.flipTarget = flipTarget;
        initAnimators();
        initListeners();
    }

    private void initAnimators() {
        slideIn = AnimationConfigurator.createBuilder(AnimationType.SlideInDown).setDuration(300);
        slideOut = AnimationConfigurator.createBuilder(AnimationType.SlideOutUp).setDuration(300);
        // Each run rotates 180 degrees past the current angle, so two toggles turn the flip target
        // a full circle.
        flip = new FlipAnimator(flipTarget).setAngle(180).setDuration(300);
    }

    private void initListeners() {
        slideIn.addListener(new ToggleShowListener(this));
        slideOut.addListener(new ToggleHideListener(this));
    }

    public void toggle() {
        if (!animating) {
            // Not shown: slide in; shown: slide out.
            if (!shown) {
                slideIn.play(view);
            } else {
                slideOut.play(view);
            }

            flip.start();
            animating = true;
            shown = !shown;
        }
    }

    /**
     * Returns whether the view was shown; when it was, starts the slide-out and flip regardless of
     * animating and without setting it.
     */
    public boolean hideIfShown() {
        boolean result = shown;
        if (shown) {
            slideOut.play(view);
            flip.start();
            shown = !shown;
        }
        return result;
    }
}
