/*
 * End-of-game dialog that shows a message and a time, then offers back-to-menu, next level and
 * replay buttons. Each button closes the dialog first. Replay and next hand control to the game
 * view, while menu opens a quit confirmation whose OK finishes the activity.
 */
package com.welvonor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvonor.view.GameView;

/** 游戏结束对话框 */
public final class GameResultDialog extends Dialog implements android.view.View.OnClickListener {

	private GameView gameView;
	//添加context
	Context context;
	/**
	 * context must be the WelvoNor activity, because QuitConfirmListener casts it to that.
	 */
	public GameResultDialog(Context context, GameView gameView, String messageText, int time) {
		super(context, R.style.dialog);
		// 初始化游戏视图
		this.gameView = gameView;
		this.context=context;
		// 设置对话框视图，弹出边框
		setContentView(R.layout.dialog_view);

		// 初始化游戏提示的控件
		TextView messageView = (TextView) findViewById(R.id.text_message);
		TextView timeView = (TextView) findViewById(R.id.text_time);
		ImageButton menuBtn = (ImageButton) findViewById(R.id.menu_imgbtn);
		ImageButton nextBtn = (ImageButton) findViewById(R.id.next_imgbtn);
		ImageButton playagainBtn = (ImageButton) findViewById(R.id.replay_imgbtn);
		
		messageView.setText(messageText);
		// Every '$' in the layout's time text is replaced by the time, e.g. 63 turns '$' into
		// '63'.
		String tipStr = timeView.getText().toString();
		tipStr = tipStr.replace("$", String.valueOf(time));
		timeView.setText(tipStr);

		menuBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		playagainBtn.setOnClickListener(this);
		// Back cannot close it, so the player must pick one of the three buttons.
		setCancelable(false);
	}

	@Override
	public final void onClick(View v) {
		// Dismissed before acting, so the dialog is gone even when the menu branch opens another
		// alert.
		dismiss();
		switch (v.getId()) {
		case R.id.menu_imgbtn:
			//构建提示对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.buttons_bg20).setTitle(R.string.quit)
				   .setMessage(R.string.sure_quit)
				   .setPositiveButton(R.string.alert_dialog_ok, new QuitConfirmListener(this))
				   .setNegativeButton(R.string.alert_dialog_cancel, new CancelDialogListener(this))
				   .create().show();
			break;
		case R.id.replay_imgbtn:
			gameView.newGame();
			break;
		case R.id.next_imgbtn:
			gameView.nextLevel();
			break;
	    default:
	    	break;
		}
	}
}
