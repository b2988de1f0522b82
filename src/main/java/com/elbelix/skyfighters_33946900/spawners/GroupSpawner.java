/*
 * Spawns pickup bodies in two steps. queueBody records a body definition at a given point.
 * initBodies later turns each queued definition into a dynamic sensor body, tags it with category
 * 14 and a random item type, and empties the queue. spawnCount counts the bodies created over the
 * spawner's life and stops new queueing at ten. Levels below 2 queue nothing.
 */
package com.elbelix.skyfighters_33946900.spawners;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

import java.util.Random;
import java.util.Vector;

public class GroupSpawner {

	private World world;
	public int spawnCount = 0;
	PolygonShape shape = new PolygonShape();
	Vector bodies = new Vector();
	Vec2 position = new Vec2();
	private com.quaratix.gameframework.engine.GameCamera screen;
	private int level;
	private Random random;

	public GroupSpawner(World world, com.quaratix.gameframework.engine.GameCamera screen,
			int aLevel) {

		this.level = aLevel;
		this.world = world;
		this.screen = screen;
		random = new Random();
	}

	/**
	 * Picks a type starting at 17, with a range that widens with level. Level 2 always gives 17
	 * because nextInt(1) is 0. Level 3 gives 17-18, levels 4-5 give 17-19, levels 6-7 give 17-20,
	 * and level 8 and above give 17-21. Below level 2 the result is 0.
	 */
	private int randomType() {
		int lType = 0;
		if (level < 2) {

			// Nothing to be done for level 1

		}
		if (level == 2) {

			lType = random.nextInt(1) + 17;

		}
		if (level == 3) {

			lType = random.nextInt(2) + 17;

		}

		if (level > 3 && level <= 5) {

			lType = random.nextInt(3) + 17;

		}
		if (level > 5 && level <= 7) {

			lType = random.nextInt(4) + 17;

		}
		if (level >= 8) {

			lType = random.nextInt(5) + 17;

		}
		return lType;
	}

	public void initBodies() {

		for (BodyDef lDef : (Vector<BodyDef>) bodies) {

			Body lBody = world.createBody(lDef);

			// One shape is reused and reset for each body. The box is half the sprite size, in
			// world units.
			shape.setAsBox(AssetRegistry.animSet4Frame1.getWidth() / 2 / screen.scale,
					AssetRegistry.animSet4Frame1.getHeight() / 2 / screen.scale);
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = shape;

			fixtureDef.density = 1.0f;
			fixtureDef.restitution = 0.5f;

			spawnCount++;
			
			lBody.createFixture(fixtureDef).setSensor(true);

			lBody.setUserData(new SpriteData());
			((SpriteData) lBody.getUserData()).setCategory(14);
			((SpriteData) lBody.getUserData()).setItemType(randomType());
			((SpriteData) lBody.getUserData()).setFrame(1);

		}

		bodies.removeAll(bodies);

	}
	

	public void queueBody(float afSpawnX, float afSpawnY) {

		// queue body for the next step to add.

		if (spawnCount < 10 && level>=2) {
			// The cap checks bodies already created, not bodies queued, so more than ten can be
			// queued between initBodies calls.
			BodyDef bodyDef = new BodyDef();

			position.set(afSpawnX, afSpawnY);
			bodyDef.position.set(position);
			bodyDef.angle = (float) Math.toRadians(0);
			bodyDef.type = BodyType.DYNAMIC;
			bodies.add(bodyDef);
		}

	}

}
