/*
 * OK handler of the restart confirmation: applies the newly saved game time to the timer bar,
 * resumes paused music and starts a new game.
 */
package com.welvonor;

import android.content.DialogInterface;

final class RestartConfirmListener implements android.content.DialogInterface.OnClickListener {
	private WelvoNor activity;
	RestartConfirmListener(WelvoNor a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {	
		
		WelvoNor.gameTime = activity.prefs.getInt("GameTime", 100);
		activity.timerBar.setMax(WelvoNor.gameTime);
		// Music resumes only if an earlier pause stopped it and sound is still on.
		if (WelvoNor.soundPaused && activity.prefs.getBoolean("Sound", true)) {
			if (WelvoNor.gameRunning) {
				activity.gameView.gameMusic.start();
			} else {
				activity.bgMusic.start();
			}
			WelvoNor.soundPaused = false;
		}
		activity.gameView.newGame();
		
	}
}
