/*
 * Moves an obstacle between two points, starting on the first; run flips direction each time
 * moveTo reports that the current target is reached.
 */
package com.bradera.cablecar_ad;

/**
 * Goes back and forth between two points.
 */
public class NpcFive extends NPCParent {
	int x1, y1, x2, y2, speed;
	boolean back;

	public NpcFive(SpriteRes res, int x1, int y1, int x2, int y2) {
		// Obstacles built without a speed move two pixels per tick.
		this(res, x1, y1, x2, y2, 2);
	}

	NpcFive(SpriteRes res, int x1, int y1, int x2, int y2, int speed) {
		super(res);
		x = this.x1 = x1;
		y = this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.speed = speed;
	}

	public void run() {
		super.run();
		if (back ? moveTo(x1, y1, speed) : moveTo(x2, y2, speed)) {
			back = !back;
		}
	}
}
