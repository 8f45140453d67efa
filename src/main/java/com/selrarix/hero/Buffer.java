package com.selrarix.hero;

/**
 * A timed effect on the hero or a monster: x is its amount, and it ends when timer, counting up
 * from its start, reaches timerMax.
 */
public class Buffer {
	public int Num;
	public int x;
	public float timer;
	public float timerMax;

	/**
	 * y is a second amount that no buffer uses; callers pass 0.
	 */
	public Buffer(int Num, int x, int y, float timer, float timerMax) {
		this.Num = Num;
		this.x = x;
		this.timer = timer;
		this.timerMax = timerMax;
	}
}
