/*
 * Cancel button handler that finishes the splash activity, returning to the screen that started
 * it.
 */
package com.welvonor;

import android.view.View;

final class SplashCancelListener implements android.view.View.OnClickListener {
	private SplashActivity activity;
	SplashCancelListener(SplashActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.finish();
	}
}
