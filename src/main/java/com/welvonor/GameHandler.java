/*
 * Turns game status codes into the end-of-game dialog on the handler's thread: code 0 shows the
 * win message, code 1 the lose message, and the activity keeps the dialog in resultDialog.
 */
package com.welvonor;

import android.os.Handler;
import android.os.Message;

/** 用于响应游戏状态码的消息处理类 */
final class GameHandler extends Handler {
	private WelvoNor activity;
	GameHandler(WelvoNor a) {
		activity = a;
	}

	public final void handleMessage(Message msg) {
		String messageStr;
		switch(msg.what) {
		case 0:
			messageStr = activity.getResources().getString(R.string.message_win);
			// The time shown is total time minus timer progress, e.g. 100 and 37 give 63.
			activity.resultDialog = new GameResultDialog(activity,activity.gameView, messageStr, activity.gameView.getTotalTime()-activity.timerBar.getProgress());
			activity.resultDialog.show();
			break;

		case 1:
			messageStr = activity.getResources().getString(R.string.message_lose);
			activity.resultDialog = new GameResultDialog(activity,activity.gameView, messageStr, activity.gameView.getTotalTime()-activity.timerBar.getProgress());
			activity.resultDialog.show();
			break;
		}
	}
}
