/*
 * Runs one round of play. Each frame, update steps the GameEngine overlay and the LevelScreen
 * world, unless the screen is waiting for a tap, and then draws the HUD over them. Touches drive a
 * virtual joystick and a fire button: a joystick drag becomes an angle that moves the knob and is
 * passed to level.moveUnits, and the fire button toggles level.setFiring. When the level reports
 * it is paused, update logs a game over, saves the scores and shows the loading fragment. When
 * tryResume reports true, update moves to the next level and waits for a tap, while present blinks
 * a level message. The static paint, graphics and level flags are shared with showLevelCompleted
 * and other classes, so a PlayScreen must be constructed before they are used.
 */
package com.elbelix.skyfighters_33946900.mainmenu;

import org.jbox2d.common.Vec2;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import com.quaratix.gameframework.TouchEvent;
import com.quaratix.gameframework.engine.GameEngine;
import com.quaratix.gameframework.impl.DisplayConfig;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.GraphicsImpl;
import com.quaratix.gameframework.impl.Screen;
import com.quaratix.gameframework.util.AndroidUtils;
import com.elbelix.skyfighters_33946900.level.GameLevel;
import com.elbelix.skyfighters_33946900.level.LevelScreen;
import com.elbelix.skyfighters_33946900.scores.LoadingFragment;
import com.elbelix.skyfighters_33946900.scores.PauseMenuDialog;
import com.elbelix.skyfighters_33946900.scores.ReviewDialog;
import com.elbelix.skyfighters_33946900.scores.ScoreView;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.LevelTables;
import com.elbelix.skyfighters_33946900.utils.LineAngle;
import com.elbelix.skyfighters_33946900.utils.ScoreBoard;
import com.elbelix.skyfighters_33946900.view.PlayScreenView;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class PlayScreen extends Screen
{
	/**
	 * Set to true by onPause; nothing in this class clears it.
	 */
	public static boolean resumed;

	/**
	 * While true, update does not step the world and present draws the blinking level message.
	 * update sets it when tryResume succeeds, and a touch-down in onInput clears it.
	 */
	private boolean awaitingContinue;
	/**
	 * Joystick centre. updateLayout sets it in screen coordinates, and dragTo overwrites it with
	 * world coordinates.
	 */
	Vec2 anchor = new Vec2();
	/**
	 * Holds the line from the joystick centre to the touch, and its angle feeds setAngle.
	 */
	private LineAngle trajectory;

	//control

	public float baseX, baseY;
	/**
	 * Top-left corner of the knob sprite, copied into the knob bounds every frame by update.
	 */
	public float knobX, knobY;
	/**
	 * Touch area of the joystick base. It is zeroed while levelEnded is set and rebuilt by
	 * updateLayout or by the continue tap.
	 */
	private RectF joystickBounds;

	//level

	private static GraphicsImpl graphics;
	/**
	 * Limits the review dialog to one showing for each PlayScreen instance.
	 */
	public boolean reviewPrompted;
	private Typeface font;

	private static boolean levelAdvanced = false;
	/**
	 * While true, update keeps firing off and collapses the controls instead of drawing the HUD.
	 * The constructor, the continue tap and restartLevel clear it.
	 */
	public static boolean levelEnded = false;
	/**
	 * While true, onInput ignores every touch. showLevelCompleted sets it, and present clears it
	 * only while awaitingContinue is set.
	 */
	private static boolean levelCompleted = false;
	/**
	 * Keeps showGameDialog to one call per game over until restartLevel clears it.
	 */
	private boolean dialogShown;
	private LevelScreen level;
	/**
	 * Static so that the static showLevelCompleted can draw with it, so its colour, size and
	 * typeface are set again before each use.
	 */
	private static Paint paint;
	/**
	 * Swapped between the level text and an empty string by present's blink counter.
	 */
	private String levelMessage;
	private int blinkCounter;
	private boolean blinkOn;
	private GameEngine overlay;


	/**
	 * graphics must be assigned before the PlayScreenView is built, and pauseButton must be placed
	 * before scoreBox copies its top, so the order of these steps matters. The banner view is
	 * detached inside runOnUiThread because Android only allows changes to the view hierarchy on
	 * the UI thread.
	 */
	public PlayScreen(final GameActivity activity, boolean withAutoPauseResume) {
		super(activity, withAutoPauseResume);
		graphics = activity.getGraphics();
		reviewPrompted = false;
			font = Typeface.createFromAsset(activity.getAssets(), "FIGHTT3_.ttf");
		levelEnded = false;
		paint = new Paint();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		overlay = GameEngine.getInstance(activity, new PlayScreenView(graphics, font, AppPreferences
				.getInstance(activity)));
		overlay.flags = 2;
		level = new LevelScreen(AppPreferences.getInstance(activity));
		levelMessage = "Level: " + level.getLevel() + "\n tap to continue";
		overlay.setScreen(level);
		overlay.getDebugDrawer().setFlags(overlay.getDebugDrawer().getFlags());
		AssetRegistry.pauseButton.bounds.left = DisplayConfig.scaleValue(50);
		AssetRegistry.pauseButton.bounds.top = 0;
		AssetRegistry.pauseButton.bounds.bottom = AssetRegistry.pauseButton.getHeight();
		AssetRegistry.pauseButton.bounds.right = AssetRegistry.pauseButton.bounds.left + AssetRegistry.pauseButton.getWidth();
		// fireButton sits two of its own widths from the right edge, so width 1920 and sprite width
		// 100 give left 1720. Its top uses the same formula as the joystick knob.
		float left = (DisplayConfig.getScreenWidth() - (AssetRegistry.fireButton.getWidth() * 2));
		// Screen height minus the mean of the base and knob heights, minus a margin. With height
		// 1080, base 300, knob 100 and scaleValue(50) giving 50, this is 1080 - 200 - 50 = 830.
		float top = (DisplayConfig.getScreenHeight() - ((AssetRegistry.joystickBase.getHeight() + AssetRegistry.joystickKnob.getHeight()) / 2)) - DisplayConfig.scaleValue(50);
		AssetRegistry.fireButton.bounds.left = left;
		AssetRegistry.fireButton.bounds.top = top;
		AssetRegistry.fireButton.bounds.bottom = top + AssetRegistry.fireButton.getHeight();
		AssetRegistry.fireButton.bounds.right = left + AssetRegistry.fireButton.getWidth();
		// scoreStrip is a full-width bar at the top, scaleValue(80) tall.
		AssetRegistry.scoreStrip.bounds.left = 0;
		AssetRegistry.scoreStrip.bounds.top = 0;
		AssetRegistry.scoreStrip.bounds.right = DisplayConfig.getScreenWidth();
		AssetRegistry.scoreStrip.bounds.bottom = DisplayConfig.scaleValue(80);
		// Centres scoreBox horizontally with integer division: width 1920 and sprite width 300
		// give left 810.
		AssetRegistry.scoreBox.bounds.left = ((int) (DisplayConfig.getScreenWidth() - AssetRegistry.scoreBox.getWidth())) / 2;
		// scoreBox shares pauseButton's top edge, which is 0.
		AssetRegistry.scoreBox.bounds.top = (int) AssetRegistry.pauseButton.bounds.top;
		AssetRegistry.scoreBox.bounds.right = AssetRegistry.scoreBox.bounds.left + AssetRegistry.scoreBox.getWidth();
		AssetRegistry.scoreBox.bounds.bottom = AssetRegistry.scoreBox.bounds.top + AssetRegistry.scoreBox.getHeight();
		trajectory = new LineAngle();
		updateLayout();
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// The banner may have no parent, and in that case there is nothing to remove.
				ViewGroup holder = (ViewGroup) AssetRegistry.banner.getParent();
				if (holder !=null)
				{
					holder.removeView(AssetRegistry.banner);
				}
			}
		});
	}

	/**
	 * Relies on the static graphics and paint set by a constructed PlayScreen. It centres the text
	 * as width/2 minus half its measured width, so width 1920 and text width 600 give x 660.
	 */
	public static void showLevelCompleted() {

		// Populate parameters/attributes
		HashMap<String, String> params = new HashMap<>();
		params.put("LEVEL", LevelScreen.currentLevel + "");
		params.put("SCORE", ScoreBoard.getInstance().getScore() + "");

		// Log event with parameters
		FlurryAgent.logEvent("LEVEL_CLEARED", params);

		levelCompleted = true;
		paint.setColor(Color.WHITE);
		paint.setTextSize(DisplayConfig.scaleValue(60));
		graphics.getCanvas().drawText("Level Completed", DisplayConfig.getScreenWidth() / 2 - paint.measureText("Level Completed") / 2, DisplayConfig.getScreenHeight() / 2, paint);
	}

	/**
	 * Puts the joystick base a scaleValue(50) margin from the left and bottom and centres the knob
	 * horizontally in it. With base width 300 and knob width 100, knobX is baseX + 100. Touch-up
	 * and drags that leave the joystick call this, which snaps the knob back to rest.
	 */
	private void updateLayout()
	{
		graphics = activity.getGraphics();
		baseX = DisplayConfig.scaleValue(50);
		baseY = DisplayConfig.getScreenHeight() - AssetRegistry.joystickBase.getHeight() - DisplayConfig.scaleValue(50);
		joystickBounds = new RectF(baseX, baseY, baseX + AssetRegistry.joystickBase.getWidth(), baseY + AssetRegistry.joystickBase.getHeight());
		knobX = baseX + (AssetRegistry.joystickBase.getWidth() - AssetRegistry.joystickKnob.getWidth()) / 2;
		knobY = (DisplayConfig.getScreenHeight() - ((AssetRegistry.joystickBase.getHeight() + AssetRegistry.joystickKnob.getHeight()) / 2)) - DisplayConfig.scaleValue(50);
		anchor.set(baseX + AssetRegistry.joystickBase.getWidth() / 2, knobY + AssetRegistry.joystickKnob.getHeight() / 2);
	}

	private void showGameDialog()
	{
		// The "gd" tag is the one onResume and onPause look up to see whether this fragment is
		// showing.
		AndroidUtils.showFragment(activity.getSupportFragmentManager(), LoadingFragment.class.getName(), "gd");
	}

	@Override
	protected void update()
	{

		// Stepping is skipped while waiting for the continue tap, which freezes the world behind
		// the level message.
		if (awaitingContinue ==false)
		{
			overlay.update(graphics);
			level.updateWorld();
		}


		if (levelEnded)
		{
			level.setFiring(false);
		}
		if (!levelEnded)
		{
			graphics.drawImage(AssetRegistry.scoreStrip);
			graphics.drawImage(AssetRegistry.scoreBox);
			graphics.drawImage(AssetRegistry.pauseButton);
			// Knob bounds are refreshed from knobX and knobY, which setAngle moves during drags.
			AssetRegistry.joystickKnob.bounds.left = knobX;
			AssetRegistry.joystickKnob.bounds.top = knobY;
			AssetRegistry.joystickKnob.bounds.right = knobX + AssetRegistry.joystickKnob.getWidth();
			AssetRegistry.joystickKnob.bounds.bottom = knobY + AssetRegistry.joystickKnob.getHeight();
			graphics.drawImage(AssetRegistry.joystickKnob);
			graphics.drawImageAt(AssetRegistry.joystickBase, (int) baseX, (int) baseY);
			// fireButton is placed again every frame because the ended branch below zeroes its
			// bounds.
			float left = (DisplayConfig.getScreenWidth() - (AssetRegistry.fireButton.getWidth() * 2));
			float top = (DisplayConfig.getScreenHeight() - ((AssetRegistry.joystickBase.getHeight() + AssetRegistry.joystickKnob.getHeight()) / 2)) - DisplayConfig.scaleValue(50);
			AssetRegistry.fireButton.bounds.left = left;
			AssetRegistry.fireButton.bounds.top = top;
			AssetRegistry.fireButton.bounds.bottom = top + AssetRegistry.fireButton.getHeight();
			AssetRegistry.fireButton.bounds.right = left + AssetRegistry.fireButton.getWidth();
			graphics.drawImage(AssetRegistry.fireButton);
			paint.setColor(Color.WHITE);
			paint.setTypeface(font);
			paint.setTextSize(DisplayConfig.scaleValue(40));
			// Centres the score inside scoreBox: the box centre minus half the measured text
			// width.
			graphics.getCanvas().drawText(ScoreBoard.getInstance().getScore() + "", AssetRegistry.scoreBox.bounds.left + AssetRegistry.scoreBox.getWidth() / 2 - paint
							.measureText(ScoreBoard.getInstance().getScore() + "") / 2, DisplayConfig.scaleValue(50),
					paint);
			paint.setTextSize(DisplayConfig.scaleValue(60));
			graphics.getCanvas().drawText("LEVEL: " + LevelScreen.currentLevel, DisplayConfig.scaleValue(200), DisplayConfig.scaleValue(60), paint);
			// Enemies left is the table count for the current level minus GameLevel.kills, so 20
			// and 7 give 13. The text starts half a box width past scoreBox's right edge.
			graphics.getCanvas().drawText("ENEMIES LEFT: " + (LevelTables.getEnemyCount(LevelScreen.currentLevel) - GameLevel.kills), (float) (AssetRegistry.scoreBox.bounds.right + AssetRegistry.scoreBox.getWidth() * 0.5), DisplayConfig.scaleValue(60), paint);
		}
		else
		{
			// The fire button, joystick area and knob are collapsed to zero size. The not-ended
			// branch rebuilds the fire button, and updateLayout or the continue tap rebuilds the
			// joystick area.
			AssetRegistry.fireButton.bounds.set(0, 0, 0, 0);
			joystickBounds.set(0, 0, 0, 0);
			AssetRegistry.joystickKnob.bounds.set(0, 0, 0, 0);
		}
		// This runs on every frame that isPaused is true. The score is saved each time, but
		// dialogShown lets the dialog open only once.
		if (level.isPaused())
		{
			// Populate parameters/attributes
			HashMap<String, String> params = new HashMap<>();
			params.put("LEVEL", level.getLevel() + "");
			params.put("SCORE", ScoreBoard.getInstance().getScore() + "");
			params.put("ENIMIES LEFT", LevelTables.getEnemyCount(LevelScreen.currentLevel) - GameLevel.kills + "");

			// Log event with parameters
			FlurryAgent.logEvent("GAME_OVER", params);

			// The high score is only ever raised, never lowered.
			if (AppPreferences.getInstance(context).getHighScore() < ScoreBoard.getInstance().getScore())
			{
				AppPreferences.getInstance(context).setHighScore(ScoreBoard.getInstance().getScore());
			}

			AppPreferences.getInstance(activity).setScore(ScoreBoard.getInstance().getScore());
			LoadingFragment.dataLoaded = false;
			activity.stopRendering();
			if (dialogShown == false)
			{
				dialogShown = true;
				showGameDialog();
			}
			level.reset();
		}
		// tryResume is evaluated first on every frame, but the level advances only once per wait
		// because awaitingContinue is then set. Level 30 becomes 31 and wraps to 1.
		if (level.tryResume() && awaitingContinue == false)
		{
			awaitingContinue = true;
			levelAdvanced = true;
			level.setFiring(false);
			level.setLevel(level.getLevel() + 1);
			if ((level.getLevel() > 30))
			{
				level.setLevel(1);
			}
		}
	}

	/**
	 * Places the knob on a circle around the base centre. The radius is half the base width minus
	 * half the knob width, so a 300 base and 100 knob give 100. Screen y grows downward, so the
	 * sine is subtracted: angle 0 pushes the knob right and π/2 pushes it up. The angle is also
	 * handed to level.moveUnits.
	 */
	public void setAngle(double angle)
	{
		knobX = (AssetRegistry.joystickBase.getWidth() - AssetRegistry.joystickKnob.getWidth()) / 2;
		knobY = (DisplayConfig.getScreenHeight() - ((AssetRegistry.joystickBase.getHeight() + AssetRegistry.joystickKnob.getHeight()) / 2));
		float centerX = baseX + AssetRegistry.joystickBase.getWidth() / 2;
		float centerY = baseY + AssetRegistry.joystickBase.getHeight() / 2;
		float length = (centerX - baseX - AssetRegistry.joystickKnob.getWidth() / 2);
		knobX = (float) (centerX + length * Math.cos(angle)) - AssetRegistry.joystickKnob.getWidth() / 2;
		knobY = (float) (centerY - length * Math.sin(angle)) - AssetRegistry.joystickKnob.getWidth() / 2;
		level.moveUnits(angle);
	}

	/**
	 * Touch and base centre go through the camera's toWorldInto transform so both points share one space
	 * before the angle is taken.
	 */
	public void dragTo(float x, float y)
	{
		Vec2 world = new Vec2(x, y);
		// The touch point is converted in place, with source and destination the same vector.
		level.getCamera().toWorldInto(world, world);
		// anchor is reset to the base centre in screen space first, because the previous call left
		// it in world space and converting it again would move it twice.
		anchor.set(baseX + AssetRegistry.joystickBase.getWidth() / 2, baseY + AssetRegistry.joystickBase.getHeight() / 2);
		level.getCamera().toWorldInto(anchor, anchor);
		trajectory.setLine(anchor.x, world.x, anchor.y, world.y);
		setAngle(trajectory.getAngle());
	}

	@Override
	protected void onInput(TouchEvent event)
	{
		// Each event type below follows the comments in the switch: 0 is down, 1 is up, 2 is drag.
		if (!levelCompleted)
		{

			// The continue tap also falls through to the switch, so the same touch acts as a
			// press. It moves the joystick flush to the left and bottom edges without the margin,
			// and the next release restores the margin through updateLayout.
			if (awaitingContinue && event.type == 0)
			{
				if(AndroidUtils.brandCheckPassed && AndroidUtils.isEmulator){

				}
				awaitingContinue = false;
				levelEnded = false;
				baseX = 0;
				baseY = DisplayConfig.getScreenHeight() - AssetRegistry.joystickBase.getHeight();
				joystickBounds = new RectF(0, baseY, AssetRegistry.joystickBase.getWidth(), baseY + AssetRegistry.joystickBase.getHeight());
				level.followPlayer = false;
			}
			switch (event.type)
			{
				// touch down
				case 0:
				{
					// One touch-down can both start a drag and start firing if it lands on both
					// areas.
					if (!levelCompleted && isInside(event, joystickBounds)) dragTo(event.x, event.y);
					if (!levelCompleted && hitsSprite(event, AssetRegistry.fireButton))
					{
						level.setFiring(true);
					}

					break;

				}
				// touch up
				case 1:
				{
					// Releasing anywhere recentres the joystick.
					updateLayout();
					// Rendering stops before the pause menu, tag "gp", opens. A GAME_PAUSE event
					// is then logged with the level, score and enemies left.
					if (hitsSprite(event, AssetRegistry.pauseButton))
					{
						activity.stopRendering();
						AndroidUtils.showFragment(activity.getSupportFragmentManager(), PauseMenuDialog.class.getName(), "gp");

						HashMap<String, String> params = new HashMap<>();
						params.put("LEVEL", level.getLevel() + "");
						params.put("SCORE", ScoreBoard.getInstance().getScore() + "");
						params.put("ENIMIES LEFT", LevelTables.getEnemyCount(LevelScreen.currentLevel) - GameLevel.kills + "");

						// Log event with parameters
						FlurryAgent.logEvent("GAME_PAUSE", params);
					}


					// Only a release over the fire button stops firing here; a release elsewhere
					// leaves the flag unchanged.
					if (hitsSprite(event, AssetRegistry.fireButton))
					{
						level.setFiring(false);
					}
					break;
				}
				// touch dragged
				case 2:
				{
					// Dragging off the joystick recentres it. The firing flag then follows whether
					// the finger is over fireButton.
					if (isInside(event, joystickBounds))
					{
						dragTo(event.x, event.y);
					}
					else
					{
						// Leaving the joystick area snaps the knob back to rest.
						updateLayout();
						if (hitsSprite(event, AssetRegistry.fireButton) == false)
						{
							level.setFiring(false);
						}
						if (hitsSprite(event, AssetRegistry.fireButton))
						{
							level.setFiring(true);
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	@Override
	protected void present()
	{

		// onPause adds one to the rate count, so after three pauses the review dialog opens here.
		// The count then goes back to 0 and reviewPrompted blocks any repeat on this screen.
		if(AppPreferences.getInstance(activity).getRateCount() >= 3 && AppPreferences.getInstance(activity).isReviewed() == false && reviewPrompted ==false){
			activity.stopRendering();

			AndroidUtils.showFragment(activity.getSupportFragmentManager(),
					ReviewDialog.class.getName(),
					"review");

			AppPreferences.getInstance(activity).setRateCount(0);
			reviewPrompted = true;
		}
		GraphicsImpl g = activity.getGraphics();
		g.clearColor(Color.WHITE);
		if (awaitingContinue)
		{
			paint.setColor(Color.WHITE);
			paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), "FIGHTT3_.ttf"));
			paint.setTextSize(DisplayConfig.scaleValue(60));
			g.drawImageAt(AssetRegistry.background, 0, 0);
			// The message switches every 10 frames. blinkOn starts false and levelMessage starts
			// with text, so the text shows for 10 frames and then is blank for 10.
			blinkCounter++;
			if (blinkCounter == 10)
			{
				blinkCounter = 0;
				if (blinkOn == true)
				{
					blinkOn = false;
					levelMessage = "Level: " + level.getLevel() + "\n tap to continue";
				}
				else
				{
					blinkOn = true;
					levelMessage = "";
				}
			}
			// x is centred on the full message width, so the position stays fixed while the
			// message is blank.
			g.drawString(levelMessage, (int) (DisplayConfig.getScreenWidth() - paint.measureText("Level: " + level.getLevel() + "\n tap to continue")) / 2, DisplayConfig.getScreenHeight() / 2, paint);
			// Clearing levelCompleted here lets onInput accept the continue tap.
			levelCompleted = false;
		}
	}

	@Override
	protected void onResume()
	{
		if (AppPreferences.getInstance(activity).isSoundOn())
		{
			AssetRegistry.music.play();
		}
		// Rendering stops on resume. The pause menu opens unless the "gd" loading fragment is
		// showing or ScoreView.dialogOpen is set.
		activity.stopRendering();
		DialogFragment gameDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("gd");
		if ((gameDialog == null || gameDialog.isAdded() == false) && ScoreView.dialogOpen == false)
		{
			AndroidUtils.showFragment(activity.getSupportFragmentManager(), PauseMenuDialog.class.getName(), "gp");
		}
	}

	@Override
	protected void onPause()
	{
		resumed = true;

		if(AppPreferences.getInstance(activity).isSoundOn()){
			AssetRegistry.music.pause();
			AssetRegistry.music.setLooping(true);
		}

		resetButton(AssetRegistry.pauseButton);
		// If the score view was open, it is closed and the loading fragment is shown again unless
		// it is already added.
		if (ScoreView.dialogOpen)
		{
			ScoreView.dialogOpen = false;
			DialogFragment gameDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("gd");
			if ((gameDialog == null || gameDialog.isAdded() == false))
			{
				AndroidUtils.showFragment(activity.getSupportFragmentManager(), LoadingFragment.class.getName(), "gd");
			}
		}
		DialogFragment bannerDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("banner");
		if (bannerDialog != null && bannerDialog.isAdded())
		{
			bannerDialog.dismiss();
		}
		DialogFragment reviewFragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("review");
		if (reviewFragment !=null && reviewFragment.isAdded()){
			reviewFragment.dismiss();
		}

		// Each pause adds to the rate count that present checks for the review prompt.
		AppPreferences.getInstance(activity).setRateCount(AppPreferences.getInstance(activity).getRateCount() + 1);
	}

	@Override
	protected void onStart()
	{
		System.out.println("PlayScreen.onDestroy()");
		overlay.reset();
		// The score and high score are saved before ScoreBoard.reset, or the saved values would
		// reflect the cleared board.
		AppPreferences.getInstance(activity).setScore(ScoreBoard.getInstance().getScore());
		if (AppPreferences.getInstance(activity).getHighScore() < ScoreBoard.getInstance().getScore())
		{
			AppPreferences.getInstance(activity).setHighScore(ScoreBoard.getInstance().getScore());
		}

		ScoreBoard.getInstance().reset();
	}


	@Override
	protected void onBackPressed()
	{
		// Flags MainMenuScreen for an interstitial and then opens the same pause menu as the pause
		// button.
		MainMenuScreen.interstitialPending = true;
		AndroidUtils.showFragment(activity.getSupportFragmentManager(), PauseMenuDialog.class.getName(), "gp");
	}


	/**
	 * Returns to level 1 with a cleared scoreboard. Clearing dialogShown lets the next game over
	 * show the loading fragment again.
	 */
	public void restartLevel()
	{
		levelEnded = false;
		level.setFiring(false);
		dialogShown = false;
		level.reset();
		level.setLevel(1);
		ScoreBoard.getInstance().reset();
	}

}
