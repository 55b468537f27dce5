/*
 * Exercises the board inside a started WelvoNor activity, reaching into its package-private map,
 * selected, tip and link. Some tests replace map with hand-built grids so that touches, paths and
 * the win can be checked cell by cell. Sounds are checked through the shadow of the SoundPool held
 * by the static soundManager, and the timer SeekBar shows the seconds left.
 */
package com.welvonor.view;

import static com.welvonor.WelvoNorTest.idle;
import static com.welvonor.WelvoNorTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Point;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welvonor.R;
import com.welvonor.WelvoNor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameViewTest {
	private WelvoNor activity;
	private GameView view;

	/**
	 * Row 0 stores Ball_Type 1, so the round uses the five east icons on a 5-column board.
	 */
	private GameView play(int row) {
		activity = start(row).get();
		view = (GameView) activity.findViewById(R.id.game_view);
		return view;
	}

	private void touch(int x, int y) {
		// Presses the centre of cell (x, y), so integer division in onTouchEvent maps it back to
		// that same cell.
		int size = view.cellSize();
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * size + size / 2, y * size + size / 2, 0));
	}

	private static boolean played(int resId) {
		// Reads SoundManager's private soundPool field by reflection, so the field name must
		// match.
		return shadowOf((SoundPool) ReflectionHelpers.getField(GameView.soundManager, "soundPool")).wasResourcePlayed(resId);
	}

	private String result() {
		// idle(0) lets the result dialog posted by the game event appear before it is read.
		idle(0);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString();
	}

	private int progress() {
		return ((SeekBar) activity.findViewById(R.id.timer)).getProgress();
	}

	/** A board full of a tile that matches nothing, with the given cells emptied. */
	private void board(int... empty) {
		for (int x = 1; x < view.map.length - 1; x++) {
			Arrays.fill(view.map[x], 1, view.map[x].length - 1, 9);
		}
		for (int i = 0; i < empty.length; i += 2) {
			view.map[empty[i]][empty[i + 1]] = 0;
		}
	}

	@Test
	public void touchesSelectAndRemoveLinkedPairs() {
		play(0);
		view.map = new int[7][10];
		view.map[1][1] = 1;
		view.map[3][1] = 1;
		view.map[2][2] = 2;
		view.map[4][4] = 2;
		touch(1, 1);
		assertEquals(new Point(1, 1), view.selected);
		assertTrue(played(R.raw.choose));
		touch(1, 1);
		assertEquals(new Point(1, 1), view.selected);
		touch(2, 2);
		assertEquals(new Point(2, 2), view.selected);
		touch(1, 1);
		assertFalse(played(R.raw.disappear1));
		touch(3, 1);
		assertEquals(0, view.map[1][1]);
		assertEquals(0, view.map[3][1]);
		assertNull(view.selected);
		assertTrue(played(R.raw.disappear1));
	}

	@Test
	public void linkTakesAtMostThreeSegments() {
		play(0);
		Point a = new Point(2, 3);
		Point b = new Point(4, 5);
		board(2, 3, 4, 5);
		assertFalse(view.link(a, b));
		board(2, 3, 4, 5, 2, 4, 2, 5, 3, 5);
		assertTrue(view.link(a, b));
		board(2, 3, 4, 5, 3, 3, 3, 4, 3, 5);
		assertTrue(view.link(a, b));
		board(2, 3, 4, 5, 3, 3, 3, 4, 4, 4);
		assertFalse(view.link(a, b));
		board(2, 3, 2, 5, 2, 4);
		assertTrue(view.link(a, new Point(2, 5)));
		board(1, 3, 1, 6);
		assertTrue(view.link(new Point(1, 3), new Point(1, 6)));
	}

	@Test
	public void clockCountsDownToALoss() {
		play(0);
		idle(1);
		assertEquals(99, progress());
		idle(89);
		assertTrue(played(R.raw.alarm));
		assertFalse(played(R.raw.lose));
		idle(10);
		assertEquals(0, progress());
		assertTrue(played(R.raw.lose));
		assertEquals(activity.getString(R.string.message_lose), result());
		idle(3);
		assertEquals(0, progress());
	}

	@Test
	public void lastPairWinsAndStopsTheClock() {
		play(0);
		view.map = new int[7][10];
		view.map[1][1] = 1;
		view.map[1][8] = 1;
		touch(1, 1);
		touch(1, 8);
		assertTrue(played(R.raw.win));
		assertEquals(activity.getString(R.string.message_win), result());
		idle(3);
		assertEquals(100, progress());
	}

	@Test
	public void resultDialogReplaysOrMovesToTheNextLevel() {
		play(0);
		view.fireGameEvent(1);
		idle(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.replay_imgbtn).performClick();
		assertEquals(7, view.map.length);
		view.fireGameEvent(1);
		idle(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.next_imgbtn).performClick();
		assertEquals(8, view.map.length);
		assertEquals(100, progress());
	}

	@Test
	public void refreshShufflesUntilNoneAreLeft() {
		play(0);
		view.map[1][1] = 0;
		view.map[2][2] = 0;
		int[][] before = copy();
		activity.findViewById(R.id.refresh_btn).performClick();
		assertEquals("2", ((TextView) activity.findViewById(R.id.text_refresh_num)).getText().toString());
		assertTrue(played(R.raw.item1));
		assertEquals(0, view.map[1][1] + view.map[2][2]);
		assertEquals(tally(before), tally(view.map));
		assertFalse(Arrays.deepEquals(before, view.map));
		activity.findViewById(R.id.refresh_btn).performClick();
		activity.findViewById(R.id.refresh_btn).performClick();
		before = copy();
		activity.findViewById(R.id.refresh_btn).performClick();
		assertEquals(0, view.getRefreshNum());
		assertArrayEquals(before, view.map);
	}

	@Test
	public void tipMarksALinkablePairUntilNoneAreLeft() {
		play(0);
		activity.findViewById(R.id.tip_btn).performClick();
		Point[] tip = view.tip;
		assertEquals(view.map[tip[0].x][tip[0].y], view.map[tip[1].x][tip[1].y]);
		assertTrue(view.link(tip[0], tip[1]));
		assertEquals("2", ((TextView) activity.findViewById(R.id.text_tip_num)).getText().toString());
		assertTrue(played(R.raw.item2));
		activity.findViewById(R.id.tip_btn).performClick();
		activity.findViewById(R.id.tip_btn).performClick();
		view.tip = null;
		activity.findViewById(R.id.tip_btn).performClick();
		assertNull(view.tip);
		assertEquals(0, view.getTipNum());
	}

	@Test
	public void ballTypePicksTheTeamSet() {
		assertEquals(Arrays.asList(R.drawable.east_1, R.drawable.east_2, R.drawable.east_3, R.drawable.east_4, R.drawable.east_5), play(0).teams);
		assertEquals(Arrays.asList(R.drawable.west_1, R.drawable.west_2, R.drawable.west_3, R.drawable.west_4, R.drawable.west_5), play(1).teams);
		assertEquals(10, play(2).teams.size());
		List<Integer> tiles = tally(view.map);
		for (int icon = 1; icon <= 10; icon++) {
			assertEquals(0, Collections.frequency(tiles, icon) % 2);
			assertTrue(tiles.contains(icon));
		}
	}

	private int[][] copy() {
		// Clones each column, since cloning only the outer array would share them with the board.
		int[][] c = new int[view.map.length][];
		for (int i = 0; i < c.length; i++) {
			c[i] = view.map[i].clone();
		}
		return c;
	}

	/** The board's tiles, sorted. */
	private static List<Integer> tally(int[][] map) {
		// Sorting makes two boards compare equal whenever they hold the same tiles in any cells.
		List<Integer> tiles = new ArrayList<Integer>();
		for (int[] column : map) {
			for (int v : column) {
				if (v != 0) {
					tiles.add(v);
				}
			}
		}
		Collections.sort(tiles);
		return tiles;
	}
}
