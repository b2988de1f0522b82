package com.quaratix.vending.billing;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.Toaster;
import com.quaratix.vending.billing.inventory.PurchaseInventory;
import com.quaratix.vending.billing.ui.PurchaseObserver;
import com.quaratix.vending.billing.ui.UiDispatcher;

import java.util.List;

/**
 * Base activity that runs the billing lifecycle. Subclasses supply the public key and the
 * observer, and onCreate sets up billing before it checks for support.
 */
public abstract class BillingActivity extends FragmentActivity {
	protected BillingService billingService;
	protected PurchaseObserver purchaseObserver;
	protected boolean billingSupported;

	/**
	 * The order matters. The key is set before any purchase data can be verified, and the observer
	 * is registered before onBillingReady so events that callback triggers reach it. The inventory
	 * is loaded before onBillingReady and saved after it, so changes made there are kept.
	 */
	private void initBilling() {
		Logger.logLocation();
		BillingService.setSignatureBase64(getSignatureBase64());

		billingService = new BillingService();

		billingService.initBaseContext(this);

		purchaseObserver = createPurchaseObserver();

		// Set the observer so that we can get information from the service
		UiDispatcher.setListener(purchaseObserver);

		// Load the inventory
		PurchaseInventory.load(getApplicationContext());

		// Signal activity that the billing service is ready
		onBillingReady();

		// Save the inventory
		PurchaseInventory.save();
	}

	private void checkBillingSupport() {
		Logger.logLocation();
		// The result is kept so that onStart can pass it to onBillingSupportChecked.
		billingSupported = billingService.checkBillingSupported();
		if (!billingSupported) {
			Logger.error("In app Billing is Not supported on your device");
			AlertDialogFragment.show(this, "opps!", "In app Billing is Not supported on your device");
		} else {
			restoreTransactionsIfNeeded();
		}
	}

	private void restoreTransactionsIfNeeded() {
		Logger.logLocation();
		// The "db_initialized" flag stays false until setTransactionsRestored runs, so a restore
		// is requested on every creation until one reports success.
		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		boolean restored = prefs.getBoolean("db_initialized", false);
		if (!restored) {
			Logger.info("Restoring Transactions");
			Toaster.showToast("Restoring Transactions");
			billingService.restoreTransactions();
		}
	}

	/**
	 * Signals to the activity that the first transactions are restored...
	 */
	public void setTransactionsRestored() {
		Logger.logLocation();
		Toaster.showToast("Transactions are restored successfully");

		SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean("db_initialized", true);
		// commit writes synchronously, so the flag is stored before this returns.
		edit.commit();
	}

	/**
	 * Return the public key for this application, base64 encoded. It is used in
	 * the purchase verification process.
	 */
	protected abstract String getSignatureBase64();

	/**
	 * Returns an instance of PurchaseObserver that will be used to handle
	 * billing events... This will happen before onBillingReady() anounces that
	 * we are ready to perform in app purchases
	 */
	protected abstract PurchaseObserver createPurchaseObserver();

	/**
	 * Called with the items of the inventory when the activity starts.
	 */
	protected abstract void onItemsLoaded(List items);

	/**
	 * This is called when it is safe for the activity to purchase stuff.
	 */
	public abstract void onBillingReady();

	protected void onBillingSupportChecked(boolean supported) {
		// Default implementation is blank...
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toaster.setContext(getBaseContext());

		initBilling();
		// This must follow initBilling, which creates billingService.
		checkBillingSupport();
	}

	@Override
	protected void onPause() {
		Logger.logLocation();
		// Remove the purchase observer so that items dont come in when we are
		// paused
		UiDispatcher.clearListener(purchaseObserver);
		// Save the inventory when we can no longer perform in app payments
		PurchaseInventory.save();
		// The listener is cleared and the inventory saved before unbinding. unbindMarketService
		// swallows the error if nothing is bound.
		billingService.unbindMarketService();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logLocation();
		// Reset the purchase observer so that items come in on time
		UiDispatcher.setListener(purchaseObserver);
		// Load the inventory when we can begin interaction with in app billing
		PurchaseInventory.load(getApplicationContext());
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.logLocation();
		// On first launch onCreate has already run, so billingSupported holds the check result
		// here.
		onBillingSupportChecked(billingSupported);
		onItemsLoaded(PurchaseInventory.getPurchaseSkus());
	}
}
