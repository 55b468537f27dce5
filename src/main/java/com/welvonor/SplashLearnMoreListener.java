/*
 * Learn-more button handler that fades the splash container out; SplashFadeOutListener takes over
 * when the fade ends.
 */
package com.welvonor;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;

final class SplashLearnMoreListener implements android.view.View.OnClickListener {
	/**
	 * Not private, because SplashFadeOutListener reaches the activity through this field.
	 */
	final SplashActivity activity;
	SplashLearnMoreListener(SplashActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		AlphaAnimation fadeOutAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(activity, R.anim.fade_out);
		fadeOutAnimation.setAnimationListener(new SplashFadeOutListener(this));
		activity.splashContainer.startAnimation(fadeOutAnimation);
	}
}
