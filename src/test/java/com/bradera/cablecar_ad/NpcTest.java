/*
 * Drives each NPC type tick by tick through its run method and checks positions, respawns,
 * collisions that depend on visibility, and animation frames. The shared setup fixes a 480×320
 * screen and a scene offset, so expected coordinates can be written as view edges, such as the
 * right edge at 100 + 480.
 */
package com.bradera.cablecar_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class NpcTest extends AppTest {
	SpriteRes res;

	@Before
	public void view() {
		// Most tests reuse this resource; NpcThirteen and NpcFifteen build their own, with another
		// image and an int where the data path would go.
		res = new SpriteRes(ctx, 1, R.drawable.sprite_image01, "/res/raw/sprite_data1.c");
		gameCanvas.SW = 480;
		gameCanvas.SH = 320;
		// The expectations below treat the view as starting at x 100, y 50, the negation of these
		// offsets.
		Scene.x = -100;
		Scene.y = -50;
	}

	/**
	 * Advances an NPC by calling its run method once per tick.
	 */
	static void run(NPCParent n, int ticks) {
		for (int i = 0; i < ticks; i++) {
			n.run();
		}
	}

	@Test
	public void backAndForthMovers() {
		NpcFive five = new NpcFive(res, 0, 0, 30, 40);
		run(five, 25);
		assertEquals(30, five.x, 0);
		assertEquals(40, five.y, 0);
		// The first 25 ticks leave it at its start; 5 more move it by −6, −8, which is −1.2, −1.6
		// a tick, or 2 px a tick along a 3‑4‑5 direction.
		run(five, 5);
		assertEquals(30 - 6, five.x, 0.01);
		assertEquals(40 - 8, five.y, 0.01);

		// level 10 moves 3 px a tick, 40 px either side of y
		NpcOne one = new NpcOne(res, 100, 200, 10);
		run(one, 26);
		assertEquals(238, one.y, 0);
		// From 238 a 3 px step would overshoot, so this tick stops at the 240 limit and the next
		// one turns back to 237.
		run(one, 1);
		assertEquals(240, one.y, 0);
		run(one, 1);
		assertEquals(237, one.y, 0);
		assertEquals(100, one.x, 0);

		NpcTen ten = new NpcTen(res, 100, 200, 10);
		run(ten, 10);
		assertEquals(110, ten.x, 0);
		assertEquals(200, ten.y, 0);
		// After 12 ticks it sits 30 px below its start, with x unchanged.
		NpcThirteen thirteen = new NpcThirteen(new SpriteRes(ctx, 13, R.drawable.sprite_image13, 3), 100, 200, 30, 5);
		run(thirteen, 12);
		assertEquals(230, thirteen.y, 0);
		assertEquals(100, thirteen.x, 0);
	}

	@Test
	public void crossersEnterTheViewAgainOnceOut() {
		NpcTwo two = new NpcTwo(res, 8);
		assertEquals(100 + 480, two.x, 0);
		assertTrue(two.y >= 50 && two.y <= 50 + 320 - 24);
		// 126 ticks at 4 px take it from 580 to 76; the next tick puts it back at the right edge
		// instead of at 72.
		run(two, 126);
		assertEquals(100 + 480 - 4 * 126, two.x, 0);
		run(two, 1);
		assertEquals(100 + 480, two.x, 0);

		NpcThree three = new NpcThree(res, 4);
		// Spawns one sprite height, 24 px, above the view and drops 3 px a tick.
		assertEquals(50 - 24, three.y, 0);
		assertTrue(three.x >= 100 && three.x <= 100 + 480 - 24);
		run(three, 10);
		assertEquals(50 - 24 + 30, three.y, 0);

		NpcSix six = new NpcSix(res, 1);
		assertEquals(50 + 320, six.y, 0);
		// 344 ticks at 1 px take it from 370 to 26, which is 24 px above the view; the next tick
		// respawns it at the bottom edge.
		run(six, 344);
		assertEquals(50 + 320 - 344, six.y, 0);
		run(six, 1);
		assertEquals(50 + 320, six.y, 0);
	}

	@Test
	public void cableRiderGoesFromLastPointToFirstThenAgain() {
		int[][] track = { { 0, 100 }, { 20, 100 }, { 20, 140 } };
		// Starts at the last track point, offset by 12 on each axis, and rides back toward the
		// first.
		NpcFour four = new NpcFour(res, 10, track);
		assertEquals(20 - 12, four.x, 0);
		assertEquals(140 - 12, four.y, 0);
		// The 40 px up the last stretch take 14 ticks; 6 more move x from 20 to 2 at 3 px a tick,
		// and the next tick wraps to the last point rather than stepping past the first.
		run(four, 14);
		assertEquals(100 - 12, four.y, 0);
		run(four, 6);
		assertEquals(2 - 12, four.x, 0);
		run(four, 1);
		assertEquals(20 - 12, four.x, 0);
		assertEquals(140 - 12, four.y, 0);
	}

	@Test
	public void blinkerCannotHitWhileHidden() {
		Sprite car = new Sprite(ctx);
		car.Init(ctx, 0);
		// Placed 30 px below the car so it overlaps while visible; 3 ticks hide it and 3 more show
		// it again.
		NpcTwelve twelve = new NpcTwelve(res, (int) car.x, (int) car.y + 30, 3);
		assertTrue(twelve.CollWithPumpkin(car));
		run(twelve, 3);
		assertFalse(twelve.isVisible);
		assertFalse(twelve.CollWithPumpkin(car));
		run(twelve, 3);
		assertTrue(twelve.CollWithPumpkin(car));

		NpcEight eight = new NpcEight(res, (int) car.x + 20, (int) car.y);
		// At 20 px right of the car there is no hit, but one pixel closer there is, so the hit
		// boundary lies exactly at 20 px.
		assertFalse(eight.CollWithPumpkin(car));
		eight.x -= 1;
		assertTrue(eight.CollWithPumpkin(car));
	}

	@Test
	public void animationFollowsActionZeroOrTheImages() {
		// The frame advances every 4 ticks and wraps after two frames.
		NpcEight eight = new NpcEight(res, 0, 0);
		run(eight, 3);
		assertEquals(0, eight.curFrame);
		run(eight, 1);
		assertEquals(1, eight.curFrame);
		run(eight, 4);
		assertEquals(0, eight.curFrame);

		// Built from a two-image resource; its frame also changes every 4 ticks.
		NpcFifteen fifteen = new NpcFifteen(new SpriteRes(ctx, 15, R.drawable.sprite_image14, 2), 0, 0);
		run(fifteen, 4);
		assertEquals(1, fifteen.curFrame);
		run(fifteen, 4);
		assertEquals(0, fifteen.curFrame);
	}
}
