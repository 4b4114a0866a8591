package com.bradera.cablecar_ad;

/**
 * Stays where it is put; it has images only.
 */
public class NpcFifteen extends NpcEight {

	/**
	 * With no action data, NPCParent cycles its images every 4 ticks.
	 */
	public NpcFifteen(SpriteRes res, int x, int y) {
		super(res, x, y);
	}
}
