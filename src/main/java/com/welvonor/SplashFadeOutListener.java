/*
 * Waits for the splash fade-out to finish, then hides the container and opens SplashMoreActivity;
 * the repeat and start callbacks do nothing.
 */
package com.welvonor;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;

final class SplashFadeOutListener implements android.view.animation.Animation.AnimationListener {
	private SplashLearnMoreListener listener;
	SplashFadeOutListener(SplashLearnMoreListener l) {
		listener = l;
	}

	public final void onAnimationEnd(Animation a) {
		// The container stays hidden until SplashActivity.onStart() shows it again.
		listener.activity.splashContainer.setVisibility(View.INVISIBLE);
		// Started only after the fade completes, so the new screen does not cut the animation off.
		listener.activity.startActivity(new Intent(listener.activity, SplashMoreActivity.class));
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationStart(Animation animation) {
	}
}
