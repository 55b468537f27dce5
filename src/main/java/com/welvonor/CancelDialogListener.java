/*
 * Negative-button handler for the quit alert; it does nothing itself, since AlertDialog closes on
 * any button press.
 */
package com.welvonor;

import android.content.DialogInterface;

final class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
	private GameResultDialog dialog;
	CancelDialogListener(GameResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
