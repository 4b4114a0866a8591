package com.bradera.cablecar_ad;

/**
 * Goes up and down within range of y at its own speed.
 */
public class NpcThirteen extends NpcFive {

	public NpcThirteen(SpriteRes res, int x, int y, int range, int speed) {
		// Swings between y - range and y + range, starting at the top.
		super(res, x, y - range, x, y + range, speed);
	}
}
