package com.welvonor.view;

/** 游戏事件监听：1 胜利，2 失败，3 暂停，5 释放，6 继续 */
public interface GameEventListener {
	void onGameEvent(int event);
}
