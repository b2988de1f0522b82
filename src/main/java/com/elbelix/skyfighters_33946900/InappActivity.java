/*
 * Shows an offer to buy one managed in-app item, builds its buttons at runtime over a background
 * image, and reacts to billing callbacks. onCreate reads the launching intent's extras: with
 * isRequestPurchase it builds either the buy-pro layout or the game-end layout; otherwise it
 * toasts when billing is unsupported and goes back to MainActivity. The "get it" button reaches
 * onClick, which requests the item named by R.string.in_app_id. The observer from
 * createPurchaseObserver then records a completed purchase in AppPreferences and closes the
 * screen. The requestPurchase flag set in onCreate decides how the observer closes the screen and
 * whether onPause and onResume touch the shared music.
 */
package com.elbelix.skyfighters_33946900;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quaratix.vending.billing.BillingActivity;
import com.quaratix.vending.billing.inventory.PurchaseInventory;
import com.quaratix.vending.billing.inventory.SkuDetails;
import com.quaratix.vending.billing.common.ItemType;
import com.quaratix.vending.billing.common.PurchaseState;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.request.PurchaseUpdate;
import com.quaratix.vending.billing.request.RequestPurchase;
import com.quaratix.vending.billing.ui.PurchaseObserver;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.elbelix.skyfighters_33946900.utils.AssetRegistry;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class InappActivity extends BillingActivity implements View.OnClickListener {
	/**
	 * Button images for the current layout, rebuilt on each onCreate from the AssetRegistry
	 * bitmaps.
	 */
	private BitmapDrawable pressedDrawable;
	private BitmapDrawable normalDrawable;
	private BitmapDrawable laterNormalDrawable;
	private BitmapDrawable laterPressedDrawable;
	private String inAppId;
	/**
	 * Copied from the isRequestPurchase extra in onCreate. The observer, onPause and onResume read
	 * it to choose their behaviour.
	 */
	boolean requestPurchase = false;
	private boolean gameEnded;

	/**
	 * StateListDrawable uses the first entry whose states all match the view, and the empty
	 * default set matches every state. Added first, it would hide the pressed and focused images,
	 * so it must come last. Focus reuses the pressed image.
	 */
	@SuppressWarnings("deprecation")
	private StateListDrawable createButtonStateDrawable(
			BitmapDrawable normalDrawable, BitmapDrawable pressedDrawable) {
		StateListDrawable stDrawables = new StateListDrawable();

		// The order in which the states are added matters
		int[] focusedState = new int[] { android.R.attr.state_focused };
		int[] defaultState = new int[] {};

		// Press state
		stDrawables.addState(new int[] { android.R.attr.state_pressed },
				pressedDrawable);

		// Focused state
		stDrawables.addState(focusedState, pressedDrawable);

		// Normal state
		stDrawables.addState(defaultState, normalDrawable);
		return stDrawables;
	}

	/**
	 * Starts a new MainActivity and then finishes this one, so the offer screen is not left on the
	 * back stack.
	 */
	final void returnToMainActivity() {
		startActivity(new Intent(this, MainActivity.class));
		this.finish();
	}

	@Override
	protected String getSignatureBase64() {
		return "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgu/powZriKZN3NVZZMqyjLKZ5b3k/KNLqj9JYN9s+1fvtcKV5xXLEZMJxdg5AedBtghidgrUX6kIH0F4pXcD8Zd7Eaq3ckOxJRVXU/1wd4fC11ns36/uny3wfNxyRvZ90j/ZHM4nh2p2X6gCdplME2UMjhOrdrQgSMwWUb8wiPG+YSs/+aiA0lcWLfiGv0F4Gtvaf+H19ed2YU51r3RX14QG1BQNtEFRfjGO/uhqDUPSYa3xZ+YNrv7/VLs89ew+9dpCBeAZvkocZVVVh5qOh6XYG/CqiX0K4CumliZsSQQJf0tRZYrH9UUYQPo5Qv6gfLHWaOPTpV3xq4PdnCD2XQIDAQAB";
	}

	@Override
	protected PurchaseObserver createPurchaseObserver() {
		// The Handler is tied to the Looper of whichever thread calls this method.
		return new PurchaseObserver(this, new Handler()) {

			@Override
			public void onBillingSupported(boolean supported) {

			}

			// Any state change for any item closes the screen. Only a PURCHASED change for the pro
			// pack id also sets the purchased preference before closing.
			@Override
			public void onPurchaseStateChange(PurchaseState purchaseState,
					String itemId, int quantity, long purchaseTime,
					String developerPayload) {

				// only a completed purchase of the pro pack unlocks it
				if (itemId.equalsIgnoreCase(getString(R.string.in_app_id))) {
					if (purchaseState.equals(PurchaseState.PURCHASED)) {
						FlurryAgent.logEvent("INNAPP MENU GAME PURCHASED");
						AppPreferences.getInstance(getApplicationContext())
								.setPurchased(true);
					}
				}

				// When opened with isRequestPurchase, the screen only finishes. Otherwise it hands
				// off through returnToMainActivity.
				if (requestPurchase) {
					finish();
				} else {
					returnToMainActivity();
				}
			}

			@Override
			public void onRequestPurchaseResponse(RequestPurchase request,
					ResponseCode responseCode) {
				// Only a user cancel closes the screen here; for every other response code this
				// callback leaves the screen open.
				if (responseCode == ResponseCode.RESULT_USER_CANCELED) {
					FlurryAgent.logEvent("INNAPP MENU CANCEL PRESSED");
					if (requestPurchase) {
						finish();
					} else {
						returnToMainActivity();
					}
				}
			}

			@Override
			public void onPurchaseUpdateResponse(PurchaseUpdate purchaseUpdate,
					ResponseCode responseCode) {

			}
		};
	}

	@Override
	protected void onItemsLoaded(List items) {

	}

	@Override
	public void onBillingReady() {
		// Registers the pro pack under the same id that inAppId holds, with a fixed price and
		// titles.
		PurchaseInventory.putSku(new SkuDetails(PurchaseState.AVAILABLE,
				ItemType.MANAGED, getString(R.string.in_app_id), "0.99$",
				"Sky Fighters", "Pro Pack"));
	}

	@Override
	public void onClick(View v) {
		// Only the two "get it" buttons register this listener. The outcome arrives later through
		// the observer's callbacks, not here.
		billingService.requestPurchase(inAppId, null);
		FlurryAgent.logEvent("INNAPP MENU SERVED GET IT CLICKED");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_inapp);
		Intent intent = getIntent();
		// Both extras default to false. Without isRequestPurchase no buttons are built, and
		// onCreate ends in returnToMainActivity.
		requestPurchase = intent.getBooleanExtra("isRequestPurchase", false);

		// Read before the buttons are built, since their clicks reach onClick, which uses it.
		inAppId = getString(R.string.in_app_id);
		gameEnded = intent.getBooleanExtra("isGameEnd", false);

		if (requestPurchase) {

			RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

			// isGameEnd picks the layout: false centres one button over proPackBackground, and true places
			// two buttons over gameEndBackground.
			if (!gameEnded) {
				FlurryAgent.logEvent("INNAPP MENU INITIATED ON  BUYPRO CLICK");
				BitmapDrawable backgroundImage = new BitmapDrawable(
						AssetRegistry.proPackBackground.normalBitmap);
				rl.setBackgroundDrawable(backgroundImage);
				Button btnGetIt = new Button(this);
				pressedDrawable = new BitmapDrawable(
						AssetRegistry.getItButton.selectedBitmap);
				normalDrawable = new BitmapDrawable(AssetRegistry.getItButton.normalBitmap);
				// create a state list drawable for a button
				StateListDrawable btnDrawable = createButtonStateDrawable(
						normalDrawable, pressedDrawable);
				// set the button background to our custom state list drawable
				btnGetIt.setBackgroundDrawable(btnDrawable);
				btnGetIt.setOnClickListener(this);

				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(int) AssetRegistry.getItButton.getWidth(),
						(int) AssetRegistry.getItButton.getHeight());
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The bottom margin scales with display height. For example, 1080 px / 7.5 = 144
				// px, so the button sits that far above the bottom edge.
				layoutParams.bottomMargin = (int) ((getWindow()
						.getWindowManager().getDefaultDisplay().getHeight()) / 7.5);
				rl.addView(btnGetIt, layoutParams);

				// The close button has a single image with no pressed state. It only finishes,
				// returning to whatever started this activity.
				Button btnCancel = new Button(this);
				BitmapDrawable closeDrawable = new BitmapDrawable(
						AssetRegistry.closeButton.normalBitmap);
				btnCancel.setBackgroundDrawable(closeDrawable);
				RelativeLayout.LayoutParams layoutParamsForCancel = new RelativeLayout.LayoutParams(
						(int) AssetRegistry.closeButton.getWidth(), (int) AssetRegistry.closeButton.getHeight());
				layoutParamsForCancel.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParamsForCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				rl.addView(btnCancel, layoutParamsForCancel);

				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
			} else {
				FlurryAgent.logEvent("INNAPP MENU SERVED AT GAME END");
				BitmapDrawable backImage = new BitmapDrawable(
						AssetRegistry.gameEndBackground.normalBitmap);
				rl.setBackgroundDrawable(backImage);
				Button btnGetIt = new Button(this);
				pressedDrawable = new BitmapDrawable(
						AssetRegistry.okButton.selectedBitmap);
				normalDrawable = new BitmapDrawable(AssetRegistry.okButton.normalBitmap);
				StateListDrawable btnDrawable = createButtonStateDrawable(
						normalDrawable, pressedDrawable);
				btnGetIt.setBackgroundDrawable(btnDrawable);
				btnGetIt.setOnClickListener(this);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						(int) AssetRegistry.okButton.getWidth(),
						(int) AssetRegistry.okButton.getHeight());
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// Both game-end buttons share this bottom margin, so they sit on one row. For
				// example, 1080 / 3.8 = 284.2, which the cast truncates to 284 px.
				layoutParams.bottomMargin = (int) ((getWindow()
						.getWindowManager().getDefaultDisplay().getHeight()) / 3.8);
				// The horizontal margin is also taken from display height. For example, 1080 / 1.8
				// = 600 px from the left edge.
				layoutParams.leftMargin = (int) (getWindow()
						.getWindowManager().getDefaultDisplay().getHeight() / 1.8);
				rl.addView(btnGetIt, layoutParams);

				Button btnCancel = new Button(this);
				laterPressedDrawable = new BitmapDrawable(
						AssetRegistry.maybeButton.selectedBitmap);
				laterNormalDrawable = new BitmapDrawable(
						AssetRegistry.maybeButton.normalBitmap);
				StateListDrawable btnLaterDrawable = createButtonStateDrawable(
						laterNormalDrawable, laterPressedDrawable);
				btnCancel.setBackgroundDrawable(btnLaterDrawable);
				RelativeLayout.LayoutParams layoutParamsForCancel = new RelativeLayout.LayoutParams(
						(int) AssetRegistry.maybeButton.getWidth(),
						(int) AssetRegistry.maybeButton.getHeight());
				layoutParamsForCancel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				layoutParamsForCancel.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParamsForCancel.bottomMargin = (int) ((getWindow()
						.getWindowManager().getDefaultDisplay().getHeight()) / 3.8);

				// Integer division, so 1080 gives a 540 px right margin for the "maybe" button.
				layoutParamsForCancel.rightMargin = getWindow()
						.getWindowManager().getDefaultDisplay().getHeight() / 2;
				rl.addView(btnCancel, layoutParamsForCancel);

				btnCancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						FlurryAgent.logEvent("INNAPP MENU MAY BE LATER CLICKED");
						finish();
					}
				});
			}
		}

		// The check runs after the layout is built. In this branch the screen stays open after the
		// toast, so the buttons remain usable.
		if (requestPurchase) {
			if (billingSupported == false) {
				Toast.makeText(getApplicationContext(),
						"InApp Billing Is Not supported", Toast.LENGTH_LONG)
						.show();
			}
		} else {
			// The toast uses the application context and is shown before returnToMainActivity finishes this
			// activity.
			if (billingSupported == false) {
				Toast.makeText(getApplicationContext(),
						"InApp Billing Is Not supported", Toast.LENGTH_LONG)
						.show();
			}
			returnToMainActivity();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Music is touched only when the offer screen is actually shown and sound is enabled. The
		// other path finishes during onCreate.
		if (requestPurchase
				&& AppPreferences.getInstance(this).isSoundOn() == true) {
			AssetRegistry.music.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (requestPurchase
				&& AppPreferences.getInstance(this).isSoundOn() == true) {
			// Looping is set again on each resume, after play.
			AssetRegistry.music.play();
			AssetRegistry.music.setLooping(true);
		}
	}
}
