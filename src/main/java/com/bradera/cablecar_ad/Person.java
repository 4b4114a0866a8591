package com.bradera.cablecar_ad;

/**
 * One of the people the car carries; once isFall is set it drops away from the car.
 */
public class Person extends SpriteParent {
	/**
	 * Once set, Sprite stops seating it and moves it down 6 px per tick.
	 */
	boolean isFall;

	public Person(SpriteRes res) {
		super(res);
	}
}
