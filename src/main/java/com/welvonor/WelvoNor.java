/*
 * Main activity that runs the welcome screen and the game on one layout. The play button opens a
 * team list, and startGame swaps the welcome widgets for the game widgets and switches the music.
 * It owns the preferences, the welcome music player and the static flags gameRunning, soundPaused
 * and gameTime, which the dialog listeners also read and write. It registers itself as the game
 * view's event, timer and status listener. onGameEvent handles win and lose codes by posting to
 * GameHandler, and also handles the pause, resume and teardown codes that lifecycle callbacks and
 * the menu fire on the view.
 */
package com.welvonor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.AdView;
import com.welvonor.view.GameEventListener;
import com.welvonor.view.GameStatusListener;
import com.welvonor.view.GameTimerListener;
import com.welvonor.view.GameView;

/** 游戏主程序 */
public class WelvoNor extends Activity implements View.OnClickListener, GameStatusListener, GameTimerListener, GameEventListener {
	// 标识游戏是否正在进行
	static boolean gameRunning = false;

	// 标识声音是否暂停
	static boolean soundPaused = false;
	
	// 启动画面背景音乐
	MediaPlayer bgMusic;

	// 默认游戏时间
	public static int gameTime = 100;

	// 声音设置的首选项共享类
	SharedPreferences prefs;

	// 游戏结果对话框
	GameResultDialog resultDialog;

	/** 启动画面控件 */
	private RelativeLayout background;
	private ImageButton playButton;
	private ImageButton refreshButton;
	private ImageButton tipButton;
	private ImageView titleImage;
	private TextView messageText;
	
	/** 游戏控件 */
	GameView gameView;
	SeekBar timerBar;
	private ImageView clockImage;
	private TextView refreshText;
	private TextView tipText;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread constructing
	 * the activity; result dialogs are built when its messages run there.
	 */
	private Handler handler = new GameHandler(this);
	
	// 游戏开始动作
	public final void startGame() {
		// Called by TeamSelectListener once the team choice is saved.
		Animation scale_Anim_Out = AnimationUtils.loadAnimation(this, R.anim.scale_anim_out);
		Animation trans_In = AnimationUtils.loadAnimation(this, R.anim.trans_in);
		// 设置游戏主界面的背景
		background.setBackgroundResource(R.drawable.bg2);
		// 点击开始游戏按钮，进行缩小隐藏动画
		playButton.startAnimation(scale_Anim_Out);
		playButton.setVisibility(View.GONE);
		titleImage.setVisibility(View.GONE);
		messageText.setVisibility(View.GONE);

		// 显示游戏界面的其他控件
		gameView.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		tipButton.setVisibility(View.VISIBLE);
		timerBar.setVisibility(View.VISIBLE);
		clockImage.setVisibility(View.VISIBLE);
		refreshText.setVisibility(View.VISIBLE);
		tipText.setVisibility(View.VISIBLE);
		refreshButton.startAnimation(trans_In);
		tipButton.startAnimation(trans_In);
		gameView.startAnimation(trans_In);
		
		// Paused rather than stopped, so bgMusic.start() can resume it later without preparing
		// again.
		bgMusic.pause();
		gameView.newGame();
		// Set after newGame so the sound toggles from here on target gameMusic instead of bgMusic.
		gameRunning = true;
		if (prefs.getBoolean("Sound", true)) {
			gameView.gameMusic.start();
		}
	}

	// 结束游戏
	public final void finishGame() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			// 显示启动游戏时选择球队的对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择球队");
			// Positions in this list are the which values that TeamSelectListener maps to
			// Ball_Type.
			builder.setItems(Difficulty.getTeamNames(), new TeamSelectListener(this));
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
		case R.id.refresh_btn:
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			refreshButton.startAnimation(shake);
			gameView.refresh();
			break;
		case R.id.tip_btn:
			shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			tipButton.startAnimation(shake);
			gameView.showTip();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置欢迎界面布局
		setContentView(R.layout.welcome);
		
		/** prefs 设置 */
		prefs = this.getSharedPreferences("LianLianKanPre", MODE_PRIVATE);
		// Defaults are written only when a key is missing, so saved sound and time choices survive
		// restarts.
		SharedPreferences.Editor editor = prefs.edit();
		// 声音设置，默认为可用
		if (!prefs.contains("Sound")) {
			editor.putBoolean("Sound", true);
		}

		// 游戏时间设置，默认为100
		if (!prefs.contains("GameTime")) {
			editor.putInt("GameTime", 100);
		}
		
		// 球队类型设置，默认为0
		if (!prefs.contains("Ball_Type")) {
			// Both branches write 0, so Ball_Type starts every launch at 0 until a team is picked.
			editor.putInt("Ball_Type", 0);
		} else {
			editor.putInt("Ball_Type", 0);
		}
		// Committed before GameTime is read back below.
		editor.commit();

		gameTime = prefs.getInt("GameTime", 100);
		
		/** 初始化控件 */
		background = (RelativeLayout) this.findViewById(R.id.background);
		playButton = (ImageButton) this.findViewById(R.id.play_btn);
		refreshButton = (ImageButton) this.findViewById(R.id.refresh_btn);
		tipButton = (ImageButton) this.findViewById(R.id.tip_btn);
		titleImage = (ImageView) this.findViewById(R.id.title_img);
		gameView = (GameView) this.findViewById(R.id.game_view);
		clockImage = (ImageView) this.findViewById(R.id.clock);
		// Its maximum is set to gameTime below, so a saved GameTime of 150 gives a range of 0 to
		// 150.
		timerBar = (SeekBar) this.findViewById(R.id.timer);
		refreshText = (TextView) this.findViewById(R.id.text_refresh_num);
		tipText = (TextView) this.findViewById(R.id.text_tip_num);
		messageText = (TextView) this.findViewById(R.id.message);
		// 设置游戏时间未完成比例
		timerBar.setMax(gameTime);
		
		// 添加按钮事件监听
		playButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		tipButton.setOnClickListener(this);
		
		// 设置游戏视图事件监听
		gameView.setGameEventListener(this);
		gameView.setGameTimerListener(this);
		gameView.setGameStatusListener(this);
		
		/** 初始化游戏音效 */
		GameView.soundManager = new SoundManager();
		// The static field is shared by every GameView; it is filled here and released by event 5.
		GameView.soundManager.init(this);
		// Only ids 0, 1 and 4 to 8 are loaded, and SoundManager.play needs one of these.
		GameView.soundManager.load(this, R.raw.choose, 0);
		GameView.soundManager.load(this, R.raw.disappear1, 1);
		GameView.soundManager.load(this, R.raw.win, 4);
		GameView.soundManager.load(this, R.raw.lose, 5);
		GameView.soundManager.load(this, R.raw.item1, 6);
		GameView.soundManager.load(this, R.raw.item2, 7);
		GameView.soundManager.load(this, R.raw.alarm, 8);
		Animation scale_Anim = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
		titleImage.startAnimation(scale_Anim);
		playButton.startAnimation(scale_Anim);
		bgMusic = MediaPlayer.create(this, R.raw.bg);
		bgMusic.setLooping(true);
		// Static flags outlive the activity within the process, so a recreated activity must reset
		// this.
		gameRunning = false;
		if (prefs.getBoolean("Sound", true)) {
			bgMusic.start();
		}

		LinearLayout layout = (LinearLayout)findViewById(R.id.ad);
		// 创建广告视图
		AdView adView = new AdView(this, com.google.ads.d.a, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		com.google.ads.c adRequest = new com.google.ads.c();
		adRequest.a();
		adView.a(adRequest);
	}

	/**
	 * Through showDialog, Android calls this once per id and reuses the dialog afterwards; 4097 is
	 * the restart confirmation shown when the time changes mid-game.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 4097:
			dialog = new AlertDialog.Builder(WelvoNor.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(R.string.dialog_title)
					.setMessage(R.string.dialog_message_restartgame).setPositiveButton(android.R.string.ok, new RestartConfirmListener(this))
					.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Item ids: 1 is new game, 3 the sound toggle, 5 to 10 the time choices in the submenu, and 11
	 * about. The sound label follows the preference only when the menu is built; later toggles
	 * update the item in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.FIRST, 1, Menu.FIRST, R.string.menu_game_new).setIcon(R.drawable.launch);
		// 添加声音菜单
		if (prefs.getBoolean("Sound", true)) {
			menu.add(Menu.FIRST, 3, Menu.FIRST, R.string.menu_sound).setIcon(R.drawable.sound);
		} else {
			menu.add(Menu.FIRST, 3, Menu.FIRST, R.string.no_sounds).setIcon(R.drawable.no_sound);
		}
		SubMenu timeMenu = menu.addSubMenu(Menu.FIRST, 4, 2, R.string.menu_set_skill).setIcon(R.drawable.configure);
		timeMenu.add(2, 5, 1, R.string.time_1);
		timeMenu.add(2, 6, 2, R.string.time_2);
		timeMenu.add(2, 7, 3, R.string.time_3);
		timeMenu.add(2, 8, 4, R.string.time_4);
		timeMenu.add(2, 9, 5, R.string.time_5);
		timeMenu.add(2, 10, 6, R.string.time_6);
		menu.add(Menu.FIRST, 11, 2, R.string.menu_about).setIcon(R.drawable.help);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		int id = item.getItemId();
		SharedPreferences.Editor editor = prefs.edit();
		switch (id) {
		case 1:
			// Ignored on the welcome screen; the item still counts as handled.
			if (gameRunning) {
				gameView.newGame();
			}
			handled = true;
			break;
		case 3:
			// Pauses or starts whichever player gameRunning marks as current, saves the flipped
			// setting and relabels the item to match.
			if (prefs.getBoolean("Sound", true)) {
				if (gameRunning) {
					gameView.gameMusic.pause();
				} else {
					bgMusic.pause();
				}
				editor.putBoolean("Sound", false);
				item.setIcon(R.drawable.no_sound);
				item.setTitle(R.string.no_sounds);
			} else {

				if (gameRunning) {
					gameView.gameMusic.start();
				} else {
					bgMusic.start();
				}
				editor.putBoolean("Sound", true);
				item.setIcon(R.drawable.sound);
				item.setTitle(R.string.menu_sound);
			}
			editor.commit();
			handled = true;
			break;
		case 5:
			// Cases 5 to 10 save 100, 150, 200, 250, 300 or 360. The preference is committed
			// before any dialog, so it stays saved if the player backs out of the restart prompt,
			// though gameTime then keeps its old value.
			editor.putInt("GameTime", 100);
			editor.commit();
			if (gameRunning) {
				showDialog(4097);
			} else {
				// Outside a game the new value applies at once, e.g. item 6 sets the bar's maximum
				// to 150.
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			handled = true;
			break;
		case 6:
			editor.putInt("GameTime", 150);
			editor.commit();
			if (gameRunning) {
				showDialog(4097);
			} else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			handled = true;
			break;
		case 7:
			editor.putInt("GameTime", 200);
			editor.commit();
			if (gameRunning) {
				showDialog(4097);
			} else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			handled = true;
			break;
		case 8:
			editor.putInt("GameTime", 250);
			editor.commit();
			if (gameRunning) {
				showDialog(4097);
			} else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			handled = true;
			break;
		case 9:
			editor.putInt("GameTime", 300);
			editor.commit();
			if (gameRunning) {
				showDialog(4097);
			} else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			handled = true;
			break;
		case 10:
			editor.putInt("GameTime", 360);
			editor.commit();
			if (gameRunning) {
				showDialog(4097);
			} else {
				gameTime = prefs.getInt("GameTime", 100);
				timerBar.setMax(gameTime);
			}
			handled = true;
			break;
		case 11:
			// The about item opens the splash screens on top of this activity.
			Intent i = new Intent(this, SplashActivity.class);
			startActivity(i);
			handled = true;
			break;

		}

		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Event 5 releases both media players and the sound pool. After this none may be used again.
		gameView.fireGameEvent(5);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		switch (keyCode) {
		// Opening the menu pauses the game with event 3; onOptionsMenuClosed fires event 6 to
		// resume.
		case KeyEvent.KEYCODE_MENU:
			super.openOptionsMenu();
			gameView.fireGameEvent(3);
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, event);
			break;
		}

		return handled;
	}

	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
		gameView.fireGameEvent(6);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with event 6 in onResume, so leaving the screen pauses and returning resumes.
		gameView.fireGameEvent(3);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		gameView.fireGameEvent(6);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Codes 1 and 2 become GameHandler messages 0 (win) and 1 (lose); 5 tears down audio, 3 pauses
	 * and 6 resumes.
	 */
	@Override
	public final void onGameEvent(int event) {

		switch (event) {
		case 1:
			handler.sendEmptyMessage(0);
			break;
		case 2:
			handler.sendEmptyMessage(1);
			break;
		case 5:
			bgMusic.release();
			gameView.gameMusic.release();
			GameView.soundManager.release();
			gameView.pauseGame();
			break;
		// Only the player that is currently audible is paused, and only when sound is on;
		// soundPaused is set either way.
		case 3:
			//游戏暂停
			if (prefs.getBoolean("Sound", true)) {
				if (gameRunning) {
					gameView.gameMusic.pause();
				} else {
					bgMusic.pause();
				}
				
			}
			gameView.pauseGame();
			soundPaused = true;
			break;
		case 6:
			// Music restarts only if a pause set soundPaused and sound is still enabled, and then
			// the flag is cleared.
			if (soundPaused && prefs.getBoolean("Sound", true)) {
				if(gameRunning){
					gameView.gameMusic.start();
				}else{
					bgMusic.start();
				}
				soundPaused=false;
			}
			// The view resumes only during a game, so closing the menu on the welcome screen does
			// not call resumeGame.
			if(gameRunning){
				gameView.resumeGame();	
			}
			
			break;
		}
	}

	@Override
	public final void updateTimer(int currentTime) {
		// Progress is the view's current time against the maximum gameTime, e.g. 40 of 100.
		timerBar.setProgress(currentTime);
	}

	@Override
	public final void updateRefreshCount() {
		// Appending an empty string turns the count into text for setText.
		refreshText.setText(gameView.getRefreshNum() + "");
	}

	@Override
	public final void updateTipCount() {
		tipText.setText(gameView.getTipNum() + "");
	}


}
