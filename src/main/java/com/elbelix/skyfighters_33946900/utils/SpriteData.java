/*
 * A mutable record carried by each physics body as its user data, so code holding only a Body can
 * recover what the body is and its current state. Plain getters and setters expose every field and
 * check nothing. The one exception is powerUps, whose array is handed out by reference so that
 * callers change the counts in place.
 */
package com.elbelix.skyfighters_33946900.utils;

import org.jbox2d.dynamics.Body;

/**
 * User data of every physics body in play. category is the entity class (1 player side, 2 enemy,
 * 14 pickup, 15 player bullet, 16 enemy bullet), type the model kind (3 to 11 enemies, 12 player,
 * 13 wingman), frame the animation or life stage (0 to 3 bullet start, 1 to 3 frames, 12 to 16
 * blast, 17 and up removed) and fill the hit points. powerUps counts the power-ups held: 0 boost,
 * 1 slow, 2 freeze, 3 shield, 4 burst.
 */
public class SpriteData {

	private int category;
	private int type;
	private int frame;
	private int fill;
	/**
	 * Always five slots, one per power-up index; an index of 5 or more throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[] powerUps = new int[5];
	private int itemType;
	private int spriteId;
	/**
	 * Body this one is aimed at; it is null until set, and nothing in this class clears it when
	 * that body leaves the world.
	 */
	private Body target;
	/**
	 * The link in the other direction from target, also null until set; setting one side never
	 * sets the other.
	 */
	private Body trackedBy;
	/**
	 * Effect timers, one per power-up in powerUps; all start at 0 and change only through their
	 * setters.
	 */
	private int burstTime;
	private int shieldTime;
	private int freezeTime;
	private int slowTime;
	private int boostTime;

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFrame() {
		return frame;
	}

	public void setFrame(int frame) {
		this.frame = frame;
	}

	public int getFill() {
		return fill;
	}

	public void setFill(int fill) {
		this.fill = fill;
	}

	/**
	 * Returns the live array, not a copy: getPowerUps()[3]++ adds one shield held by this body
	 * directly.
	 */
	public int[] getPowerUps() {
		return powerUps;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public int getSpriteId() {
		return spriteId;
	}

	public void setSpriteId(int spriteId) {
		this.spriteId = spriteId;
	}

	public Body getTarget() {
		return target;
	}

	public void setTarget(Body target) {
		this.target = target;
	}

	public Body getTrackedBy() {
		return trackedBy;
	}

	public void setTrackedBy(Body trackedBy) {
		this.trackedBy = trackedBy;
	}

	public int getBurstTime() {
		return burstTime;
	}

	public void setBurstTime(int burstTime) {
		this.burstTime = burstTime;
	}

	public int getShieldTime() {
		return shieldTime;
	}

	public void setShieldTime(int shieldTime) {
		this.shieldTime = shieldTime;
	}

	public int getFreezeTime() {
		return freezeTime;
	}

	public void setFreezeTime(int freezeTime) {
		this.freezeTime = freezeTime;
	}

	public int getSlowTime() {
		return slowTime;
	}

	public void setSlowTime(int slowTime) {
		this.slowTime = slowTime;
	}

	public int getBoostTime() {
		return boostTime;
	}

	public void setBoostTime(int boostTime) {
		this.boostTime = boostTime;
	}
}
