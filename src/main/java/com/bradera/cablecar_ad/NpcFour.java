package com.bradera.cablecar_ad;

/**
 * Rides the cable, centred on it, from its last point to its first; then again from the last.
 */
public class NpcFour extends NPCParent {
	int[][] track;
	int target;
	int speed;

	public NpcFour(SpriteRes res, int level, int[][] track) {
		super(res);
		this.track = track;
		// Levels 0-4 move 1 px per tick, 5-9 move 2.
		speed = 1 + level / 5;
		restart();
	}

	private void restart() {
		int[] last = track[track.length - 1];
		x = last[0] - data.Img[0].getWidth() / 2;
		y = last[1] - data.Img[0].getHeight() / 2;
		// It already sits on the last point, so the first target is the one before it.
		target = track.length - 2;
	}

	public void run() {
		super.run();
		// Targets are shifted by half the image so its centre follows the cable; after point 0 it
		// starts over.
		if (moveTo(track[target][0] - data.Img[0].getWidth() / 2, track[target][1] - data.Img[0].getHeight() / 2, speed)
				&& --target < 0) {
			restart();
		}
	}
}
