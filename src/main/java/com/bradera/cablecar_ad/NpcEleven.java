package com.bradera.cablecar_ad;

/**
 * Goes left and right within range of x at its own speed.
 */
public class NpcEleven extends NpcFive {

	/**
	 * Swings between x - range and x + range, starting at the left end.
	 */
	public NpcEleven(SpriteRes res, int x, int y, int range, int speed) {
		super(res, x - range, y, x + range, y, speed);
	}
}
