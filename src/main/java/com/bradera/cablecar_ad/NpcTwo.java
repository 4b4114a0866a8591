package com.bradera.cablecar_ad;

import java.util.Random;

/**
 * Crosses the view right to left at a random height; then again from the right.
 */
public class NpcTwo extends NPCParent {
	static Random random = new Random();
	int vx, vy;

	public NpcTwo(SpriteRes res, int level) {
		// Level 0 moves 2 px per tick, level 4 moves 3.
		this(res, -(2 + level / 4), 0);
	}

	NpcTwo(SpriteRes res, int vx, int vy) {
		super(res);
		this.vx = vx;
		this.vy = vy;
		enter();
	}

	/**
	 * Places it just outside the side of the view that it moves away from, at a random point
	 * along that side.
	 */
	void enter() {
		int w = data.Img[0].getWidth();
		int h = data.Img[0].getHeight();
		// -Scene.x is the view's left edge in map pixels. nextInt throws unless the image is
		// narrower than the view.
		x = vx < 0 ? -Scene.x + gameCanvas.SW : -Scene.x + random.nextInt(gameCanvas.SW - w);
		y = vy > 0 ? -Scene.y - h : vy < 0 ? -Scene.y + gameCanvas.SH : -Scene.y + random.nextInt(gameCanvas.SH - h);
	}

	public void run() {
		super.run();
		x += vx;
		y += vy;
		// Every constructor here gives vx <= 0, so leaving on the right is never checked.
		if (x + data.Img[0].getWidth() < -Scene.x || y > -Scene.y + gameCanvas.SH || y + data.Img[0].getHeight() < -Scene.y) {
			enter();
		}
	}
}
