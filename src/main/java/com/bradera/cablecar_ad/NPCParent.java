package com.bradera.cablecar_ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * An obstacle on the map. x, y is its top-left corner in map pixels. It animates through action
 * 0 of its resource, or through its images when the resource has no frame data.
 */
public class NPCParent extends SpriteParent {
	int count;

	public NPCParent(SpriteRes res) {
		super(res);
	}

	public void run() {
		// Each row of the action is one frame, and its element 1 is that frame's length in ticks.
		int[][] act = data.actionData == null ? null : data.actionData[curAction];
		int frames = act == null ? data.Img.length : act.length;
		// With no frame data every image lasts 4 ticks.
		int ticks = act == null ? 4 : act[curFrame][1];
		// Ticks 3 advances the frame on every third call; ticks of 0 or less advance it on every
		// call.
		if (++count >= ticks) {
			count = 0;
			curFrame = (curFrame + 1) % frames;
		}
	}

	/**
	 * Steps speed pixels towards tx, ty; true once it is there.
	 */
	boolean moveTo(float tx, float ty, float speed) {
		float dx = tx - x;
		float dy = ty - y;
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		// Snapping once within one step stops it overshooting and jittering around the target, and
		// keeps d from being 0 below.
		if (d <= speed) {
			x = tx;
			y = ty;
			return true;
		}
		x += dx * speed / d;
		y += dy * speed / d;
		return false;
	}

	public boolean CollWithPumpkin(Sprite pumpkin) {
		if (!isVisible) {
			return false;
		}
		// The box always uses the first image's size, whatever frame is showing.
		Bitmap img = data.Img[0];
		Rect r = new Rect((int) x, (int) y, (int) x + img.getWidth(), (int) y + img.getHeight());
		return Rect.intersects(r, pumpkin.getRect());
	}

	public void Paint(Canvas g) {
		if (data.actionData != null) {
			draw(g);
		} else if (isVisible) {
			g.drawBitmap(data.Img[curFrame], x + Scene.x, y + Scene.y, null);
		}
	}
}
