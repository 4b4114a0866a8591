package com.bradera.cablecar_ad;

/**
 * Drops from the top of the view at a random x; then again from the top.
 */
public class NpcThree extends NpcTwo {

	public NpcThree(SpriteRes res, int level) {
		// Level 0 falls 2 px per tick, level 8 falls 4.
		super(res, 0, 2 + level / 4);
	}
}
