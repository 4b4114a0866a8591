package com.bradera.cablecar_ad;

/**
 * Stays where it is put.
 */
public class NpcEight extends NPCParent {

	/**
	 * x, y is its top-left corner; run still animates it in place.
	 */
	public NpcEight(SpriteRes res, int x, int y) {
		super(res);
		this.x = x;
		this.y = y;
	}
}
