/*
 * Second about screen: fades its container in and pages through a ViewFlipper with previous and
 * next buttons.
 */
package com.welvonor;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

public class SplashMoreActivity extends Activity {
	private boolean started = false;
	/**
	 * Package-visible so the previous and next listeners can flip it.
	 */
	ViewFlipper flipper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash_more);
		flipper = (ViewFlipper) findViewById(R.id.splash_more_flipper);
		AlphaAnimation anim = (AlphaAnimation) AnimationUtils.loadAnimation(this, R.anim.fade_in);
		// Looks up splash_container in splash_more's layout, not the first splash screen's.
		findViewById(R.id.splash_container).startAnimation(anim);
		((Button) findViewById(R.id.button_splash_preview)).setOnClickListener(new SplashMorePreviousListener(this));
		((Button) findViewById(R.id.button_splash_next)).setOnClickListener(new SplashMoreNextListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
