/*
 * Receives the seconds left after each countdown step or new round.
 */
package com.welvonor.view;

/** 游戏剩余时间监听 */
public interface GameTimerListener {
	void updateTimer(int currentTime);
}
