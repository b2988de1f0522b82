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
	private Sprite backgroundImage;
	private boolean blinkPhase;
	private int frameCounter;
	/**
	 * Static, so the flags outlive screen instances and can be set before the next MainMenuScreen
	 * is built.
	 */
	public static boolean interstitialPending;
	public static boolean skipInterstitial;
	String shareMessage;

	public MainMenuScreen(GameActivity activity) {

		super(activity);

		graphics = activity.getGraphics();
		// Set the coordinates of the main menu sprites' bounds
		AssetRegistry.sprite25.bounds.left = DisplayConfig
				.getScreenWidth() / 2 - AssetRegistry.sprite25.getWidth() / 2.0F;
		AssetRegistry.sprite25.bounds.right = AssetRegistry.sprite25.bounds.left
				+ AssetRegistry.sprite25.getWidth();
		AssetRegistry.sprite25.bounds.top = DisplayConfig
				.getScreenHeight() / 2 - AssetRegistry.sprite25.getHeight() / 2.0F;
		AssetRegistry.sprite25.bounds.bottom = AssetRegistry.sprite25.bounds.top
				+ AssetRegistry.sprite25.getHeight();
		AssetRegistry.sprite23.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- AssetRegistry.sprite23.getWidth() -
					DisplayConfig.scaleValue(20.0F));
		AssetRegistry.sprite23.bounds.top = (int) (DisplayConfig.getScreenHeight()
				- AssetRegistry.sprite23.getHeight() -
					DisplayConfig.scaleValue(20.0F));
		AssetRegistry.sprite23.bounds.right = AssetRegistry.sprite23.bounds.left
				+ AssetRegistry.sprite23.getWidth();
		AssetRegistry.sprite23.bounds.bottom = AssetRegistry.sprite23.bounds.top
				+ AssetRegistry.sprite23.getHeight();
		// Overlay sprites are centered on their button's computed bounds, so each button's bounds
		// must be set first.
		AssetRegistry.sprite24.bounds.left = AssetRegistry.sprite23.bounds.left
				+ AssetRegistry.sprite23.bounds.width() / 2.0F - AssetRegistry.sprite24
				.getWidth() / 2.0F;
		AssetRegistry.sprite24.bounds.top = AssetRegistry.sprite23.bounds.top
				+ AssetRegistry.sprite23.bounds.height() / 2.0F - AssetRegistry.sprite24
				.getHeight() / 2.0F;
		AssetRegistry.sprite24.bounds.right = AssetRegistry.sprite24.bounds.left
				+ AssetRegistry.sprite24.getWidth();	
		AssetRegistry.sprite24.bounds.bottom = AssetRegistry.sprite24.bounds.top
				+ AssetRegistry.sprite24.getHeight();
		AssetRegistry.sprite57.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- (2 * AssetRegistry.sprite57.getWidth()) - 
					DisplayConfig.scaleValue(40.0F));
		AssetRegistry.sprite57.bounds.top = (int) (DisplayConfig
				.getScreenHeight()
				- AssetRegistry.sprite57.getHeight() - 
						DisplayConfig.scaleValue(20.0F));
		AssetRegistry.sprite57.bounds.right = AssetRegistry.sprite57.bounds.left
				+ AssetRegistry.sprite57.getWidth();
		AssetRegistry.sprite57.bounds.bottom = AssetRegistry.sprite57.bounds.top
				+ AssetRegistry.sprite57.getHeight();
		AssetRegistry.sprite55.bounds.left = AssetRegistry.sprite57.bounds.left
				+ AssetRegistry.sprite57.bounds.width() / 2.0F - AssetRegistry.sprite55
				.getWidth() / 2.0F;
		AssetRegistry.sprite55.bounds.top = AssetRegistry.sprite57.bounds.top
				+ AssetRegistry.sprite57.bounds.height() / 2.0F - AssetRegistry.sprite55.getHeight() / 2.0F;
		AssetRegistry.sprite55.bounds.right = AssetRegistry.sprite55.bounds.left
				+ AssetRegistry.sprite55.getWidth();
		AssetRegistry.sprite55.bounds.bottom = AssetRegistry.sprite55.bounds.top
				+ AssetRegistry.sprite55.getHeight();
		// This uses sprite23's width and height, not sprite58's own. The bottom row is laid out
		// from the right edge with scaleValue(20) gaps. With width 800, button width 80 and a gap
		// of 20, the lefts are sprite23 700, sprite57 600 and sprite58 500. The spacing stays even
		// only while these buttons share sprite23's size.
		AssetRegistry.sprite58.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- (3 * AssetRegistry.sprite23.getWidth()) -
					DisplayConfig.scaleValue(60.0F));
		AssetRegistry.sprite58.bounds.top = (int) (DisplayConfig
				.getScreenHeight()
				- AssetRegistry.sprite23.getHeight() - 
				DisplayConfig.scaleValue(20.0F));
		AssetRegistry.sprite58.bounds.right = AssetRegistry.sprite58.bounds.left
				+ AssetRegistry.sprite58.getWidth();	
		AssetRegistry.sprite58.bounds.bottom = AssetRegistry.sprite58.bounds.top
				+ AssetRegistry.sprite58.getHeight();
		AssetRegistry.sprite54.bounds.left = AssetRegistry.sprite58.bounds.left
				+ AssetRegistry.sprite58.bounds.width() / 2.0F - AssetRegistry.sprite54
				.getWidth() / 2.0F;
		AssetRegistry.sprite54.bounds.top = AssetRegistry.sprite58.bounds.top
				+ AssetRegistry.sprite58.bounds.height() / 2.0F - AssetRegistry.sprite54.getHeight() / 2.0F;
		AssetRegistry.sprite54.bounds.right = AssetRegistry.sprite54.bounds.left
				+ AssetRegistry.sprite54.getWidth();
		AssetRegistry.sprite54.bounds.bottom = AssetRegistry.sprite54.bounds.top
				+ AssetRegistry.sprite54.getHeight();
		AssetRegistry.sprite26.bounds.left = DisplayConfig.scaleValue(20.0F);	
		// Bottom-aligns sprite26 with sprite58, so this must run after sprite58's bounds are set.
		AssetRegistry.sprite26.bounds.top = AssetRegistry.sprite58.bounds.bottom
				- AssetRegistry.sprite26.getHeight();
		AssetRegistry.sprite26.bounds.right = AssetRegistry.sprite26.bounds.left
				+ AssetRegistry.sprite26.getWidth();	
		
		AssetRegistry.sprite26.bounds.bottom = AssetRegistry.sprite26.bounds.top
				+ AssetRegistry.sprite26.getHeight();
		AssetRegistry.sprite59.bounds.left = (int) (DisplayConfig.getScreenWidth()
				- AssetRegistry.sprite23.getWidth()	-
					DisplayConfig.scaleValue(20.0F));
		// Stacks sprite59 one button height plus a gap above sprite23 in the right column. With
		// height 480, button height 80 and gap 20, top = 480 - 160 - 40 = 280.
		AssetRegistry.sprite59.bounds.top = (int) (DisplayConfig.getScreenHeight()
				- (2 * AssetRegistry.sprite23.getHeight()) -
						DisplayConfig.scaleValue(40.0F));
		AssetRegistry.sprite59.bounds.right = AssetRegistry.sprite59.bounds.left
				+ AssetRegistry.sprite59.getWidth();
		AssetRegistry.sprite59.bounds.bottom = AssetRegistry.sprite59.bounds.top
				+ AssetRegistry.sprite59.getHeight();
		AssetRegistry.sprite56.bounds.left = AssetRegistry.sprite59.bounds.left
				+ AssetRegistry.sprite59.bounds.width() / 2.0F - AssetRegistry.sprite56
				.getWidth() / 2.0F;
		AssetRegistry.sprite56.bounds.top = AssetRegistry.sprite59.bounds.top
				+ AssetRegistry.sprite59.bounds.height() / 2.0F - AssetRegistry.sprite56.getHeight() / 2.0F;
		AssetRegistry.sprite56.bounds.right = AssetRegistry.sprite56.bounds.left
				+ AssetRegistry.sprite56.getWidth();
		AssetRegistry.sprite56.bounds.bottom = AssetRegistry.sprite56.bounds.top	
				+ AssetRegistry.sprite56.getHeight();
		// sprite79 takes sprite57's column and sprite59's row, so both of those must already be
		// placed.
		AssetRegistry.sprite79.bounds.left = AssetRegistry.sprite57.bounds.left;
		AssetRegistry.sprite79.bounds.top = AssetRegistry.sprite59.bounds.top;
		AssetRegistry.sprite79.bounds.right = AssetRegistry.sprite79.bounds.left
				+ AssetRegistry.sprite79.getWidth();
		AssetRegistry.sprite79.bounds.bottom = AssetRegistry.sprite79.bounds.top
				+ AssetRegistry.sprite79.getHeight();
		// Subtracts a third of sprite80's width, not half. With sprite79 width 100 and sprite80
		// width 60, left = 79.left + 50 - 20.
		AssetRegistry.sprite80.bounds.left = AssetRegistry.sprite79.bounds.left
				+ AssetRegistry.sprite79.getWidth() / 2.0F - AssetRegistry.sprite80
				.getWidth() / 3.0F;
		AssetRegistry.sprite80.bounds.top = AssetRegistry.sprite79.bounds.top
				+ AssetRegistry.sprite79.bounds.height() / 2.0F - AssetRegistry.sprite80
				.getHeight() / 2.0F;
		AssetRegistry.sprite80.bounds.right = AssetRegistry.sprite80.bounds.left
				+ AssetRegistry.sprite80.getWidth();
		AssetRegistry.sprite80.bounds.bottom = AssetRegistry.sprite80.bounds.top
				+ AssetRegistry.sprite80.getHeight();
		backgroundImage = AssetRegistry.sprite25;
		// Show Interstitial while entering Main Menu.
		if (!skipInterstitial
				&& !AppPreferences.getInstance(activity).isPurchased()
				&& AndroidUtils.brandCheckPassed && !AndroidUtils.isEmulator && interstitialPending) {
			com.chartboost.sdk.a_2 cb = activity.getChartboost();
			if(cb != null){
				if(!cb.j()){
	    		cb.h();
				}
	    	Marker.adFlag = false;
			cb.i();
			// Cleared only when an ad object exists, so a null result leaves the request pending
			// for the next entry.
			interstitialPending = false;
			}
		}
		// Always reset, so a skip request suppresses only one entry into the menu.
		skipInterstitial = false;
	}

	private void playSound(){
		// The click sound plays only when sound is enabled.
		if(AppPreferences.getInstance(activity).isSoundOn()){
			AssetRegistry.fileHandle.play(1.0F);
		}
	}
	
	private void shareToFacebook() {
		
		// Without a network nothing is posted or logged.
		if(AndroidUtils.isNetworkAvailable(activity)){
			// A high score of 0 uses the stock message; any other score is put in the text.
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
				            // The feed callback gets null on success, otherwise an error text that
				            // is logged to Flurry.
				            if (error != null) {

				            	Map<String, String> eventParams = new HashMap<String, String>();
				     			eventParams.put("ERROR IN SHARE",error);
				     			FlurryAgent.logEvent("FB_SHARE_ERROR",eventParams);
				            } else {
				            	FlurryAgent.logEvent("FBSHARE_LOGIN_COMPLETED");
				            	FacebookActions.fetchUserInfo(activity, new UserInfoCallback() {
				        			
				        			@Override
				        			public void onUserInfo(GraphUser user) {
				        				
				        				// The stored skin name holds the last Facebook user id.
				        				// Only a new id triggers the page post, invite and like
				        				// chain. A repeat id gets just an invite with message2.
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
				        					            // A null error means the page post succeeded. Any
				        					            // error ends the chain silently.
				        					            if (error == null) {
				        					            	FacebookActions.inviteFriends(activity, activity.getResources().getString(R.string.message),new InviteCallback() {
				        		                				
				        		                				@Override
				        		                				public void onComplete() {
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
				        					FacebookActions.inviteFriends(activity, activity.getResources().getString(R.string.message2), (InviteCallback) null);
				        				}
				        			}
				        		});
				            }
				        }

				    });	
		}
		
	}
	

	@Override
	protected void update() {
		// The liked flag is set right after showing the prompt, whatever the user picks, so the
		// prompt appears at most once.
		if (!AppPreferences.getInstance(activity).isLiked()) {
			// Rendering stops before any fragment is shown over the game; the other dialog paths
			// below follow the same order.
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
			if (hitsSprite(event, AssetRegistry.sprite25)) {
				activity.setScreen(new StoryScreen(activity));
				playSound();
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.sprite23)) {
				// Cleared before the loading dialog opens.
				LoadingFragment.dataLoaded = false;
				Map<String, String> eventParams = new HashMap<String, String>();
				// Flurry parameters are strings, so the high score is converted first.
				eventParams.put("SCORE",new StringBuilder().append(AppPreferences.getInstance(activity).getHighScore()).toString());
				FlurryAgent.logEvent("MAINSCREEN_HIGHSCORE_CLICKED",eventParams);
				AndroidUtils.showFragment(activity.getSupportFragmentManager(), LoadingDialogFragment.class.getName(), "hs");
				activity.stopRendering();
				playSound();
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.sprite57)) {
				playSound();
				// The ad path needs the same brand and emulator checks as the interstitial.
				// Otherwise the store page opens.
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
			if (hitsSprite(event, AssetRegistry.sprite58)) {
				playSound();
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");

				sharingIntent.putExtra(Intent.EXTRA_TEXT, activity.getResources().getString(R.string.share_via_msg));

				activity.startActivity(Intent.createChooser(sharingIntent, "Share Via.."));
				FlurryAgent.logEvent("MAINSCREEN_SHARE_CLICKED");
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.sprite79)) {
				shareToFacebook();	// Share to Facebook
				playSound();
				FlurryAgent.logEvent("MAINSCREEN_FB_SHARE_CLICKED");
			}
		}
		if (event.type == 1) {
			if (hitsSprite(event, AssetRegistry.sprite26)) {
				// Matches present(): sprite26 is drawn and acts only while nothing is purchased.
				if (!AppPreferences.getInstance(activity).isPurchased()) {
					// Replaces this screen with a fresh MainMenuScreen, which recomputes bounds
					// and re-runs the interstitial check before InappActivity starts.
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
			if (hitsSprite(event, AssetRegistry.sprite59)) {
				activity.stopRendering();
				playSound();
				AndroidUtils.showFragment(activity.getSupportFragmentManager(), SplashFragment.class.getName(), "settings");
			}
		}

	}

	@Override
	protected void present() {

		graphics.clearColor(Color.BLACK);
		graphics.drawImageAt(AssetRegistry.sprite22, 0, 0);
		// Swaps the background every 10 present calls, so one full blink cycle takes 20 calls.
		frameCounter++;
		if (frameCounter == 10) {
			frameCounter = 0;
			if (blinkPhase) {
				blinkPhase = false;
				backgroundImage = AssetRegistry.sprite25;
			} else {
				blinkPhase = true;
				backgroundImage = AssetRegistry.sprite52;
			}
		}
		// Both background images are drawn into sprite25's bounds, so they must share its size to
		// line up.
		graphics.drawImageRect(backgroundImage, null, AssetRegistry.sprite25.bounds);
		// Background Image drawn completely

		graphics.drawImage(AssetRegistry.sprite23);	// HighScore
		graphics.drawImage(AssetRegistry.sprite24);	// High Score text
		graphics.drawImage(AssetRegistry.sprite57);
		graphics.drawImage(AssetRegistry.sprite55);
		graphics.drawImage(AssetRegistry.sprite58);
		graphics.drawImage(AssetRegistry.sprite54);
		if (!AppPreferences.getInstance(activity).isPurchased()) {
			graphics.drawImage(AssetRegistry.sprite26);
			
		}
		graphics.drawImage(AssetRegistry.sprite59);
		graphics.drawImage(AssetRegistry.sprite56);
		graphics.drawImage(AssetRegistry.sprite79);
		graphics.drawImage(AssetRegistry.sprite80);

	}

	@Override
	protected void onResume() {

		if (AppPreferences.getInstance(activity).isSoundOn()) {
			AssetRegistry.game.pause();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Reopens the "hs" dialog if the score view had it open. It is skipped when a fragment
		// with that tag is already added, to avoid a second copy.
		if (ScoreView.dialogOpen == true) {
			ScoreView.dialogOpen = false;
			android.support.v4.app.DialogFragment dialog = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("hs");

			if (dialog == null || !dialog.isAdded()) {
				AndroidUtils.showFragment(activity.getSupportFragmentManager(), LoadingDialogFragment.class.getName(), "hs");
			}

		}
		if (AppPreferences.getInstance(activity).isSoundOn()) {
			AssetRegistry.game.play();
			AssetRegistry.game.setLooping(true);
		}
		// Only the button sprites are added; their overlays are not.
		addSprite(AssetRegistry.sprite25);
		addSprite(AssetRegistry.sprite23);
		addSprite(AssetRegistry.sprite57);
		addSprite(AssetRegistry.sprite58);
		addSprite(AssetRegistry.sprite59);
		addSprite(AssetRegistry.sprite26);
		addSprite(AssetRegistry.sprite79);
	}
	@Override
	protected void onStart(){
		super.onStart();
	}
	@Override
	protected void onBackPressed(){
		super.onBackPressed();
	}

}
