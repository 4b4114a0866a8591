/*
 * Reads the shapes.c test data through GameTools and checks record numbering from 1, negative
 * numbers, GetArray_2's rows (including an empty inner group) and createImage's slicing of a strip
 * into frames.
 */
package com.bradera.cablecar_ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class GameToolsTest extends AppTest {
	static final String SHAPES = "/res/raw/shapes.c";
	GameTools gt = new GameTools();

	@Test
	public void getArray1ReadsRecordNumbers() {
		assertArrayEquals(new int[] { 3, -4, 5 }, gt.GetArray_1(1, SHAPES));
		assertArrayEquals(new int[] { 1, 2, -3, 4 }, gt.GetArray_1(2, SHAPES));
		assertArrayEquals(new int[] { 7 }, gt.GetArray_1(3, SHAPES));
	}

	@Test
	public void getArray2ReadsOneRowPerInnerGroup() {
		int[][] rows = gt.GetArray_2(2, SHAPES);
		assertEquals(3, rows.length);
		assertArrayEquals(new int[] { 1 }, rows[0]);
		assertArrayEquals(new int[] { 2, -3, 4 }, rows[1]);
		assertArrayEquals(new int[0], rows[2]);
		// Record 1 has no inner braces, so it yields no rows.
		assertEquals(0, gt.GetArray_2(1, SHAPES).length);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void createImageCutsStripIntoFrames() {
		Bitmap strip = Tools.loadPNG(ctx, R.drawable.sprite_image13);
		Bitmap[] img = new Bitmap[4];
		// The three frames go into img[1..3]; img[0] is left untouched.
		gt.createImage(ctx, img, R.drawable.sprite_image13, 1, 3);
		int w = strip.getWidth() / 3;
		for (int k = 0; k < 3; k++) {
			assertEquals(w, img[k + 1].getWidth());
			assertEquals(strip.getHeight(), img[k + 1].getHeight());
			for (int x = 0; x < w; x += 3) {
				// Every third column on row w/2 of a frame must match the strip at offset k*w.
				assertEquals(strip.getPixel(k * w + x, w / 2), img[k + 1].getPixel(x, w / 2));
			}
		}
	}
}
