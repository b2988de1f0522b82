/*
 * Builds a settings popup where the player picks a color from three looping preview animations, a
 * team size of one to three, and sound on or off, and stores each choice through AppPreferences.
 * The constructor creates every child view, gives each a fixed numeric id and adds it. onMeasure
 * pins the popup to the size of the settingsPopup bitmap, and onLayout places each child by its id
 * at fractions of that size. Clicks go to onClick, which updates highlights, preferences and
 * music, then reapplies the color held in colorIndex. When window focus changes, refreshSelections
 * reads the stored preferences back into the highlights and the preview.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaratix.gameframework.impl.DisplayConfig;
import com.quaratix.gameframework.impl.GameActivity;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for every clickable child and as its own layout manager, so the
 * ids set in the constructor are the only link between a view and its behaviour and position.
 */
public class ColorSelectView extends ViewGroup implements View.OnClickListener {
	
	private BitmapDrawable backgroundDrawable;
	private BitmapDrawable closeButtonDrawable;
	private BitmapDrawable leftArrowDrawable;
	private BitmapDrawable leftArrowPressedDrawable;
	
	private BitmapDrawable rightArrowDrawable;
	private BitmapDrawable rightArrowPressedDrawable;
	
	private AnimationDrawable redAnimation;
	private AnimationDrawable blueAnimation;
	private AnimationDrawable yellowAnimation;
	
	/**
	 * Background shared by every highlighted choice: one drawable instance can sit on a team size
	 * button and a sound button at the same time.
	 */
	private BitmapDrawable selectedDrawable;
	
	/**
	 * Kept as a field because both refreshSelections and onClick swap its background between the
	 * three animations.
	 */
	private ImageView colorPreview;
	
	private Button player1Button;
	private Button player2Button;
	private Button player3Button;
	private Button soundOnButton;
	private Button soundOffButton;
	
	/**
	 * Kept to reach AppPreferences and, in onClick, to cast to GameActivity and FragmentActivity.
	 */
	private Context context;
	// 1 = red, 2 = blue, 3 = yellow
	private int colorIndex = 1;

	
	/**
	 * Expects a Context that is both a GameActivity and a FragmentActivity, since onClick casts it
	 * to both, and AssetRegistry bitmaps already loaded. Each child gets a fixed id from 999 down
	 * to 988, and onLayout and onClick match on these ids, so changing an id here means changing
	 * it in both switches too.
	 */
	public ColorSelectView(Context context) {
		super(context);
		this.context = context;
		backgroundDrawable = new BitmapDrawable(AssetRegistry.settingsPopup.normalBitmap);
		
		leftArrowDrawable = new BitmapDrawable(AssetRegistry.leftButton.normalBitmap);
		leftArrowPressedDrawable = new BitmapDrawable(AssetRegistry.leftButton.selectedBitmap);
		
		rightArrowDrawable = new BitmapDrawable(AssetRegistry.rightButton.normalBitmap);
		rightArrowPressedDrawable = new BitmapDrawable(AssetRegistry.rightButton.selectedBitmap);
		
		closeButtonDrawable = new BitmapDrawable(AssetRegistry.closeButton.normalBitmap);
		
		selectedDrawable = new BitmapDrawable(AssetRegistry.focusRadio.normalBitmap);
		
		// The animations must exist before refreshSelections or onClick run, because both call
		// isRunning on all three.
		createAnimations();
		
		
		setBackgroundDrawable(backgroundDrawable);
				
		ImageView colorImage = new ImageView(context);
		colorImage.setBackgroundDrawable(redAnimation);
				
		ImageButton closeButton = new ImageButton(context);
		closeButton.setBackgroundDrawable(closeButtonDrawable);
		closeButton.setId(999);
		// Sized by the close button bitmap, so measureChildren in onMeasure gives it exactly that
		// size.
		closeButton.setLayoutParams(new LayoutParams((int) AssetRegistry.closeButton.getWidth(), (int) AssetRegistry.closeButton.getHeight()));
		closeButton.setOnClickListener(this);
		
		ImageButton leftArrowButton = new ImageButton(context);
		// Shows the pressed arrow bitmap while the arrow is touched or focused, and the normal one
		// otherwise.
		leftArrowButton.setBackgroundDrawable(createStateDrawable(leftArrowDrawable, leftArrowPressedDrawable));
		leftArrowButton.setId(998);
		leftArrowButton.setLayoutParams(new LayoutParams((int) AssetRegistry.leftButton.getWidth(), (int) AssetRegistry.leftButton.getHeight()));
		leftArrowButton.setOnClickListener(this);
		
		ImageButton rightArrowButton = new ImageButton(context);
		rightArrowButton.setBackgroundDrawable(createStateDrawable(rightArrowDrawable, rightArrowPressedDrawable));
		rightArrowButton.setId(997);
		rightArrowButton.setLayoutParams(new LayoutParams((int) AssetRegistry.rightButton.getWidth(), (int)AssetRegistry.rightButton.getHeight()));
		rightArrowButton.setOnClickListener(this);
		
		colorPreview = new ImageView(context);
		colorPreview.setId(996);
		// The preview takes the size of the first red frame, and that size is used for all three
		// colors.
		colorPreview.setLayoutParams(new LayoutParams((int)AssetRegistry.redPreview1.getWidth(), (int)AssetRegistry.redPreview1.getHeight()));
		
		soundOnButton = new Button(context);
		soundOnButton.setBackgroundColor(Color.TRANSPARENT);
		soundOnButton.setId(995);
		soundOnButton.setText("ON ");
		soundOnButton.setTextColor(Color.WHITE);
		soundOnButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		soundOnButton.setTextSize(DisplayConfig.dpToPixels(48));
		soundOnButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		soundOnButton.setOnClickListener(this);
		
		soundOffButton = new Button(context);
		soundOffButton.setBackgroundColor(Color.TRANSPARENT);
		soundOffButton.setId(994);
		soundOffButton.setText("OFF ");
		soundOffButton.setTextColor(Color.WHITE);
		soundOffButton.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		soundOffButton.setTextSize(DisplayConfig.dpToPixels(48));
		soundOffButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		soundOffButton.setOnClickListener(this);
		
		player1Button = new Button(context);
		player1Button.setBackgroundColor(Color.TRANSPARENT);
		player1Button.setId(993);
		player1Button.setText("1 ");
		player1Button.setTextColor(Color.WHITE);
		player1Button.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		player1Button.setTextSize(DisplayConfig.dpToPixels(60));
		player1Button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		player1Button.setOnClickListener(this);
		
		player2Button = new Button(context);
		player2Button.setBackgroundColor(Color.TRANSPARENT);
		player2Button.setId(992);
		player2Button.setText("2 ");
		player2Button.setTextColor(Color.WHITE);
		player2Button.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		player2Button.setTextSize(DisplayConfig.dpToPixels(60));
		player2Button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		player2Button.setOnClickListener(this);
	
		player3Button = new Button(context);
		player3Button.setBackgroundColor(Color.TRANSPARENT);
		player3Button.setId(991);
		player3Button.setText("3 ");
		player3Button.setTextColor(Color.WHITE);
		player3Button.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		player3Button.setTextSize(DisplayConfig.dpToPixels(60));
		player3Button.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		player3Button.setOnClickListener(this);
		
		
		
		TextView chooseColorText = new TextView(context);
		chooseColorText.setTextColor(Color.WHITE);
		chooseColorText.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		chooseColorText.setTextSize(DisplayConfig.dpToPixels(80));
		// The box is half the popup width, with the text centered inside it; onLayout then centers
		// the box itself horizontally, so a popup 1100 wide gives a 550 box.
		chooseColorText.setLayoutParams(new LayoutParams((int)(AssetRegistry.settingsPopup.getWidth()/2.0F),LayoutParams.WRAP_CONTENT));
		chooseColorText.setGravity(Gravity.CENTER_HORIZONTAL);
		chooseColorText.setId(990);
		chooseColorText.setText("CHOOSE COLOR");
		
		TextView teamSizeText = new TextView(context);
		teamSizeText.setTextColor(Color.WHITE);
		teamSizeText.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		teamSizeText.setTextSize(DisplayConfig.dpToPixels(60));
		teamSizeText.setLayoutParams(new LayoutParams((int)AssetRegistry.settingsPopup.getWidth()/2,LayoutParams.WRAP_CONTENT));
		teamSizeText.setId(989);
		// Left and top padding push the label text inward, because onLayout places this view at x
		// 0.
		teamSizeText.setPadding((int)DisplayConfig.scaleValue(150.0F), (int)DisplayConfig.scaleValue(20.0F), 0, 0);
		teamSizeText.setText("TEAM SIZE");
		
		TextView soundText = new TextView(context);
		soundText.setTextColor(Color.WHITE);
		soundText.setTypeface(Typeface.createFromAsset(context.getAssets(), "FIGHTT3_.ttf"));
		soundText.setTextSize(DisplayConfig.dpToPixels(60));
		soundText.setLayoutParams(new LayoutParams((int)AssetRegistry.settingsPopup.getWidth()/2,LayoutParams.WRAP_CONTENT));
		soundText.setId(988);
		soundText.setPadding((int)DisplayConfig.scaleValue(150.0F), (int)DisplayConfig.scaleValue(20.0F), 0, 0);
		soundText.setText("SOUND EFFECT");
		
		// Add order sets only the drawing order; positions come from the ids in onLayout.
		addView(closeButton);
		addView(leftArrowButton);
		addView(rightArrowButton);
		
		
		
	
		addView(colorPreview);
		addView(chooseColorText);
		addView(teamSizeText);
		addView(soundText);
		addView(player1Button);
		addView(player2Button);
		addView(player3Button);
		addView(soundOnButton);
		addView(soundOffButton);
	
	}
	
	// Pressed and focused show the second drawable, every other state the first.
	private StateListDrawable createStateDrawable(BitmapDrawable defaultDrawable, BitmapDrawable pressedFocusDrawable) {

		StateListDrawable list = new StateListDrawable();
		// The second addState below matches focus, not press.
		int focused = android.R.attr.state_focused;

		list.addState(new int[] { android.R.attr.state_pressed }, pressedFocusDrawable);
		list.addState(new int[] { focused }, pressedFocusDrawable);
		// The empty state set matches any state, so it must come last: StateListDrawable picks the
		// first matching entry, and putting this entry first would hide the pressed and focused
		// bitmaps.
		list.addState(new int[] {}, defaultDrawable);

		return list;
	}
	
	/**
	 * Sets selectedDrawable on the stored team size and sound choice and leaves the other buttons'
	 * backgrounds as they are. A team size outside 1 to 3 highlights no team size button.
	 */
	private void refreshSelections() {
		
		switch(AppPreferences.getInstance(context).getHpCount()) {
		case 1:
			player1Button.setBackgroundDrawable(selectedDrawable);
			break;
		case 2:
			player2Button.setBackgroundDrawable(selectedDrawable);
			break;
		case 3:
			player3Button.setBackgroundDrawable(selectedDrawable);
			break;
		}
		
		
		if(AppPreferences.getInstance(context).isSoundOn()) {
			soundOnButton.setBackgroundDrawable(selectedDrawable);
		}
		else {
			soundOffButton.setBackgroundDrawable(selectedDrawable);
		}
		
		// Each color branch shows its animation, stops the other two, and starts its own only if
		// it is idle, so repeated calls don't restart a running loop. A stored color other than
		// these three names matches no branch and leaves the preview unchanged. Blue and yellow
		// set colorIndex to 2 or 3, so the arrows in onClick step from the stored color.
		if(AppPreferences.getInstance(context).getColor().equals("red")) {
			colorPreview.setBackgroundDrawable(redAnimation);
			if(blueAnimation.isRunning())
				blueAnimation.stop();
			if(yellowAnimation.isRunning())
				yellowAnimation.stop();
			if(!redAnimation.isRunning())
				redAnimation.start();
		}
		if(AppPreferences.getInstance(context).getColor().equals("blue")) {
			colorIndex = 2;
			colorPreview.setBackgroundDrawable(blueAnimation);
			if(redAnimation.isRunning())
				redAnimation.stop();
			if(yellowAnimation.isRunning())
				yellowAnimation.stop();
			if(!blueAnimation.isRunning()) 
				blueAnimation.start();
		}
		if(AppPreferences.getInstance(context).getColor().equals("yellow")) {
			colorIndex = 3;
			colorPreview.setBackgroundDrawable(yellowAnimation);
			
			if(blueAnimation.isRunning())
				blueAnimation.stop();
			if(redAnimation.isRunning())
				redAnimation.stop();
			if(!yellowAnimation.isRunning())
				yellowAnimation.start();
		}
		
		
	}
	
	/**
	 * Each color loops over three frames of 100 ms each, a full cycle of 300 ms; setOneShot(false)
	 * makes the animation repeat after the last frame.
	 */
	private void createAnimations() {
		
		redAnimation = new AnimationDrawable();
		redAnimation.addFrame(new BitmapDrawable(AssetRegistry.redPreview1.normalBitmap), 100);
		redAnimation.addFrame(new BitmapDrawable(AssetRegistry.redPreview2.normalBitmap), 100);
		redAnimation.addFrame(new BitmapDrawable(AssetRegistry.redPreview3.normalBitmap), 100);
		redAnimation.setOneShot(false);
		
		blueAnimation = new AnimationDrawable();
		blueAnimation.addFrame(new BitmapDrawable(AssetRegistry.bluePreview1.normalBitmap), 100);
		blueAnimation.addFrame(new BitmapDrawable(AssetRegistry.bluePreview2.normalBitmap), 100);
		blueAnimation.addFrame(new BitmapDrawable(AssetRegistry.bluePreview3.normalBitmap), 100);
		blueAnimation.setOneShot(false);
		
		yellowAnimation = new AnimationDrawable();
		yellowAnimation.addFrame(new BitmapDrawable(AssetRegistry.yellowPreview1.normalBitmap), 100);
		yellowAnimation.addFrame(new BitmapDrawable(AssetRegistry.yellowPreview2.normalBitmap), 100);
		yellowAnimation.addFrame(new BitmapDrawable(AssetRegistry.yellowPreview3.normalBitmap), 100);
		yellowAnimation.setOneShot(false);
		
	}


	/**
	 * The first switch handles the tapped control. The second switch then runs on every click,
	 * whatever was tapped, reshowing the animation for colorIndex and writing its color name to
	 * AppPreferences. Example: with colorIndex 2, tapping the left arrow gives 1, so red shows and
	 * "red" is stored; tapping the right arrow at 3 keeps 3 and stores "yellow" again.
	 */
	@Override
	public void onClick(View v) {
			
		switch(v.getId()) {
		
		// Close resumes the game's rendering and dismisses the dialog fragment tagged settings if
		// it is showing; a null or hidden fragment is left alone.
		case 999:
			((GameActivity) context).startRendering();
			DialogFragment settingsDialog = (DialogFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentByTag("settings");

			if (settingsDialog != null && settingsDialog.isVisible())
			 	settingsDialog.dismiss();
			
			
			break; 
		case 998:
			// The arrows clamp colorIndex to 1 through 3 instead of wrapping, so left at red and
			// right at yellow change nothing.
			if(colorIndex>1)
				colorIndex--;
			
			break;
		case 997:
			if(colorIndex < 3)
				colorIndex++;
			
			break;
		case 993:
			player1Button.setBackgroundDrawable(selectedDrawable);
			// A transparent background clears the highlight on the other
			// team size buttons.
			player2Button.setBackgroundColor(Color.TRANSPARENT);
			player3Button.setBackgroundColor(Color.TRANSPARENT);
			// Stores the team size, then logs an analytics event with the count as a string
			// parameter.
			AppPreferences.getInstance(context).setHpCount(1);
			
			Map<String, String> playerParams = new HashMap<String, String>();
			playerParams.put("PLAYER COUNT", "1");
			FlurryAgent.logEvent("PLAYER SELECTED", playerParams);
			
			
			break;
		case 992:
			player2Button.setBackgroundDrawable(selectedDrawable);
			player1Button.setBackgroundColor(Color.TRANSPARENT);
			player3Button.setBackgroundColor(Color.TRANSPARENT);
			AppPreferences.getInstance(context).setHpCount(2);
			// Reuses the map variable declared in the case above, since all cases of a Java switch
			// share one scope.
			playerParams = new HashMap<String, String>();
			playerParams.put("PLAYER COUNT", "2");
			FlurryAgent.logEvent("PLAYER SELECTED", playerParams);
			break;
			
		case 991:
			player3Button.setBackgroundDrawable(selectedDrawable);
			player2Button.setBackgroundColor(Color.TRANSPARENT);
			player1Button.setBackgroundColor(Color.TRANSPARENT);
			AppPreferences.getInstance(context).setHpCount(3);
			playerParams = new HashMap<String, String>();
			playerParams.put("PLAYER COUNT", "3");
			FlurryAgent.logEvent("PLAYER SELECTED", playerParams);
			break;
		case 994:
			soundOffButton.setBackgroundDrawable(selectedDrawable);
			soundOnButton.setBackgroundColor(Color.TRANSPARENT);
			AppPreferences.getInstance(context).setSoundOn(false);
			// Music is paused only if it is playing, and in case 995 started only if it is not, so
			// repeated taps on the same choice leave playback as it is.
			if(AssetRegistry.music.isPlaying()) {
				AssetRegistry.music.pause();
			}
			
			break;
		case 995:
			soundOnButton.setBackgroundDrawable(selectedDrawable);
			soundOffButton.setBackgroundColor(Color.TRANSPARENT);
			AppPreferences.getInstance(context).setSoundOn(true);
			if(!AssetRegistry.music.isPlaying()) {
				AssetRegistry.music.play();
			}
			
			break;
		}
		
		
		// colorIndex is always 1, 2 or 3 here, given its start value, the values refreshSelections
		// writes and the clamps above, so the default case is never taken.
		switch(colorIndex) {
		
		case 1:
			colorPreview.setBackgroundDrawable(redAnimation);
			if(blueAnimation.isRunning())
				blueAnimation.stop();
			if(yellowAnimation.isRunning())
				yellowAnimation.stop();
			if(!redAnimation.isRunning())
				redAnimation.start();
			AppPreferences.getInstance(context).setColor("red");
			break;
		case 2:
			colorPreview.setBackgroundDrawable(blueAnimation);
			if(redAnimation.isRunning())
				redAnimation.stop();
			if(yellowAnimation.isRunning())
				yellowAnimation.stop();
			if(!blueAnimation.isRunning()) 
				blueAnimation.start();
			AppPreferences.getInstance(context).setColor("blue");
			break;
		case 3:
			colorPreview.setBackgroundDrawable(yellowAnimation);
			
			if(redAnimation.isRunning())
				redAnimation.stop();
			if(blueAnimation.isRunning())
				blueAnimation.stop();
			if(!yellowAnimation.isRunning())
				yellowAnimation.start();
			AppPreferences.getInstance(context).setColor("yellow");
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Ignores the passed bounds and places each child by id using fractions of the measured popup
	 * size. Each vertical position is a center line, from which half the child's height is
	 * subtracted. For a 1100 by 500 popup, the arrows center on y 200 (500/2.5); the left one
	 * starts at x 200 (1100/5.5) and the right one at x 770 (0.7 of 1100). A child whose id
	 * matches no case is not laid out.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);

			switch (v.getId()) {
			
			 case 999:
				 // The close button sits in the top-right corner.
				 v.layout(getMeasuredWidth() - v.getMeasuredWidth(), 0, getMeasuredWidth(), v.getMeasuredHeight());
				 break;
			 case 998:
				 v.layout((int)((getMeasuredWidth() /  5.5f)), (int)(((getMeasuredHeight() / 2.5) - (v.getMeasuredHeight()/2))), (int)(getMeasuredWidth() / 5.5 + v.getMeasuredWidth()), (int)((getMeasuredHeight() / 2.5) - (v.getMeasuredHeight()/2)) + v.getMeasuredHeight());
				
				 break;
			 case 997:
				 v.layout((int)(getMeasuredWidth() * 0.7), (int)(((getMeasuredHeight() / 2.5) - (v.getMeasuredHeight()/2))), (int)(getMeasuredWidth() * 0.7) + v.getMeasuredWidth(), (int)((getMeasuredHeight() / 2.5) - (v.getMeasuredHeight()/2)) + v.getMeasuredHeight());
			                	 
				 break;
			 case 996:
				 // The preview is centered horizontally and shares the arrows' center line, so it
				 // sits between them.
				 v.layout((int)(getMeasuredWidth()  - v.getMeasuredWidth())/2, (int)(getMeasuredHeight() / 2.5 - v.getMeasuredHeight()/2), (getMeasuredWidth() + v.getMeasuredWidth())/2, (int)(getMeasuredHeight() / 2.5 - v.getMeasuredHeight()/2) + v.getMeasuredHeight());
				 break;
			 case 995:
				 // The sound buttons center on 0.87 of the height, just below the label line at
				 // 0.85. ON starts at W/1.6 and OFF at W/1.3, which is 687 and 846 for a width of
				 // 1100.
				 v.layout((int)(getMeasuredWidth() / 1.6), (int)((getMeasuredHeight() * 0.87) - (v.getMeasuredHeight() / 2)), (int)(getMeasuredWidth() / 1.6) + v.getMeasuredWidth(), (int)((getMeasuredHeight() * 0.87) - (v.getMeasuredHeight() / 2)) + v.getMeasuredHeight());
				 break;
			 case 994:
				 v.layout((int)(getMeasuredWidth() / 1.3), (int)((getMeasuredHeight() * 0.87) - (v.getMeasuredHeight() / 2)), (int)(getMeasuredWidth() / 1.3) + v.getMeasuredWidth(), (int)((getMeasuredHeight() * 0.87) - (v.getMeasuredHeight() / 2)) + v.getMeasuredHeight());
				
				 break;
			 case 993:
				 // The team size buttons share the line at 0.72 of the height and start at W/1.7,
				 // W/1.5 and W/1.3, which is 647, 733 and 846 for a width of 1100, so button 3
				 // lines up with OFF.
				 v.layout((int)(getMeasuredWidth() / 1.7), (int)((getMeasuredHeight() * 0.72) - (v.getMeasuredHeight() / 2)), (int)(getMeasuredWidth() / 1.7) + v.getMeasuredWidth(), (int)((getMeasuredHeight() * 0.72) - (v.getMeasuredHeight() / 2)) + v.getMeasuredHeight());
				 break;
			 case 992:
				 v.layout((int)(getMeasuredWidth() / 1.5), (int)((getMeasuredHeight() * 0.72) - (v.getMeasuredHeight() / 2)), (int)(getMeasuredWidth() / 1.5) + v.getMeasuredWidth(), (int)((getMeasuredHeight() * 0.72) - (v.getMeasuredHeight() / 2)) + v.getMeasuredHeight());
				 break;
			 case 991:
				 v.layout((int)(getMeasuredWidth() / 1.3), (int)((getMeasuredHeight() * 0.72) - (v.getMeasuredHeight() / 2)), (int)(getMeasuredWidth() / 1.3) + v.getMeasuredWidth(), (int)((getMeasuredHeight() * 0.72) - (v.getMeasuredHeight() / 2)) + v.getMeasuredHeight());
				 break;
			 case 990:
				 // The title box is centered horizontally on the line at H/1.7, about 294 for a
				 // height of 500.
				 v.layout((getMeasuredWidth()  - v.getMeasuredWidth())/2, (int)(getMeasuredHeight() / 1.7 - v.getMeasuredHeight()/2), (getMeasuredWidth() + v.getMeasuredWidth())/2, (int)(getMeasuredHeight() / 1.7 - v.getMeasuredHeight()/2) + v.getMeasuredHeight());
				 break;
			 case 989:
				 // The team size label centers on 0.70 of the height, just above its buttons' line
				 // at 0.72.
				 v.layout(0,(int)((getMeasuredHeight() * 0.70) -(v.getMeasuredHeight()/2)),v.getMeasuredWidth(),(int)((getMeasuredHeight() * 0.70) -(v.getMeasuredHeight()/2))  + v.getMeasuredHeight());
	                 break;
			 case 988:
				 v.layout(0,(int)((getMeasuredHeight() * 0.85) -(v.getMeasuredHeight()/2)),v.getMeasuredWidth(),(int)((getMeasuredHeight() * 0.85) -(v.getMeasuredHeight()/2))  + v.getMeasuredHeight());
				 break;
				
				
				
			}
		}
		
		
	}

	/**
	 * Ignores the parent's measure specs and always takes the settingsPopup bitmap size. The plain
	 * pixel counts passed to measureChildren carry no mode bits, so they act as UNSPECIFIED specs:
	 * children with fixed layout params get those sizes, and wrap_content children get their
	 * natural text size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int width = (int)AssetRegistry.settingsPopup.getWidth();
		int height = (int)AssetRegistry.settingsPopup.getHeight();
		measureChildren(width, height);
		setMeasuredDimension(width, height);
	

	}
	
	
	/**
	 * Runs on both gaining and losing focus, so highlights and the preview are read again from
	 * preferences each time the popup's window focus changes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		refreshSelections();
	}

}
