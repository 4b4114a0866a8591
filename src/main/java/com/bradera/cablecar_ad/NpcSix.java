package com.bradera.cablecar_ad;

/**
 * Rises from the bottom of the view at a random x; then again from the bottom.
 */
public class NpcSix extends NpcTwo {

	public NpcSix(SpriteRes res, int level) {
		// Level 0 rises 1 px per tick, level 8 rises 3.
		super(res, 0, -(1 + level / 4));
	}
}
