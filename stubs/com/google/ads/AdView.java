/* Stand-in for the ad SDK, which can't be had here: a plain grey banner that loads nothing and makes no network call. */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView {
	public AdView(Activity activity, d size, String adUnitId) {
		super(activity);
		setText("AD");
		setTextColor(Color.BLACK);
		setBackgroundColor(Color.LTGRAY);
	}

	/** Would load the ad that the request asks for; the stand-in shows its plain banner instead. */
	public void a(c request) {
	}
}
