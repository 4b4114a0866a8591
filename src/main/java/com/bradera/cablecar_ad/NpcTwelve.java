package com.bradera.cablecar_ad;

/**
 * Stays where it is put, shown and hidden in turn every period ticks; hidden, it can't hit.
 */
public class NpcTwelve extends NpcEight {
	int period, tick;

	public NpcTwelve(SpriteRes res, int x, int y, int period) {
		super(res, x, y);
		this.period = period;
	}

	public void run() {
		super.run();
		// Each phase lasts period ticks; a period below 1 never matches, so it never toggles.
		if (++tick == period) {
			tick = 0;
			isVisible = !isVisible;
		}
	}
}
