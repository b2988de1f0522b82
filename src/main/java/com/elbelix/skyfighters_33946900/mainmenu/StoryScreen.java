/*
 * Shows a five-line story dialogue between two portraits before a game starts, typing each line
 * into alternating speech bubbles, with a blinking play button that leads to the game. The
 * constructor builds an Android view tree, and present adds it over the game surface on its first
 * frame; present also draws the background and the button on every frame. update runs on the game
 * loop and reveals one character every five frames, while onClick runs on the UI thread and
 * completes the tapped line; both share lineIndex, charIndex and the two bubble strings under the
 * instance lock. A tap on the button in onInput records timing, bumps the games-played count and
 * switches to PlayScreen.
 */
package com.elbelix.skyfighters_33946900.mainmenu;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaratix.gameframework.impl.DisplayConfig;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.GraphicsImpl;
import com.quaratix.gameframework.impl.Screen;
import com.quaratix.gameframework.impl.Sprite;
import com.quaratix.gameframework.TouchEvent;
import com.quaratix.gameframework.util.AndroidUtils;
import com.elbelix.skyfighters_33946900.R;
import com.elbelix.skyfighters_33946900.scores.PauseMenuDialog;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class StoryScreen extends Screen implements OnClickListener
{

	/**
	 * Position in currentLine of the next character update reveals; it is reset to 0 whenever a
	 * new line starts.
	 */
	int charIndex=0;
	/**
	 * Text shown in the first bubble, which holds the lines with even index (0, 2, 4); secondLine
	 * holds the odd ones.
	 */
	String firstLine="";
	protected String secondLine="";

	/**
	 * Index into the string array of the line being typed: 0 to 4 while typing, and 5 once the
	 * story is done, which stops both update and onClick.
	 */
	private int lineIndex;
	/**
	 * Counts frames up to 5 between revealed characters.
	 */
	private int frameTicks;

	/**
	 * Set when the screen is built, so the time logged in onInput is measured from construction.
	 */
	private long startTime=System.currentTimeMillis();
	private GraphicsImpl graphics;
	private Sprite currentSprite;
	private boolean blinkPhase;
	private int blinkTicks;
	private PlayScreen nextScreen;
	TextView firstLabel;
	TextView secondLabel;

	public StoryScreen(GameActivity activity)
	{
		super(activity);
		this.graphics = activity.getGraphics();
		BitmapDrawable majorPortraitDrawable = new BitmapDrawable(activity.getResources(), AssetRegistry.majorPortrait.normalBitmap);
		BitmapDrawable jackPortraitDrawable = new BitmapDrawable(activity.getResources(), AssetRegistry.jackPortrait.normalBitmap);
		BitmapDrawable majorBubbleDrawable = new BitmapDrawable(activity.getResources(), AssetRegistry.majorBubble.normalBitmap);
		BitmapDrawable jackBubbleDrawable = new BitmapDrawable(activity.getResources(), AssetRegistry.jackBubble.normalBitmap);
		BitmapDrawable stripDrawable = new BitmapDrawable(activity.getResources(), AssetRegistry.storyStrip.normalBitmap);
		// This moves the shared playButton so it is centred at the bottom of the screen. With a
		// screen width of 1280 and a sprite width of 200, left is 540. Both hit testing and
		// drawing use these bounds.
		AssetRegistry.playButton.bounds.left = DisplayConfig.getScreenWidth() / 2 - AssetRegistry.playButton.getWidth() / 2.0F;
		AssetRegistry.playButton.bounds.right = AssetRegistry.playButton.bounds.left + AssetRegistry.playButton.getWidth();
		AssetRegistry.playButton.bounds.top = DisplayConfig.getScreenHeight() - AssetRegistry.playButton.getHeight();
		AssetRegistry.playButton.bounds.bottom = AssetRegistry.playButton.bounds.top + AssetRegistry.playButton.getHeight();
		this.currentSprite = AssetRegistry.playButton;

		this.blinkPhase = false;
		layout = new RelativeLayout(activity);
		layout.setBackgroundDrawable(stripDrawable);
		// The overlay spans the full width and exactly the strip image's height, centred in the
		// content frame.
		this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) AssetRegistry.storyStrip.getHeight());
		this.layoutParams.gravity = Gravity.CENTER;
		ImageView majorImage = new ImageView(activity);
		majorImage.setBackgroundDrawable(majorPortraitDrawable);
		// The ids 100 and 110 are referenced by the RelativeLayout rules below that place the
		// bubbles and the second portrait.
		majorImage.setId(100);
		RelativeLayout.LayoutParams majorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		majorParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		majorParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		majorParams.topMargin = (int) DisplayConfig.scaleValue(20.0F);
		majorParams.leftMargin = (int) DisplayConfig.scaleValue(20.0F);

		ImageView jackImage = new ImageView(activity);
		jackImage.setBackgroundDrawable(jackPortraitDrawable);
		jackImage.setId(110);
		RelativeLayout.LayoutParams jackParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		jackParams.addRule(RelativeLayout.BELOW, 100);
		jackParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		jackParams.rightMargin = (int) DisplayConfig.scaleValue(20.0F);

		firstLabel = new TextView(activity);
		firstLabel.setOnClickListener(this);

		// onClick tells the two bubbles apart by the ids 341 and 342.
		firstLabel.setId(341);
		firstLabel.setBackgroundDrawable(majorBubbleDrawable);
		firstLabel.setTextSize(DisplayConfig.dpToPixels(50));
		firstLabel.setTextColor(Color.CYAN);
		firstLabel.setPadding((int) DisplayConfig.scaleValue(40.0F), (int) DisplayConfig.scaleValue(3.0F), 0, 0);
		firstLabel.setTypeface(Typeface.createFromAsset(activity.getAssets(), "FIGHTT3_.ttf"));
		RelativeLayout.LayoutParams firstBubbleParams = new RelativeLayout.LayoutParams((int) AssetRegistry.majorBubble.getWidth(),
				(int) AssetRegistry.majorBubble.getHeight());
		firstBubbleParams.addRule(RelativeLayout.RIGHT_OF, 100);
		firstBubbleParams.addRule(RelativeLayout.ALIGN_TOP, 100);

		// The first bubble sits inside a ScrollView that receives the bubble's fixed size, so text
		// longer than the bubble can scroll.
		ScrollView sv = new ScrollView(activity);
		sv.addView(firstLabel);

		secondLabel = new TextView(activity);
		secondLabel.setOnClickListener(this);
		secondLabel.setId(342);
		secondLabel.setBackgroundDrawable(jackBubbleDrawable);
		secondLabel.setTextSize(DisplayConfig.dpToPixels(50));
		secondLabel.setTextColor(Color.CYAN);
		secondLabel.setTypeface(Typeface.createFromAsset(activity.getAssets(), "FIGHTT3_.ttf"));
		// Both bubbles take the size of the majorBubble image.
		RelativeLayout.LayoutParams secondBubbleParams = new RelativeLayout.LayoutParams((int) AssetRegistry.majorBubble.getWidth(),
				(int) AssetRegistry.majorBubble.getHeight());
		secondBubbleParams.addRule(RelativeLayout.LEFT_OF, 110);
		secondBubbleParams.addRule(RelativeLayout.ALIGN_TOP, 110);

		layout.addView(majorImage, majorParams);
		layout.addView(jackImage, jackParams);
		layout.addView(sv, firstBubbleParams);
		layout.addView(secondLabel, secondBubbleParams);
		lineIndex = 0;
		// Only index 0 is loaded here; update and onClick fetch later lines from the same array.
		this.currentLine = activity.getResources().getStringArray(R.array.array)[lineIndex];

		// The activity's content view; present adds the overlay to it and onStart removes it.
		contentFrame = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// Views must be changed on the UI thread. banner is detached from any current parent
		// here.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				ViewGroup parent=(ViewGroup) AssetRegistry.banner.getParent();
				if(parent!=null)
					parent.removeView(AssetRegistry.banner);
			}
		});
	}

	FrameLayout contentFrame;

	LayoutParams layoutParams;

	RelativeLayout layout;
	private String currentLine;

	/**
	 * Turns a count of seconds into H:MM:SS, padding minutes and seconds to two digits; for 3725
	 * it gives seconds "05", then 62 minutes give "02", then 1 hour, so "1:02:05". Hours are also
	 * reduced modulo 60.
	 */
	public static String formatTime(long time)
	{
		String seconds = time % 60 < 10 ? "0" + time % 60 : "" + time % 60;
		time /= 60;
		String minutes = time % 60 < 10 ? "0" + time % 60 + ":" + seconds : time % 60 + ":" + seconds;
		time /= 60;
		return time % 60 + ":" + minutes;
	}

	private void playSound()
	{
		if (AppPreferences.getInstance(activity).isSoundOn())
		{
			AssetRegistry.fireSound.play(1.0F);
		}
	}

	// update() runs on the game loop and onClick on the UI thread; the lock keeps a tap from
	// changing the line while a character of it is read.
	@Override
	protected synchronized void update()
	{
		this.frameTicks++;
		// Reveal one more character of the current story line every 5 frames
		if (frameTicks == 5 && lineIndex < 5)
		{
			if (charIndex < currentLine.length())
			{
				if (lineIndex % 2 == 0)
				{
					// Clearing at charIndex 0 drops any text onClick left in this bubble before
					// typing restarts.
					if (charIndex == 0)
						firstLine = "";
					firstLine += currentLine.charAt(charIndex);
				}
				else
				{
					if (charIndex == 0)
						secondLine = "";
					secondLine += currentLine.charAt(charIndex);
				}
				// The Runnable reads firstLine and secondLine when it runs on the UI thread,
				// refreshing both bubbles each time.
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						firstLabel.setText(firstLine);
						secondLabel.setText(secondLine);
					}
				});
				charIndex++;
			}
			else
			{
				if (lineIndex < 4)
				{
					currentLine = activity.getResources().getStringArray(R.array.array)[++lineIndex];
					if (lineIndex % 2 == 0)
					{
						firstLine = "";
					}
					else
						secondLine = "";
					charIndex = 0;
				}
				else
					lineIndex++;
			}
			// frameTicks is reset only inside this branch, so once lineIndex reaches 5 it keeps
			// counting and no further character is revealed.
			this.frameTicks = 0;
		}
	}

	@Override
	protected void onInput(TouchEvent te)
	{
		// Only events of type 1 are handled; any other touch is ignored.
		if (te.type == 1)
		{
			if (this.hitsSprite(te, AssetRegistry.playButton))
			{
				playSound();
				long timeSpend = (System.currentTimeMillis() - startTime) / 1000;
				Map<String, String> eventParams = new HashMap<String, String>();
				eventParams.put("Time Span", formatTime(timeSpend));
				FlurryAgent.logEvent("Time Spend in Story reading", eventParams);
				// The logged count is the value before the increment below.
				FlurryAgent.logEvent("GAME_PLAYED " + AppPreferences.getInstance(activity).getGamesPlayed() + " TIMES");
				AppPreferences.getInstance(activity).setGamesPlayed(
						AppPreferences.getInstance(activity).getGamesPlayed() + 1);
				nextScreen = new PlayScreen(activity, true);
				activity.setScreen(nextScreen);
			}
		}
	}

	private boolean started;

	@Override
	protected void present()
	{
		// started makes the overlay get added only once; since it stays true, a layout removed by
		// onStart is not added back here.
		if (!started)
		{
			started = true;
			activity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					contentFrame.addView(layout, layoutParams);
				}
			});
		}
		this.graphics.drawImage(AssetRegistry.background);
		// Swap the start button sprite every 10 frames
		this.blinkTicks++;
		// Each sprite stays for 10 frames, so one full blink cycle takes 20 frames.
		if (blinkTicks == 10)
		{
			blinkTicks = 0;
			if (blinkPhase)
			{
				this.blinkPhase = false;
				this.currentSprite = AssetRegistry.playButton;
			}
			else
			{
				this.blinkPhase = true;
				this.currentSprite = AssetRegistry.blink;
			}
		}
		// Both blink sprites are drawn into playButton's bounds, so the tap area stays the same
		// whatever frame is showing.
		this.graphics.drawImageRect(this.currentSprite, null, AssetRegistry.playButton.bounds);

	}

	@Override
	protected void onResume()
	{
		// When sound is on, music is paused; the pause dialog is then shown under the tag "gp"
		// either way.
		if (AppPreferences.getInstance(activity).isSoundOn())
		{
			AssetRegistry.music.pause();
		}
		AndroidUtils.showFragment(activity.getSupportFragmentManager(), PauseMenuDialog.class.getName(), "gp");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Music restarts in a loop only if sound is enabled, then playButton is registered as a
		// sprite.
		if (AppPreferences.getInstance(activity).isSoundOn())
		{
			AssetRegistry.music.play();
			AssetRegistry.music.setLooping(true);
		}
		this.addSprite(AssetRegistry.playButton);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The overlay is removed on the UI thread, since views may only be changed there.
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				contentFrame.removeView(layout);
			}
		});
	}

	@Override
	protected void onBackPressed()
	{
		// Flags MainMenuScreen.interstitialPending before showing the same pause dialog that
		// onResume shows.
		MainMenuScreen.interstitialPending = true;
		AndroidUtils.showFragment(activity.getSupportFragmentManager(), PauseMenuDialog.class.getName(), "gp");
	}

	@Override
	public synchronized void onClick(View view)
	{
		// Taps are ignored once all five lines are done.
		if (this.lineIndex < 5)
		{
			if (view.getId() == 341)
			{
				// A tap on the first bubble fills it with the whole current line at once, whatever
				// character update had reached.
				firstLine = activity.getResources().getStringArray(R.array.array)[lineIndex];
				// At index 4 the tap sets the label itself, because lineIndex becomes 5 below and
				// update will no longer refresh the labels.
				if (lineIndex == 4)
				{
					activity.runOnUiThread(new Runnable()
					{
						public void run()
						{
							firstLabel.setText(firstLine);
						}
					});
				}
			}
			else
				secondLine = activity.getResources().getStringArray(R.array.array)[lineIndex];
			lineIndex++;
			if (lineIndex < 5)
			{
				currentLine = activity.getResources().getStringArray(R.array.array)[lineIndex];
			}
			charIndex = 0;
			// From the second line on, the bubble not tapped is set to the line at lineIndex - 1,
			// the one just completed; if update types the next line into that bubble, it clears it
			// first at charIndex 0.
			if (lineIndex > 1)
			{
				if (view.getId() == 341)
					secondLine = activity.getResources().getStringArray(R.array.array)[lineIndex - 1];
				else
					firstLine = activity.getResources().getStringArray(R.array.array)[lineIndex - 1];
			}
		}
	}
}
