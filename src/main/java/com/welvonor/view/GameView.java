/*
 * Runs a board of paired team icons. newGame reads a stored preference to pick the icon set, fills
 * a grid with pairs, shuffles them and starts a countdown that reposts itself every second on the
 * view's own handler. A tap selects a cell. A later tap on a different cell with the same icon
 * removes both cells, but only when link finds a path of at most three straight segments through
 * empty cells, and the empty ring around the grid counts for that path. Clock, refresh and tip
 * counts go out through the timer and status listeners, and a win or loss goes out as event 1 or
 * 2. The playing flag is shared by the countdown and the touch handling, so once a round ends
 * neither runs again until newGame.
 */
package com.welvonor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.welvonor.R;
import com.welvonor.SoundManager;
import com.welvonor.WelvoNor;

/** 游戏棋盘：连接两个相同的球队标志 */
public class GameView extends View {
	// 游戏音效，由 WelvoNor 加载
	public static SoundManager soundManager;

	// 游戏背景音乐
	public MediaPlayer gameMusic;

	/**
	 * Rows per board never change, but columns grow with the level. The map adds an empty one-cell
	 * ring on every side, so each column array holds ROWS + 2 = 10 cells.
	 */
	private static final int ROWS = 8;
	/**
	 * When Ball_Type is 0, newGame interleaves these with WEST, so icon 1 is EAST[0], icon 2 is
	 * WEST[0], and so on.
	 */
	private static final int[] EAST = { R.drawable.east_1, R.drawable.east_2, R.drawable.east_3, R.drawable.east_4, R.drawable.east_5 };
	private static final int[] WEST = { R.drawable.west_1, R.drawable.west_2, R.drawable.west_3, R.drawable.west_4, R.drawable.west_5 };

	private GameEventListener eventListener;
	private GameTimerListener timerListener;
	private GameStatusListener statusListener;

	/** Icon index + 1 per cell, 0 for empty; row and column 0 and the last ones are the empty ring. */
	int[][] map;
	// 本局球队标志的资源
	List<Integer> teams;
	/**
	 * Holds bitmaps in the same order as teams, so a map value v draws icons[v - 1].
	 */
	private Bitmap[] icons;
	/**
	 * Holds the first cell of a pair, or null; deal and each removal clear it.
	 */
	Point selected;
	/**
	 * Holds the two cells from findPair, framed in cyan; null when no tip is shown.
	 */
	Point[] tip;
	/**
	 * Starts at 1 and rises only in nextLevel, so a replay through newGame deals the same board
	 * size again.
	 */
	private int level = 1;
	private int totalTime;
	private int leftTime;
	private int refreshNum;
	private int tipNum;
	/**
	 * Gates both touches and the reposting of tick. newGame sets it; a win, or the clock reaching
	 * 0, clears it.
	 */
	private boolean playing = false;
	private final Paint paint = new Paint();

	// 每秒倒计时
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			leftTime--;
			timerListener.updateTimer(leftTime);
			// At 0 the round is lost. playing is cleared before event 2 goes out, so touches stop
			// and resumeGame will not restart the clock; returning skips the repost.
			if (leftTime == 0) {
				playing = false;
				soundManager.play(5);
				fireGameEvent(2);
				return;
			}
			// Gives a one-off warning sound when ten seconds remain.
			if (leftTime == 10) {
				soundManager.play(8);
			}
			postDelayed(this, 1000);
		}
	};

	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The music is created and set to loop here, but nothing in this view starts it.
		gameMusic = MediaPlayer.create(context, R.raw.game_music);
		gameMusic.setLooping(true);
		// The stroke style makes mark draw outlined frames rather than filled squares.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
	}

	public void setGameEventListener(GameEventListener l) {
		eventListener = l;
	}

	public void setGameTimerListener(GameTimerListener l) {
		timerListener = l;
	}

	public void setGameStatusListener(GameStatusListener l) {
		statusListener = l;
	}

	/**
	 * The listener is called unguarded, so setGameEventListener must run before any round can end.
	 */
	public void fireGameEvent(int event) {
		eventListener.onGameEvent(event);
	}

	public int getTotalTime() {
		return totalTime;
	}

	public int getRefreshNum() {
		return refreshNum;
	}

	public int getTipNum() {
		return tipNum;
	}

	/** Deals the current level: Ball_Type 1 and 2 pick one group of teams, 0 both; each level adds a column, up to 8. */
	public void newGame() {
		// Ball_Type 1 keeps only EAST, 2 keeps only WEST, and anything else keeps both; an unset
		// value reads as 0.
		int type = getContext().getSharedPreferences("LianLianKanPre", Context.MODE_PRIVATE).getInt("Ball_Type", 0);
		teams = new ArrayList<Integer>();
		for (int i = 0; i < EAST.length; i++) {
			if (type != 2) {
				teams.add(EAST[i]);
			}
			if (type != 1) {
				teams.add(WEST[i]);
			}
		}
		icons = new Bitmap[teams.size()];
		for (int i = 0; i < icons.length; i++) {
			icons[i] = BitmapFactory.decodeResource(getResources(), teams.get(i));
		}
		// Level 1 gives 5 columns and level 4 or above gives 8; the two extra map columns form the
		// ring.
		int cols = Math.min(level + 4, 8);
		map = new int[cols + 2][ROWS + 2];
		// 每个标志成对出现
		for (int i = 0; i < cols * ROWS; i++) {
			// Cells i and i+1 for even i share an icon, cycling through the set. With 5 icons and
			// 40 cells, each icon fills 8 cells, and because cols * ROWS is even no icon ends with
			// an odd count.
			map[i / ROWS + 1][i % ROWS + 1] = i / 2 % icons.length + 1;
		}
		// Shuffles those pairs across the same cells; deal also clears any selection and tip.
		deal(tiles());
		totalTime = WelvoNor.gameTime;
		leftTime = totalTime;
		refreshNum = 3;
		tipNum = 3;
		// Both listeners are called unguarded here, so they must be set before the first round.
		statusListener.updateRefreshCount();
		statusListener.updateTipCount();
		timerListener.updateTimer(leftTime);
		playing = true;
		resumeGame();
	}

	public void nextLevel() {
		level++;
		newGame();
	}

	/**
	 * Only stops the clock and leaves playing as it is, so resumeGame can restart it.
	 */
	public void pauseGame() {
		removeCallbacks(tick);
	}

	public void resumeGame() {
		// Removing first keeps at most one tick pending, so repeated resumes cannot make the clock
		// run faster.
		removeCallbacks(tick);
		if (playing) {
			postDelayed(tick, 1000);
		}
	}

	public void refresh() {
		if (refreshNum > 0) {
			// Reshuffles only the tiles still on the board, so empty cells stay empty; with no
			// refreshes left the call does nothing.
			deal(tiles());
			refreshNum--;
			soundManager.play(6);
			statusListener.updateRefreshCount();
		}
	}

	public void showTip() {
		if (tipNum > 0) {
			// findPair returns null when no remaining pair links, and then no tip is shown
			// although one use is still spent.
			tip = findPair();
			tipNum--;
			soundManager.play(7);
			statusListener.updateTipCount();
			invalidate();
		}
	}

	/** Shuffles the tiles into the board's occupied cells. */
	private void deal(List<Integer> tiles) {
		// Values go back into non-empty cells in the same column-by-column order tiles() reads
		// them, so the list length must equal the number of occupied cells.
		Collections.shuffle(tiles);
		int n = 0;
		for (int x = 1; x < map.length - 1; x++) {
			for (int y = 1; y <= ROWS; y++) {
				if (map[x][y] != 0) {
					map[x][y] = tiles.get(n++);
				}
			}
		}
		selected = null;
		tip = null;
		invalidate();
	}

	/**
	 * Walks every ordered pair of interior cells and returns the first pair with equal non-zero
	 * icons that link, or null.
	 */
	private Point[] findPair() {
		for (int x = 1; x < map.length - 1; x++) {
			for (int y = 1; y <= ROWS; y++) {
				for (int i = 1; i < map.length - 1; i++) {
					for (int j = 1; j <= ROWS; j++) {
						Point a = new Point(x, y);
						Point b = new Point(i, j);
						if (map[x][y] != 0 && map[x][y] == map[i][j] && !a.equals(b) && link(a, b)) {
							return new Point[] { a, b };
						}
					}
				}
			}
		}
		return null;
	}

	/** True when a and b are joined by at most three straight segments through empty cells. */
	boolean link(Point a, Point b) {
		// Covers paths that turn at some column i, ring columns included: along a's row to column
		// i, along that column to b's row, then across to b. When i equals a.x or b.x, one segment
		// has length 0, which covers straight and one-turn paths.
		for (int i = 0; i < map.length; i++) {
			// open checks the two turning cells, because clear skips the ends of each segment; a
			// and b themselves count as open.
			if (open(i, a.y, a, b) && open(i, b.y, a, b) && clear(a.x, a.y, i, a.y) && clear(i, a.y, i, b.y) && clear(i, b.y, b.x, b.y)) {
				return true;
			}
		}
		// Covers the same shape turned around: down a's column to row j, along row j, then down to
		// b. For example, a (2,3) and b (4,5) with (2,4), (2,5) and (3,5) empty pass at j = 5.
		for (int j = 0; j < ROWS + 2; j++) {
			if (open(a.x, j, a, b) && open(b.x, j, a, b) && clear(a.x, a.y, a.x, j) && clear(a.x, j, b.x, j) && clear(b.x, j, b.x, b.y)) {
				return true;
			}
		}
		return false;
	}

	private boolean open(int x, int y, Point a, Point b) {
		return map[x][y] == 0 || (x == a.x && y == a.y) || (x == b.x && y == b.y);
	}

	// 两点之间（不含两端）是否都为空
	private boolean clear(int x1, int y1, int x2, int y2) {
		// Callers always pass cells that share a column or a row, so one step is 0 and the walk
		// meets the far end. Equal points give an empty walk and true.
		int dx = Integer.signum(x2 - x1);
		int dy = Integer.signum(y2 - y1);
		for (int x = x1 + dx, y = y1 + dy; x != x2 || y != y2; x += dx, y += dy) {
			if (map[x][y] != 0) {
				return false;
			}
		}
		return true;
	}

	int cellSize() {
		// Cells are square and sized to fit the whole map with its ring. A 5-column round on a
		// view 480 wide gives 480 / 7 = 68 pixels, unless the height / 10 is smaller.
		return Math.min(getWidth() / map.length, getHeight() / (ROWS + 2));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event is consumed, but only a press during play is acted on.
		if (!playing || event.getAction() != MotionEvent.ACTION_DOWN) {
			return true;
		}
		// Pixels map to a cell by integer division. Taps on the ring, past the board or on an
		// empty cell are ignored.
		int x = (int) event.getX() / cellSize();
		int y = (int) event.getY() / cellSize();
		if (x < 1 || x >= map.length - 1 || y < 1 || y > ROWS || map[x][y] == 0) {
			return true;
		}
		Point p = new Point(x, y);
		// Any tap that does not remove a pair, including a second tap on the same cell, becomes
		// the new selection.
		if (selected != null && !selected.equals(p) && map[x][y] == map[selected.x][selected.y] && link(selected, p)) {
			map[x][y] = 0;
			map[selected.x][selected.y] = 0;
			selected = null;
			tip = null;
			soundManager.play(1);
			// The board is won when no non-zero cell remains; stopping the clock here freezes the
			// timer at its current value.
			if (tiles().isEmpty()) {
				playing = false;
				pauseGame();
				soundManager.play(4);
				fireGameEvent(1);
			}
		} else {
			selected = p;
			soundManager.play(0);
		}
		invalidate();
		return true;
	}

	// 棋盘上剩下的标志
	private List<Integer> tiles() {
		// Scans the whole map, ring included, where every value is 0.
		List<Integer> tiles = new ArrayList<Integer>();
		for (int[] column : map) {
			for (int v : column) {
				if (v != 0) {
					tiles.add(v);
				}
			}
		}
		return tiles;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before the first newGame builds map.
		if (map == null) {
			return;
		}
		int size = cellSize();
		for (int x = 1; x < map.length - 1; x++) {
			for (int y = 1; y <= ROWS; y++) {
				if (map[x][y] != 0) {
					// Cell (x, y) covers pixels x*size to (x+1)*size, so column 0 and row 0 leave
					// a blank one-cell margin.
					canvas.drawBitmap(icons[map[x][y] - 1], null, new Rect(x * size, y * size, (x + 1) * size, (y + 1) * size), null);
				}
			}
		}
		// 提示的一对用青框，选中的标志用黄框
		if (tip != null) {
			paint.setColor(Color.CYAN);
			mark(canvas, tip[0], size);
			mark(canvas, tip[1], size);
		}
		// Selected is framed last, so its yellow covers the cyan when it is also a tip cell; mark
		// skips a null point.
		paint.setColor(Color.YELLOW);
		mark(canvas, selected, size);
	}

	private void mark(Canvas canvas, Point p, int size) {
		if (p != null) {
			canvas.drawRect(p.x * size, p.y * size, (p.x + 1) * size, (p.y + 1) * size, paint);
		}
	}
}
