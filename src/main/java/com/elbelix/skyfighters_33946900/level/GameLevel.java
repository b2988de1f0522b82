/*
 * Runs one level of a JBox2D game. The constructor builds the squad in sprites, whose first body
 * becomes the static player, and the enemy wave in enemies. tick drives timed firing, wave
 * release, periodic spawns and power-up expiry. beginContact turns contacts into damage and
 * pickups but only queues bodies in toRemove; flushRemovals destroys them outside the step and
 * updates kills and score. Nearly every method shares one scratch vector, tmpVec, and the speed
 * fields, and isLevelFinished drives the run toward the exit once enemies is empty.
 */
package com.elbelix.skyfighters_33946900.level;

import org.jbox2d.callbacks.ContactImpulse;
import org.jbox2d.callbacks.ContactListener;
import org.jbox2d.collision.Manifold;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.contacts.Contact;

import com.quaratix.gameframework.engine.GameCamera;
import com.quaratix.gameframework.impl.DisplayConfig;
import com.elbelix.skyfighters_33946900.mainmenu.PlayScreen;
import com.elbelix.skyfighters_33946900.spawners.BulletSpawner;
import com.elbelix.skyfighters_33946900.spawners.GroupSpawner;
import com.elbelix.skyfighters_33946900.spawners.WaveSpawner;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.ScoreBoard;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Vector;

/**
 * GameLevel is responsible for the main game world. It controls all Sprites
 * in the game. Most of the major game decisions in each level get set up here
 */

public class GameLevel implements ContactListener
{

	/**
	 * Static so other classes can reach the player body; the constructor sets it to the first body
	 * spawnSquad puts in sprites.
	 */
	public static Body player;
	/**
	 * Static count of category 2 bodies destroyed by flushRemovals; the constructor resets it, so
	 * a new GameLevel clears the previous count.
	 */
	public static int kills;

	/**
	 * Category 2 bodies in wave order; spawnWave releases them three at a time by index, and
	 * flushRemovals removes dead ones and asks the loader to refill the list.
	 */
	Vector<Body> enemies = new Vector<>();
	/**
	 * Index 0 is the player, so the loops in updateTurretFire and steerTargets start at 1.
	 */
	Vector<Body> sprites = new Vector<>();
	
	/**
	 * All four speeds are multiplied by DisplayConfig.scaleFactor in the constructor; with a
	 * factor of 2, cruise becomes 6. currentSpeed moves between the other three as pickups start
	 * and timers end.
	 */
	float currentSpeed = 3; //current movement speed of game entities
	float slowSpeed = 2;
	float fastSpeed = 4;
	float cruiseSpeed = 3;
	
	/**
	 * Filled by contact handlers and sweeps, emptied only by flushRemovals.
	 */
	private Vector<Body> toRemove = new Vector<>();
	/**
	 * Shared by every enemy swayPatrol turns, so a direction flip caused by one enemy carries over
	 * to the next.
	 */
	private float turnRate = 0.10f;
	/**
	 * Starts at 50, so the first periodic spawn comes on the 11th call of spawnPeriodically
	 * instead of the 61st.
	 */
	private int spawnInterval = 50;
	private int wanderIndex = 0;
	protected int lastIndex = 0;
	protected int stage = 1;

	private AppPreferences settings;

	/**
	 * Any value held here is overwritten by the next method that sets it, so read it before
	 * calling another method.
	 */
	private Vec2 tmpVec = new Vec2();
	/**
	 * Counts tick calls up to 5; ammoTimer counts turret-fire runs up to 10, frameCount counts
	 * spawnWave runs, fireTimer counts updateHomingMissiles calls.
	 */
	private int tickCounter;
	private int ammoTimer;
	private int frameCount = 0;
	private int fireTimer;
	private World world; // physics world
	private GameCamera viewport;
	private int levelId;
	/**
	 * Set by spawnWave once fewer than three unreleased enemies remain; while set, tick also runs
	 * swayPatrol.
	 */
	private boolean levelFinished;
	private Random rng;
	private WaveSpawner loader;
	private GroupSpawner spawner;
	private BulletSpawner weapons;
	/**
	 * spawnCursor is the index of the next unreleased enemy; prevSpawnCursor is where the current
	 * batch starts.
	 */
	private int spawnCursor;
	private int prevSpawnCursor;
	/**
	 * Counts isLevelFinished calls made while enemies is empty, so the start-point move and sound
	 * happen only on the first.
	 */
	private int roundCount;

	public GameLevel(World world, GameCamera vp, int levelId, AppPreferences preferences)
	{
		this.world = world;
		this.levelId = levelId;


		// Scaled once, before any velocity is set; later code never rescales.
		currentSpeed *= DisplayConfig.scaleFactor;
		slowSpeed *= DisplayConfig.scaleFactor;
		fastSpeed *= DisplayConfig.scaleFactor;
		cruiseSpeed *= DisplayConfig.scaleFactor;

		//reset kills to 0
		kills = 0;

		settings = preferences;
		
		applyColourScheme(settings.getColor());

		// Camera goes to the origin at its current scale before the spawners below are given it.
		vp.setCamera(0, 0,vp.scale);
		viewport = vp;

		// no gravity
		world.setGravity(new Vec2(0.0f, 0.0f));
		rng = new Random();

		
		loader = new WaveSpawner(world, viewport);
		
		// Passes hpCount minus one, so a setting of 3 gives 2. sprites must hold at least one body
		// afterwards, since the next line reads index 0.
		loader.spawnSquad(levelId, (settings.getHpCount() - 1), sprites);
		player = sprites.get(0);
		
		loader.fillWave(levelId, enemies);
		spawner = new GroupSpawner(world, viewport, levelId);
		weapons = new BulletSpawner(world, viewport);
		
		wanderIndex = 0;
		// Must come after both lists and player are set, since it reads all of them.
		updateOrbitPositions();
	}
	
	/**
	 * Angle of the vector from b to a in radians; with b at (0,0) and a at (0,1) it is π/2.
	 * Callers pass the target first, so the result is the heading the tracker should face.
	 */
	private float angleBetween(Body a, Body b) {
		return (float) Math.atan2((a.getPosition().y - b.getPosition().y), (a.getPosition().x - b.getPosition().x));
	}

	/**
	 * flushRemovals multiplies this by 10, so a type 7 kill adds 80 and any type outside 3 to 11
	 * adds 10.
	 */
	public static int pointsFor(int type) {
		switch(type) {		
			
			case 3:
				return 2;
			
			case 4:
				return 2;
				
			case 5:
				return 4;
				
			case 6:
				return 4;
				
			case 7:
				return 8;
				
			case 8:
				return 8;
				
			case 9:
				return 10;
				
			case 10:
				return 10;
				
			case 11:
				return 10;
			
			default:
				return 1;
		}
	}
	/**
	 * The damage value is the projectile's sprite id: 22 takes one fill, 23 takes two. When fill
	 * can't cover it (fill 1 against 23, fill 0 against 22) the target gets frame 12 and stops
	 * instead; any other value does nothing.
	 */
	private void applyDamage(int damage,Body target) {
		
		switch (damage) {
		
			case 22:
				if(((SpriteData) target.getUserData()).getFill() > 0) {
					((SpriteData)target.getUserData()).setFill(((SpriteData) target.getUserData()).getFill()-1);
				}
				else {
					//do death here
					((SpriteData)target.getUserData()).setFrame(12);
					// flushRemovals destroys only bodies with frame 17 or more, so this body stays
					// in the world, stopped.
					tmpVec.set(0f, 0f);
					target.setLinearVelocity(tmpVec);
				}
				break;

			case 23:
				if(((SpriteData) target.getUserData()).getFill() > 1) {
					((SpriteData)target.getUserData()).setFill(((SpriteData) target.getUserData()).getFill()-2);
				}
				else {
					//do death here
					((SpriteData)target.getUserData()).setFrame(12);
					tmpVec.set(0f, 0f);
					target.setLinearVelocity(tmpVec);
				}
				break;
			
			default:
				break;
		}
	
	}
	/**
	 * Contacts arrive with bodies in either order, so both orders are checked. A category 16 body
	 * hitting a category 1 body is queued; damage applies only while the hit body's powerUps[3] is
	 * 0 or less and its frame is below 12, so a body at frame 12 takes no further hits.
	 */
	private void collideEnemyBullet(Body spriteA, Body spriteB) {
		int dmg;
		if(((SpriteData)spriteA.getUserData()).getCategory() == 16) {
			
			 dmg = ((SpriteData)spriteA.getUserData()).getSpriteId();
			
			if(((SpriteData)spriteB.getUserData()).getCategory() == 1) {
				//remove the projectile
				toRemove.add(spriteA);

				if(((SpriteData)spriteB.getUserData()).getPowerUps()[3] <= 0) {
					//apply damage
					if(((SpriteData)spriteB.getUserData()).getFrame() < 12) {
						applyDamage(dmg,spriteB);
					}
				}
			}
		}
		if(((SpriteData)spriteB.getUserData()).getCategory() == 16) { //inverted dir
			
			 dmg = ((SpriteData)spriteB.getUserData()).getSpriteId();
			
			if(((SpriteData)spriteA.getUserData()).getCategory() == 1) {
				//remove the projectile
				toRemove.add(spriteB);
				
				if(((SpriteData)spriteA.getUserData()).getPowerUps()[3] <= 0) {
					//apply damage
					if(((SpriteData)spriteA.getUserData()).getFrame() < 12) {
						applyDamage(dmg,spriteA);
					}
				}
			}
		}
	}

	/**
	 * Unlike the category 16 case, there is no powerUps[3] check on the hit category 2 body.
	 */
	private void collidePlayerBullet(Body spriteA, Body spriteB) {
		//mirrors collideEnemyBullet for player projectiles
		int dmg;
		if(((SpriteData)spriteA.getUserData()).getCategory() == 15) {
			
			 dmg = ((SpriteData)spriteA.getUserData()).getSpriteId();
			
			if(((SpriteData)spriteB.getUserData()).getCategory() == 2) {
				//remove the projectile
				toRemove.add(spriteA);
				
				//apply damage
				if(((SpriteData)spriteB.getUserData()).getFrame() < 12) {
					applyDamage(dmg,spriteB);
				}
			}
		}
		if(((SpriteData)spriteB.getUserData()).getCategory() == 15) { //inverted dir
			
			 dmg = ((SpriteData)spriteB.getUserData()).getSpriteId();
			
			if(((SpriteData)spriteA.getUserData()).getCategory() == 2) {
				//remove the projectile
				toRemove.add(spriteB);
				
				//apply damage
				if(((SpriteData)spriteA.getUserData()).getFrame() < 12) {
					applyDamage(dmg,spriteA);
				}
			}
		}
	}

	/**
	 * Only a category 1 body meeting a category 14 body counts; the category 14 body is queued and
	 * applyPickup gets the category 1 body first.
	 */
	private void collidePowerUp(Body spriteA, Body spriteB) {
		
		if(((SpriteData)spriteA.getUserData()).getCategory() == 1 && ((SpriteData)spriteB.getUserData()).getCategory() == 14) {
			toRemove.add(spriteB); //destroy powerup
			applyPickup(spriteA,spriteB);		
		}
		else if(((SpriteData)spriteB.getUserData()).getCategory() == 1 && ((SpriteData)spriteA.getUserData()).getCategory() == 14) {
			toRemove.add(spriteA); //destroy powerup

			applyPickup(spriteB,spriteA);
		}
	}

	/**
	 * Each item type adds one to a powerUps slot and a fixed score; a slot count of n stays active
	 * for n × 30 runs of its timer method. Types 19 and 21 clear each other's slot before adding
	 * to their own and set currentSpeed. Other item types change nothing, though the pickup is
	 * still queued.
	 */
	private void applyPickup(Body player, Body powerUp) {
		
		switch(((SpriteData) powerUp.getUserData()).getItemType())
		{
			case 17:
				((SpriteData)player.getUserData()).getPowerUps()[4]++;
				//increase score by 50 points
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 50);
				break;
			case 18:
				((SpriteData)player.getUserData()).getPowerUps()[3]++;
				//increase score by 80 points
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 80);

				break;

			case 19:
				//increase score by 150 points and speed up
				if(((SpriteData)player.getUserData()).getPowerUps()[0] > 0) {
					((SpriteData)player.getUserData()).getPowerUps()[0] = 0;
				}
				((SpriteData)player.getUserData()).getPowerUps()[1]++;
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 150);

				currentSpeed = fastSpeed;
				// Sets the velocity of the static player body, not the player parameter, along its
				// current heading.
				tmpVec.set((float)Math.cos(GameLevel.player.getAngle()) * fastSpeed,(float)Math.sin(GameLevel.player.getAngle()) * fastSpeed);
				GameLevel.player.setLinearVelocity(tmpVec);
				break;

			case 20:
				((SpriteData)player.getUserData()).getPowerUps()[2]++;
				//increase score by 200 points
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 200);

				break;

			case 21:
				//increase score by 50 points and slow down
				if(((SpriteData)player.getUserData()).getPowerUps()[1] > 0) {
					((SpriteData)player.getUserData()).getPowerUps()[1] = 0;
				}
				((SpriteData)player.getUserData()).getPowerUps()[0]++;
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 50);

				currentSpeed = slowSpeed;
				tmpVec.set((float)Math.cos(GameLevel.player.getAngle()) * slowSpeed,(float)Math.sin(GameLevel.player.getAngle()) * slowSpeed);
				GameLevel.player.setLinearVelocity(tmpVec);
				break;

		}
	}
	
	
	/**
	 * Sends every enemy and the player along their current headings at currentSpeed; called at
	 * construction and after each enemy kill so refilled enemies move.
	 */
	private void updateOrbitPositions() {
		for(Body sprite: enemies) {
			tmpVec.set((float)Math.cos(sprite.getAngle()) * currentSpeed,(float)Math.sin(sprite.getAngle()) * currentSpeed);
			sprite.setLinearVelocity(tmpVec);
		}
		tmpVec.set((float)Math.cos(player.getAngle()) * currentSpeed,(float)Math.sin(player.getAngle()) * currentSpeed);
		player.setLinearVelocity(tmpVec);
	}

	/**
	 * Works on every 10th call, which tick makes every 50th tick call; each sprite after index 0
	 * with type 13 fires one bullet.
	 */
	private void updateTurretFire() {
		Body sprite;
		ammoTimer++;
		if(ammoTimer == 10) {
			ammoTimer = 0;
			
			for(int i = 1; i < sprites.size();i++) {
				sprite = sprites.get(i);
				if(((SpriteData)sprite.getUserData()).getType() == 13) {
					weapons.createBullet(sprite);
				}
			}
		}
	}

	/**
	 * Every 7th call releases three enemies, turning each by 90° minus a random 0 to 179° (rng 30
	 * gives +60°, 179 gives −89°) and setting speed by type. With 10 enemies, cursors 0, 3 and 6
	 * release batches; at 9, 12 exceeds 10 and levelFinished is set.
	 */
	private void spawnWave() {
		frameCount++;
		if(spawnCursor + 3 <= enemies.size()) {
			if(frameCount % 7 == 0) {
				prevSpawnCursor = spawnCursor;
				spawnCursor += 3;
				for (int i = prevSpawnCursor; i < spawnCursor; i++) {
					enemies.get(i).setTransform(enemies.get(i).getPosition(),(float)(enemies.get(i).getAngle() + (Math.toRadians(90.0) - Math.toRadians(rng.nextInt(180)))));
					steerByType(enemies.get(i), enemies.get(i).getAngle());
				}
			}
		}
		else {
			levelFinished = true;
		}
	}
	
	/**
	 * For any sprite with powerUps[4] above 0, counts calls; at count × 30 (60 for a count of 2)
	 * timer and slot return to 0. The count is reread each call, so a pickup mid-run lengthens it.
	 */
	private void updateBurstTimers() {
		Body sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = sprites.get(i);
			if(((SpriteData)sprite.getUserData()).getPowerUps()[4] > 0) {
				((SpriteData)sprite.getUserData()).setBurstTime(((SpriteData)sprite.getUserData()).getBurstTime()+1);
				
				if( ((SpriteData)sprite.getUserData()).getBurstTime() >= ((SpriteData)sprite.getUserData()).getPowerUps()[4] * 30) {

					((SpriteData)sprite.getUserData()).setBurstTime(0);
					((SpriteData)sprite.getUserData()).getPowerUps()[4] = 0;
				}
			}
		}
	}
	
	/**
	 * Only type 12 sprites; each active call fires a player bullet, so one count gives 30 shots,
	 * and enemy hits do no damage meanwhile.
	 */
	private void updateShieldTimers() {
		Body sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = sprites.get(i);
			if(((SpriteData)sprite.getUserData()).getPowerUps()[3] > 0 && ((SpriteData) sprite.getUserData()).getType() == 12) {

				firePlayerBullet();
				
				((SpriteData)sprite.getUserData()).setShieldTime(((SpriteData)sprite.getUserData()).getShieldTime()+1);
				
				if( ((SpriteData)sprite.getUserData()).getShieldTime() >= ((SpriteData)sprite.getUserData()).getPowerUps()[3] * 30) {
					
					((SpriteData)sprite.getUserData()).setShieldTime(0);
					((SpriteData)sprite.getUserData()).getPowerUps()[3] = 0;
				}
			}
		}
	}
	
	/**
	 * Same expiry rule for powerUps[2], for any sprite type.
	 */
	private void updateFreezeTimers() {
		Body sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = sprites.get(i);
			if(((SpriteData)sprite.getUserData()).getPowerUps()[2] > 0) {
				((SpriteData)sprite.getUserData()).setFreezeTime(((SpriteData)sprite.getUserData()).getFreezeTime()+1);
				
				if( ((SpriteData)sprite.getUserData()).getFreezeTime() >= ((SpriteData)sprite.getUserData()).getPowerUps()[2] * 30) {

					((SpriteData)sprite.getUserData()).setFreezeTime(0);
					((SpriteData)sprite.getUserData()).getPowerUps()[2] = 0;
				}
			}
		}
	}
	
	/**
	 * Expires powerUps[1] on type 12 sprites, then returns currentSpeed to cruise and sets the
	 * sprite's velocity along the player's heading.
	 */
	private void updateSlowTimers() {
		Body sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = sprites.get(i);
			if(((SpriteData)sprite.getUserData()).getPowerUps()[1] > 0 && ((SpriteData) sprite.getUserData()).getType() == 12) {

				((SpriteData)sprite.getUserData()).setSlowTime(((SpriteData)sprite.getUserData()).getSlowTime()+1);
				
				if( ((SpriteData)sprite.getUserData()).getSlowTime() >= ((SpriteData)sprite.getUserData()).getPowerUps()[1] * 30) {

					((SpriteData)sprite.getUserData()).setSlowTime(0);
					((SpriteData)sprite.getUserData()).getPowerUps()[1] = 0;
					currentSpeed = cruiseSpeed;
					tmpVec.set((float)Math.cos(player.getAngle()) * currentSpeed,(float)Math.sin(player.getAngle()) * currentSpeed);
					sprite.setLinearVelocity(tmpVec);
				}
			}
		}
	}
	
	/**
	 * Same as updateSlowTimers, for powerUps[0].
	 */
	private void updateBoostTimers() {
		Body sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = sprites.get(i);
			if(((SpriteData)sprite.getUserData()).getPowerUps()[0] > 0 && ((SpriteData) sprite.getUserData()).getType() == 12) {

				((SpriteData)sprite.getUserData()).setBoostTime(((SpriteData)sprite.getUserData()).getBoostTime()+1);
				
				if( ((SpriteData)sprite.getUserData()).getBoostTime() >= ((SpriteData)sprite.getUserData()).getPowerUps()[0] * 30) {

					((SpriteData)sprite.getUserData()).setBoostTime(0);
					((SpriteData)sprite.getUserData()).getPowerUps()[0] = 0;
					currentSpeed = cruiseSpeed;
					tmpVec.set((float)Math.cos(player.getAngle()) * currentSpeed,(float)Math.sin(player.getAngle()) * currentSpeed);
					sprite.setLinearVelocity(tmpVec);
				}
			}
		}
	}

	/**
	 * Walks every body in the world, queueing all but category 1.
	 */
	private void queueNonPlayers() {
		Body sprite = world.getBodyList();
		
		while(sprite != null) {
			
			if(((SpriteData)sprite.getUserData()).getCategory() != 1) {
				toRemove.add(sprite);
			}
			
			sprite = sprite.getNext();
			
		}
	}

	/**
	 * Returns −1 for an empty list, which steerTargets turns into aiming at the player.
	 */
	public int pickRandomTarget() {
		if(enemies.size() == 0)
			return -1;

		return rng.nextInt(enemies.size());
	}

	/**
	 * Speed depends on the given body's type: 3, 6, 8 and 10 get fastSpeed, the rest slowSpeed.
	 * Returns tmpVec itself, so the result changes when tmpVec is next written.
	 */
	Vec2 velocityFor(Body sprite,float rad) {
		if(((SpriteData)sprite.getUserData()).getType() == 10 || 
				((SpriteData)sprite.getUserData()).getType() == 8 || 
				((SpriteData)sprite.getUserData()).getType() == 6 || 
				((SpriteData)sprite.getUserData()).getType() == 3) {
			tmpVec.set((float)Math.cos(rad) * fastSpeed,(float)Math.sin(rad) * fastSpeed);
		}
		else {
			tmpVec.set((float)Math.cos(rad) * slowSpeed,(float)Math.sin(rad) * slowSpeed);
		}
		return tmpVec;
	}



	/**
	 * Runs inside the world step, where JBox2D forbids destroying bodies, so the handlers only
	 * queue. Their category pairs don't overlap, so a contact matches at most one.
	 */
	@Override
	public void beginContact(Contact contact)
	{
		Body spriteA = contact.getFixtureA().getBody();
		Body spriteB = contact.getFixtureB().getBody();

		collidePowerUp(spriteA,spriteB);
		collidePlayerBullet(spriteA, spriteB);
		collideEnemyBullet(spriteA, spriteB);
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse)
	{
		// not used
	}

	@Override
	public void endContact(Contact contact)
	{
	
	}

	@Override
	public void preSolve(Contact contact, Manifold manifold)
	{

	}

	/**
	 * The chosen colour becomes the player frames and the other two fill the second and third
	 * sets; any other value leaves the frames as they were. These are static fields, so the choice
	 * holds for every reader.
	 */
	public void applyColourScheme(String colour)
	{

		if(colour.equals("red"))
		{
			AssetRegistry.playerFrame1 = AssetRegistry.redFrame1;
			AssetRegistry.playerFrame2 = AssetRegistry.redFrame2;
			AssetRegistry.playerFrame3 = AssetRegistry.redFrame3;
			AssetRegistry.secondFrame1 = AssetRegistry.blueFrame1;
			AssetRegistry.secondFrame2 = AssetRegistry.blueFrame2;
			AssetRegistry.secondFrame3 = AssetRegistry.blueFrame3;
			AssetRegistry.thirdFrame1 = AssetRegistry.yellowFrame1;
			AssetRegistry.thirdFrame2 = AssetRegistry.yellowFrame2;
			AssetRegistry.thirdFrame3 = AssetRegistry.yellowFrame3;
		}

		if(colour.equals("blue"))
		{
			AssetRegistry.playerFrame1 = AssetRegistry.blueFrame1;
			AssetRegistry.playerFrame2 = AssetRegistry.blueFrame2;
			AssetRegistry.playerFrame3 = AssetRegistry.blueFrame3;
			AssetRegistry.secondFrame1 = AssetRegistry.redFrame1;
			AssetRegistry.secondFrame2 = AssetRegistry.redFrame2;
			AssetRegistry.secondFrame3 = AssetRegistry.redFrame3;
			AssetRegistry.thirdFrame1 = AssetRegistry.yellowFrame1;
			AssetRegistry.thirdFrame2 = AssetRegistry.yellowFrame2;
			AssetRegistry.thirdFrame3 = AssetRegistry.yellowFrame3;
		}

		if(colour.equals("yellow"))
		{
			AssetRegistry.playerFrame1 = AssetRegistry.yellowFrame1;
			AssetRegistry.playerFrame2 = AssetRegistry.yellowFrame2;
			AssetRegistry.playerFrame3 = AssetRegistry.yellowFrame3;
			AssetRegistry.secondFrame1 = AssetRegistry.blueFrame1;
			AssetRegistry.secondFrame2 = AssetRegistry.blueFrame2;
			AssetRegistry.secondFrame3 = AssetRegistry.blueFrame3;
			AssetRegistry.thirdFrame1 = AssetRegistry.redFrame1;
			AssetRegistry.thirdFrame2 = AssetRegistry.redFrame2;
			AssetRegistry.thirdFrame3 = AssetRegistry.redFrame3;
		}
	}
	
	/**
	 * Type 13 sprites with no target pick a random enemy, or the player when no enemies are left.
	 * The link is recorded both ways so flushRemovals can clear every tracker's target when the
	 * tracked sprite is removed.
	 */
	public void steerTargets() {
		Body target;
		for(int i = 1; i < sprites.size(); i++) {
			if(((SpriteData)sprites.get(i).getUserData()).getType() == 13) { //only homing missiles regardless of carrying sprite
				
				Body curAttachedSprite = sprites.get(i);
				
				target = ((SpriteData)curAttachedSprite.getUserData()).getTarget();
					
				if(target == null) {
					int targetIndex = pickRandomTarget();
					
					if(targetIndex != -1) {
						target = enemies.get(targetIndex);
					}
					else {
						target = player;
					}
					
					((SpriteData)curAttachedSprite.getUserData()).setTarget(target);
					((SpriteData)target.getUserData()).setTrackedBy(curAttachedSprite);
				}
				//always point at target
				float diffY = target.getPosition().y - curAttachedSprite.getPosition().y;
				float diffX = target.getPosition().x - curAttachedSprite.getPosition().x;
				// theta points from the tracker toward the target.
				float theta = angleBetween(target,curAttachedSprite);
				
				tmpVec.set(diffX, diffY);
				float dist = tmpVec.length();
				// Beyond 2 units the tracker gets a speed picked from the target's type; within 2
				// it keeps its velocity and only turns.
				if(dist > 2) {
					tmpVec = velocityFor(target, theta);
					curAttachedSprite.setLinearVelocity(tmpVec);
				}
				curAttachedSprite.setTransform(curAttachedSprite.getPosition(), theta);
			}
		}
	}
	/**
	 * Types 3, 6, 8 and 10 move at fastSpeed, 4, 5, 7 and 9 at slowSpeed, 11 at currentSpeed;
	 * other types keep their velocity.
	 */
	void steerByType(Body s,float theta) {
		switch(((SpriteData)s.getUserData()).getType()) {
			
			case 3:
				tmpVec.set(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.setLinearVelocity(tmpVec);
				break;
			
			case 4:
				tmpVec.set(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.setLinearVelocity(tmpVec);
				break;
			
			case 5:
				tmpVec.set(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.setLinearVelocity(tmpVec);
				break;
			
			case 6:
				tmpVec.set(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.setLinearVelocity(tmpVec);
				break;
			
			case 7:
				tmpVec.set(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.setLinearVelocity(tmpVec);
				break;
			
			case 8:
				tmpVec.set(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.setLinearVelocity(tmpVec);
				break;
			
			case 9:
				tmpVec.set(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.setLinearVelocity(tmpVec);
				break;
				
			case 10:
				tmpVec.set(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.setLinearVelocity(tmpVec);
				break;

			case 11:
				tmpVec.set(((float)Math.cos(theta)) * currentSpeed,((float)Math.sin(theta)) * currentSpeed);
				s.setLinearVelocity(tmpVec);
				break;

				default: break;
			
		}
	}

	/**
	 * Turns every type 11 enemy to face the player; beyond 4 units it also moves toward the player
	 * at currentSpeed.
	 */
	void updateHomingMissiles() {
		fireTimer++;
		float vdx;
		float vdy;
		float theta;
		for(Body s: enemies) {
			if(((SpriteData)s.getUserData()).getType() == 11) {

				vdy = (player.getPosition().y - s.getPosition().y);
				vdx =  (player.getPosition().x - s.getPosition().x);
				theta = (float)Math.atan2(vdy, vdx);
				
				// Component order doesn't change the length, so dist is the distance to the
				// player.
				tmpVec.set(vdy, vdx);
				float dist = tmpVec.length();
				if(dist > 4) {
				tmpVec.set(((float)Math.cos(theta)) * currentSpeed,((float)Math.sin(theta)) * currentSpeed);
				s.setLinearVelocity(tmpVec);
				}
				s.setTransform(s.getPosition(), theta);
				
				// fireTimer is advanced once per call and shared by all type 11 enemies. Once it
				// reaches 50, only the first type 11 enemy in the loop fires, and the timer
				// resets.
				if(fireTimer >= 50) {
					fireTimer = 0;
					weapons.createBullet(s);
				}
			}
		}
	}

	/**
	 * Only every fifth call does work, so 30 timer runs span 150 tick calls. Sway runs only after
	 * spawnWave has released every full batch.
	 */
	void tick()
	{
		tickCounter++;
		if (tickCounter == 5)
		{
			updateTurretFire();
			spawnWave();
			spawnPeriodically();
			if(levelFinished) {
				swayPatrol();
			}
			updateBoostTimers();
			updateSlowTimers();
			updateFreezeTimers();
			updateShieldTimers();
			updateBurstTimers();
			removeOutOfBounds();

			tickCounter = 0;
		}
	}

	/**
	 * Category 15 and 16 bodies whose screen position falls outside 0 to width or 0 to height are
	 * queued; other categories are never removed here.
	 */
	protected void removeOutOfBounds()
	{
		// Queue any projectiles that are now off-the-screen for removal.
        Body sprite = world.getBodyList();
        
        while(sprite != null) {
            if(((SpriteData)sprite.getUserData()).getCategory() == 16 || ((SpriteData)sprite.getUserData()).getCategory() == 15) {

                if((viewport.toScreen(sprite.getPosition()).x < 0.0f ||
                    viewport.toScreen(sprite.getPosition()).x > DisplayConfig.getScreenWidth() ||
                    viewport.toScreen(sprite.getPosition()).y < 0.0f ||
                    viewport.toScreen(sprite.getPosition()).y > DisplayConfig.getScreenHeight())) {
                	
                	toRemove.add(sprite);
                }
            }
            sprite = sprite.getNext();
        }
	}
	
	/**
	 * The index is raised before use, so index 0 is skipped, and a call past the end only resets.
	 * Non-type 11 enemies turn by turnRate, get speed by type and fire. The angle bounces: at 360°
	 * or more turnRate becomes −0.10, at 0 or less +0.10.
	 */
	protected void swayPatrol() {
		Body sprite;
		wanderIndex++;
		if(wanderIndex < enemies.size()) {
			sprite = enemies.get(wanderIndex);
			if(!(((SpriteData)sprite.getUserData()).getType() == 11)) {
				
				if(sprite.getAngle() >= Math.toRadians(360.0)) {
					turnRate = -0.10f;
				}
				else if(sprite.getAngle() <= 0.0f) {
					turnRate = 0.10f;
				}
				sprite.setTransform(sprite.getPosition(), sprite.getAngle() + turnRate);
				steerByType(sprite, sprite.getAngle());
				weapons.createBullet(sprite); 
			}
		}
		else {
			wanderIndex = 0;
		}
		
	}


	/**
	 * After a spawn the counter becomes 1 and needs 59 more calls to reach 60, so a body is queued
	 * every 60 calls at a random screen point converted to world coordinates.
	 */
	protected void spawnPeriodically() {
		if(spawnInterval == 60) { //spawn every 60 calls
			
			//get a random screen location
			tmpVec.set(rng.nextInt(DisplayConfig.getScreenWidth()), rng.nextInt(DisplayConfig.getScreenHeight()));
			Vec2 res = viewport.toWorld(tmpVec);
			spawner.queueBody(res.x,res.y);
			spawnInterval = 0;
		}
		spawnInterval++;
	}

	/**
	 * Adds every body with frame 17 or more to the queue, then destroys each queued body.
	 */
	void flushRemovals()
	{
		if(world != null) {
	        Body sprite = world.getBodyList();
	        
	        while(sprite != null) {

	        	if(((SpriteData)sprite.getUserData()).getFrame() >= 17) {
					toRemove.add(sprite);
				}
	            
	            sprite = sprite.getNext();
	        }
		}
		
		synchronized(toRemove)
		{
			// A body queued twice (two hits in one step) is destroyed once.
			for(Body s: new LinkedHashSet<Body>(toRemove))
			{
					world.destroyBody(s);
					
					// Keeps the spawner's count of live category 14 bodies in step.
					if(((SpriteData)s.getUserData()).getCategory() == 14) {
						spawner.spawnCount--;
					}
					
					// Clearing targets makes steerTargets pick a new one instead of following a
					// destroyed body; only trackers in sprites are searched.
					if(((SpriteData)s.getUserData()).getTrackedBy() != null) {
						for(Body tracker: sprites) {
							if(((SpriteData)tracker.getUserData()).getTarget() == s) {
								((SpriteData)tracker.getUserData()).setTarget(null); //clear every tracker's reference to this body
							}
						}
					}
					
					if(((SpriteData)s.getUserData()).getCategory() == 1) {
						sprites.remove(s);
					}
					// Each kill refills the wave, restarts all enemies at currentSpeed and adds
					// pointsFor × 10 to the score.
					if(((SpriteData)s.getUserData()).getCategory() == 2) {
						kills++;
						enemies.remove(s);
						loader.fillWave(levelId,enemies);
						updateOrbitPositions();
						ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + pointsFor(((SpriteData)s.getUserData()).getType()) * 10);
					}
			}
			// Emptied so the next step starts with nothing queued.
			toRemove.removeAllElements();
		}
	
	}

	/**
	 * Sprite id 23 gets the missile sound, any other id the fire sound; nothing plays with sound
	 * off. Id 23 is also the two-fill damage value in applyDamage.
	 */
	protected void firePlayerBullet() {
	
		//fires a bullet from the player and plays the matching sound
		
			if(weapons.createBullet(player).getSpriteId() == 23)
			{
				if(settings.isSoundOn())
					AssetRegistry.missileSound.play(1.0f);
			}
			else {
				if(settings.isSoundOn())
					AssetRegistry.fireSound.play(1.0f);
			}
		
	}

	protected void createQueuedBodies()
	{
		weapons.updateBullets();
		spawner.initBodies();
	}

	/**
	 * Returns false while enemies remain. Once empty, each call queues non-player bodies, turns
	 * the player to 90°, moves it at cruiseSpeed and retargets type 13 sprites. It returns true
	 * once the player's y reaches the world y of screen point (width/2, 30), resetting roundCount
	 * and frameCount. The first call also moves the player to screen point (width/2, height).
	 */
	public boolean isLevelFinished()
	{
		// the level ends when all enemies are destroyed
		if(enemies.isEmpty())
		{
			PlayScreen.showLevelCompleted();
			//reset framecount value
			frameCount = 0;
			levelFinished = false;
			//remove everything that is not a player sprite
			queueNonPlayers();
			PlayScreen.levelEnded = true;
			roundCount++;
			
			tmpVec.set(DisplayConfig.getScreenWidth() / 2, DisplayConfig.getScreenHeight());
			Vec2 startPoint = viewport.toWorld(tmpVec);
			if(roundCount == 1) {
				player.setTransform(startPoint, player.getAngle());
				if(settings.isSoundOn())
					AssetRegistry.levelStartSound.play(1.0f);
			}
			
			player.setTransform(player.getPosition(),(float) Math.toRadians(90.0));
		
			for(Body p : sprites)
			{
				if(((SpriteData)p.getUserData()).getType() == 13)
				{	
					
					((SpriteData)p.getUserData()).setTarget(player); //reset target as player
					
					float diffY = player.getPosition().y - p.getPosition().y;
					float diffX = player.getPosition().x - p.getPosition().x;
					float theta = angleBetween(player,p);
					
					tmpVec.set(diffX, diffY);
					float dist = tmpVec.length();
					// Within 1.5 units the sprite keeps its velocity and only turns to face the
					// player.
					if(dist > 1.5) {
						tmpVec.set(((float)Math.cos(theta)) * cruiseSpeed,((float)Math.sin(theta)) * cruiseSpeed);
						p.setLinearVelocity(tmpVec);
					}
					p.setTransform(p.getPosition(), theta);
				}
			}
			
			tmpVec.set((float)Math.cos(player.getAngle()) * cruiseSpeed,(float)Math.sin(player.getAngle()) * cruiseSpeed);
			player.setLinearVelocity(tmpVec);
			
			tmpVec.set(DisplayConfig.getScreenWidth() / 2, 30);
			Vec2 exitPoint = viewport.toWorld(tmpVec);
			if(player.getPosition().y >= exitPoint.y) {
				//reset round counter and frame count
				roundCount = 0;
				frameCount = 0;
				return true;
			}

		}
		return false;
	}

}
