package com.bradera.cablecar_ad;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the C array data files: each top-level {...} group is one record, counted from 1, and
 * text outside the braces is skipped.
 */
public class GameTools {
	/**
	 * Optional minus, then digits; anything else only separates numbers, so "{3, -4, 5}" gives 3,
	 * -4, 5. A number beyond int range makes parseInt throw.
	 */
	private static final Pattern NUMBER = Pattern.compile("-?\\d+");
	/**
	 * Matches only groups with no braces inside, so numbers sitting directly in the record,
	 * outside any inner group, are not part of any row.
	 */
	private static final Pattern ROW = Pattern.compile("\\{([^{}]*)\\}");

	public int[] GetArray_1(int n, String path) {
		return numbers(record(n, path));
	}

	/**
	 * One row per inner {...} group of record n; rows may differ in length.
	 */
	public int[][] GetArray_2(int n, String path) {
		Vector<int[]> rows = new Vector<int[]>();
		Matcher m = ROW.matcher(record(n, path));
		while (m.find()) {
			rows.add(numbers(m.group(1)));
		}
		return rows.toArray(new int[rows.size()][]);
	}

	/**
	 * Cuts image resId into n frames of equal width, left to right, into img[start..start+n-1].
	 */
	public void createImage(Context context, Bitmap[] img, int resId, int start, int n) {
		Bitmap strip = Tools.loadPNG(context, resId);
		// Integer division drops the rightmost width % n pixels: width 100, n 3 gives frames 33
		// wide. n 0 throws.
		int w = strip.getWidth() / n;
		for (int i = 0; i < n; i++) {
			img[start + i] = Bitmap.createBitmap(strip, i * w, 0, w, strip.getHeight());
		}
	}

	private String record(int n, String path) {
		String s;
		try (InputStream in = GameTools.class.getResourceAsStream(path)) {
			// The \A delimiter makes the whole file one token.
			s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		int depth = 0, count = 0, start = 0;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Every brace changes depth, but only a brace opened at depth 0 counts as a record, so
			// nested groups never shift the numbering.
			if (c == '{' && depth++ == 0 && ++count == n) {
				start = i + 1;
			} else if (c == '}' && --depth == 0 && count == n) {
				return s.substring(start, i);
			}
		}
		// Record n absent or never closed: callers then get empty arrays.
		return "";
	}

	private static int[] numbers(String s) {
		Vector<Integer> v = new Vector<Integer>();
		Matcher m = NUMBER.matcher(s);
		while (m.find()) {
			v.add(Integer.parseInt(m.group()));
		}
		int[] a = new int[v.size()];
		for (int i = 0; i < a.length; i++) {
			a[i] = v.elementAt(i);
		}
		return a;
	}
}
