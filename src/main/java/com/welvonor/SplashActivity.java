/*
 * About screen showing the package name and version, a payoff line and two buttons. Learn more
 * fades the container out and opens SplashMoreActivity; cancel finishes this activity.
 */
package com.welvonor;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.MessageFormat;

public class SplashActivity extends Activity {
	LinearLayout splashContainer;
	private boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splash);
		splashContainer = (LinearLayout) findViewById(R.id.splash_container);
		TextView payoffLine = (TextView) findViewById(R.id.splash_payoff_line);
		TextView appVersion = (TextView) findViewById(R.id.splash_application_version);
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			// Package name and version name are joined by a space; if the lookup fails, the view
			// keeps its layout text.
			appVersion.setText(MessageFormat.format("{0} {1}", pinfo.packageName, pinfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
		}

		payoffLine.setText(R.string.splash_payoff_line);
		((Button) findViewById(R.id.button_splash_learn_more)).setOnClickListener(new SplashLearnMoreListener(this));
		((Button) findViewById(R.id.button_splash_cancel)).setOnClickListener(new SplashCancelListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs again when the player returns from SplashMoreActivity, undoing the fade-out's
		// hiding.
		splashContainer.setVisibility(View.VISIBLE);
	}

}
