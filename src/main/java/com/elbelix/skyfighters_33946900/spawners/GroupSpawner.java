package com.elbelix.skyfighters_33946900.spawners;

import a.a.b.b.e;
import a.a.c.n;
import a.a.d.a_2;
import a.a.d.b_2;
import a.a.d.c;
import a.a.d.g;
import a.a.d.m;

import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

import java.util.Random;
import java.util.Vector;

public class GroupSpawner {

	private m world;
	public int spawnCount = 0;
	e shape = new e();
	Vector bodies = new Vector();
	n position = new n();
	private com.quaratix.gameframework.engine.GameCamera screen;
	private int level;
	private Random random;

	public GroupSpawner(m world, com.quaratix.gameframework.engine.GameCamera screen,
			int aLevel) {

		this.level = aLevel;
		this.world = world;
		this.screen = screen;
		random = new Random();
	}

	/**
	 * Level 2 always gives 17, since nextInt(1) is always 0. Level 3 gives 17-18, levels 4-5 give
	 * 17-19, levels 6-7 give 17-20, and level 8 and up gives 17-21. Levels below 2 give 0, but
	 * queueBody rejects those levels, so that value is never used.
	 */
	private int randomType() {
		int lBody = 0;
		if (level < 2) {

			// Nothing to be done for level 1

		}
		if (level == 2) {

			lBody = random.nextInt(1) + 17;

		}
		if (level == 3) {

			lBody = random.nextInt(2) + 17;

		}

		if (level > 3 && level <= 5) {

			lBody = random.nextInt(3) + 17;

		}
		if (level > 5 && level <= 7) {

			lBody = random.nextInt(4) + 17;

		}
		if (level >= 8) {

			lBody = random.nextInt(5) + 17;

		}
		return lBody;
	}

	public void initBodies() {

		for (b_2 lDef : (Vector<b_2>) bodies) {

			a_2 lBody = world.a(lDef);

			shape.a(AssetRegistry.sprite99.getWidth() / 2 / screen.scale,
					AssetRegistry.sprite99.getHeight() / 2 / screen.scale);
			g fixtureDef = new g();
			fixtureDef.a = shape;

			fixtureDef.e = 1.0f;
			fixtureDef.d = 0.5f;

			// spawnCount counts only created bodies. Several queueBody calls between two
			// initBodies runs are therefore all checked against the same count.
			spawnCount++;
			
			lBody.a(fixtureDef).a(true);

			lBody.a(new SpriteData());
			((SpriteData) lBody.m()).setType(14);
			((SpriteData) lBody.m()).setItemType(randomType());
			((SpriteData) lBody.m()).setCategory(1);

		}

		// Empties the queue so each definition is created only once.
		bodies.removeAll(bodies);

	}
	

	public void queueBody(float afSpawnX, float afSpawnY) {

		// queue body for the next step to add.

		if (spawnCount < 10 && level>=2) {
			b_2 bodyDef = new b_2();

			position.a(afSpawnX, afSpawnY);
			bodyDef.c_3.a(position);
			bodyDef.d = (float) Math.toRadians(0);
			bodyDef.a_3 = c.DYNAMIC;
			bodies.add(bodyDef);
		}

	}

}
