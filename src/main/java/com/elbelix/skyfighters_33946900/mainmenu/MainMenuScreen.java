/*
 * Runs the game's main menu. The constructor lays out each menu button and icon once, by writing
 * their shared bounds in AssetRegistry, and may show an interstitial ad gated by two static flags.
 * After that, update() raises a one-time like prompt, present() draws the background, a blinking
 * play button and the buttons, and onInput() maps a finger release on a button to that button's
 * action. onPause() starts looping music, reopens the high-score dialog when ScoreView flagged it,
 * and registers the button sprites. The Facebook share runs as a chain of callbacks, most steps
 * starting the next only when the previous one succeeded.
 */
package com.elbelix.skyfighters_33946900.mainmenu;

import android.content.Intent;
import android.graphics.Color;

import com.quaratix.gameframework.TouchEvent;
import com.quaratix.gameframework.facebook.FacebookActions;
import com.quaratix.gameframework.facebook.InviteCallback;
import com.quaratix.gameframework.facebook.ShareResultCallback;
import com.quaratix.gameframework.facebook.UserInfoCallback;
import com.quaratix.gameframework.impl.DisplayConfig;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.GraphicsImpl;
import com.quaratix.gameframework.impl.Screen;
import com.quaratix.gameframework.impl.Sprite;
import com.quaratix.gameframework.util.AndroidUtils;
import com.elbelix.skyfighters_33946900.InappActivity;
import com.elbelix.skyfighters_33946900.R;
import com.elbelix.skyfighters_33946900.scores.FacebookPromptDialog;
import com.elbelix.skyfighters_33946900.scores.LoadingDialogFragment;
import com.elbelix.skyfighters_33946900.scores.LoadingFragment;
import com.elbelix.skyfighters_33946900.scores.ScoreView;
import com.elbelix.skyfighters_33946900.scores.SplashFragment;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MainMenuScreen extends Screen {
	private GraphicsImpl graphics;
	private Sprite playButtonFrame;
	/**
	 * True while the blink frame is the one shown. present() flips it every 10 frames.
	 */
	private boolean blinkPhase;
	/**
	 * Counts present() calls from 0 up to 10, then restarts at 0 on each toggle.
	 */
	private int frameCounter;
	/**
	 * Must be true for the constructor to show an interstitial. It is cleared once one is shown,
	 * so later menu entries skip the ad until it is set again.
	 */
	public static boolean interstitialPending;
	/**
	 * When true, the next constructed menu skips the interstitial. The constructor resets it to
	 * false on every run, so one setting covers one construction only.
	 */
	public static boolean skipInterstitial;
	/**
	 * Kept in a field because the nested page-post callback reads it after shareToFacebook() has
	 * returned, so it sees whatever message the latest call set.
	 */
	String shareMessage;

	public MainMenuScreen(GameActivity activity) {

		super(activity);

		// Cached for present(), which draws every frame through it.
		graphics = activity.getGraphics();
		// Set the coordinates of the main menu sprites' bounds
		AssetRegistry.playButton.bounds.left = DisplayConfig
				.getScreenWidth() / 2 - AssetRegistry.playButton.getWidth() / 2.0F;
		// Each right and bottom edge is the left or top plus the sprite's own size. playButton is
		// centred without an int cast, so with width 800 and button width 200 its left is 300 and
		// its right is 500.
		AssetRegistry.playButton.bounds.right = AssetRegistry.playButton.bounds.left
				+ AssetRegistry.playButton.getWidth();
		AssetRegistry.playButton.bounds.top = DisplayConfig
				.getScreenHeight() / 2 - AssetRegistry.playButton.getHeight() / 2.0F;
		AssetRegistry.playButton.bounds.bottom = AssetRegistry.playButton.bounds.top
				+ AssetRegistry.playButton.getHeight();
		// Anchors highScoreButton in the bottom-right corner, scaleValue(20) in from both edges,
		// and the int cast drops any fraction. With width 800, height 480, an 80x80 button and a
		// gap of 20, the left is 700 and the top is 380.
		AssetRegistry.highScoreButton.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- AssetRegistry.highScoreButton.getWidth() -
					DisplayConfig.scaleValue(20.0F));
		AssetRegistry.highScoreButton.bounds.top = (int) (DisplayConfig.getScreenHeight()
				- AssetRegistry.highScoreButton.getHeight() -
					DisplayConfig.scaleValue(20.0F));
		AssetRegistry.highScoreButton.bounds.right = AssetRegistry.highScoreButton.bounds.left
				+ AssetRegistry.highScoreButton.getWidth();
		AssetRegistry.highScoreButton.bounds.bottom = AssetRegistry.highScoreButton.bounds.top
				+ AssetRegistry.highScoreButton.getHeight();
		// Centres the icon on its button: button left plus half the button width, minus half the
		// icon width. With a button left of 700, a width of 80 and an icon width of 40, the icon
		// left is 720. moreIcon, shareIcon and settingsIcon use the same rule.
		AssetRegistry.highScoreIcon.bounds.left = AssetRegistry.highScoreButton.bounds.left
				+ AssetRegistry.highScoreButton.bounds.width() / 2.0F - AssetRegistry.highScoreIcon
				.getWidth() / 2.0F;
		AssetRegistry.highScoreIcon.bounds.top = AssetRegistry.highScoreButton.bounds.top
				+ AssetRegistry.highScoreButton.bounds.height() / 2.0F - AssetRegistry.highScoreIcon
				.getHeight() / 2.0F;
		AssetRegistry.highScoreIcon.bounds.right = AssetRegistry.highScoreIcon.bounds.left
				+ AssetRegistry.highScoreIcon.getWidth();	
		AssetRegistry.highScoreIcon.bounds.bottom = AssetRegistry.highScoreIcon.bounds.top
				+ AssetRegistry.highScoreIcon.getHeight();
		// Second slot from the right: twice its own width plus two gaps in from the right edge.
		// The top uses moreButton's own height, so it lines up with highScoreButton only while the
		// heights match.
		AssetRegistry.moreButton.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- (2 * AssetRegistry.moreButton.getWidth()) - 
					DisplayConfig.scaleValue(40.0F));
		AssetRegistry.moreButton.bounds.top = (int) (DisplayConfig
				.getScreenHeight()
				- AssetRegistry.moreButton.getHeight() - 
						DisplayConfig.scaleValue(20.0F));
		AssetRegistry.moreButton.bounds.right = AssetRegistry.moreButton.bounds.left
				+ AssetRegistry.moreButton.getWidth();
		AssetRegistry.moreButton.bounds.bottom = AssetRegistry.moreButton.bounds.top
				+ AssetRegistry.moreButton.getHeight();
		AssetRegistry.moreIcon.bounds.left = AssetRegistry.moreButton.bounds.left
				+ AssetRegistry.moreButton.bounds.width() / 2.0F - AssetRegistry.moreIcon
				.getWidth() / 2.0F;
		AssetRegistry.moreIcon.bounds.top = AssetRegistry.moreButton.bounds.top
				+ AssetRegistry.moreButton.bounds.height() / 2.0F - AssetRegistry.moreIcon.getHeight() / 2.0F;
		AssetRegistry.moreIcon.bounds.right = AssetRegistry.moreIcon.bounds.left
				+ AssetRegistry.moreIcon.getWidth();
		AssetRegistry.moreIcon.bounds.bottom = AssetRegistry.moreIcon.bounds.top
				+ AssetRegistry.moreIcon.getHeight();
		// This uses highScoreButton's width and height, not shareButton's own. The bottom row is laid out
		// from the right edge with scaleValue(20) gaps. With width 800, button width 80 and a gap
		// of 20, the lefts are highScoreButton 700, moreButton 600 and shareButton 500. The spacing stays even
		// only while these buttons share highScoreButton's size.
		AssetRegistry.shareButton.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- (3 * AssetRegistry.highScoreButton.getWidth()) -
					DisplayConfig.scaleValue(60.0F));
		AssetRegistry.shareButton.bounds.top = (int) (DisplayConfig
				.getScreenHeight()
				- AssetRegistry.highScoreButton.getHeight() - 
				DisplayConfig.scaleValue(20.0F));
		AssetRegistry.shareButton.bounds.right = AssetRegistry.shareButton.bounds.left
				+ AssetRegistry.shareButton.getWidth();	
		AssetRegistry.shareButton.bounds.bottom = AssetRegistry.shareButton.bounds.top
				+ AssetRegistry.shareButton.getHeight();
		AssetRegistry.shareIcon.bounds.left = AssetRegistry.shareButton.bounds.left
				+ AssetRegistry.shareButton.bounds.width() / 2.0F - AssetRegistry.shareIcon
				.getWidth() / 2.0F;
		AssetRegistry.shareIcon.bounds.top = AssetRegistry.shareButton.bounds.top
				+ AssetRegistry.shareButton.bounds.height() / 2.0F - AssetRegistry.shareIcon.getHeight() / 2.0F;
		AssetRegistry.shareIcon.bounds.right = AssetRegistry.shareIcon.bounds.left
				+ AssetRegistry.shareIcon.getWidth();
		AssetRegistry.shareIcon.bounds.bottom = AssetRegistry.shareIcon.bounds.top
				+ AssetRegistry.shareIcon.getHeight();
		// fullVersionButton sits at the left edge, one scaled gap in, with no int cast.
		AssetRegistry.fullVersionButton.bounds.left = DisplayConfig.scaleValue(20.0F);	
		// Bottom-aligns fullVersionButton with shareButton, so this must run after shareButton's bounds are set.
		AssetRegistry.fullVersionButton.bounds.top = AssetRegistry.shareButton.bounds.bottom
				- AssetRegistry.fullVersionButton.getHeight();
		AssetRegistry.fullVersionButton.bounds.right = AssetRegistry.fullVersionButton.bounds.left
				+ AssetRegistry.fullVersionButton.getWidth();	
		
		AssetRegistry.fullVersionButton.bounds.bottom = AssetRegistry.fullVersionButton.bounds.top
				+ AssetRegistry.fullVersionButton.getHeight();
		// Uses highScoreButton's width for the left edge but settingsButton's own width for the
		// right edge, so the two share a column only while their widths are equal.
		AssetRegistry.settingsButton.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- AssetRegistry.highScoreButton.getWidth()	-
					DisplayConfig.scaleValue(20.0F));
		// Stacks settingsButton one button height plus a gap above highScoreButton in the right column. With
		// height 480, button height 80 and gap 20, top = 480 - 160 - 40 = 280.
		AssetRegistry.settingsButton.bounds.top = (int) (DisplayConfig.getScreenHeight()
				- (2 * AssetRegistry.highScoreButton.getHeight()) -
						DisplayConfig.scaleValue(40.0F));
		AssetRegistry.settingsButton.bounds.right = AssetRegistry.settingsButton.bounds.left
				+ AssetRegistry.settingsButton.getWidth();
		AssetRegistry.settingsButton.bounds.bottom = AssetRegistry.settingsButton.bounds.top
				+ AssetRegistry.settingsButton.getHeight();
		AssetRegistry.settingsIcon.bounds.left = AssetRegistry.settingsButton.bounds.left
				+ AssetRegistry.settingsButton.bounds.width() / 2.0F - AssetRegistry.settingsIcon
				.getWidth() / 2.0F;
		AssetRegistry.settingsIcon.bounds.top = AssetRegistry.settingsButton.bounds.top
				+ AssetRegistry.settingsButton.bounds.height() / 2.0F - AssetRegistry.settingsIcon.getHeight() / 2.0F;
		AssetRegistry.settingsIcon.bounds.right = AssetRegistry.settingsIcon.bounds.left
				+ AssetRegistry.settingsIcon.getWidth();
		AssetRegistry.settingsIcon.bounds.bottom = AssetRegistry.settingsIcon.bounds.top	
				+ AssetRegistry.settingsIcon.getHeight();
		// facebookButton takes moreButton's column and settingsButton's row, so both of those must already be
		// placed.
		AssetRegistry.facebookButton.bounds.left = AssetRegistry.moreButton.bounds.left;
		AssetRegistry.facebookButton.bounds.top = AssetRegistry.settingsButton.bounds.top;
		AssetRegistry.facebookButton.bounds.right = AssetRegistry.facebookButton.bounds.left
				+ AssetRegistry.facebookButton.getWidth();
		AssetRegistry.facebookButton.bounds.bottom = AssetRegistry.facebookButton.bounds.top
				+ AssetRegistry.facebookButton.getHeight();
		// Subtracts a third of facebookIcon's width, not half. With facebookButton width 100 and facebookIcon
		// width 60, left = 79.left + 50 - 20.
		AssetRegistry.facebookIcon.bounds.left = AssetRegistry.facebookButton.bounds.left
				+ AssetRegistry.facebookButton.getWidth() / 2.0F - AssetRegistry.facebookIcon
				.getWidth() / 3.0F;
		AssetRegistry.facebookIcon.bounds.top = AssetRegistry.facebookButton.bounds.top
				+ AssetRegistry.facebookButton.bounds.height() / 2.0F - AssetRegistry.facebookIcon
				.getHeight() / 2.0F;
		AssetRegistry.facebookIcon.bounds.right = AssetRegistry.facebookIcon.bounds.left
				+ AssetRegistry.facebookIcon.getWidth();
		AssetRegistry.facebookIcon.bounds.bottom = AssetRegistry.facebookIcon.bounds.top
				+ AssetRegistry.facebookIcon.getHeight();
		// Starts on the normal frame so present() has a frame to draw before the first toggle.
		playButtonFrame = AssetRegistry.playButton;
		// Show Interstitial while entering Main Menu.
		if (!skipInterstitial
				&& !AppPreferences.getInstance(activity).isPurchased()
				&& AndroidUtils.brandCheckPassed && !AndroidUtils.isEmulator && interstitialPending) {
			// The ad object can be null. In that case nothing is shown and interstitialPending
			// stays true, so the next menu construction tries again.
			com.chartboost.sdk.a_2 cb = activity.getChartboost();
			if(cb != null){
				if(!cb.j()){
	    		cb.h();
				}
	    	Marker.adFlag = false;
			cb.i();
			interstitialPending = false;
			}
		}
		skipInterstitial = false;
	}

	/**
	 * Plays the fire sound at full volume 1.0, only while the sound preference is on.
	 */
	private void playSound(){
		if(AppPreferences.getInstance(activity).isSoundOn()){
			AssetRegistry.fireSound.play(1.0F);
		}
	}
	
	private void shareToFacebook() {
		
		// Without a network nothing happens: no message is built and no event is logged.
		if(AndroidUtils.isNetworkAvailable(activity)){
			if(AppPreferences.getInstance(context).getHighScore()==0){
			shareMessage = activity.getResources().getString(R.string.message);
			}else{
				shareMessage = "I challenge to beat my score "+AppPreferences.getInstance(context).getHighScore()+" in Sky fighters ";
			}
			FlurryAgent.logEvent("MAINSCREEN_FBSHARE_CLICKED");
			FacebookActions.postFeed(activity, 
					activity.getResources().getString(R.string.feed_name),
					activity.getResources().getString(R.string.feed_image_url),
					activity.getResources().getString(R.string.feed_url),
					shareMessage, 
					activity.getResources().getString(R.string.feed_description),
					true,
					new ShareResultCallback() {

				        @Override
				        public void onResult(String error) {
				            // A non-null error ends the chain after the error text is logged to
				            // Flurry. A null error means the feed post went through.
				            if (error != null) {

				            	Map<String, String> eventParams = new HashMap<String, String>();
				     			eventParams.put("ERROR IN SHARE",error);
				     			FlurryAgent.logEvent("FB_SHARE_ERROR",eventParams);
				            } else {
				            	FlurryAgent.logEvent("FBSHARE_LOGIN_COMPLETED");
				            	// The user's info is fetched only after a successful feed post,
				            	// because the next step depends on the user id.
				            	FacebookActions.fetchUserInfo(activity, new UserInfoCallback() {
				        			
				        			@Override
				        			public void onUserInfo(GraphUser user) {
				        				
				        				// The stored skin name doubles as the last user id seen.
				        				// For a new id, the id is stored, then a page post runs,
				        				// and on success an invite follows, then a like. For the
				        				// same id again, only an invite with message2 runs, with
				        				// no callback.
				        				if(!(AppPreferences.getInstance(activity).getSkinName().equals(user.getId()))){
				        					
				        					AppPreferences.getInstance(activity).setSkinName(user.getId());
				        					FacebookActions.postOnPage(
				                    				activity, "samplestudio", 
				                    				activity.getResources().getString(R.string.message2),
				                    				activity.getResources().getString(R.string.feed_image_url),
				        							activity.getResources().getString(R.string.feed_url),
				        							activity.getResources().getString(R.string.feed_name),
				        							shareMessage, 
				        							activity.getResources().getString(R.string.feed_description),
				        							false,
				        					new ShareResultCallback() {

				        					        @Override
				        					        public void onResult(String error) {
				        					            if (error == null) {
				        					            	FacebookActions.inviteFriends(activity, activity.getResources().getString(R.string.message),new InviteCallback() {
				        		                				
				        		                				@Override
				        		                				public void onComplete() {
				        		                					// The like result is ignored, so this is the last
				        		                					// step of the chain.
				        		                					FacebookActions.likeApp(activity, "samplestudio", new ShareResultCallback() {
						        												@Override
						        												public void onResult(String error) {
						        													
						        												}
						        										});	
				        		                				}
				        		                			});
				        					            	
				        					            }
				        					        }

				        					    });
				        				}else{
				        					FacebookActions.inviteFriends(activity, activity.getResources().getString(R.string.message2), null);
				        				}
				        			}
				        		});
				            }
				        }

				    });	
		}
		
	}
	

	/**
	 * Runs every frame. Setting liked to true right after showing the "like" prompt keeps later
	 * frames from showing it again.
	 */
	@Override
	protected void update() {
		if (!AppPreferences.getInstance(activity).isLiked()) {
			activity.stopRendering();
			AndroidUtils.showFragment(activity.getSupportFragmentManager(), FacebookPromptDialog.class.getName(), "like");
			AppPreferences.getInstance(activity).setLiked(true);
		}

	}

	@Override
	protected void onInput(TouchEvent event) {
		// Check the event type then the event position.
		// For action up (type 1, releasing a finger) on a button, run that
		// button's action.
		if (event.type == 1) {
			// Each button is tested in its own block, so a release inside overlapping bounds would
			// run every matching action, in this order.
			if (hitsSprite(event, AssetRegistry.playButton)) {
				activity.setScreen(new StoryScreen(activity));
				playSound();
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.highScoreButton)) {
				// Clears LoadingFragment.dataLoaded before showing the dialog tagged "hs", the
				// same tag onPause() looks up.
				LoadingFragment.dataLoaded = false;
				Map<String, String> eventParams = new HashMap<String, String>();
				// The score goes to Flurry as a string parameter, so 1500 is sent as "1500".
				eventParams.put("SCORE",new StringBuilder().append(AppPreferences.getInstance(activity).getHighScore()).toString());
				FlurryAgent.logEvent("MAINSCREEN_HIGHSCORE_CLICKED",eventParams);
				AndroidUtils.showFragment(activity.getSupportFragmentManager(), LoadingDialogFragment.class.getName(), "hs");
				activity.stopRendering();
				playSound();
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.moreButton)) {
				playSound();
				// When the brand check passes on a real device, the ad object handles the tap
				// (skipped when it is null). Otherwise the store page opens. The event is logged
				// on both paths.
				if(AndroidUtils.brandCheckPassed && !AndroidUtils.isEmulator){
					com.chartboost.sdk.a_2 cb = activity.getChartboost();
					if(cb != null){
						if(!cb.k()){
							cb.l();
						}
					cb.m();
					}
				}
				else{


					AndroidUtils.openStorePage(activity,699,
							"Example Game Studio");

				}
				FlurryAgent.logEvent("MAINSCREEN_MOREGAMES_CLICKED");
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.shareButton)) {
				playSound();
				// Hands a plain-text share message to the Android chooser, which lets the user
				// pick the target app.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_via_msg));

				activity.startActivity(Intent.createChooser(sharingIntent, "Share Via.."));
				FlurryAgent.logEvent("MAINSCREEN_SHARE_CLICKED");
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.facebookButton)) {
				shareToFacebook();	// Share to Facebook
				playSound();
				FlurryAgent.logEvent("MAINSCREEN_FB_SHARE_CLICKED");
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.fullVersionButton)) {
				// Matches present(): fullVersionButton is drawn and acts only while nothing is purchased.
				if (!AppPreferences.getInstance(activity).isPurchased()) {
					// Swaps in a fresh MainMenuScreen, whose constructor re-runs the layout and
					// the interstitial check. Then it starts InappActivity with a purchase request
					// and isGameEnd set to false.
					activity.setScreen(new MainMenuScreen(activity));
					Intent intent = new Intent(activity, InappActivity.class);
					intent.putExtra("isRequestPurchase", true);
					intent.putExtra("isGameEnd", false);
					activity.startActivity(intent);
					playSound();
				}
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.settingsButton)) {
				// Rendering stops before the settings fragment tagged "settings" is shown.
				activity.stopRendering();
				playSound();
				AndroidUtils.showFragment(activity.getSupportFragmentManager(), SplashFragment.class.getName(), "settings");
			}
		}

	}

	@Override
	protected void present() {

		graphics.clearColor(Color.BLACK);
		graphics.drawImageAt(AssetRegistry.mainPage, 0, 0);
		// With 60 calls a second, the frame switches every 10 calls, so each image shows for about
		// a sixth of a second and a full blink takes 20 calls.
		frameCounter++;
		if (frameCounter == 10) {
			frameCounter = 0;
			if (blinkPhase) {
				blinkPhase = false;
				playButtonFrame = AssetRegistry.playButton;
			} else {
				blinkPhase = true;
				playButtonFrame = AssetRegistry.blink;
			}
		}
		// Both play button frames are drawn into playButton's bounds, so they must share its size to
		// line up.
		graphics.drawImageRect(playButtonFrame, null, AssetRegistry.playButton.bounds);
		// Background Image drawn completely

		graphics.drawImage(AssetRegistry.highScoreButton);	// HighScore
		graphics.drawImage(AssetRegistry.highScoreIcon);	// High Score text
		graphics.drawImage(AssetRegistry.moreButton);
		graphics.drawImage(AssetRegistry.moreIcon);
		graphics.drawImage(AssetRegistry.shareButton);
		graphics.drawImage(AssetRegistry.shareIcon);
		// Hidden once purchased, matching the isPurchased() check in onInput().
		if (!AppPreferences.getInstance(activity).isPurchased()) {
			graphics.drawImage(AssetRegistry.fullVersionButton);
			
		}
		graphics.drawImage(AssetRegistry.settingsButton);
		graphics.drawImage(AssetRegistry.settingsIcon);
		graphics.drawImage(AssetRegistry.facebookButton);
		graphics.drawImage(AssetRegistry.facebookIcon);

	}

	@Override
	protected void onResume() {

		// Music is touched only while the sound preference is on. With sound off it is neither
		// paused here nor started in onPause().
		if (AppPreferences.getInstance(activity).isSoundOn()) {
			AssetRegistry.music.pause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The flag is reset before the dialog is reopened, so each setting of ScoreView.dialogOpen
		// reopens it at most once.
		if (ScoreView.dialogOpen == true) {
			ScoreView.dialogOpen = false;
			android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("hs");

			// Shows the "hs" dialog only if none is found under that tag or the one found is not
			// added, so a second copy is not stacked.
			if (dialog == null || !dialog.isAdded()) {
				AndroidUtils.showFragment(activity.getSupportFragmentManager(), LoadingDialogFragment.class.getName(), "hs");
			}

		}
		if (AppPreferences.getInstance(activity).isSoundOn()) {
			AssetRegistry.music.play();
			AssetRegistry.music.setLooping(true);
		}
		// Only the buttons are registered, not their icons. fullVersionButton is added even after
		// a purchase, which is why onInput() checks isPurchased() again.
		addSprite(AssetRegistry.playButton);
		addSprite(AssetRegistry.highScoreButton);
		addSprite(AssetRegistry.moreButton);
		addSprite(AssetRegistry.shareButton);
		addSprite(AssetRegistry.settingsButton);
		addSprite(AssetRegistry.fullVersionButton);
		addSprite(AssetRegistry.facebookButton);
	}
	/**
	 * onStart and onBackPressed only delegate to Screen and add no behaviour of their own.
	 */
	@Override
	protected void onStart(){
		super.onStart();
	}
	@Override
	protected void onBackPressed(){
		super.onBackPressed();
	}

}
