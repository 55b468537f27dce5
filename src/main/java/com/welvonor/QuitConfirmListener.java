package com.welvonor;

import android.content.DialogInterface;

/**
 * Quit confirmation in the result dialog.
 */
final class QuitConfirmListener implements android.content.DialogInterface.OnClickListener {
	private GameResultDialog dialog;
	QuitConfirmListener(GameResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Finishing the activity leads to onDestroy(), which releases both media players and the sound pool.
		((WelvoNor) this.dialog.context).finishGame();
	}
}
