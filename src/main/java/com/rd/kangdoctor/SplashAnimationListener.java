/*
 * Animation listener for the AppStart screen: when the animation ends it calls retryLoad on that
 * activity, and start and repeat events do nothing.
 */
package com.rd.kangdoctor;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
	                   
	final AppStart activity;
 
	SplashAnimationListener(AppStart activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.retryLoad();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}
	

}
