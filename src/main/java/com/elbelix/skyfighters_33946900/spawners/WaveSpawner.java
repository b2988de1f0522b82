/*
 * Creates kinematic enemy bodies in the JBox2D world and adds them to vectors owned by the caller.
 * fillWave adds type-2 enemies kind by kind until the wave holds enough bodies or each kind has
 * reached its LevelTables count. spawnSquad adds a group of type-1 bodies. Both go through
 * spawnEnemy, which picks a screen position and angle, converts them to world units with the
 * camera, and sizes the box with halfSizeFor. spawnX and spawnPoint are shared across these calls,
 * so fillWave resets spawnX before each wave.
 */
package com.elbelix.skyfighters_33946900.spawners;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import com.quaratix.gameframework.engine.GameCamera;
import com.quaratix.gameframework.impl.DisplayConfig;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.LevelTables;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

import java.util.Vector;

/**
 * Places enemy bodies in rows and columns. waveCount and the spawnedKind counters only grow, so
 * their limits apply over the spawner's whole life.
 */
public class WaveSpawner {

	private int waveCount = 0;
    // World instance.
    private World world;
    private GameCamera camera;
    /**
     * spawnX carries over from one type-2 spawn to the next so that each spawn steps across to a
     * new column.
     */
    private int spawnX = 0, spawnY = -100;
   private int waveSize;
   private int spawnedKind4;
	private int spawnedKind5;
	private int spawnedKind7;
	private int spawnedKind9;
	private int spawnedKind3;
	private int spawnedKind6;
	private int spawnedKind8;
	private int spawnedKind10;
	private int spawnedKind11;
    
	/**
	 * Scratch vector reused for both the world position and the box half-size. spawnEnemy copies
	 * the position into the body definition before the vector is reused.
	 */
	Vec2 spawnPoint = new Vec2();
	
    public WaveSpawner(World world, GameCamera aCamera) {
        super();

        this.camera=aCamera;
        this.world=world;
    }
    
    /**
     * Type 1 uses redFrame1 and type 2 uses enemySprite1. Width is divided by 2.7 and height by
     * 2.3, so the box is a little smaller than half the sprite. Any other type leaves spawnPoint
     * as it was; spawnEnemy passes only 1 or 2.
     */
    private Vec2 halfSizeFor(int aModelType) {
		switch (aModelType) {
		case 1:

			spawnPoint.set(AssetRegistry.redFrame1.getWidth()/2.7f /camera.scale,
					AssetRegistry.redFrame1.getHeight()/2.3f/camera.scale);
			
			break;
		case 2:

			spawnPoint.set(AssetRegistry.enemySprite1.getWidth()/2.7f /camera.scale,
					AssetRegistry.enemySprite1.getHeight()/2.3f/camera.scale);
			
			
			break;
		
		}

		
		
    return spawnPoint;
    }
	
    private Body spawnEnemy(int aModelType, int aModelKind) {
    	
    	int lAngle=0;
    	Body aBody;
    	if(aModelType==2){
    		waveCount++;
        	// Integer division groups every three spawns into one row. Spawns 1-3 get y 0, spawns
        	// 4-6 get minus one enemySprite1 width, and so on.
        	spawnY= (int) (-((waveCount-1)/3)*AssetRegistry.enemySprite1.getWidth());
        	// Columns cycle through three positions. Take a screen width of 1000 and suppose
        	// scaleValue returned its input. fillWave starts spawnX at 100, so spawns land at 300,
        	// 500 and 700. The next step, to 900, passes 700 and wraps back to 300.
        	spawnX += DisplayConfig.scaleValue(200);
        	if(spawnX>(DisplayConfig.getScreenWidth()/2+DisplayConfig.scaleValue(200))){
        		spawnX=(int) (DisplayConfig.getScreenWidth()/2-DisplayConfig.scaleValue(200));
        	}
        	lAngle=270;
    	}
    	else{
    		// Every body that is not type 2 starts at the same screen point, (screen width / 2,
    		// screen height), at 90 degrees.
    		spawnX = DisplayConfig.getScreenWidth()/2;
    		spawnY = DisplayConfig.getScreenHeight();
    		lAngle=90;
    	}
    	
    	

        BodyDef bodyDef = new BodyDef();
        // spawnPoint holds this world position only until halfSizeFor below rewrites it with the
        // shape size.
        camera.toWorldInto(new Vec2(spawnX, spawnY), spawnPoint);
        bodyDef.position.set(spawnPoint);
        
        bodyDef.angle = (float) Math.toRadians(lAngle);
        // Kinematic bodies move only by their set velocity; forces and collisions do not push
        // them.
        bodyDef.type = BodyType.KINEMATIC;

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape shape = new PolygonShape();
        
        spawnPoint = halfSizeFor(aModelType);

    
    	// Kind 11 overrides the type's size with enemySprite5's size, divided by scaled factors.
    	if(aModelKind==11){
    		spawnPoint.set(AssetRegistry.enemySprite5.getWidth()/DisplayConfig.scaleValue(2.7f) /camera.scale,
					AssetRegistry.enemySprite5.getHeight()/DisplayConfig.scaleValue(2.3f)/camera.scale);	
        }
        
        
        shape.setAsBox(spawnPoint.x, spawnPoint.y);
        fixtureDef.shape = shape;
        fixtureDef.density = 1.0f;
        fixtureDef.restitution = 0.5f;
        
        aBody = world.createBody(bodyDef);
       
        aBody.createFixture(fixtureDef);
        SpriteData lData = new SpriteData();
		lData.setCategory(aModelType);
        lData.setType(aModelKind);
        lData.setFrame(1);
        aBody.setUserData(lData);
        
		return aBody;
	}
    
    /**
     * Creates aWingmen + 1 type-1 bodies: the first of kind 12, the rest of kind 13. A negative
     * aWingmen creates none. Health is (level / 5) * 10 + 10 in integer math, so levels 1-4 give
     * 10 and levels 5-9 give 20.
     */
    public void spawnSquad(int aCurrentLevel, int aWingmen, Vector aSquad) {
		int lCount=0;
		int lCreationSize=aWingmen+1;
		for(lCount=0;lCount<lCreationSize;lCount++){
			Body lMember=null;
		if(lCount==0){
			lMember = spawnEnemy(1, 12);
		}else{
			lMember = spawnEnemy(1, 13);
		}
		((SpriteData)lMember.getUserData()).setFill(((aCurrentLevel/5)*10)+10);
		aSquad.add(lMember);
		}
	}
    
    public void fillWave(int aCurrentLevel, Vector aBodies) {
		spawnX = DisplayConfig.getScreenWidth()/2;
		spawnX = (int) (spawnX - DisplayConfig.scaleValue(400));

		// waveCount only grows, so once the level's enemy count is reached, every later call adds
		// nothing.
		if (waveCount < LevelTables.getEnemyCount(aCurrentLevel)) {
			if (aCurrentLevel == 1) {
				waveSize = 9;
			} else {
				waveSize = 12;
			}
			// The loop ends when aBodies reaches waveSize (9 on level 1, 12 otherwise), or when a
			// pass adds nothing because every group has reached its table value. One pass can add
			// up to nine bodies and end above waveSize.
			while (aBodies.size() < waveSize) {

				Body aBody=null;
				// Fill by kind: 2 for kinds 3 and 4, 4 for kinds 5 and 6, 8 for kinds 7 and 8, and
				// 10 for kinds 9, 10 and 11.
				if (spawnedKind4 < LevelTables.getKind4Count(aCurrentLevel)) {
					spawnedKind4++;
					aBody = spawnEnemy(2, 4);
					((SpriteData)aBody.getUserData()).setFill(2);
					aBodies.add(aBody);
				}
				if (spawnedKind5 < LevelTables.getKind5Count(aCurrentLevel)) {
					spawnedKind5++;
					aBody = spawnEnemy(2, 5);
					((SpriteData)aBody.getUserData()).setFill(4);
					aBodies.add(aBody);
				}
				if (spawnedKind7 < LevelTables.getKind7Count(aCurrentLevel)) {
					spawnedKind7++;
					aBody = spawnEnemy(2, 7);
					((SpriteData)aBody.getUserData()).setFill(8);
					aBodies.add(aBody);
				}
				if (spawnedKind9 < LevelTables.getKind9Count(aCurrentLevel)) {
					spawnedKind9++;
					aBody = spawnEnemy(2, 9);
					((SpriteData)aBody.getUserData()).setFill(10);
					aBodies.add(aBody);
				}

				if (spawnedKind3 < LevelTables.getKind3Count(aCurrentLevel)) {
					spawnedKind3++;
					aBody = spawnEnemy(2, 3);
					((SpriteData)aBody.getUserData()).setFill(2);
					aBodies.add(aBody);
				}
				if (spawnedKind6 < LevelTables.getKind6Count(aCurrentLevel)) {
					spawnedKind6++;
					aBody = spawnEnemy(2, 6);
					((SpriteData)aBody.getUserData()).setFill(4);
					aBodies.add(aBody);
				}
				if (spawnedKind8 < LevelTables.getKind8Count(aCurrentLevel)) {
					spawnedKind8++;
					aBody = spawnEnemy(2, 8);
					((SpriteData)aBody.getUserData()).setFill(8);
					aBodies.add(aBody);
				}
				if (spawnedKind10 < LevelTables.getKind10Count(aCurrentLevel)) {
					spawnedKind10++;
					aBody = spawnEnemy(2, 10);
					((SpriteData)aBody.getUserData()).setFill(10);
					aBodies.add(aBody);
				}
				if (spawnedKind11 < LevelTables.getKind11Count(aCurrentLevel)) {
					spawnedKind11++;
					aBody = spawnEnemy(2, 11);
					((SpriteData)aBody.getUserData()).setFill(10);
					aBodies.add(aBody);
				}
				// aBody is only set by a branch that added a body, so null here means this pass
				// added nothing. Without this break, the loop would repeat forever while aBodies
				// stays below waveSize.
				if (aBody == null) {
					break;
				}

			}

			
		}
	}

}
