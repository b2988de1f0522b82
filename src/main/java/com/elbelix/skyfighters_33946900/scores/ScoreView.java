/*
 * Builds the score popup shown after a game or for the high score: a fixed-size panel with the
 * score, an animated brag button, a web view of friends' scores, and invite, play and close
 * buttons. getData chooses what the web view shows. It looks at network state, the Facebook login,
 * whether the score beats the saved high score, and a friend list cached in a private file. Friend
 * lists arrive through chained FacebookActions callbacks, are filtered and cached, then turned
 * into an HTML table that setDataToView loads after a delay. onClick and onLayout both dispatch on
 * the child ids set in the constructor.
 */
package com.elbelix.skyfighters_33946900.scores;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.quaratix.gameframework.facebook.FacebookActions;
import com.quaratix.gameframework.facebook.InviteCallback;
import com.quaratix.gameframework.facebook.ScoreListCallback;
import com.quaratix.gameframework.facebook.ScoreNode;
import com.quaratix.gameframework.facebook.ShareResultCallback;
import com.quaratix.gameframework.impl.DisplayConfig;
import com.quaratix.gameframework.impl.GameActivity;
import com.quaratix.gameframework.impl.Sprite;
import com.quaratix.gameframework.util.AndroidUtils;
import com.elbelix.skyfighters_33946900.MainActivity;
import com.elbelix.skyfighters_33946900.R;
import com.elbelix.skyfighters_33946900.level.LevelScreen;
import com.elbelix.skyfighters_33946900.mainmenu.MainMenuScreen;
import com.elbelix.skyfighters_33946900.mainmenu.PlayScreen;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.elbelix.skyfighters_33946900.utils.ScoreBoard;
import com.flurry.android.FlurryAgent;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * The constructor creates and adds every child once. The numeric ids it gives them (11, 101 to
 * 104, 344) are the only link between construction, click handling and layout, so a changed id
 * must be changed in all three places.
 */
public class ScoreView extends ViewGroup implements OnClickListener {
	private Context context;
	private BitmapDrawable buttonNormal;
	private BitmapDrawable buttonPressed;
	private BitmapDrawable bragFrameOne;
	private BitmapDrawable bragFrameTwo;
	private BitmapDrawable screenBackground;
	/**
	 * Static, so every ScoreView shares it. Brag sets it true after dismissing the dialog, and
	 * play or close set it false.
	 */
	static public boolean dialogOpen = false;
	private Button playButton;
	/**
	 * Compared against 1111 in the constructor and in onClick to choose button text, the score
	 * source, the dialog tag and the analytics event names.
	 */
	private int mode;
	// 1111 for game over, otherwise high score
	private int score;
	private int fontSize;
	/**
	 * Every page is this header plus a body fragment that supplies its own closing body and html
	 * tags. The font is loaded from the app assets, and its size is a pixel value from
	 * dpToPixels(40).
	 */
	String htmlHeader;
	/**
	 * Each ScoreView has its own; runnables pending from setDataToView load into this view.
	 */
	WebView webView;
	/**
	 * Set to true only inside the readAllScores callback, and nothing here sets it back to false.
	 */
	protected boolean friendsLoaded;
	/**
	 * Holds the friend list so the nested readScore callback can remove the player's own entry
	 * from it before caching and rendering.
	 */
	List friendScores;
	/**
	 * Kept in a field because the nested share callbacks read it after shareScore has returned.
	 */
	String shareMessage;
	/**
	 * The last page built. Most paths assign it just before passing it to setDataToView.
	 */
	String pageHtml;

	public ScoreView(Context context, int mode) {
		super(context);
		this.mode = mode;
		this.context = context;
		buttonNormal = new BitmapDrawable(context.getResources(),
				AssetRegistry.buttonNormal.normalBitmap);
		buttonPressed = new BitmapDrawable(context.getResources(),
				AssetRegistry.buttonPressed.normalBitmap);
		bragFrameOne = new BitmapDrawable(context.getResources(),
				AssetRegistry.bragButton.normalBitmap);
		bragFrameTwo = new BitmapDrawable(context.getResources(),
				AssetRegistry.bragButton.selectedBitmap);
		screenBackground = new BitmapDrawable(context.getResources(),
				AssetRegistry.bragPopup.normalBitmap);
		setBackgroundDrawable(screenBackground);
		Button inviteButton = createButton(buttonNormal, buttonPressed, 101,
				"Invite Friends", AssetRegistry.buttonNormal);
		BitmapDrawable closeButtonDrawable = new BitmapDrawable(
				AssetRegistry.closeButton.normalBitmap);
		// The same drawable serves both states, so the close button has no pressed look. Its empty
		// text leaves only the image.
		Button closeButton = createButton(closeButtonDrawable,
				closeButtonDrawable, 344, "", AssetRegistry.closeButton);
		// Built by hand rather than through createButton because its background is a looping
		// animation, not a pressed/normal state list.
		Button bragButton = new Button(context);
		bragButton.setId(102);
		bragButton.setTextColor(Color.WHITE);
		AnimationDrawable backgroundAnimation = createAnimation(bragFrameOne,
				bragFrameTwo);
		bragButton.setBackgroundDrawable(backgroundAnimation);
		// Until start is called the AnimationDrawable only draws its first frame.
		backgroundAnimation.start();
		bragButton.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"FIGHTT3_.ttf"));
		bragButton.setTextSize(DisplayConfig.dpToPixels(40));
		bragButton.setLayoutParams(new LayoutParams(
				(int) AssetRegistry.bragButton.getWidth(),
				LayoutParams.WRAP_CONTENT));
		bragButton.setOnClickListener(this);

		// Game-over mode shows the score of the game just played. Any other mode shows the stored
		// high score, and that value is what later gets compared, filtered against and shared.
		if (mode == 1111) {
			playButton = createButton(buttonNormal, buttonPressed, 103,
					"Play Again", AssetRegistry.buttonNormal);
			score = AppPreferences.getInstance(context).getScore();
		} else {
			playButton = createButton(buttonNormal, buttonPressed, 103, "Play",
					AssetRegistry.buttonNormal);
			score = AppPreferences.getInstance(context).getHighScore();
		}
		TextView scoreText = new TextView(context);
		scoreText.setTextColor(Color.WHITE);
		scoreText.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"FIGHTT3_.ttf"));
		scoreText.setTextSize(DisplayConfig.dpToPixels(80));
		scoreText.setId(11);
		scoreText.setText("SCORE " + score);
		scoreText.setGravity(Gravity.CENTER);
		scoreText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		webView = new WebView(context);
		webView.setBackgroundColor(Color.TRANSPARENT);
		// A fixed size scaled from 850 by 270 design units, not wrap-content, because the page
		// height depends on how many rows it has.
		webView.setLayoutParams(new LayoutParams((int) DisplayConfig
				.scaleValue(850), (int) DisplayConfig.scaleValue(270)));
		webView.setId(104);
		// Returning true after loading the URL in the same view keeps tapped links inside this
		// popup instead of opening another app.
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// Add order matters: onLayout walks children in this order and adds each stacked child's
		// height to a running offset. The invite and play buttons are added last so they land
		// below the web view.
		addView(closeButton);
		addView(scoreText);
		addView(bragButton);
		addView(webView);
		addView(inviteButton);
		addView(playButton);
		fontSize = DisplayConfig.dpToPixels(40);

		htmlHeader = "<html><style type='text/css'>"
				+ "@font-face {font-family: myFont;src: url('file:///android_asset/FIGHTT3_.ttf'); } "
				+ "body{ font-family : myFont; font-size:" + fontSize
				+ "px;color:white;}" + "</style><body>";
	}

	private AnimationDrawable createAnimation(BitmapDrawable backgroundFrameOne,
			BitmapDrawable backgroundFrameTwo) {
		AnimationDrawable animation = new AnimationDrawable();
		// Two 200 ms frames, so one full blink takes 400 ms. setOneShot(false) makes it repeat
		// until the drawable stops.
		animation.addFrame(backgroundFrameOne, 200);
		animation.addFrame(backgroundFrameTwo, 200);

		animation.setOneShot(false);
		return animation;

	}

	private Button createButton(BitmapDrawable bitmapNormal,
			BitmapDrawable bitmapPressed, int id, String message, Sprite sprite) {
		Button button = new Button(context);
		button.setId(id);
		button.setTextColor(Color.WHITE);
		StateListDrawable drawable = createStateDrawable(bitmapNormal,
				bitmapPressed);
		button.setBackgroundDrawable(drawable);
		button.setTypeface(Typeface.createFromAsset(context.getAssets(),
				"FIGHTT3_.ttf"));
		button.setTextSize(DisplayConfig.dpToPixels(40));
		button.setLayoutParams(new LayoutParams((int) sprite.getWidth(),
				LayoutParams.WRAP_CONTENT));
		button.setText(message);
		button.setOnClickListener(this);

		return button;
	}

	private StateListDrawable createStateDrawable(BitmapDrawable bitmapNormal,
			BitmapDrawable bitmapPressed) {
		// A StateListDrawable uses the first entry whose states match. The empty set matches every
		// state, so it must be added last or the pressed and focused images would never show.
		StateListDrawable stateDrawable = new StateListDrawable();
		int[] stateFocused = { android.R.attr.state_focused };
		int[] stateNotFocused = {};
		stateDrawable.addState(new int[] { android.R.attr.state_pressed },
				bitmapPressed);
		stateDrawable.addState(stateFocused, bitmapPressed);
		stateDrawable.addState(stateNotFocused, bitmapNormal);

		return stateDrawable;
	}

	/**
	 * Returns null when the file is missing, unreadable or not deserializable, since any exception
	 * is swallowed. It also returns null when null was saved, and getData treats that case as
	 * having no cache.
	 */
	private List loadScores() {
		List nodes = null;
		try {
			ObjectInputStream ois = new ObjectInputStream(
					context.openFileInput("score file"));
			Object obj = ois.readObject();
			ois.close();
			nodes = (List) obj;
		} catch (Exception e) {

		}
		return nodes;

	}

	/**
	 * MODE_PRIVATE replaces the file's contents. Saving null is how callers clear the cache, so
	 * the next loadScores returns null. Write errors are ignored.
	 */
	final void saveScores(List scores) {
		try {
			ObjectOutputStream oos = new ObjectOutputStream(
					context.openFileOutput("score file",
							Context.MODE_PRIVATE));
			oos.writeObject(scores);
			oos.close();
		} catch (Exception e) {

		}
	}

	/**
	 * An empty list returns a message, otherwise the rows; both end with the closing tags, and the
	 * caller prepends the header.
	 */
	final String buildScoreTable(List scores) {
		// The empty case also stores the message in pageHtml. Both results lack the header, which
		// the caller adds.
		if (scores.size() == 0) {
			pageHtml = "<h2>No friends on facebook to compete this time .Invite your friends to play and compete with you</h2></body></html>";
			return pageHtml;
		}
		int padding = DisplayConfig.dpToPixels(60);
		String table = "<table width='100%'  >";
		table += "<tr><th width='50%' >Name</th><th width='35%' >Score</th></tr>";
		for (int i = 0; i < scores.size(); i++)
			table += buildRow(((ScoreNode) scores.get(i)).getUserNode().getName(),
					((ScoreNode) scores.get(i)).getScore(), padding);
		table += "</table></body></html>";
		return table;
	}

	/**
	 * Keeps only friends whose score is strictly lower. For example, with score 500 a friend at
	 * 499 is kept and one at 500 is not. Each score string must parse as an int or parseInt throws
	 * NumberFormatException.
	 */
	final LinkedList filterBeatenScores(List scores) {
		LinkedList beatenScores = new LinkedList();
		for (Iterator iterator = scores.iterator(); iterator.hasNext();) {
			ScoreNode scorenode = (ScoreNode) iterator.next();
			if (Integer.parseInt(scorenode.getScore()) < score)
				beatenScores.add(scorenode);
		}
		return beatenScores;
	}

	/**
	 * Both cells are HTML-escaped so names with angle brackets or ampersands cannot alter the
	 * table. String.valueOf turns a null name into the text null.
	 */
	private String buildRow(String name, String score, int padding) {
		return "<tr><td width='50%' align='center' >"
				+ TextUtils.htmlEncode(String.valueOf(name))
				+ "</td><td width='35%' align='center' >"
				+ TextUtils.htmlEncode(String.valueOf(score)) + "</td></tr>";
	}

	/**
	 * The stored date is written when friend scores are fetched. A value of 0 means no fetch has
	 * happened yet, which counts as not stale.
	 */
	private boolean isScoreStale() {
		long currentTimeInMillis = System.currentTimeMillis();
		if (AppPreferences.getInstance(context).getDate() == 0)
			return false;
		// Whole days via integer division. For example, 47 hours gives 1 (not stale), while 48
		// hours gives 2 (stale).
		if ((currentTimeInMillis - AppPreferences.getInstance(context).getDate())
				/ DateUtils.DAY_IN_MILLIS >= 2L)
			return true;
		return false;
	}

	private void playSound() {
		if (AppPreferences.getInstance(context).isSoundOn()) {
			AssetRegistry.fireSound.play(1.0F);
		}
	}

	/**
	 * The Facebook steps run strictly in sequence: post score, post feed, post on page, like app,
	 * then reload friend scores. Each step starts only when the previous one reports a null error.
	 * Any failure stops the chain silently without updating the view.
	 */
	private void shareScore() {
		if (AndroidUtils.isNetworkAvailable(context)) {
			// A score of 0 uses the generic message resource instead of the challenge text.
			if (score == 0)
				shareMessage = context.getResources().getString(R.string.message);
			else
				shareMessage = "I challenge to beat my score " + score
						+ " in Sky fighters";
			FacebookActions.postScore(context, score, false,
					new ShareResultCallback() {

						public void onResult(String error) {
							if (error == null) {
								FacebookActions
										.postFeed(
												context,
												context.getResources()
														.getString(
																R.string.feed_name),
												context.getResources()
														.getString(
																R.string.feed_image_url),
												context.getResources()
														.getString(
																R.string.feed_url),
												shareMessage,
												context.getResources()
														.getString(
																R.string.feed_description),
												false,
												new ShareResultCallback() {

													@Override
													public void onResult(
															String error) {
														if (error == null) {
															FacebookActions
																	.postOnPage(
																			context,
																			"examplestudio",
																			context.getResources()
																					.getString(
																							R.string.message2),
																			context.getResources()
																					.getString(
																							R.string.feed_image_url),
																			context.getResources()
																					.getString(
																							R.string.feed_url),
																			context.getResources()
																					.getString(
																							R.string.feed_name),
																			shareMessage,
																			context.getResources()
																					.getString(
																							R.string.feed_description),
																			false,
																			new ShareResultCallback() {

																				@Override
																				public void onResult(
																						String errorMessage) {
																					if (errorMessage == null)
																						FacebookActions
																								.likeApp(
																										context,
																										"examplestudio",
																										new ShareResultCallback() {

																											@Override
																											public void onResult(
																													String message) {
																												// Runs whatever message likeApp returns, so the
																												// friend list is refreshed after the share chain
																												// completes.
																												loadFriendScores();
																											}

																										});
																				}
																			});
														}
													}

												});
							}
						}

					});
		} else {
			// Offline: nothing is posted and the error page is queued instead.
			pageHtml = htmlHeader
					+ "<h2>Error in Internet Connection</h2></body></html>";
			setDataToView(pageHtml);
		}

	}

	/**
	 * Does nothing when offline. Otherwise it starts the read, and handleFriendScores builds the
	 * page when the callback fires.
	 */
	final void loadFriendScores() {
		if (AndroidUtils.isNetworkAvailable(context)) {
			FacebookActions.readAllScores(context, context.getResources()
					.getString(R.string.facebookId), new ScoreListCallback() {

				@Override
				public void onScores(List scores) {
					friendsLoaded = true;
					handleFriendScores(scores);
				}
			});
			// Checked right after the request is issued. The error page is queued unless the
			// callback has already set friendsLoaded. Because setDataToView delays each load by
			// 500 ms, a page posted later by the callback loads after this one.
			if (!friendsLoaded) {
				pageHtml = htmlHeader
						+ "<h2>Error in data connection..</h2></body></html>";
				setDataToView(pageHtml);
			}
		} 
	}

	/**
	 * Takes the friend list, then asks for the player's own score. The player's entry is
	 * identified by the user id of the first node readScore returns, so that list needs at least
	 * one element.
	 */
	protected void handleFriendScores(List scores) {
		friendScores = scores;
		FacebookActions.readScore(context, true, new ScoreListCallback() {

			@Override
			public void onScores(List scores) {
				ScoreNode node = (ScoreNode) scores.get(0);
				String id = node.getUserNode().getId();
				// Removing through the iterator is required here. Calling friendScores.remove
				// inside the loop would throw ConcurrentModificationException.
				Iterator iterator = friendScores.iterator();
				while (iterator.hasNext()) {
					ScoreNode friendNode = (ScoreNode) iterator.next();
					if (friendNode.getUserNode().getId()
							.equals(((ScoreNode) scores.get(0)).getUserNode()
									.getId()))
						iterator.remove();
				}
				// The cached list excludes the player but is not filtered by score, so later
				// cached displays show every friend.
				saveScores(friendScores);
				List beatenScores = filterBeatenScores(friendScores);
				// Marks the fetch time that isScoreStale measures from.
				AppPreferences.getInstance(context).setDate(
						System.currentTimeMillis());
				// Priority: friends the player beat, then all friends, then the no-friends
				// message. For example, with score 500 and friends at 300 and 800, only the 300
				// row appears, under the congratulations heading.
				if (beatenScores.size() != 0) {
					pageHtml = htmlHeader
							+ "<h2>Congratulations you have beat following scores</h2><br>";
					pageHtml += buildScoreTable(beatenScores);

				} else if (friendScores.size() != 0)
					pageHtml = htmlHeader + buildScoreTable(friendScores);
				else
					pageHtml = htmlHeader
							+ "<h2>No friends on facebook to compete this time .Invite your friends to play and compete with you</h2></body></html>";
				if (pageHtml == null || pageHtml.equals(""))
					pageHtml = htmlHeader
							+ "<h2>Error in data connection..</h2></body></html>";
				setDataToView(pageHtml);
			}

		});
	}
	/**
	 * Chooses the page from three facts in order: connectivity, a valid Facebook token, and
	 * whether this score beats the stored high score. Cached friend scores are used when present
	 * and a fresh fetch is made when they are missing or stale.
	 */
	public void getData() {
		if (!AndroidUtils.isNetworkAvailable(context)) {
			pageHtml = htmlHeader
					+ "<h2>Error in Internet Connection</h2></body></html>";
			setDataToView(pageHtml);
		} else if (FacebookActions.isTokenValid(context)) {
			// In non-game-over mode, score was read from this same stored high score, so this can
			// hold only if the stored value has changed since. The value saved comes from
			// ScoreBoard, not from this.score.
			if (AppPreferences.getInstance(context).getHighScore() < this.score) {
				AppPreferences.getInstance(context).setHighScore(
						ScoreBoard.getInstance().getScore());
				pageHtml = htmlHeader
						+ "<h2> congrats.. You have created a new highscore Click  on Brag to share your score to friends..</h2></body></html>";
				setDataToView(pageHtml);
				// Queued after the congratulations page, so a later page from the share chain
				// replaces it.
				shareScore();

			} else {
				// A stale cache starts a fresh fetch, but the cached table below is still shown in
				// the meantime.
				if (isScoreStale())
					loadFriendScores();

				List scores = loadScores();
				if (scores != null) {
					pageHtml = htmlHeader + buildScoreTable(scores);
					setDataToView(pageHtml);
				}

				else
					loadFriendScores();

			}

		} else if (AppPreferences.getInstance(context).getHighScore() < this.score) {
			AppPreferences.getInstance(context).setHighScore(
					ScoreBoard.getInstance().getScore());
			pageHtml = htmlHeader
					+ "<h2> congrats.. You have created a new highscore Click  on Brag to login and share your score to friends..</h2></body></html>";
			setDataToView(pageHtml);

		} else {

			// Without a token the cache cannot be refreshed, so a stale cache is cleared instead.
			// Cleared or missing scores fall through to the not-connected message.
			if (isScoreStale()) {
				saveScores(null);
			}
			List scores = loadScores();
			if (scores == null) {
				pageHtml = htmlHeader
						+ "<h2>Not Connected to facebook Click  on Brag to login and share your score to friends..</h2></body></html>";
				setDataToView(pageHtml);
			} else {
				pageHtml = htmlHeader + buildScoreTable(scores);
				setDataToView(pageHtml);
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	void setDataToView(final String html) {
		// Each load is posted 500 ms later on the web view's thread, so calls made in quick
		// succession load in the order they were made and the last one stays visible.
		webView.postDelayed(new Runnable() {
			public void run() {
				// JavaScript is turned on and the link-keeping client is set again before every
				// load.
				webView.getSettings().setJavaScriptEnabled(true);
				webView.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;

					}

				});
				// A null or empty page falls back to the no-friends message.
				if (html != null && !html.equals(""))
					webView.loadDataWithBaseURL("", html, "text/html", "UTF-8",
							"");
				else {
					String message = htmlHeader
							+ "<h2>No friends on facebook to compete this time .Invite your friends to play and compete with you</h2></body></html>";
					webView.loadDataWithBaseURL("", message, "text/html",
							"UTF-8", "");
				}
			}
		}, 500);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View clickedView) {
		playSound();
		android.support.v4.app.DialogFragment dialog = null;
		FragmentActivity activity = (FragmentActivity) context;
		// The enclosing dialog is looked up by tag: gd in game-over mode, hs otherwise. It is null
		// when no fragment has that tag, and each branch checks for that.
		if (mode == 1111)
			dialog = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("gd");
		else
			dialog = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager()
					.findFragmentByTag("hs");

		switch (clickedView.getId()) {
		case 101:
			break;
		case 102:
			if (dialog != null && dialog.isVisible()) {
				dialog.dismiss();
				dialogOpen = true;
			}
			// removing the old scores from system so that new one can be
			// retrieved
			saveScores(null);
			shareScore();
			HashMap<String, String> eventParams = new HashMap<String, String>();
			// The level comes from LevelScreen's static currentLevel, read at click time.
			eventParams.put("LEVEL", "" + LevelScreen.currentLevel);
			eventParams.put("SCORE", score + "");

			if (mode == 1111)
				FlurryAgent.logEvent("GAME_OVER_BRAG CLICKED", eventParams);
			else
				FlurryAgent.logEvent("HIGH_SCORE_BRAG CLICKED", eventParams);

			break;
		case 103:
			if (dialog != null && dialog.isVisible()) {
				dialog.dismiss();
				dialogOpen = false;
			}

			if (mode == 1111)
				FlurryAgent.logEvent("GAME_OVER_PLAYAGAIN_PRESSED");
			else
				FlurryAgent.logEvent("HIGH_SCORE_PLAY_PRESSED");
			// The play button restarts the level on a new PlayScreen and returns early, so the
			// invite call at the end is skipped.
			PlayScreen playScreen = new PlayScreen((MainActivity) context, true);
			playScreen.restartLevel();
			((MainActivity) context).setScreen(playScreen);
			((MainActivity) context).startRendering();
			return;
		case 344:
			if (dialog != null && dialog.isVisible()) {
				dialog.dismiss();
				dialogOpen = false;
			}
			// In game-over mode, going home also sets the main menu's interstitialPending flag.
			if (mode == 1111) {
				FlurryAgent.logEvent("GAME_OVER_HOME_PRESSED");
				MainMenuScreen.interstitialPending = true;
			} else
				FlurryAgent.logEvent("HIGH_SCORE_HOME_PRESSED");
			((GameActivity) context).setScreen(new MainMenuScreen(
					((MainActivity) context)));
			((MainActivity) context).stopRendering();
			((MainActivity) context).startRendering();
			return;
		default:
			return;
		}

		// invite and brag both end with the friend invitation
		FacebookActions.inviteFriends(context, context.getResources()
				.getString(R.string.message2), new InviteCallback() {

			@Override
			public void onComplete() {

			}
		});

	}

	/**
	 * The close button is pinned to the top-right corner of the screen. The other children are
	 * centered and stacked from a scaled 60 downward: the score text, then the brag button, then
	 * the web view, with gaps of 40, 5 and 30 scaled units after each. Invite and play then share
	 * the final row.
	 */
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = (int) DisplayConfig.scaleValue(60);
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// The close button has no case in the switch below, so this is its only layout call.
			if (v.getId() == 344) {
				v.layout(DisplayConfig.getScreenWidth() - v.getMeasuredWidth(),
						0, DisplayConfig.getScreenWidth(),
						(int) AssetRegistry.closeButton.getHeight());
			}
			int left = (getMeasuredWidth() - v.getMeasuredWidth()) / 2;
			switch (v.getId()) {
			case 11:
				v.layout(left, height, left + v.getMeasuredWidth(), height
						+ v.getMeasuredHeight());
				height += v.getMeasuredHeight()
						+ DisplayConfig.scaleValue(40);
				break;

			case 102:
				v.layout(left, height, left + v.getMeasuredWidth(), height
						+ v.getMeasuredHeight());
				height += v.getMeasuredHeight()
						+ DisplayConfig.scaleValue(5);
				break;

			case 104:
				v.layout(left, height, left + v.getMeasuredWidth(), height
						+ v.getMeasuredHeight());
				height += v.getMeasuredHeight()
						+ DisplayConfig.scaleValue(30);
				break;
			// Invite sits left of screen center and play sits right of it, 0.4 of a button width
			// apart. For example, on a 1280 px screen with 300 px buttons, invite spans 280 to 580
			// and play spans 700 to 1000.
			case 101:
				v.layout(
						(int) ((DisplayConfig.getScreenWidth() / 2) - 1.2 * v
								.getMeasuredWidth()),
						height,
						(int) ((DisplayConfig.getScreenWidth() / 2) - 0.2 * v
								.getMeasuredWidth()),
						height + v.getMeasuredHeight());
				break;
			case 103:
				v.layout(
						(int) ((DisplayConfig.getScreenWidth() / 2) + 0.2 * v
								.getMeasuredWidth()),
						height,
						(int) ((DisplayConfig.getScreenWidth() / 2) + 0.2 * v
								.getMeasuredWidth())
								+ v.getMeasuredWidth(),
						height + v.getMeasuredHeight());
				break;

			}
		}
	}

	/**
	 * The panel is always sized to the popup sprite, whatever the parent offers. Children are
	 * measured against that same size.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) AssetRegistry.bragPopup.getWidth();
		int height = (int) AssetRegistry.bragPopup.getHeight();
		measureChildren(width, height);
		setMeasuredDimension(width, height);

	}

}
