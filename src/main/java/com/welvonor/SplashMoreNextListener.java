/*
 * Shows the flipper's next page, wrapping from the last page back to the first.
 */
package com.welvonor;

import android.view.View;

final class SplashMoreNextListener implements android.view.View.OnClickListener {
	private SplashMoreActivity activity;
	SplashMoreNextListener(SplashMoreActivity a) {
		activity = a;
	}

	public final void onClick(View v) {
		activity.flipper.showNext();
	}
}
