package com.bradera.cablecar_ad;

/**
 * Goes up and down within range of y.
 */
public class NpcNine extends NpcFive {

	public NpcNine(SpriteRes res, int x, int y, int range) {
		// Swings between y - range and y + range at 2 px per tick, starting at the top.
		super(res, x, y - range, x, y + range, 2);
	}
}
