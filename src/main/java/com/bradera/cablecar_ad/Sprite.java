package com.bradera.cablecar_ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * The cable car. x, y is the point where it grips the cable, in map pixels; the hanger hangs
 * below it and the car below the hanger. Actions: 33 ready, 0 riding, 31 just hit, 34 arrived.
 */
public class Sprite extends SpriteParent {
	static final float MAX_SPEED = 8;
	int[][] track;
	/**
	 * Init fills the first peopleNum seats and clears the rest.
	 */
	Person[] sp = new Person[4];
	int peopleNum;
	float speed;
	// distance travelled along the cable from its first point
	float pos;
	int count;
	Bitmap car, link;
	SpriteRes personRes;

	public Sprite(Context context) {
		super(null);
		car = Tools.loadPNG(context, R.drawable.pumpkin);
		link = Tools.loadPNG(context, R.drawable.cable_link);
		personRes = new SpriteRes(new int[][][] { { { 0, 0, 0, 0 } } }, new int[][][] { { { 0, 1, 0, 0 } } });
		personRes.Img = new Bitmap[] { Tools.loadPNG(context, R.drawable.person) };
	}

	public void Init(Context context, int level) {
		GameTools gt = new GameTools();
		// Record 3 holds the cable as {x, y} rows; level is 0-based, file names 1-based.
		track = gt.GetArray_2(3, "/res/raw/gamedata" + (level + 1) + ".c");
		// Record 1 of persons.c lists one people count per level, starting at level 0.
		peopleNum = gt.GetArray_1(1, "/res/raw/persons.c")[level];
		for (int i = 0; i < sp.length; i++) {
			sp[i] = i < peopleNum ? new Person(personRes) : null;
		}
		speed = 0;
		pos = 0;
		// place must run first so the people are seated at the first cable point.
		place();
		movePeople();
		// Also resets count, which starts the 40-tick ready pause.
		setAct(33);
	}

	/**
	 * One tick; acc is -1, 0 or 1. Returns -3 when the ready pause ends, -2 on reaching the last
	 * cable point, -1 when the arrival pause ends, and 0 otherwise.
	 */
	public int run(int acc) {
		count++;
		int result = 0;
		if (curAction == 33) {
			if (count == 40) {
				setAct(0);
				result = -3;
			}
		} else if (curAction == 34) {
			// count keeps rising past 40, so -1 is returned on only one tick.
			if (count == 40) {
				result = -1;
			}
		} else {
			if (curAction == 31 && count == 20) {
				setAct(0);
			}
			if (acc != 0) {
				// From 0 with acc 1: 0.5, 1.0, … reaching 8 after 16 ticks.
				speed = Math.max(-MAX_SPEED, Math.min(MAX_SPEED, speed + acc * 0.5f));
			} else if (speed != 0) {
				// Speed only moves in 0.5 steps and MAX_SPEED is a multiple of 0.5, so coasting
				// lands exactly on 0.
				speed -= Math.signum(speed) * 0.5f;
			}
			pos += speed;
			// The car can't back up past the first point.
			if (pos < 0) {
				pos = 0;
				speed = 0;
			}
			// After this, action 34 stops pos from changing.
			if (!place()) {
				setAct(34);
				result = -2;
			}
		}
		movePeople();
		return result;
	}

	/**
	 * A hit (31) while riding drops the next seated person and makes the car safe for 20 ticks;
	 * returns -1 when no one is left.
	 */
	public int setAction(int action) {
		// Hits during ready, arrival or the 20 safe ticks are ignored.
		if (action == 31 && curAction == 0) {
			for (Person p : sp) {
				if (p != null && !p.isFall) {
					p.isFall = true;
					break;
				}
			}
			peopleNum--;
			setAct(31);
			if (peopleNum <= 0) {
				return -1;
			}
		}
		return 0;
	}

	private void setAct(int action) {
		curAction = action;
		count = 0;
	}

	/**
	 * Puts x, y at pos along the cable; false once pos reaches the last point.
	 */
	private boolean place() {
		float d = pos;
		// Track (0,0),(30,40),(30,100): the first segment is 50 long, so pos 60 is 10 along the
		// second, at (30,50).
		for (int i = 1; i < track.length; i++) {
			float dx = track[i][0] - track[i - 1][0];
			float dy = track[i][1] - track[i - 1][1];
			float len = (float) Math.sqrt(dx * dx + dy * dy);
			if (d < len) {
				x = track[i - 1][0] + dx * d / len;
				y = track[i - 1][1] + dy * d / len;
				return true;
			}
			d -= len;
		}
		x = track[track.length - 1][0];
		y = track[track.length - 1][1];
		return false;
	}

	// Seated people ride in the car; fallen ones drop a little each tick.
	private void movePeople() {
		for (int i = 0; i < sp.length; i++) {
			if (sp[i] == null) {
				continue;
			}
			if (sp[i].isFall) {
				sp[i].y += 6;
			} else {
				// Seats sit a quarter car apart from its left edge: car width 80 puts them at -40,
				// -20, 0 and 20 from x.
				sp[i].x = x - car.getWidth() / 2 + i * car.getWidth() / 4;
				// 2 px below the bottom of the hanger, so inside the car.
				sp[i].y = y + link.getHeight() + 2;
			}
		}
	}

	/**
	 * The hanger and the car, in map pixels.
	 */
	public Rect getRect() {
		int left = (int) x - car.getWidth() / 2;
		// Leaves out the people; this is the box that NPCParent.CollWithPumpkin tests.
		return new Rect(left, (int) y, left + car.getWidth(), (int) y + link.getHeight() + car.getHeight());
	}

	public void Paint(Canvas g, Paint p) {
		float sx = x + Scene.x;
		float sy = y + Scene.y;
		// Adding Scene turns map pixels into screen pixels; the hanger is centred on the grip
		// point.
		g.drawBitmap(link, sx - link.getWidth() / 2, sy, null);
		g.drawBitmap(car, sx - car.getWidth() / 2, sy + link.getHeight(), null);
		for (Person person : sp) {
			if (person != null) {
				person.draw(g);
			}
		}
	}
}
