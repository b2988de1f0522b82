/*
 * Turns the market's signed purchase reply into PurchaseInfo objects. verifyPurchase first checks
 * its inputs for null, then has verify check the RSA signature, and only after that parses the
 * JSON. Any failure along the way gives null rather than a partial list. A reply whose signature
 * holds but that lists no orders gives an empty list.
 */
package com.quaratix.vending.billing;

import android.util.Base64;

import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.PurchaseState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Checks the market's signature on purchase data before any of it is trusted.
 */
public class PurchaseVerifier {

	/**
	 * Returns the purchases in the signed data, or null when the signature does not verify
	 * against the given key or the data cannot be read.
	 *
	 * @param signedData the JSON string sent by the market, with its purchases in "orders"
	 * @param signature the base64 SHA1withRSA signature of signedData
	 * @param base64PublicKey the app's public key, base64 encoded
	 */
	public static ArrayList<PurchaseInfo> verifyPurchase(String signedData, String signature, String base64PublicKey) {
		Logger.logLocation();
		if (signedData == null || signature == null || base64PublicKey == null) {
			Logger.error("signed data, signature or key is null");
			return null;
		}
		// Parsing only after this check means no field of unsigned or altered data ever reaches
		// the caller.
		if (!verify(signedData, signature, base64PublicKey)) {
			Logger.warn("signature does not match data.");
			return null;
		}

		ArrayList<PurchaseInfo> purchases = new ArrayList<PurchaseInfo>();
		try {
			JSONObject jObject = new JSONObject(signedData);
			JSONArray orders = jObject.optJSONArray("orders");
			// A missing "orders" array counts as zero purchases, so a signed reply without it
			// yields an empty list.
			int count = (orders == null) ? 0 : orders.length();
			for (int i = 0; i < count; i++) {
				JSONObject order = orders.getJSONObject(i);
				// getInt, getString and getLong throw JSONException when a field is absent, and
				// the catch below then drops the whole list, not just this order.
				PurchaseState state = PurchaseState.fromInt(order.getInt("purchaseState"));
				// notificationId and developerPayload may be missing. The other fields must be there.
				String notificationId = order.optString("notificationId", null);
				String orderId = order.getString("orderId");
				String productId = order.getString("productId");
				long purchaseTime = order.getLong("purchaseTime");
				String developerPayload = order.optString("developerPayload", null);
				purchases.add(new PurchaseInfo(state, notificationId, orderId, productId, purchaseTime, developerPayload));
			}
		} catch (JSONException e) {
			Logger.error("JSON exception: ", e);
			return null;
		}
		return purchases;
	}

	private static boolean verify(String signedData, String signature, String base64PublicKey) {
		try {
			byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
			// The key bytes must be an X.509 public key encoding; anything else throws
			// InvalidKeySpecException, a GeneralSecurityException caught below.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the string, so the text must arrive
			// exactly as the market sent it.
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException e) {
			Logger.error(e);
		} catch (IllegalArgumentException e) {
			// Base64.decode throws this for text that is not base64.
			Logger.error(e);
		} catch (UnsupportedEncodingException e) {
			Logger.error(e);
		}
		// Every failure, including a key or signature that cannot be decoded, reads the same as a
		// signature that does not match.
		return false;
	}
}
