package com.elbelix.skyfighters_33946900.spawners;

import a.a.b.b.e;
import a.a.c.n;
import a.a.d.a_2;
import a.a.d.b_2;
import a.a.d.c;
import a.a.d.g;
import a.a.d.m;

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
    private m world;
    private float speed = 6;
    private com.quaratix.gameframework.engine.GameCamera screen;
   
    Vector bodies = new Vector();
    Vector bodyData = new Vector();
    e shape = new e();
    
    /**
     * Create a bullet spawner.
     * 
     * @param world world to create the bullet in.
     * @param screen camera holding the world scale.
     */
    public BulletSpawner(m world, com.quaratix.gameframework.engine.GameCamera screen) {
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
    public SpriteData createBullet(a_2 body) {
    	
    	
    	// Speed is one hundredth of the screen width. The initial 6 is never used, because
    	// updateBullets reads speed only for bullets queued after this line has run.
    	speed=DisplayConfig.getScreenWidth()/100;
    	
        // construct the bullet body.

        b_2 bodyDef = new b_2();
        bodyDef.c_3.a(body.b());
        bodyDef.d = body.c();
        bodyDef.a_3 = c.DYNAMIC;
        
        bodies.add(bodyDef);
        SpriteData lData = new SpriteData();
		lData.setCategory(0);
       // A firer of type 1 gets bullet type 15, and sprite 23 when its power-up slot 4 is above
       // zero. Any other firer gets type 16, and sprite 23 only for kinds 7, 8 and 9.
       if(((SpriteData)body.m()).getType()==1){
       	lData.setType(15);
       	if(((SpriteData)body.m()).getPowerUps()[4]>0) {
           	lData.setSpriteId(23);
           }else{
           	
           	lData.setSpriteId(22);
           }
       }
       else{
       	lData.setType(16);
       	if(((SpriteData)body.m()).getKind()==7|| ((SpriteData)body.m()).getKind()==9|| ((SpriteData)body.m()).getKind()==8||((SpriteData)body.m()).getKind()==8){
    	   lData.setSpriteId(23);
    	   
       }else{
       	lData.setSpriteId(22);
       }
       }
       // bodyData is never cleared, so each entry is inserted at its definition's index to keep
       // the first entries matching the current batch. For example, a second batch of two turns
       // [d0, d1] into [d2, d3, d0, d1].
       bodyData.add(bodies.indexOf(bodyDef),lData);
       
       return lData;
		
    }
    
    public void updateBullets(){
    	 for (  b_2 lDef: (Vector<b_2>) bodies) {
		
    		 a_2 lBody = world.a(lDef);
    		
    		 lBody.a(true);
    		 lBody.a(bodyData.get(bodies.indexOf(lDef)));
    		 
    		 g fixtureDef = new g(); 
    		 
    		 
    		 // The size is half the sprite dimensions divided by screen.scale. Sprite 23 uses
    		 // sprite04's size; every other sprite uses sprite81's.
    		 if(((SpriteData)lBody.m()).getSpriteId()==23){
    			 shape.a(AssetRegistry.sprite04.getWidth()/2/screen.scale, AssetRegistry.sprite04.getHeight()/2/screen.scale);	 
        	 }else{
        		 shape.a(AssetRegistry.sprite81.getWidth()/2/screen.scale, AssetRegistry.sprite81.getHeight()/2/screen.scale);
        	 }
    		fixtureDef.a=shape;
    		
    		fixtureDef.e = 1.0f;
            fixtureDef.d = 0.5f;
    		
    		 lBody.a(fixtureDef).a(true);
    		 // The velocity has length speed and points along the body angle in radians. For
    		 // example, 90 degrees gives (0, speed).
    		 lBody.a(new n((float) Math.cos(lBody.c()) * speed, (float) Math.sin(lBody.c()) * speed));
         }
        
        // Empties the queue so each definition is used only once.
        bodies.setSize(0);
    }
}
