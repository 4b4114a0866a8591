package com.bradera.cablecar_ad;

/**
 * Goes left and right within range of x.
 */
public class NpcTen extends NpcFive {

	public NpcTen(SpriteRes res, int x, int y, int range) {
		// Swings between x - range and x + range at 2 px per tick, starting at the left.
		super(res, x - range, y, x + range, y, 2);
	}
}
