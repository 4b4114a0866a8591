package com.bradera.cablecar_ad;

/**
 * Bobs 40 px above and below y, faster on later levels.
 */
public class NpcOne extends NpcFive {

	public NpcOne(SpriteRes res, int x, int y, int level) {
		// Level 0 moves 1 px per tick, level 10 moves 3; it starts at the top.
		super(res, x, y - 40, x, y + 40, 1 + level / 5);
	}
}
