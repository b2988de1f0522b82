package com.elbelix.skyfighters_33946900.spawners;

import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;

import com.quaratix.gameframework.impl.DisplayConfig;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

import java.util.Vector;

/**
 * Turns queued bullet definitions into bodies in one batch. Bodies and bodyData line up by index
 * for the current batch.
 */
public class BulletSpawner {

	
    // World instance.
    private World world;
    private float speed = 6;
    private com.quaratix.gameframework.engine.GameCamera screen;
   
    Vector bodies = new Vector();
    Vector bodyData = new Vector();
    PolygonShape shape = new PolygonShape();
    
    /**
     * Create a bullet spawner.
     * 
     * @param world world to create the bullet in.
     * @param screen camera holding the world scale.
     */
    public BulletSpawner(World world, com.quaratix.gameframework.engine.GameCamera screen) {
        super();

        this.world = world;
        this.screen=screen;
    }

    /**
     * Queues a bullet fired from the given body. The body is created on the
     * next call to {@link #updateBullets()}.
     * 
     * @param body the firing body.
     * @return the data attached to the bullet.
     */
    public SpriteData createBullet(Body body) {
    	
    	
    	// Speed is one hundredth of the screen width. The initial 6 is never used, because
    	// updateBullets reads speed only for bullets queued after this line has run.
    	speed=DisplayConfig.getScreenWidth()/100;
    	
        // construct the bullet body.

        BodyDef bodyDef = new BodyDef();
        bodyDef.position.set(body.getPosition());
        bodyDef.angle = body.getAngle();
        bodyDef.type = BodyType.DYNAMIC;
        
        bodies.add(bodyDef);
        SpriteData lData = new SpriteData();
		lData.setFrame(0);
       // A firer of type 1 gets bullet type 15, and sprite 23 when its power-up slot 4 is above
       // zero. Any other firer gets type 16, and sprite 23 only for kinds 7, 8 and 9.
       if(((SpriteData)body.getUserData()).getCategory()==1){
       	lData.setCategory(15);
       	if(((SpriteData)body.getUserData()).getPowerUps()[4]>0) {
           	lData.setSpriteId(23);
           }else{
           	
           	lData.setSpriteId(22);
           }
       }
       else{
       	lData.setCategory(16);
       	if(((SpriteData)body.getUserData()).getType()==7|| ((SpriteData)body.getUserData()).getType()==9|| ((SpriteData)body.getUserData()).getType()==8){
    	   lData.setSpriteId(23);
    	   
       }else{
       	lData.setSpriteId(22);
       }
       }
       // bodyData is cleared with each batch, so each entry sits at its definition's index.
       bodyData.add(bodies.indexOf(bodyDef),lData);
       
       return lData;
		
    }
    
    public void updateBullets(){
    	 for (  BodyDef lDef: (Vector<BodyDef>) bodies) {
		
    		 Body lBody = world.createBody(lDef);
    		
    		 lBody.setBullet(true);
    		 lBody.setUserData(bodyData.get(bodies.indexOf(lDef)));
    		 
    		 FixtureDef fixtureDef = new FixtureDef(); 
    		 
    		 
    		 // The size is half the sprite dimensions divided by screen.scale. Sprite 23 uses
    		 // missile's size; every other sprite uses playerBullet's.
    		 if(((SpriteData)lBody.getUserData()).getSpriteId()==23){
    			 shape.setAsBox(AssetRegistry.missile.getWidth()/2/screen.scale, AssetRegistry.missile.getHeight()/2/screen.scale);	 
        	 }else{
        		 shape.setAsBox(AssetRegistry.playerBullet.getWidth()/2/screen.scale, AssetRegistry.playerBullet.getHeight()/2/screen.scale);
        	 }
    		fixtureDef.shape=shape;
    		
    		fixtureDef.density = 1.0f;
            fixtureDef.restitution = 0.5f;
    		
    		 lBody.createFixture(fixtureDef).setSensor(true);
    		 // The velocity has length speed and points along the body angle in radians. For
    		 // example, 90 degrees gives (0, speed).
    		 lBody.setLinearVelocity(new Vec2((float) Math.cos(lBody.getAngle()) * speed, (float) Math.sin(lBody.getAngle()) * speed));
         }
        
        // Empties the queue so each definition is used only once.
        bodies.setSize(0);
        bodyData.setSize(0);
    }
}
