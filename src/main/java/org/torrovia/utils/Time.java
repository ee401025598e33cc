/*
 * Stopwatch for timed steps: start marks now, and updateMillis(i) reports true and re-marks once i
 * ms have passed. pause and start carry the elapsed part over: marked at 1000, paused at 1040 and
 * started at 5000, the mark becomes 4960, so updateMillis(100) first fires at 5060.
 */
package org.torrovia.utils;

/**
 * 使用时间控制工具
 */

public class Time {
	public Time() {
	}

	// 毫秒
	long millis;
	// 差值值
	long dvalue;
	boolean pause = false;
	boolean start = false;

	/**
	 * 开始使用
	 */
	public void start() {
		long ms = System.currentTimeMillis();
		if (pause) {
			ms = ms - dvalue;
		}
		this.millis = ms;
		this.pause = false;
		this.start = true;
	}

	/**
	 * 跟上一次使用差值，判断大小
	 * 
	 * @param i
	 * @return
	 */
	public boolean updateMillis(int i) {
		// Always false before start and while paused.
		if (!pause && start) {
			long prevMillis = System.currentTimeMillis();
			if ((prevMillis - millis) >= i) {
				millis = prevMillis;
				return true;
			}
		}
		return false;
	}

	/**
	 * 暂停
	 */
	public void pause() {
		this.pause = true;
		this.dvalue = System.currentTimeMillis() - millis;
	}

	/**
	 * 重置
	 */
	public void reset() {
		this.pause = false;
		this.start = false;
		this.dvalue = 0;
		this.millis = 0;
	}
}
