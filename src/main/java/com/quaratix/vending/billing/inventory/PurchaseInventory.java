package com.quaratix.vending.billing.inventory;

import android.content.Context;

import com.quaratix.vending.billing.common.ItemType;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.ObjectStorage;
import com.quaratix.vending.billing.common.PurchaseState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps purchases and SKU details in HashMaps that are persisted through {@link ObjectStorage}.
 */
public final class PurchaseInventory {
	/**
	 * Raw maps keyed by sku string. skuMap holds SkuDetails and purchaseMap holds Purchase. load
	 * must run first, or every other method fails on a null map.
	 */
	private static HashMap skuMap;
	private static HashMap purchaseMap;

	public static void load(Context context) {
		Logger.logLocation();

		ObjectStorage.setContext(context);
		// Maps already in memory are kept. Storage is read only for a null map, and a null result
		// from storage falls back to an empty map.
		if (purchaseMap == null) {
			purchaseMap = (HashMap) ObjectStorage.loadObject("purchase_map.db");
		}
		if (skuMap == null) {
			skuMap = (HashMap) ObjectStorage.loadObject("sku_map.db");
		}
		if (purchaseMap == null) {
			Logger.debug("Creating new instanse of purchase map");
			purchaseMap = new HashMap();
		}
		if (skuMap == null) {
			Logger.debug("Creating new instanse of Sku map");
			skuMap = new HashMap();
		}
	}

	/**
	 * Changes made in memory persist only when save is called. Both files are written on every
	 * call.
	 */
	public static void save() {
		Logger.logLocation();

		ObjectStorage.saveObject(purchaseMap, "purchase_map.db");
		ObjectStorage.saveObject(skuMap, "sku_map.db");
	}

	public static boolean hasSku(String sku) {
		Logger.logLocation();

		return skuMap.containsKey(sku);
	}

	public static void putSku(SkuDetails skuDetails) {
		Logger.logLocation();
		skuMap.put(skuDetails.getSku(), skuDetails);
	}

	public static SkuDetails getSkuDetails(String sku) {
		Logger.logLocation();

		return (SkuDetails) skuMap.get(sku);
	}

	public static boolean hasPurchase(String sku) {
		Logger.logLocation();
		return purchaseMap.containsKey(sku);
	}

	private static void putPurchase(Purchase purchase) {
		Logger.logLocation();
		purchaseMap.put(purchase.getSkuId(), purchase);
	}

	/**
	 * Adds a purchase for the given sku, or updates the stored one.
	 *
	 * @param orderId             the order id
	 * @param sku                 the Stock keeping unit id
	 * @param state               the purchase state
	 * @param purchaseTime        the time of the purchase
	 * @param developerPayLoad    the developer payload of the purchase
	 * @return the purchased quantity of the sku
	 */
	public static int addOrUpdatePurchase(final String orderId, final String sku, final PurchaseState state
														, final long purchaseTime, final String developerPayLoad) {

		Logger.logLocation();
		int purchaseCount = 0;
		ItemType skuType =ItemType.UNKNOWN;
		// An unknown sku is only logged, not thrown. Its purchase is still stored, with type
		// UNKNOWN.
		if (PurchaseInventory.hasSku(sku)) {
			SkuDetails skuDetails = PurchaseInventory.getSkuDetails(sku);
			skuType = skuDetails.getSkuType();
			skuDetails.setState(state);
		}else{
			Logger.error(new IllegalArgumentException("SKU id : "+sku +" miss match ,for skuMap to app world"));
		}

		// An existing entry grows only when the orderId differs, so a repeated order returns the
		// same count. For example, orders A, A, B return 1, 1, 2.
		if (PurchaseInventory.hasPurchase(sku)) {
			Purchase purchase = (Purchase) purchaseMap.get(sku);
			purchase.updateFrom(orderId, state, purchaseTime, developerPayLoad);
			Logger.debug("updating purchase in inventory : " + purchase);
			purchaseCount = purchase.getQuantity();
		} else {
			purchaseCount = 1;
			Purchase purchase = new Purchase(orderId, sku, skuType,state, purchaseTime, developerPayLoad, purchaseCount);
			putPurchase(purchase);
			Logger.debug("adding purchase in inventory : " + purchase);
		}
		return purchaseCount;
	}

	public static List getPurchaseSkus() {
		Logger.logLocation();
		// Returns a copy of the keys, so the caller can change the list without touching the map.
		return new ArrayList(purchaseMap.keySet());
	}

}
