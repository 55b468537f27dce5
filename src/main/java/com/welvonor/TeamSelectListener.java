/*
 * Stores the team picked in the start dialog as Ball_Type, then starts the game.
 */
package com.welvonor;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class TeamSelectListener implements android.content.DialogInterface.OnClickListener {
	private WelvoNor activity;
	TeamSelectListener(WelvoNor a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {	
		SharedPreferences.Editor editor = activity.prefs.edit();
		// List positions 0, 1 and 2 store 1, 2 and 0; any other position leaves Ball_Type
		// unchanged.
		switch (which) {
			case 0:
				editor.putInt("Ball_Type", 1);
				break;
			case 1:
				editor.putInt("Ball_Type", 2);
				break;
			case 2:
				editor.putInt("Ball_Type", 0);
				break;
		}
		// Committed synchronously before startGame runs.
		editor.commit();
		activity.startGame();
	}
}
