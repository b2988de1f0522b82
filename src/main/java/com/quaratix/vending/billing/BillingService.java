package com.quaratix.vending.billing;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaratix.vending.billing.common.BillingAction;
import com.quaratix.vending.billing.common.Constants;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.common.Toaster;
import com.quaratix.vending.billing.inventory.PurchaseInventory;
import com.quaratix.vending.billing.request.BillingRequest;
import com.quaratix.vending.billing.request.CheckBillingSupported;
import com.quaratix.vending.billing.request.ConfirmNotifications;
import com.quaratix.vending.billing.request.GetPurchaseInformation;
import com.quaratix.vending.billing.request.PurchaseUpdate;
import com.quaratix.vending.billing.request.RequestPurchase;
import com.quaratix.vending.billing.ui.UiDispatcher;
import com.market.billing.service.MarketBillingService;
import com.market.billing.service.MarketBillingServiceStub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * The queue, callbacks and key are static, so every instance shares them, whether it was created
 * with new or started as a service.
 */
public class BillingService extends Service implements ServiceConnection {

	/**
	 * Requests waiting for the market connection, run in FIFO order.
	 */
	private static final LinkedList<BillingRequest> pendingRequests = new LinkedList<BillingRequest>();
	/**
	 * Callbacks keyed by request id. An entry is removed when its response code arrives.
	 */
	private static final HashMap<Long, BillingRequest> requestCallbacks = new HashMap<Long, BillingRequest>();
	private static String signatureBase64;

	private MarketBillingService marketService;

	public BillingService() {
		Logger.logLocation();
	}

	private void handlePurchaseStateChanged(int startId, String signedData, String signature) {
		Logger.logLocation();
		// Without a key nothing can be verified, so the whole change is only logged and no
		// notifications are confirmed.
		if (signatureBase64 == null) {
			Logger.error("signatureBase64 :", new NullPointerException());
		} else {
			ArrayList<PurchaseInfo> purchases = PurchaseVerifier.verifyPurchase(signedData, signature, signatureBase64);

			if (purchases != null) {
				ArrayList<String> notifyList = new ArrayList<String>();

				for (PurchaseInfo vi : purchases) {
					// Only entries with a notification id are confirmed, but every entry is still
					// dispatched to the UI.
					if (vi.notificationId != null) {
						Logger.debug("Adding to notify list : " + vi.notificationId);
						notifyList.add(vi.notificationId);
					}

					// Every purchase state change is handed over to the UI
					UiDispatcher.purchaseAsync(this, vi.status, vi.productId, vi.orderId, vi.purchaseTime, vi.developerPayload);
				}
				// This skips confirmation when no entry carried an id, so no empty request is
				// sent.
				if (!notifyList.isEmpty()) {
					Logger.debug("Notification Ids : " + notifyList);
					confirmNotifications(startId, notifyList.toArray(new String[notifyList.size()]));
				}
			} else {
				Logger.debug("Purchase found null");
			}
		}
	}

	private void confirmNotifications(int startId, String[] notifyIds) {
		Logger.logLocation();
		new ConfirmNotifications(this, startId, notifyIds).enqueue();
	}

	private void handleResponseCode(long requestId, ResponseCode responseCode) {
		Logger.logLocation();
		// An unknown id, such as the -1 default, finds no callback. The remove below is then a
		// no-op.
		final BillingRequest request = requestCallbacks.get(requestId);
		if (request != null) {
			Logger.debug(responseCode.toString());
			request.onResult(responseCode);
		}
		requestCallbacks.remove(requestId);
	}

	public static void addPendingRequest(BillingRequest billingRequest) {
		Logger.logLocation();
		pendingRequests.add(billingRequest);
	}

	public static void registerRequest(Long requestId, BillingRequest billingRequest) {
		Logger.logLocation();
		requestCallbacks.put(requestId, billingRequest);
	}

	/**
	 * Sets the public key in base64 encoding to be used for verification of all
	 * signatures for all purchases and purchase information.
	 */
	public static void setSignatureBase64(String key) {
		Logger.logLocation();
		signatureBase64 = key;
	}

	/**
	 * Requests information about the purchase represented by the given
	 * notification id.
	 * 
	 * @param startId
	 *            the start id of the command that led to this request.
	 * @param notifyIds
	 *            an array of id's to get information about.
	 */
	private boolean requestPurchaseInformation(int startId, String[] notifyIds) {
		Logger.logLocation();
		return new GetPurchaseInformation(this, startId, notifyIds).enqueue();
	}

	/**
	 * The loop stops at the first request that fails to execute and binds instead.
	 * onServiceConnected runs it again, so the failed request stays at the head and is retried in
	 * order.
	 */
	private void processPendingRequests() {
		Logger.logLocation();
		int maxStartId = -1;
		for (;;) {
			BillingRequest request = pendingRequests.peek();
			if (request == null) {
				break;
			}
			if (request.execute()) {
				// A request is removed only after a successful execute, so a failed one is not
				// lost.
				pendingRequests.remove();
				if (maxStartId < request.getStartId()) {
					maxStartId = request.getStartId();
				}
			} else {
				bindToMarketService();
				// The queue is processed again once the service is connected
				break;
			}
		}
	}

	/**
	 * This gives an instance created with new a context for calls such as bindService.
	 * attachBaseContext may be called only once per instance.
	 */
	protected void initBaseContext(Context context) {
		Logger.debug("Attaching base context to billing service");
		this.attachBaseContext(context);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Logger.logLocation();
		handleCommand(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.logLocation();
		// A sticky service restarted by the system can receive a null intent. That start is
		// stopped instead of dispatched.
		if (intent == null) {
			stopSelfResult(startId);
			return START_NOT_STICKY;
		}
		handleCommand(intent, startId);
		return START_STICKY_COMPATIBILITY;
	}

	public void handleCommand(Intent intent, int startId) {
		Logger.logLocation();

		String action = intent.getAction();
		Logger.debug("handleCommand() action: " + action);
		// Actions that match none of these branches are ignored.
		if (BillingAction.getAction(BillingAction.ACTION_CONFIRM_NOTIFICATION, this).equals(action)) {
			String[] notifyIds = intent.getStringArrayExtra("notification_id");
			confirmNotifications(startId, notifyIds);
		} else
			if (BillingAction.getAction(BillingAction.ACTION_GET_PURCHASE_INFORMATION, this).equals(action)) {
				String notifyId = intent.getStringExtra("notification_id");
				// A single id is wrapped in an array so the same request type handles one id or
				// many.
				String[] notifyIds = new String[] { notifyId };
				requestPurchaseInformation(startId, notifyIds);
			} else
				if (BillingAction.getAction(BillingAction.ACTION_PURCHASE_STATE_CHANGED, this).equals(action)) {
					String signedData = intent.getStringExtra("inapp_signed_data");
					String signature = intent.getStringExtra("inapp_signature");
					handlePurchaseStateChanged(startId, signedData, signature);
				} else
					if (BillingAction.getAction(BillingAction.ACTION_RESPONSE_CODE, this).equals(action)) {
						// A missing request id becomes -1. A missing response code defaults to
						// RESULT_ERROR's ordinal.
						long requestId = intent.getLongExtra("request_id", Constants.unsetRequestId);
						int responseCodeIndex = intent.getIntExtra("response_code", ResponseCode.RESULT_ERROR.ordinal());
						ResponseCode responseCode = ResponseCode.fromInt(responseCodeIndex);
						handleResponseCode(requestId, responseCode);
					}
	}

	// We don't support binding to this service, only starting the service.
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public boolean bindToMarketService() {
		Logger.logLocation();
		try {
			Intent intent = new Intent(BillingAction.getAction(BillingAction.ACTION_MARKET_BILLING_SERVICE, this));
			// Service intents must be explicit since API 21; the market's package makes it so.
			intent.setPackage("com.android.vending");
			// BIND_AUTO_CREATE starts the market service if it isn't running. A false return and a
			// SecurityException both end in false.
			if (bindService(intent, this, Context.BIND_AUTO_CREATE)) {
				return true;
			} else {
				Logger.error("Could not bind to service.");
			}
		} catch (SecurityException e) {
			Logger.error(e);
		}
		return false;
	}

	/**
	 * This is the callback when the Android Market service is connected.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.logLocation();
		// The service is stored before the queue runs, because queued requests reach it through
		// getService.
		marketService = MarketBillingServiceStub.asInterface(service);
		processPendingRequests();
	}

	/**
	 * This is the callback when the Android Market service is disconnected.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.logLocation();
	}

	/**
	 * Requests the purchase of the given item.
	 */
	public boolean requestPurchase(String productId, String developerPayload) {
		Logger.debug("Requesting Purchase for :" + productId);
		// Unknown skus are rejected before anything is queued.
		if (!PurchaseInventory.hasSku(productId)) {
			String error = "Inventory does not have given sku id " + productId;
			Toaster.showToast(error);
			Logger.error(new IllegalArgumentException(error));
			return false;
		}

		// The purchase goes ahead only when isPurchasable() returns true. False means the managed
		// item is owned or pending.
		if (!PurchaseInventory.getSkuDetails(productId).isPurchasable()) {
			Toaster.showToast("The Managed Item is already purchased or in pending state.");
			Logger.debug("The Managed Item is already purchased or in pending state.");
			return false;
		}
		return new RequestPurchase(productId, developerPayload, this).enqueue();
	}

	/**
	 * Unbinds this service from the Market service.
	 */
	public void unbindMarketService() {
		Logger.logLocation();
		try {
			// This throws IllegalArgumentException when not bound, for example when binding never
			// succeeded.
			unbindService(this);
		} catch (IllegalArgumentException e) {
			// This might happen if the service was disconnected
			Logger.error(e);
		}
	}

	/**
	 * Checks if in-app billing is supported.
	 * 
	 * @return true if in-app billing is supported.
	 */
	public boolean checkBillingSupported() {
		Logger.logLocation();
		return new CheckBillingSupported(this).enqueue();
	}

	/**
	 * Requests that the previous transactions be restored.
	 * 
	 * @return true if the request coould be made successfully
	 */
	public boolean restoreTransactions() {
		Logger.logLocation();
		return new PurchaseUpdate(this).enqueue();
	}

	public MarketBillingService getService() {
		Logger.logLocation();
		return marketService;
	}
}
