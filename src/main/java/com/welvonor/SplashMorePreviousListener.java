/*
 * Shows the flipper's previous page, wrapping from the first page to the last.
 */
package com.welvonor;

import android.view.View;

final class SplashMorePreviousListener implements android.view.View.OnClickListener {
	private SplashMoreActivity activity;
	SplashMorePreviousListener(SplashMoreActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.flipper.showPrevious();
	}
}
