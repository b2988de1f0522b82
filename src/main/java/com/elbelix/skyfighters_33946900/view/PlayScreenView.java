/*
 * Draws one frame of the play screen with Android canvas calls over a JBox2D world. render paints
 * the background, counts enemies lying wholly off screen and marks each edge that has any, then
 * walks the body list and hands each body to a drawing method chosen by the category in its
 * SpriteData. Each drawing method converts the body's world position to screen coordinates through
 * the inherited camera and picks a sprite from AssetRegistry by type and frame, mostly rotating
 * the canvas to the body's angle between save and restore. Animation state lives in each body's
 * SpriteData frame, which these methods advance as they draw. The methods share the scratch fields
 * position, spriteRect, bounds and paint, so each call overwrites what the one before left there.
 */
package com.elbelix.skyfighters_33946900.view;

import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.quaratix.gameframework.impl.DisplayConfig;
import com.quaratix.gameframework.impl.GraphicsImpl;
import com.quaratix.gameframework.impl.Sprite;
import com.quaratix.gameframework.engine.GameRenderer;
import com.elbelix.skyfighters_33946900.level.GameLevel;
import com.elbelix.skyfighters_33946900.level.LevelScreen;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.SpriteData;

/**
 * Renderer for the play screen; render(Body) is the entry point, and every other method except the
 * public getSpriteRect is a private helper it reaches.
 */
public class PlayScreenView extends GameRenderer
{
	
	/**
	 * Drawing target; its canvas is also used directly for rotation, bar rectangles and count
	 * text.
	 */
	private GraphicsImpl graphics;
	
	/**
	 * Scratch vector that receives screen coordinates from the camera; each draw method fills it
	 * first and then uses it as the rotation pivot.
	 */
	private Vec2 position;
	
	/**
	 * Scratch rectangles: spriteRect is the target of the current sprite and is what getSpriteRect
	 * and getBlastBounds return, bounds is the enlarged overlay box around the player ship.
	 */
	private RectF spriteRect, bounds;
	
	/**
	 * One paint shared by the count text and the bars; each user sets its color before drawing,
	 * white for text and green for bars.
	 */
	private Paint paint;
	
	/**
	 * hitCount paces the blast animation across drawBlast calls; the four off counts are zeroed by
	 * render each frame and then raised by drawOffScreenCounts.
	 */
	private int hitCount, offLeftCount, offRightCount, offTopCount, offBottomCount;
	
	/**
	 * Read only for the sound switch when a blast is drawn.
	 */
	private AppPreferences settings;
	
	

	/**
	 * Keeps the graphics target, the font for the count text and the preferences, and allocates
	 * the scratch objects once so every frame reuses them.
	 */
	public PlayScreenView(GraphicsImpl graphics, Typeface typeface, AppPreferences appPrefs)
	{

		this.graphics = graphics;
		settings = appPrefs;
		
		bounds = new RectF();
		spriteRect = new RectF();
		position = new Vec2();
		
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		// Text size goes through DisplayConfig.scaleValue so the counts scale with the display.
		paint.setTextSize(DisplayConfig.scaleValue(40.0f));
		paint.setColor(Color.WHITE);
		paint.setTypeface(typeface);
		
	}

	/**
	 * Draws blastFrame1 to blastFrame5 for frames 12 to 16 and advances the body's frame on every
	 * second call. hitCount is one field for all bodies, so the two-call pace counts drawBlast
	 * calls overall, not per body. Each call at frame 12 also plays the blast sound when sound is
	 * on. Once frame 16 advances to 17, drawEnemy and drawPlayerShip no longer send the body here.
	 */
	private void drawBlast(int frameNo, Body part)
	{
		
		System.out.println("PlayScreenView.drawBlast() >>>>>>>");
		
		// get image bounds
		spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.blastFrame1);

		// The target rect is sized from blastFrame1 for all five frames.
		switch (frameNo)
		{
			case 12:
				if (settings.isSoundOn())
					AssetRegistry.blastSound.play(1.0f);

				graphics.drawImageRect(AssetRegistry.blastFrame1, null, spriteRect);
				hitCount++;

				// Example: frame 12 with hitCount 0 draws and sets hitCount to 1; the next call
				// draws frame 12 again, reaches 2, moves the frame to 13 and resets hitCount to 0.
				if (hitCount == 2)
				{

					((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
					hitCount = 0;
				}
				break;
			case 13:
				graphics.drawImageRect(AssetRegistry.blastFrame2, null, spriteRect);
				hitCount++;

				if (hitCount == 2)
				{

					((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
					hitCount = 0;
				}
				break;
			case 14:
				graphics.drawImageRect(AssetRegistry.blastFrame3, null, spriteRect);
				hitCount++;

				if (hitCount == 2)
				{

					((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
					hitCount = 0;
				}
				break;
			case 15:
				graphics.drawImageRect(AssetRegistry.blastFrame4, null, spriteRect);
				hitCount++;

				if (hitCount == 2)
				{

					((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
					hitCount = 0;
				}
				break;
			case 16:
				graphics.drawImageRect(AssetRegistry.blastFrame5, null, spriteRect);
				hitCount++;

				if (hitCount == 2)
				{

					((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
					hitCount = 0;
				}
				break;
		}
	}

	// sprite bounds shifted down by 1/12 of the height and left by 1/8 of the width
	private RectF getBlastBounds(Vec2 p, Sprite s)
	{

		// Fills position with the screen point of p, and the rect is built around it at the
		// sprite's full size. Example: a 96 x 48 sprite at screen (200, 100) gives top 100 - 24 +
		// 4 = 80, bottom 128, left 200 - 48 - 12 = 140, right 236.
		camera.toScreenInto(p, position);

		spriteRect.top = position.y - (s.getHeight() / 2.0f) + s.getHeight() / 12.0f;
		spriteRect.bottom = spriteRect.top + s.getHeight();
		spriteRect.left = position.x - (s.getWidth() / 2.0f) - s.getWidth() / 8.0f;
		spriteRect.right = spriteRect.left + s.getWidth();

		// Returns the shared spriteRect field itself, so the next call here or to getSpriteRect
		// overwrites it; besides blasts, drawEnemy and drawPlayerShip place their sprites with
		// this rect.
		return spriteRect;
	}
	

	/**
	 * Counts enemies (category 2) whose box lies wholly past a screen edge and draws a marker and
	 * count at each edge with at least one. The walk starts from the world's body list, not from
	 * the passed body, which only supplies the world; null draws nothing. Counts are added to the
	 * fields, so render zeroes them first.
	 */
	private void drawOffScreenCounts(Body gameEntityList)
	{
		if (gameEntityList != null)
		{
			
			
			Body	 entity = gameEntityList.getWorld().getBodyList();

			// iterate through the list
			while (entity != null)
			{

				// if game entity is "Enemy"
				if (((SpriteData) entity.getUserData()).getCategory() == 2)
				{

					// This replaces the position field with the returned object. Later
					// toScreenInto calls then write into that object.
					position = camera.toScreen(entity.getPosition());

					// The box is enemySprite5's size for every enemy. The else-if chain puts each
					// enemy in at most one count, tested left, right, top, bottom in that order,
					// so an enemy off both left and top counts as left. Example: width 64 at
					// screen x -40 gives -40 + 32 = -8 < 0, so left.
					if ((position.x + AssetRegistry.enemySprite5.getWidth() / 2.0f) < 0)
						offLeftCount++;
					else if ((position.x - AssetRegistry.enemySprite5.getWidth() / 2.0f) > DisplayConfig.getScreenWidth())
						offRightCount++;
					else if ((position.y + AssetRegistry.enemySprite5.getHeight() / 2.0f) < 0)
						offTopCount++;
					else if ((position.y - AssetRegistry.enemySprite5.getHeight() / 2.0f) > DisplayConfig.getScreenHeight())
						offBottomCount++;
				}

				// getNext follows the same link that render reads through m_next.
				entity = entity.getNext();
			}

			
			// White is set here because drawEnemy and drawPlayerShip leave the paint green.
			paint.setColor(Color.WHITE);
			if (offLeftCount > 0)
			{
				// Left marker sits at the left edge with its top at mid-height; the count starts
				// at the marker's right edge, its baseline one marker height lower. Example:
				// screen height 480 and a 32 px marker put the marker at (0, 240) and the baseline
				// at (32, 272).
				graphics.drawImageAt(AssetRegistry.leftMarker, 0, DisplayConfig.getScreenHeight() / 2);
				graphics.getCanvas().drawText("" + offLeftCount, AssetRegistry.leftMarker.getWidth(), (DisplayConfig.getScreenHeight() / 2)+ AssetRegistry.leftMarker.getHeight(), paint);
			}

			if (offRightCount > 0)
			{
				// Right marker touches the right edge; its count starts 20 px left of the marker,
				// and its baseline offset uses the left marker's height.
				graphics.drawImageAt(AssetRegistry.rightMarker, (int) (DisplayConfig.getScreenWidth()- AssetRegistry.rightMarker.getWidth()), DisplayConfig.getScreenHeight() / 2);
				graphics.getCanvas().drawText("" + offRightCount, DisplayConfig.getScreenWidth()- AssetRegistry.rightMarker.getWidth() - 20.0f,(DisplayConfig.getScreenHeight() / 2) + AssetRegistry.leftMarker.getHeight(), paint);
			}

			if (offTopCount > 0)
			{
				
				// Top marker's x is the screen center plus half the scoreBox width, so it sits
				// right of center; the count baseline is two marker heights down.
				graphics.drawImageAt(AssetRegistry.topMarker,(int) ((DisplayConfig.getScreenWidth() + AssetRegistry.scoreBox.getWidth()) / 2.0f), 0);
				graphics.getCanvas().drawText("" + offTopCount, (DisplayConfig.getScreenWidth() + AssetRegistry.scoreBox.getWidth()) / 2.0f,2.0f * AssetRegistry.topMarker.getHeight(), paint);
			}

			if (offBottomCount > 0)
			{
				
				// Bottom marker's top is one marker height above the bottom edge; drawText takes y
				// as the baseline, so the count sits directly above the marker.
				graphics.drawImageAt(AssetRegistry.bottomMarker, DisplayConfig.getScreenWidth() / 2, (int) (DisplayConfig.getScreenHeight()- AssetRegistry.bottomMarker.getHeight()));
				graphics.getCanvas().drawText("" + offBottomCount,DisplayConfig.getScreenWidth() / 2,DisplayConfig.getScreenHeight() - AssetRegistry.bottomMarker.getHeight(), paint);
			}
		}
	}

	/**
	 * Divisor for the player ship's bar length, growing by 10 every five levels. If currentLevel
	 * is an int the division truncates: levels 0 to 4 give 10, 5 to 9 give 20, level 12 gives 30.
	 */
	private float getBarScale()
	{
		
		
		return ((LevelScreen.currentLevel/5)*10)+10;
		
	}

	/**
	 * While the frame is 3 or less, draws the unrotated bulletOrigin image and advances the frame
	 * each call; after that draws by spriteId, 22 as playerBullet and 23 as missile, rotated with
	 * the body, and other ids draw nothing. Example: a bullet starting at frame 1 shows
	 * bulletOrigin for three calls, then reaches 4 and switches to its bullet image.
	 */
	private void drawPlayerBullet(Body part)
	{
		
		// position must hold the screen point before the rotate calls below, which pivot on it.
		camera.toScreenInto(part.getPosition(), position);

		// draw rotated bitmap

		

		if (((SpriteData) part.getUserData()).getFrame() <= 3)
		{
			
			graphics.drawImageRect(AssetRegistry.bulletOrigin, null, getSpriteRect(part.getPosition(), AssetRegistry.bulletOrigin));
			((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
		} else

		// available power Ups
			switch (((SpriteData) part.getUserData()).getSpriteId())
			{
				case 22:
					// Rotates by the body's angle in degrees, negated, about its screen point;
					// save and restore confine that rotation to this one image, otherwise every
					// later draw in the frame would stay rotated.
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					graphics.drawImageRect(AssetRegistry.playerBullet, null, getSpriteRect(part.getPosition(), AssetRegistry.playerBullet));
					graphics.getCanvas().restore();
					break;
				case 23:
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					graphics.drawImageRect(AssetRegistry.missile, null, getSpriteRect(part.getPosition(), AssetRegistry.missile));
					graphics.getCanvas().restore();
					break;
				default:
					break;
			}
	}

	/**
	 * Same flow as drawPlayerBullet, with enemyBullet for id 22; id 23 uses the same missile image
	 * as the player.
	 */
	private void drawEnemyBullet(Body part)
	{
		
		camera.toScreenInto(part.getPosition(), position);

		// draw rotated bitmap


		if (((SpriteData) part.getUserData()).getFrame() <= 3)
		{
			graphics.drawImageRect(AssetRegistry.bulletOrigin, null, getSpriteRect(part.getPosition(), AssetRegistry.bulletOrigin));
			((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
		} 
		else
		{
			switch (((SpriteData) part.getUserData()).getSpriteId())
			{

				case 22:
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					graphics.drawImageRect(AssetRegistry.enemyBullet, null, getSpriteRect(part.getPosition(), AssetRegistry.enemyBullet));
					graphics.getCanvas().restore();
					break;
				case 23:
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					graphics.drawImageRect(AssetRegistry.missile, null, getSpriteRect(part.getPosition(), AssetRegistry.missile));
					graphics.getCanvas().restore();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * For itemType 17 to 21 picks animSet1 to animSet5 and cycles the frame 1, 2, 3, 1, one step
	 * per call, each image drawn rotated with the body. A frame outside 1 to 3 draws nothing and
	 * is left unchanged; other item types draw nothing.
	 */
	private void drawAnimatedSprite(Body part)
	{
		camera.toScreenInto(part.getPosition(), position);

		// draw rotated bitmap

		switch (((SpriteData) part.getUserData()).getItemType())
		{

			case 17:

				// The rect is sized from the set's first image and reused for frames 2 and 3.
				spriteRect = getSpriteRect(part.getPosition(), AssetRegistry.animSet1Frame1);

				graphics.getCanvas().save();
				graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);

				switch (((SpriteData) part.getUserData()).getFrame())
				{
					case 1:
						graphics.drawImageRect(AssetRegistry.animSet1Frame1, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 2:
						graphics.drawImageRect(AssetRegistry.animSet1Frame2, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					// Setting 1 instead of incrementing keeps the frame inside 1 to 3 so the three
					// images loop.
					case 3:
						graphics.drawImageRect(AssetRegistry.animSet1Frame3, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(1);
						break;

					default:
						break;
				}

				graphics.getCanvas().restore();

				break;

			case 18:

				spriteRect = getSpriteRect(part.getPosition(), AssetRegistry.animSet2Frame1);

				graphics.getCanvas().save();
				graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);

				switch (((SpriteData) part.getUserData()).getFrame())
				{
					case 1:
						graphics.drawImageRect(AssetRegistry.animSet2Frame1, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 2:
						graphics.drawImageRect(AssetRegistry.animSet2Frame2, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 3:
						graphics.drawImageRect(AssetRegistry.animSet2Frame3, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(1);
						break;
					default:
						break;
				}

				graphics.getCanvas().restore();
				
				break;

			case 19:
				
				spriteRect = getSpriteRect(part.getPosition(), AssetRegistry.animSet3Frame1);

				graphics.getCanvas().save();
				graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);

				switch (((SpriteData) part.getUserData()).getFrame())
				{
					case 1:
						graphics.drawImageRect(AssetRegistry.animSet3Frame1, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 2:
						graphics.drawImageRect(AssetRegistry.animSet3Frame2, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 3:
						graphics.drawImageRect(AssetRegistry.animSet3Frame3, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(1);
						break;

					default:
						break;
				}

				graphics.getCanvas().restore();
				
				break;

			case 20:
				
				spriteRect = getSpriteRect(part.getPosition(), AssetRegistry.animSet4Frame1);

				graphics.getCanvas().save();
				graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);

				switch (((SpriteData) part.getUserData()).getFrame())
				{

					case 1:
						
						graphics.drawImageRect(AssetRegistry.animSet4Frame1, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 2:
						graphics.drawImageRect(AssetRegistry.animSet4Frame2, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 3:
						graphics.drawImageRect(AssetRegistry.animSet4Frame3, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(1);
						break;

					default:
						break;
				}

				graphics.getCanvas().restore();

				break;

			case 21:
				
				spriteRect = getSpriteRect(part.getPosition(), AssetRegistry.animSet5Frame1);

				graphics.getCanvas().save();
				graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);

				switch (((SpriteData) part.getUserData()).getFrame())
				{
					case 1:
						graphics.drawImageRect(AssetRegistry.animSet5Frame1, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 2:
						graphics.drawImageRect(AssetRegistry.animSet5Frame2, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);
						break;

					case 3:
						graphics.drawImageRect(AssetRegistry.animSet5Frame3, null,spriteRect);
						((SpriteData) part.getUserData()).setFrame(1);
						break;

					default:
						break;
				}

				graphics.getCanvas().restore();

				break;
		}
	}
	
	/**
	 * Draws a blast while the frame is 12 to 16; otherwise draws the enemy sprite for type 3 to 11
	 * plus a green bar, both rotated with the body. Types share sprites in pairs: 3 and 4 use
	 * enemySprite1, 5 and 6 enemySprite2, 7 and 8 enemySprite3, 9 and 10 enemySprite4, 11
	 * enemySprite5. Other types draw nothing, and outside the blast the frame is not advanced
	 * here.
	 */
	private void drawEnemy(Body part) 
	{
		
		camera.toScreenInto(part.getPosition(), position);
		
		// if the particle is "Destroyed"
		if (((SpriteData) part.getUserData()).getFrame() >= 12 && ((SpriteData) part.getUserData()).getFrame() <= 16)
		{
			// draw blast
			drawBlast(((SpriteData) part.getUserData()).getFrame(), part);
		} 
		else
		{
			// One green color serves whichever bar the switch draws.
			paint.setColor(Color.GREEN);
			
			switch (((SpriteData) part.getUserData()).getType())
			{
				
				case 3:
					
					// draw rotated bitmap
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite1);
					graphics.drawImageRect(AssetRegistry.enemySprite1, null, spriteRect);
					
					// The bar is 5 scaled px wide, starting 20 scaled px right of the sprite's
					// left edge and 10 scaled px above its top, and reaches down by fill times
					// sprite width over pointsFor(type). Example: fill 3, width 80 and pointsFor 6
					// end it 40 px below the top.
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/GameLevel.pointsFor(3), paint);
					
					graphics.getCanvas().restore();
					break;

				case 4:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite1);
					graphics.drawImageRect(AssetRegistry.enemySprite1, null, spriteRect);
					
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/GameLevel.pointsFor(4), paint);
					
					graphics.getCanvas().restore();
					
					break;

				case 5:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite2);
					graphics.drawImageRect(AssetRegistry.enemySprite2, null, spriteRect);
					
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),
							spriteRect.top - DisplayConfig.scaleValue(10.0f),
							spriteRect.left
									+ DisplayConfig.scaleValue(25.0f),
							spriteRect.top
									+ ((SpriteData) part.getUserData()).getFill()
									* spriteRect.width()/GameLevel.pointsFor(5), paint);

					graphics.getCanvas().restore();
					
					break;

				case 6:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite2);
					graphics.drawImageRect(AssetRegistry.enemySprite2, null, spriteRect);
					
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),
							spriteRect.top - DisplayConfig.scaleValue(10.0f),
							spriteRect.left
									+ DisplayConfig.scaleValue(25.0f),
							spriteRect.top
									+ ((SpriteData) part.getUserData()).getFill()
									* spriteRect.width()/GameLevel.pointsFor(6), paint);

					graphics.getCanvas().restore();
					
					break;

				case 7:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite3);
					graphics.drawImageRect(AssetRegistry.enemySprite3, null, spriteRect);
					
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/GameLevel.pointsFor(7), paint);
					
					graphics.getCanvas().restore();

					break;

				case 8:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite3);
					graphics.drawImageRect(AssetRegistry.enemySprite3, null, spriteRect);
					
					// For type 8 the divisor is the constant 8 rather than a pointsFor call.
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/8.0f, paint);
					
					graphics.getCanvas().restore();

					break;

				case 9:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite4);
					graphics.drawImageRect(AssetRegistry.enemySprite4, null, spriteRect);
					
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/GameLevel.pointsFor(9), paint);
					
					graphics.getCanvas().restore();

					break;

				case 10:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite4);
					graphics.drawImageRect(AssetRegistry.enemySprite4, null, spriteRect);
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/GameLevel.pointsFor(10), paint);
					
					graphics.getCanvas().restore();

					break;

				case 11:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					// Subtype 11 uses enemySprite5, the same sprite whose size drawOffScreenCounts
					// tests for every enemy.
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.enemySprite5);
					graphics.drawImageRect(AssetRegistry.enemySprite5, null, spriteRect);
					
					graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/GameLevel.pointsFor(11), paint);
					
					graphics.getCanvas().restore();

					break;
			}
		}
	}

	/**
	 * Draws a blast while the frame is 12 to 16; otherwise type 12 uses playerFrame1 to 3 and type
	 * 13 secondFrame1 to 3, cycling the frame 1, 2, 3, 1 per call. Each step draws the ship, a
	 * green bar of length fill times sprite width over getBarScale(), and, when powerUps[2] is
	 * above zero, the overlay image with the same number. Other types, or frames outside these
	 * ranges, draw nothing.
	 */
	private void drawPlayerShip(Body part)
	{
		// Set before the blast branch as well, though only the bar uses it.
		paint.setColor(Color.GREEN);
		
		camera.toScreenInto(part.getPosition(), position);

		if (((SpriteData) part.getUserData()).getFrame() >= 12 && ((SpriteData) part.getUserData()).getFrame() <= 16)
		{
			drawBlast(((SpriteData) part.getUserData()).getFrame(), part);
		} 
		else

			switch (((SpriteData) part.getUserData()).getType())
			{
			
				case 12:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.playerFrame1);
					
					switch (((SpriteData) part.getUserData()).getFrame())
					{
						
						case 1:
							
							graphics.drawImageRect(AssetRegistry.playerFrame1, null,spriteRect);
							graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/getBarScale(), paint);
							((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);

							// Index 2 of the power-up counts switches the overlay on.
							if (((SpriteData) part.getUserData()).getPowerUps()[2] > 0)
							{
								// The overlay box grows 20 scaled px to each side, 30 up and 10
								// down from the ship rect, so it leaves more room above the ship
								// than below.
								bounds.set(spriteRect.left - DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(30.0f),spriteRect.right + DisplayConfig.scaleValue(20.0f),spriteRect.bottom + DisplayConfig.scaleValue(10.0f));
								graphics.drawImageRect(AssetRegistry.overlayFrame1, null, bounds);
							}
							
							break;

						case 2:
							graphics.drawImageRect(AssetRegistry.playerFrame2, null,spriteRect);
							graphics.getCanvas().drawRect(spriteRect.left+ DisplayConfig.scaleValue(20.0f),spriteRect.top- DisplayConfig.scaleValue(10.0f),spriteRect.left+ DisplayConfig.scaleValue(25.0f),spriteRect.top+ ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/getBarScale(), paint);
							((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);

							if (((SpriteData) part.getUserData()).getPowerUps()[2] > 0)
							{
								bounds.set(spriteRect.left - DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(30.0f),spriteRect.right + DisplayConfig.scaleValue(20.0f),spriteRect.bottom + DisplayConfig.scaleValue(10.0f));
								graphics.drawImageRect(AssetRegistry.overlayFrame2, null,bounds);
							}
							
							break;

						// Frame 3 sets the frame back to 1 so the three images loop.
						case 3:
							graphics.drawImageRect(AssetRegistry.playerFrame3, null,spriteRect);
							graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/getBarScale(), paint);
							((SpriteData) part.getUserData()).setFrame(1);

							if (((SpriteData) part.getUserData()).getPowerUps()[2] > 0)
							{
								bounds.set(spriteRect.left - DisplayConfig.scaleValue(20.0f),spriteRect.top- DisplayConfig.scaleValue(30.0f),spriteRect.right + DisplayConfig.scaleValue(20.0f),spriteRect.bottom + DisplayConfig.scaleValue(10.0f));
								graphics.drawImageRect(AssetRegistry.overlayFrame3, null,bounds);
							}
							
							break;

						default:
							break;
					}

					graphics.getCanvas().restore();
					
					break;

				case 13:
					
					graphics.getCanvas().save();
					graphics.getCanvas().rotate((float) -Math.toDegrees(part.getAngle()),position.x, position.y);
					// Same layout as type 12 but with the secondFrame images; the overlay images
					// are the same three.
					spriteRect = getBlastBounds(part.getPosition(), AssetRegistry.secondFrame1);
					
					switch (((SpriteData) part.getUserData()).getFrame())
					{
						case 1:
							
							graphics.drawImageRect(AssetRegistry.secondFrame1, null,spriteRect);
							graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/getBarScale(), paint);
							
							((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);

							if (((SpriteData) part.getUserData()).getPowerUps()[2] > 0)
							{
								bounds.set(spriteRect.left - DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(30.0f),spriteRect.right + DisplayConfig.scaleValue(20.0f),spriteRect.bottom + DisplayConfig.scaleValue(10.0f));
								graphics.drawImageRect(AssetRegistry.overlayFrame1, null,bounds);
							}
							break;

						case 2:
							graphics.drawImageRect(AssetRegistry.secondFrame2, null,spriteRect);
							graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/getBarScale(), paint);
							((SpriteData) part.getUserData()).setFrame(((SpriteData) part.getUserData()).getFrame() + 1);

							if (((SpriteData) part.getUserData()).getPowerUps()[2] > 0)
							{
								bounds.set(spriteRect.left - DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(30.0f),spriteRect.right + DisplayConfig.scaleValue(20.0f),spriteRect.bottom + DisplayConfig.scaleValue(10.0f));
								graphics.drawImageRect(AssetRegistry.overlayFrame2, null,bounds);
							}
							break;
							
						case 3:
							graphics.drawImageRect(AssetRegistry.secondFrame3, null,spriteRect);
							graphics.getCanvas().drawRect(spriteRect.left + DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(10.0f),spriteRect.left + DisplayConfig.scaleValue(25.0f),spriteRect.top + ((SpriteData) part.getUserData()).getFill()*spriteRect.width()/getBarScale(), paint);
							((SpriteData) part.getUserData()).setFrame(1);

							if (((SpriteData) part.getUserData()).getPowerUps()[2] > 0)
							{
								bounds.set(spriteRect.left - DisplayConfig.scaleValue(20.0f),spriteRect.top - DisplayConfig.scaleValue(30.0f),spriteRect.right + DisplayConfig.scaleValue(20.0f),spriteRect.bottom + DisplayConfig.scaleValue(10.0f));
								graphics.drawImageRect(AssetRegistry.overlayFrame3, null,bounds);
							}
							
							break;

						default:
							break;
					}

					graphics.getCanvas().restore();
					
					break;
				
			}
	}

	/**
	 * Converts p to screen space into position and returns the sprite-sized rect centred there,
	 * without getBlastBounds' offsets. Example: a 40 x 20 sprite at screen (100, 50) gives left
	 * 80, top 40, right 120, bottom 60. The result is the shared spriteRect field, so a caller
	 * keeping it sees it change on the next call.
	 */
	public RectF getSpriteRect(Vec2 p, Sprite s)
	{
		camera.toScreenInto(p, position);

		spriteRect.top = position.y - (s.getHeight() / 2.0f);
		spriteRect.bottom = spriteRect.top + s.getHeight();
		spriteRect.left = position.x - (s.getWidth() / 2.0f);
		spriteRect.right = spriteRect.left + s.getWidth();

		return spriteRect;
	}

	/**
	 * Order matters: the background first so every body paints over it, counts zeroed before
	 * drawOffScreenCounts adds to them, markers before bodies. The loop then dispatches each body
	 * by category: 1 player ship, 2 enemy, 14 animated sprite, 15 player bullet, 16 enemy bullet.
	 * A null list draws only the background.
	 */
	@Override
	public void render(Body renderEntityList)
	{
		
		
		// draw background
		position.set(0.0f, 0.0f);
		// position, set to (0, 0), is passed as both the world point and the output of the camera
		// conversion inside getSpriteRect.
		spriteRect = getSpriteRect(position, AssetRegistry.background);
		graphics.drawImageRect(AssetRegistry.background, null, spriteRect);
		
		// Zeroed every frame because drawOffScreenCounts only increments these.
		offLeftCount = 0;
		offRightCount = 0;
		offTopCount = 0;
		offBottomCount = 0;

		drawOffScreenCounts(renderEntityList);

		// iterate thru the GLE
		while (renderEntityList != null)
		{
			// render on the fly
			switch (((SpriteData) renderEntityList.getUserData()).getCategory())
			{
				case 1:
					drawPlayerShip(renderEntityList);
					break;
				case 2:
					drawEnemy(renderEntityList);
					break;
				case 14:
					drawAnimatedSprite(renderEntityList);
					break;
				case 15:
					drawPlayerBullet(renderEntityList);
					break;
				case 16:
					drawEnemyBullet(renderEntityList);
					break;
				
				// Categories with no drawing method are passed over while the walk goes on to the
				// next body.
				default:
					break;
			}
			
			

			// go to the next game entity
			renderEntityList = renderEntityList.m_next;
		}
	}
	
}
