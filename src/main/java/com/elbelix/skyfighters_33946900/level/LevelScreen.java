package com.elbelix.skyfighters_33946900.level;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

import com.quaratix.gameframework.engine.GameCamera;
import com.quaratix.gameframework.engine.GameWorld;
import com.quaratix.gameframework.impl.DisplayConfig;
import com.elbelix.skyfighters_33946900.mainmenu.PlayScreen;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

/**
 * Manages level loading gameplay and also inherently manages the camera
 * 
 *
 */
public class LevelScreen extends GameWorld {
	/**
	 * This is static, so it is shared by every instance. The constructor resets it to 1 and
	 * setLevel overwrites it.
	 */
	public static int currentLevel = 1;

	public boolean followPlayer;
	private GameLevel gameLevel;
	private boolean firing;
	private Vec2 cameraPosition = new Vec2();
	private Vec2 vectorHelper = new Vec2();
	private int frameCounter = 0;
	private AppPreferences preferences;
	
	/**
	 * Setup a new game level and set everything to its default settings
	 * 
	 * @param preferences the app preferences
	 */
	public LevelScreen(AppPreferences preferences) {
		this.preferences = preferences;
		currentLevel = 1;
		camera.setCamera(0, 0, camera.scale);
		gameLevel = new GameLevel(world, camera, currentLevel, preferences);
	}

	/**
	 * Turns the specified sprite around by 180 degrees in small steps
	 * @param sprite
	 */
	private void reverseDirection(Body sprite){
		// The loop adds 0.5 rad per pass until the angle passes start + pi, so it ends after 7
		// passes at start + 3.5 rad, a little past a half turn.
		float targetAngle = (float)(sprite.getAngle() + Math.toRadians(180.0));
		while(sprite.getAngle() <= targetAngle){
			sprite.setTransform(sprite.getPosition(), sprite.getAngle() + 0.5f);
			// steers the sprite; type 13 takes its velocity from its parent
			if(((SpriteData)sprite.getUserData()).getType() != 13) {
				// Steering runs on every pass, so the sprite's velocity follows the angle reached
				// on the last pass.
				gameLevel.steerByType(sprite, sprite.getAngle());
			} else {
				Body target = ((SpriteData)sprite.getUserData()).getTarget();
				sprite.setLinearVelocity(gameLevel.velocityFor(target, sprite.getAngle()));
			}
		}
	}
	
	/**
	 * Determines the location of the camera that will follow the player
	 */
	private void followShip() {
		if (gameLevel.sprites.size() > 0 && ((SpriteData)gameLevel.sprites.get(0).getUserData()).getType() == 12) {
			Body player = gameLevel.sprites.get(0);
			// The camera follows the player on this axis only while half a screen on each side
			// stays inside the world, which is background divided by scale. For example, a 2000 px
			// world at scale 10 has a half-width of 100; with an 800 px screen (half-width 40), x
			// is followed only within -60..60.
			if(player.getPosition().x - (DisplayConfig.getScreenWidth() / 2)/camera.scale >= -((AssetRegistry.background.getWidth()) / camera.scale) / 2
					&& player.getPosition().x + (DisplayConfig.getScreenWidth() / 2) / camera.scale <= (AssetRegistry.background.getWidth() / camera.scale) / 2) {
				cameraPosition.x = player.getPosition().x;
			} else {
				// Otherwise the last camera coordinate is kept, so the view stops at the world
				// edge.
				cameraPosition.x = camera.x;
			}
			if(player.getPosition().y - (DisplayConfig.getScreenHeight() / 2)/camera.scale >= -((AssetRegistry.background.getHeight()) / camera.scale) / 2
					&& player.getPosition().y + (DisplayConfig.getScreenHeight() / 2) / camera.scale <= (AssetRegistry.background.getHeight() / camera.scale) / 2) {
				cameraPosition.y = player.getPosition().y;
			} else {
				cameraPosition.y = camera.y;
			}
			camera.setCamera(cameraPosition.x, cameraPosition.y, camera.scale);
		}
	}

	@Override
	protected void onStep() {
		frameCounter++;
		
		world.setContactListener(gameLevel);
		
		// repeats every six steps while the flag is set and the player is alive
		if(isFiring() && (frameCounter >= 6) && gameLevel.sprites.size() > 0 && ((SpriteData)gameLevel.sprites.get(0).getUserData()).getType() == 12) {
			// The counter is reset only when the sound plays, so after a long unflagged stretch
			// the first flagged step plays it at once.
			gameLevel.firePlayerBullet();
			frameCounter = 0;
		}

		// keeps all the enemy sprites within the world bounds
		for(Body sprite : gameLevel.enemies){
			Vec2 position = sprite.getPosition();
			// Each test reads the position taken before any nudge. The sprite is moved 0.1 back
			// inside so it does not trigger again on the next step.
			if(position.x <= -((AssetRegistry.background.getWidth()) / camera.scale) / 2) {
				sprite.setTransform(vectorHelper.set(position.x + 0.1f, position.y), sprite.getAngle());
				reverseDirection(sprite);
			}
			if(position.x >= (AssetRegistry.background.getWidth() / camera.scale) / 2) {
				sprite.setTransform(vectorHelper.set(position.x - 0.1f, position.y), sprite.getAngle());
				reverseDirection(sprite);
			}
			if(position.y >= (AssetRegistry.background.getHeight() / camera.scale) / 2) {
				sprite.setTransform(vectorHelper.set(position.x, position.y - 0.1f), sprite.getAngle());
				reverseDirection(sprite);
			}
			if(position.y <= -((AssetRegistry.background.getHeight()) / camera.scale) / 2) {
				sprite.setTransform(vectorHelper.set(position.x, position.y + 0.1f), sprite.getAngle());
				reverseDirection(sprite);
			}
		}
		// handles the sprite screen bounds(steering) for the different game obejcts
		for(Body sprite : gameLevel.sprites) {
			// The player is bounded by the visible screen, not by the world. Only the first edge
			// hit is handled; the player is pushed back 20 px and stopped.
			if(((SpriteData)sprite.getUserData()).getType() == 12){
				Vec2 screenPosition = camera.toScreen(sprite.getPosition());
				if(screenPosition.x <= 0.0f){
					sprite.setTransform(camera.toWorld(vectorHelper.set(screenPosition.x+20.0f, screenPosition.y)), sprite.getAngle());
					sprite.setLinearVelocity(vectorHelper.set(0, 0));
				} else if(screenPosition.x >= DisplayConfig.getScreenWidth()){
					sprite.setTransform(camera.toWorld(vectorHelper.set(screenPosition.x-20.0f, screenPosition.y)), sprite.getAngle());
					sprite.setLinearVelocity(vectorHelper.set(0, 0));
				} else if(screenPosition.y >= DisplayConfig.getScreenHeight()){
					sprite.setTransform(camera.toWorld(vectorHelper.set(screenPosition.x, screenPosition.y-20.0f)), sprite.getAngle());
					sprite.setLinearVelocity(vectorHelper.set(0, 0));
				} else if(screenPosition.y <= 0.0f){
					sprite.setTransform(camera.toWorld(vectorHelper.set(screenPosition.x, screenPosition.y+20.0f)), sprite.getAngle());
					sprite.setLinearVelocity(vectorHelper.set(0, 0));
				}
			} else {
				Vec2 position = sprite.getPosition();
				if(position.x <= -((AssetRegistry.background.getWidth()) / camera.scale) / 2) {
					sprite.setTransform(vectorHelper.set(position.x + 0.1f, position.y), sprite.getAngle());
					reverseDirection(sprite);
				}
				if(position.x >= (AssetRegistry.background.getWidth() / camera.scale) / 2) {
					sprite.setTransform(vectorHelper.set(position.x - 0.1f, position.y), sprite.getAngle());
					reverseDirection(sprite);
				}
				if(position.y >= (AssetRegistry.background.getHeight() / camera.scale) / 2) {
					sprite.setTransform(vectorHelper.set(position.x, position.y - 0.1f), sprite.getAngle());
					reverseDirection(sprite);
				}
				if(position.y <= -((AssetRegistry.background.getHeight()) / camera.scale) / 2) {
					sprite.setTransform(vectorHelper.set(position.x, position.y + 0.1f), sprite.getAngle());
					reverseDirection(sprite);
				}
			}
		}
	}

	/**
	 * Points the player at the given angle and sets its velocity along it
	 * 
	 * @param angle the angle to turn the player to
	 */
	public void moveUnits(double angle) {
		for(Body sprite : gameLevel.sprites){
			if(((SpriteData)sprite.getUserData()).getType() == 12){
				sprite.setTransform(sprite.getPosition(), (float)angle);
				// The speed is applied along the new angle. For example, an angle of 0 gives
				// (currentSpeed, 0).
				sprite.setLinearVelocity(new Vec2((float)Math.cos(sprite.getAngle())*gameLevel.currentSpeed,
						(float)Math.sin(sprite.getAngle())*gameLevel.currentSpeed));
			}
		}
	}

	/**
	 * Set the game to whatever level the player is on
	 * 
	 * @param currentLevel the current level
	 */
	public void setLevel(int currentLevel) {
		LevelScreen.currentLevel = currentLevel;
		followPlayer = false;
		gameLevel = new GameLevel(world, camera, currentLevel, preferences);
	}

	/**
	 * Sets whether the fire button is held
	 * 
	 * @param firing whether or not the fire button is held
	 */
	public void setFiring(boolean firing) {
		this.firing = firing;
	}

	@Override
	public boolean isPaused() {
		// This ignores the firing flag. It reports paused when the list is empty or its first
		// sprite is not the player (type 12). The flag itself is read through isFiring.
		return gameLevel.sprites.size() == 0 || ((SpriteData)gameLevel.sprites.get(0).getUserData()).getType() != 12;
	}

	@Override
	protected boolean isFinished() {
		return false;
	}

	/**
	 * Gets the current level that the player is on
	 * @return the current level
	 */
	public int getLevel() {
		return currentLevel;
	}

	/**
	 * Updates the current world view where the user is
	 */
	public void updateWorld() {
		// Once the player rises above mid-screen, following stays on until setLevel clears it.
		if(camera.toScreen(GameLevel.player.getPosition()).y < DisplayConfig.getScreenHeight()/2)
			followPlayer = true;
		if(followPlayer)
			followShip();
		// Pending removals are flushed even after the level has ended.
		gameLevel.flushRemovals();
		if(!PlayScreen.levelEnded) {
			gameLevel.createQueuedBodies();
			gameLevel.updateHomingMissiles();
			gameLevel.steerTargets();
			gameLevel.tick();
		}
	}

	/**
	 * Gets the game's camera
	 * @return the game's camera
	 */
	public GameCamera getCamera() {
		return camera;
	}

	/**
	 * Attempts to resume the game
	 * 
	 * @return true if the the game was resumed, false otherwise
	 */
	public boolean tryResume() {
		boolean resumed = false;
		// Resuming succeeds only after the level reports finished; otherwise the firing flag is
		// left unchanged.
		if(gameLevel.isLevelFinished()){
			setFiring(false);
			resumed = true;
		}
		return resumed;
	}

	/**
	 * Removes every sprite from the world
	 */
	public void reset() {
		for(Body sprite = world.getBodyList(); sprite != null; sprite = sprite.getNext()) {
			world.destroyBody(sprite);
		}
	}

	/**
	 * Checks whether or not the fire button is held
	 * 
	 * @return true if the fire button is held, false otherwise
	 */
	public boolean isFiring() {
		return firing;
	}
}
