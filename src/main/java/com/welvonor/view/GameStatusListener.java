/*
 * Lets the screen redraw the refresh and tip counts after each change.
 */
package com.welvonor.view;

/** 刷新次数与提示次数的监听 */
public interface GameStatusListener {
	void updateRefreshCount();

	void updateTipCount();
}
