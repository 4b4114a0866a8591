/*
 * Checks the per-tick run loop of the cable car sprite: the start pause, acceleration and the
 * speed cap, clamping at the first track point, interpolation along the cable, arrival, and hits
 * that drop passengers. run takes the control input (1, 0 or -1) and returns a status code: 0 to
 * continue, -3 when the start pause ends, -2 on arrival and -1 at the end.
 */
package com.bradera.cablecar_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpriteTest extends AppTest {

	/** A car on level index level, past its ready pause. */
	Sprite riding(int level) {
		// Init leaves the car in action 33; for 39 ticks run returns 0 and the car stays at the
		// first track point even with input 1, then the 40th tick returns -3 and switches to
		// action 0.
		Sprite s = new Sprite(ctx);
		s.Init(ctx, level);
		assertEquals(33, s.curAction);
		for (int i = 1; i < 40; i++) {
			assertEquals(0, s.run(1));
		}
		assertEquals(0, s.x - s.track[0][0], 0);
		assertEquals(-3, s.run(0));
		assertEquals(0, s.curAction);
		return s;
	}

	@Test
	public void speedIsLimitedAndEasesBack() {
		Sprite s = riding(0);
		// Input 1 adds 0.5 a tick, capped at MAX_SPEED; input 0 takes 0.5 back.
		s.run(1);
		assertEquals(0.5f, s.speed, 0);
		for (int i = 0; i < 30; i++) {
			s.run(1);
		}
		assertEquals(Sprite.MAX_SPEED, s.speed, 0);
		s.run(0);
		assertEquals(Sprite.MAX_SPEED - 0.5f, s.speed, 0);
		// Moving pos away from the start lets reversing reach -MAX_SPEED without hitting the first
		// point.
		s.pos = 500;
		for (int i = 0; i < 40; i++) {
			s.run(-1);
		}
		assertEquals(-Sprite.MAX_SPEED, s.speed, 0);
		// Easing from -0.5 with no input lands exactly on 0.
		s.speed = -0.5f;
		s.run(0);
		assertEquals(0, s.speed, 0);
	}

	@Test
	public void carNeverPassesTheStartAndFollowsTheCable() {
		Sprite s = riding(1);
		for (int i = 0; i < 10; i++) {
			s.run(-1);
		}
		assertEquals(s.track[0][0], s.x, 0);
		assertEquals(s.track[0][1], s.y, 0);
		// Ten ticks in reverse stop at the first point; pos 10 then places the car 10 px along the
		// first segment, scaled by that segment's unit direction.
		s.pos = 10;
		s.run(0);
		// 10 px along the first stretch of cable
		float dx = s.track[1][0] - s.track[0][0], dy = s.track[1][1] - s.track[0][1];
		float len = (float) Math.sqrt(dx * dx + dy * dy);
		assertEquals(s.track[0][0] + dx * 10 / len, s.x, 0.01);
		assertEquals(s.track[0][1] + dy * 10 / len, s.y, 0.01);
	}

	@Test
	public void arrivalReturnsWellDoneThenClearedAfterPause() {
		Sprite s = riding(0);
		// A pos beyond the track's length reports -2 and snaps the car to the last point; a hit
		// during the pause that follows returns 0, and after 40 ticks run returns -1.
		s.pos = 100000;
		assertEquals(-2, s.run(0));
		int[] last = s.track[s.track.length - 1];
		assertEquals(last[0], s.x, 0);
		assertEquals(last[1], s.y, 0);
		assertEquals(0, s.setAction(31));
		for (int i = 1; i < 40; i++) {
			assertEquals(0, s.run(1));
		}
		assertEquals(-1, s.run(0));
		assertEquals(1, s.peopleNum);
	}

	@Test
	public void hitDropsOnePersonThenPausesHits() {
		Sprite s = new Sprite(ctx);
		// Level 12 starts with 4 passengers, and a hit during the start pause drops none.
		s.Init(ctx, 12);
		assertEquals(4, s.peopleNum);
		assertEquals(0, s.setAction(31));
		assertEquals(4, s.peopleNum);
		s = riding(12);
		// Each hit after the pause drops the next passenger, who then falls; hits during the
		// 20-tick recovery are ignored, and the hit that takes the last passenger returns -1.
		assertEquals(0, s.setAction(31));
		assertEquals(3, s.peopleNum);
		assertTrue(s.sp[0].isFall);
		assertFalse(s.sp[1].isFall);
		float y = s.sp[0].y;
		s.run(0);
		assertTrue(s.sp[0].y > y);
		s.setAction(31);
		assertEquals(3, s.peopleNum);
		for (int i = 1; i < 20; i++) {
			s.run(0);
		}
		assertEquals(0, s.curAction);
		s.setAction(31);
		assertEquals(2, s.peopleNum);
		assertTrue(s.sp[1].isFall);
		for (int n = 1; n >= 0; n--) {
			for (int i = 0; i < 20; i++) {
				s.run(0);
			}
			assertEquals(n == 0 ? -1 : 0, s.setAction(31));
		}
	}
}
