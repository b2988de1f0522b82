package com.elbelix.skyfighters_33946900.level;

import a.a.a.b;
import a.a.a.c;
import a.a.b.s;
import a.a.c.n;
import a.a.d.a_2;
import a.a.d.m;
import a.a.d.a.d;

import com.quaratix.gameframework.graphics.Camera;
import com.quaratix.gameframework.impl.DisplayConfig;
import com.elbelix.skyfighters_33946900.mainmenu.PlayScreen;
import com.elbelix.skyfighters_33946900.spawners.BulletSpawner;
import com.elbelix.skyfighters_33946900.spawners.GroupSpawner;
import com.elbelix.skyfighters_33946900.spawners.WaveSpawner;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.Preferences;
import com.elbelix.skyfighters_33946900.utils.ScoreBoard;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

import java.util.Random;
import java.util.Vector;

/**
 * GameLevel is responsible for the main game world. It controls all Sprites
 * in the game. Most of the major game decisions in each level get set up here
 */

public class GameLevel implements c
{

	public static a_2 player;
	public static int kills;

	Vector<a_2> enemies = new Vector<>();
	Vector<a_2> sprites = new Vector<>();
	
	float currentSpeed = 3; //current movement speed of game entities
	float slowSpeed = 2;
	float fastSpeed = 4;
	float cruiseSpeed = 3;
	
	private Vector<a_2> toRemove = new Vector<>();
	private float turnRate = 0.10f;
	private int spawnInterval = 50;
	private int wanderIndex = 0;
	protected int lastIndex = 0;
	protected int stage = 1;

	private Preferences settings;

	/**
	 * Shared scratch vector. velocityFor returns this same object, so each result must be used
	 * before the next tmpVec write.
	 */
	private n tmpVec = new n();
	private int tickCounter;
	private int ammoTimer;
	private int frameCount = 0;
	private int fireTimer;
	private m world; // physics world
	private Camera viewport;
	private int levelId;
	private boolean levelFinished;
	private Random rng;
	private WaveSpawner loader;
	private GroupSpawner spawner;
	private BulletSpawner weapons;
	private int spawnCursor;
	private int prevSpawnCursor;
	private int roundCount;

	public GameLevel(m world, Camera vp, int levelId, Preferences preferences)
	{
		this.world = world;
		this.levelId = levelId;


		// Speeds are scaled once, here. Later code only switches currentSpeed between these scaled
		// values, so none of them is ever scaled twice. With scaleFactor 2, slow, cruise and fast
		// become 4, 6 and 8.
		currentSpeed *= DisplayConfig.scaleFactor;
		slowSpeed *= DisplayConfig.scaleFactor;
		fastSpeed *= DisplayConfig.scaleFactor;
		cruiseSpeed *= DisplayConfig.scaleFactor;

		//reset kills to 0
		kills = 0;

		settings = preferences;
		
		applyColourScheme(settings.getColor());

		vp.setPosition(0, 0,vp.zoom);
		viewport = vp;

		// no gravity
		world.a(new n(0.0f, 0.0f));
		rng = new Random();

		
		loader = new WaveSpawner(world, viewport);
		
		loader.spawnBullets(levelId, (settings.getHpCount() - 1), sprites);
		// Index 0 of sprites must be the player, which is why the loops in updateTurretFire and
		// steerTargets start at 1.
		player = (a_2) sprites.get(0);
		
		loader.fillWave(levelId, enemies);
		spawner = new GroupSpawner(world, viewport, levelId);
		weapons = new BulletSpawner(world, viewport);
		
		wanderIndex = 0;
		updateOrbitPositions();
	}
	
	private float angleBetween(a_2 a, a_2 b) {
		return (float) Math.atan2((a.b().b - b.b().b), (a.b().a_3 - b.b().a_3));
	}

	/**
	 * Only types 3 to 11 have their own values; any other type is worth 1.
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
	 * Damage 22 removes 1 hit point and 23 removes 2. A sprite that can't absorb the full hit is
	 * set to state 12 and stopped instead, so 23 against 1 hit point kills at once rather than
	 * going negative. Collision code skips sprites already at state 12 or above.
	 */
	private void applyPowerUp(int id,a_2 enemy) {
		
		switch (id) {
		
			case 22:
				if(((SpriteData) enemy.m()).getHitPoints() > 0) {
					((SpriteData)enemy.m()).setHitPoints(((SpriteData) enemy.m()).getHitPoints()-1);
				}
				else {
					//do death here
					((SpriteData)enemy.m()).setState(12);
					tmpVec.a(0f, 0f);
					enemy.a(tmpVec);
				}
				break;

			case 23:
				if(((SpriteData) enemy.m()).getHitPoints() > 1) {
					((SpriteData)enemy.m()).setHitPoints(((SpriteData) enemy.m()).getHitPoints()-2);
				}
				else {
					//do death here
					((SpriteData)enemy.m()).setState(12);
					tmpVec.a(0f, 0f);
					enemy.a(tmpVec);
				}
				break;
			
			default:
				break;
		}
	
	}
	/**
	 * Either fixture may come first in a contact, so both orders are checked. The projectile is
	 * queued even when powerUps[3] (the shield count) blocks the damage. Removal is deferred to
	 * flushRemovals through toRemove.
	 */
	private void collideBullet(a_2 spriteA, a_2 spriteB) {
		int dmg;
		if(((SpriteData)spriteA.m()).getCategory() == 16) {
			
			 dmg = ((SpriteData)spriteA.m()).getDamageType();
			
			if(((SpriteData)spriteB.m()).getCategory() == 1) {
				//remove the projectile
				toRemove.add(spriteA);

				if(((SpriteData)spriteB.m()).getPowerUps()[3] <= 0) {
					//apply damage
					if(((SpriteData)spriteB.m()).getState() < 12) {
						applyPowerUp(dmg,spriteB);
					}
				}
			}
		}
		if(((SpriteData)spriteB.m()).getCategory() == 16) { //inverted dir
			
			 dmg = ((SpriteData)spriteB.m()).getDamageType();
			
			if(((SpriteData)spriteA.m()).getCategory() == 1) {
				//remove the projectile
				toRemove.add(spriteB);
				
				if(((SpriteData)spriteA.m()).getPowerUps()[3] <= 0) {
					//apply damage
					if(((SpriteData)spriteA.m()).getState() < 12) {
						applyPowerUp(dmg,spriteA);
					}
				}
			}
		}
	}

	private void collideEnemyBullet(a_2 spriteA, a_2 spriteB) {
		//mirrors collideBullet for enemy projectiles
		int dmg;
		if(((SpriteData)spriteA.m()).getCategory() == 15) {
			
			 dmg = ((SpriteData)spriteA.m()).getDamageType();
			
			if(((SpriteData)spriteB.m()).getCategory() == 2) {
				//remove the projectile
				toRemove.add(spriteA);
				
				//apply damage
				if(((SpriteData)spriteB.m()).getState() < 12) {
					applyPowerUp(dmg,spriteB);
				}
			}
		}
		if(((SpriteData)spriteB.m()).getCategory() == 15) { //inverted dir
			
			 dmg = ((SpriteData)spriteB.m()).getDamageType();
			
			if(((SpriteData)spriteA.m()).getCategory() == 2) {
				//remove the projectile
				toRemove.add(spriteB);
				
				//apply damage
				if(((SpriteData)spriteA.m()).getState() < 12) {
					applyPowerUp(dmg,spriteA);
				}
			}
		}
	}

	private void collidePowerUp(a_2 spriteA, a_2 spriteB) {
		
		if(((SpriteData)spriteA.m()).getCategory() == 1 && ((SpriteData)spriteB.m()).getCategory() == 14) {
			toRemove.add(spriteB); //destroy powerup
			applyPickup(spriteA,spriteB);		
		}
		else if(((SpriteData)spriteB.m()).getCategory() == 1 && ((SpriteData)spriteA.m()).getCategory() == 14) {
			toRemove.add(spriteA); //destroy powerup

			applyPickup(spriteB,spriteA);
		}
	}

	private void applyPickup(a_2 player, a_2 powerUp) {
		
		switch(((SpriteData) powerUp.m()).getPickupType())
		{
			case 17:
				((SpriteData)player.m()).getPowerUps()[4]++;
				//increase score by 50 points
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 50);
				break;
			case 18:
				((SpriteData)player.m()).getPowerUps()[3]++;
				//increase score by 80 points
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 80);

				break;

			case 19:
				//increase score by 150 points and speed up
				if(((SpriteData)player.m()).getPowerUps()[0] > 0) {
					((SpriteData)player.m()).getPowerUps()[0] = 0;
				}
				((SpriteData)player.m()).getPowerUps()[1]++;
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 150);

				currentSpeed = fastSpeed;
				tmpVec.a((float)Math.cos(GameLevel.player.c()) * fastSpeed,(float)Math.sin(GameLevel.player.c()) * fastSpeed);
				GameLevel.player.a(tmpVec);
				break;

			case 20:
				((SpriteData)player.m()).getPowerUps()[2]++;
				//increase score by 200 points
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 200);

				break;

			case 21:
				//increase score by 50 points and slow down
				if(((SpriteData)player.m()).getPowerUps()[1] > 0) {
					((SpriteData)player.m()).getPowerUps()[1] = 0;
				}
				((SpriteData)player.m()).getPowerUps()[0]++;
				ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + 50);

				currentSpeed = slowSpeed;
				tmpVec.a((float)Math.cos(GameLevel.player.c()) * slowSpeed,(float)Math.sin(GameLevel.player.c()) * slowSpeed);
				GameLevel.player.a(tmpVec);
				break;

		}
	}
	
	
	private void updateOrbitPositions() {
		for(a_2 sprite: enemies) {
			tmpVec.a((float)Math.cos(sprite.c()) * currentSpeed,(float)Math.sin(sprite.c()) * currentSpeed);
			sprite.a(tmpVec);
		}
		tmpVec.a((float)Math.cos(player.c()) * currentSpeed,(float)Math.sin(player.c()) * currentSpeed);
		player.a(tmpVec);
	}

	private void updateTurretFire() {
		a_2 sprite;
		ammoTimer++;
		if(ammoTimer == 10) {
			ammoTimer = 0;
			
			for(int i = 1; i < sprites.size();i++) {
				sprite = (a_2)sprites.get(i);
				if(((SpriteData)sprite.m()).getType() == 13) {
					weapons.createBullet(sprite);
				}
			}
		}
	}

	private void spawnWave() {
		frameCount++;
		// Three enemies are released every 7th call, which is every 35 frames when tick() runs
		// each frame. Each gets a heading offset between -89 and +90 degrees. With 10 enemies the
		// cursor goes 0, 3, 6, 9, and then 9+3 > 10 marks the level finished.
		if(spawnCursor + 3 <= enemies.size()) {
			if(frameCount % 7 == 0) {
				prevSpawnCursor = spawnCursor;
				spawnCursor += 3;
				for (int i = prevSpawnCursor; i < spawnCursor; i++) {
					enemies.get(i).a(enemies.get(i).b(),(float)(enemies.get(i).c() + (Math.toRadians(90.0) - Math.toRadians(rng.nextInt(180)))));
					steerByType(enemies.get(i), enemies.get(i).c());
				}
			}
		}
		else {
			levelFinished = true;
		}
	}
	
	private void updateBurstTimers() {
		a_2 sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = (a_2)sprites.get(i);
			if(((SpriteData)sprite.m()).getPowerUps()[4] > 0) {
				((SpriteData)sprite.m()).setBurstTime(((SpriteData)sprite.m()).getBurstTime()+1);
				
				// Each active count lasts 30 ticks per stack. tick's inner block runs every 5th
				// call, so 2 stacks expire after 60 blocks, or 300 calls of tick().
				if( ((SpriteData)sprite.m()).getBurstTime() >= ((SpriteData)sprite.m()).getPowerUps()[4] * 30) {

					((SpriteData)sprite.m()).setBurstTime(0);
					((SpriteData)sprite.m()).getPowerUps()[4] = 0;
				}
			}
		}
	}
	
	private void updateShieldTimers() {
		a_2 sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = (a_2)sprites.get(i);
			if(((SpriteData)sprite.m()).getPowerUps()[3] > 0 && ((SpriteData) sprite.m()).getType() == 12) {

				// While the shield is active, the player fires a bullet on every tick.
				playHitSound();
				
				((SpriteData)sprite.m()).setShieldTime(((SpriteData)sprite.m()).getShieldTime()+1);
				
				if( ((SpriteData)sprite.m()).getShieldTime() >= ((SpriteData)sprite.m()).getPowerUps()[3] * 30) {
					
					((SpriteData)sprite.m()).setShieldTime(0);
					((SpriteData)sprite.m()).getPowerUps()[3] = 0;
				}
			}
		}
	}
	
	private void updateFreezeTimers() {
		a_2 sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = (a_2)sprites.get(i);
			if(((SpriteData)sprite.m()).getPowerUps()[2] > 0) {
				((SpriteData)sprite.m()).setFreezeTime(((SpriteData)sprite.m()).getFreezeTime()+1);
				
				if( ((SpriteData)sprite.m()).getFreezeTime() >= ((SpriteData)sprite.m()).getPowerUps()[2] * 30) {

					((SpriteData)sprite.m()).setFreezeTime(0);
					((SpriteData)sprite.m()).getPowerUps()[2] = 0;
				}
			}
		}
	}
	
	private void updateSlowTimers() {
		a_2 sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = (a_2)sprites.get(i);
			if(((SpriteData)sprite.m()).getPowerUps()[1] > 0 && ((SpriteData) sprite.m()).getType() == 12) {

				((SpriteData)sprite.m()).setSlowTime(((SpriteData)sprite.m()).getSlowTime()+1);
				
				if( ((SpriteData)sprite.m()).getSlowTime() >= ((SpriteData)sprite.m()).getPowerUps()[1] * 30) {

					((SpriteData)sprite.m()).setSlowTime(0);
					((SpriteData)sprite.m()).getPowerUps()[1] = 0;
					// On expiry the speed returns to cruise, with the player's heading applied to
					// this sprite.
					currentSpeed = cruiseSpeed;
					tmpVec.a((float)Math.cos(player.c()) * currentSpeed,(float)Math.sin(player.c()) * currentSpeed);
					sprite.a(tmpVec);
				}
			}
		}
	}
	
	private void updateBoostTimers() {
		a_2 sprite;
		for(int i = 0; i < sprites.size();i++) {
			sprite = (a_2)sprites.get(i);
			if(((SpriteData)sprite.m()).getPowerUps()[0] > 0 && ((SpriteData) sprite.m()).getType() == 12) {

				((SpriteData)sprite.m()).setBoostTime(((SpriteData)sprite.m()).getBoostTime()+1);
				
				if( ((SpriteData)sprite.m()).getBoostTime() >= ((SpriteData)sprite.m()).getPowerUps()[0] * 30) {

					((SpriteData)sprite.m()).setBoostTime(0);
					((SpriteData)sprite.m()).getPowerUps()[0] = 0;
					currentSpeed = cruiseSpeed;
					tmpVec.a((float)Math.cos(player.c()) * currentSpeed,(float)Math.sin(player.c()) * currentSpeed);
					sprite.a(tmpVec);
				}
			}
		}
	}

	private void queueNonPlayers() {
		a_2 sprite = world.d();
		
		while(sprite != null) {
			
			if(((SpriteData)sprite.m()).getCategory() != 1) {
				toRemove.add(sprite);
			}
			
			sprite = sprite.l();
			
		}
	}

	/**
	 * Returns -1 for an empty list, and the caller has to check for it.
	 */
	public int pickRandomTarget() {
		if(enemies.size() == 0)
			return -1;

		int target = rng.nextInt(enemies.size());
		return target;
	}

	n velocityFor(a_2 sprite,float rad) {
		if(((SpriteData)sprite.m()).getType() == 10 || 
				((SpriteData)sprite.m()).getType() == 8 || 
				((SpriteData)sprite.m()).getType() == 6 || 
				((SpriteData)sprite.m()).getType() == 3) {
			tmpVec.a((float)Math.cos(rad) * fastSpeed,(float)Math.sin(rad) * fastSpeed);
		}
		else {
			tmpVec.a((float)Math.cos(rad) * slowSpeed,(float)Math.sin(rad) * slowSpeed);
		}
		return tmpVec;
	}



	@Override
	public void a(d contact)
	{
		a_2 spriteA = contact.e().e();
		a_2 spriteB = contact.g().e();

		collidePowerUp(spriteA,spriteB);
		collideEnemyBullet(spriteA, spriteB);
		collideBullet(spriteA, spriteB);
	}

	@Override
	public void a(d contact, b impulse)
	{
		// not used
	}

	@Override
	public void b(d contact)
	{
	
	}

	@Override
	public void a(d contact, s manifold)
	{

	}

	/**
	 * An unknown colour leaves the shared AssetRegistry frames as they were.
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
	 * The link is recorded both ways so flushRemovals can clear the target when the tracked sprite
	 * is removed.
	 */
	public void steerTargets() {
		a_2 target;
		for(int i = 1; i < sprites.size(); i++) {
			if(((SpriteData)sprites.get(i).m()).getType() == 13) { //only homing missiles regardless of carrying sprite
				
				a_2 curAttachedSprite = sprites.get(i);
				
				target = ((SpriteData)curAttachedSprite.m()).getTarget();
					
				if(target == null) {
					int targetIndex = pickRandomTarget();
					
					if(targetIndex != -1) {
						target = enemies.get(targetIndex);
					}
					else {
						target = player;
					}
					
					((SpriteData)curAttachedSprite.m()).setTarget(target);
					((SpriteData)target.m()).setTrackedBy(curAttachedSprite);
				}
				//always point at target
				float diffX = target.b().b - curAttachedSprite.b().b;
				float diffY = target.b().a_3 - curAttachedSprite.b().a_3;
				float theta = angleBetween(target,curAttachedSprite);
				
				// Only the length is used here, so the swapped component order doesn't matter.
				tmpVec.a(diffY, diffX);
				float dist = tmpVec.c();
				if(dist > 2) {
					// Speed depends on the target's type. Types 3, 6, 8 and 10 use the fast speed,
					// and all others the slow one.
					tmpVec = velocityFor(target, theta);
					curAttachedSprite.a(tmpVec);
				}
				curAttachedSprite.a(curAttachedSprite.b(), theta);
			}
		}
	}
	void steerByType(a_2 s,float theta) {
		switch(((SpriteData)s.m()).getType()) {
			
			case 3:
				tmpVec.a(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.a(tmpVec);
				break;
			
			case 4:
				tmpVec.a(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.a(tmpVec);
				break;
			
			case 5:
				tmpVec.a(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.a(tmpVec);
				break;
			
			case 6:
				tmpVec.a(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.a(tmpVec);
				break;
			
			case 7:
				tmpVec.a(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.a(tmpVec);
				break;
			
			case 8:
				tmpVec.a(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.a(tmpVec);
				break;
			
			case 9:
				tmpVec.a(((float)Math.cos(theta)) * slowSpeed,((float)Math.sin(theta)) * slowSpeed);
				s.a(tmpVec);
				break;
				
			case 10:
				tmpVec.a(((float)Math.cos(theta)) * fastSpeed,((float)Math.sin(theta)) * fastSpeed);
				s.a(tmpVec);
				break;

			case 11:
				tmpVec.a(((float)Math.cos(theta)) * currentSpeed,((float)Math.sin(theta)) * currentSpeed);
				s.a(tmpVec);
				break;

				default: break;
			
		}
	}

	void updateHomingMissiles() {
		fireTimer++;
		float vdx;
		float vdy;
		float theta;
		for(a_2 s: enemies) {
			if(((SpriteData)s.m()).getType() == 11) {

				vdx = (player.b().b - s.b().b);
				vdy =  (player.b().a_3 - s.b().a_3);
				theta = (float)Math.atan2(vdx, vdy);
				
				tmpVec.a(vdx, vdy);
				float dist = tmpVec.c();
				// Within 4 units the enemy only turns toward the player and keeps its last
				// velocity.
				if(dist > 4) {
				tmpVec.a(((float)Math.cos(theta)) * currentSpeed,((float)Math.sin(theta)) * currentSpeed);
				s.a(tmpVec);
				}
				s.a(s.b(), theta);
				
				// fireTimer is advanced once per call and shared by all type 11 enemies. When it
				// reaches 50, only the first type 11 enemy in the loop fires, and the timer
				// resets.
				if(fireTimer == 50) {
					fireTimer = 0;
					weapons.createBullet(s);
				}
			}
		}
	}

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

	protected void removeOutOfBounds()
	{
		// Queue any projectiles that are now off-the-screen for removal.
        a_2 sprite = world.d();
        
        while(sprite != null) {
            if(((SpriteData)sprite.m()).getCategory() == 16 || ((SpriteData)sprite.m()).getCategory() == 15) {

                // Only projectile categories 15 and 16 are culled, using screen coordinates of
                // their position.
                if((viewport.toScreen(sprite.b()).a_3 < 0.0f ||
                    viewport.toScreen(sprite.b()).a_3 > DisplayConfig.getScreenWidth() ||
                    viewport.toScreen(sprite.b()).b < 0.0f ||
                    viewport.toScreen(sprite.b()).b > DisplayConfig.getScreenHeight())) {
                	
                	toRemove.add(sprite);
                }
            }
            sprite = sprite.l();
        }
	}
	
	protected void swayPatrol() {
		a_2 sprite;
		// The index is incremented before use, so calls visit indices 1 to size-1, one enemy per
		// call. The call that runs past the end only resets the index. turnRate is shared and
		// flips sign at 0 and 360 degrees, changing the heading by 0.10 rad per step.
		wanderIndex++;
		if(wanderIndex < enemies.size()) {
			sprite = (a_2)enemies.get(wanderIndex);
			if(!(((SpriteData)sprite.m()).getType() == 11)) {
				
				if(sprite.c() >= Math.toRadians(360.0)) {
					turnRate = -0.10f;
				}
				else if(sprite.c() <= 0.0f) {
					turnRate = 0.10f;
				}
				sprite.a(sprite.b(), (float)sprite.c() + turnRate);
				steerByType(sprite, sprite.c());
				weapons.createBullet(sprite); 
			}
		}
		else {
			wanderIndex = 0;
		}
		
	}


	protected void spawnPeriodically() {
		// spawnInterval starts at 50, so the first spawn comes on the 11th call and later ones
		// every 60th call.
		if(spawnInterval == 60) { //spawn every 60 calls
			
			//get a random screen location
			tmpVec.a(rng.nextInt(DisplayConfig.getScreenWidth()), rng.nextInt(DisplayConfig.getScreenHeight()));
			n res = viewport.toWorld(tmpVec);
			spawner.queueBody(res.a_3,res.b);
			spawnInterval = 0;
		}
		spawnInterval++;
	}

	void flushRemovals()
	{
		if(world != null) {
	        a_2 sprite = world.d();
	        
	        while(sprite != null) {

	        	// States 17 and above are treated as finished and removed.
	        	if(((SpriteData)sprite.m()).getState() >= 17) {
					toRemove.add(sprite);
				}
	            
	            sprite = sprite.l();
	        }
		}
		
		synchronized(toRemove)
		{
			for(a_2 s: toRemove)
			{
					world.a(s);
					
					// Keeps the spawner's live count matching the category 14 sprites still in the
					// world.
					if(((SpriteData)s.m()).getCategory() == 14) {
						spawner.spawnCount--;
					}
					
					if(((SpriteData)s.m()).getTrackedBy() != null) {
						((SpriteData)(((SpriteData)s.m()).getTrackedBy().m())).setTarget(null); //clear the tracker's reference to this body
					}
					
					if(((SpriteData)s.m()).getCategory() == 1) {
						sprites.remove(s);
					}
					// Each enemy kill refills the wave, then re-applies velocity to every enemy
					// and to the player. Score is pointsFor(type) × 10, so type 7 gives 80 and an
					// unlisted type gives 10.
					if(((SpriteData)s.m()).getCategory() == 2) {
						kills++;
						enemies.remove(s);
						loader.fillWave(levelId,enemies);
						updateOrbitPositions();
						ScoreBoard.getInstance().setScore(ScoreBoard.getInstance().getScore() + pointsFor(((SpriteData)s.m()).getType()) * 10);
					}
			}
			toRemove.removeAllElements();
		}
	
	}

	/**
	 * A bullet is fired even with sound off. Damage type 23 chooses the second sound.
	 */
	protected void playHitSound() {
	
		//fires a bullet from the player and plays the matching sound
		
			if(weapons.createBullet(player).getDamageType() == 23)
			{
				if(settings.isSoundOn())
					AssetRegistry.audioHandle.play(1.0f);
			}
			else {
				if(settings.isSoundOn())
					AssetRegistry.fileHandle.play(1.0f);
			}
		
	}

	protected void reset()
	{
		weapons.updateBullets();
		spawner.initBodies();
	}

	/**
	 * This runs on every call while no enemies remain. roundCount counts those calls, so the
	 * player is repositioned and the sound plays only on the first call. Type 13 sprites are
	 * pointed back at the player.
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
			
			tmpVec.a(DisplayConfig.getScreenWidth() / 2, DisplayConfig.getScreenHeight());
			n res = viewport.toWorld(tmpVec);
			if(roundCount == 1) {
				player.a(res, player.c());
				if(settings.isSoundOn())
					AssetRegistry.inputHandle.play(1.0f);
			}
			
			player.a(player.b(),(float) Math.toRadians(90.0));
		
			for(a_2 p : sprites)
			{
				if(((SpriteData)p.m()).getType() == 13)
				{	
					
					((SpriteData)p.m()).setTarget(player); //reset target as player
					
					float diffX = player.b().b - p.b().b;
					float diffY = player.b().a_3 - p.b().a_3;
					float theta = angleBetween(player,p);
					
					tmpVec.a(diffY, diffX);
					float dist = tmpVec.c();
					if(dist > 1.5) {
						tmpVec.a(((float)Math.cos(theta)) * cruiseSpeed,((float)Math.sin(theta)) * cruiseSpeed);
						p.a(tmpVec);
					}
					p.a(p.b(), theta);
				}
			}
			
			tmpVec.a((float)Math.cos(player.c()) * cruiseSpeed,(float)Math.sin(player.c()) * cruiseSpeed);
			player.a(tmpVec);
			
			tmpVec.a(DisplayConfig.getScreenWidth() / 2, 30);
			n res2 = viewport.toWorld(tmpVec);
			// True once the player reaches the world point mapped from screen (width/2, 30). The
			// counters are reset so the next level starts fresh.
			if(player.b().b >= res2.b) {
				//reset round counter and frame count
				roundCount = 0;
				frameCount = 0;
				return true;
			}

		}
		return false;
	}

}
