/*
 * Robolectric tests that call the billing classes directly, with no screen. They cover the int
 * lookups of ResponseCode and PurchaseState, BillingService's reply to a restart with a null
 * intent, the save and load round trip of PurchaseInventory, and PurchaseVerifier on data signed
 * with a fresh RSA key. PurchaseInventory keeps its data in static maps, so the inventory test
 * clears them through reflection before loading and again in finally, and no other test starts
 * with its entries.
 */
package com.quaratix.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Service;

import com.quaratix.vending.billing.common.ItemType;
import com.quaratix.vending.billing.common.PurchaseState;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.inventory.PurchaseInventory;
import com.quaratix.vending.billing.inventory.SkuDetails;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Billing rules: codes from out-of-range ints, the stored inventory, the purchase signature. */
@RunWith(RobolectricTestRunner.class)
public class BillingRulesTest {

    @Test
    public void outOfRangeCodesGiveErrorAndCanceled() {
        // Values outside the enums' ranges, above and below, fall back to RESULT_ERROR and
        // CANCELED rather than throwing.
        assertEquals(ResponseCode.RESULT_ERROR, ResponseCode.fromInt(7));
        assertEquals(ResponseCode.RESULT_ERROR, ResponseCode.fromInt(-1));
        assertEquals(PurchaseState.CANCELED, PurchaseState.fromInt(5));
        assertEquals(PurchaseState.CANCELED, PurchaseState.fromInt(-1));
    }

    /** The system restarts the sticky service with no intent: the start mode it gets back must be one it knows. */
    @Test
    public void serviceRestartedWithoutIntentStopsWithAKnownStartMode() {
        // create() runs only onCreate; onStartCommand then gets a null intent, no flags and start
        // id 1, as in a restart by the system.
        BillingService service = Robolectric.buildService(BillingService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, service.onStartCommand(null, 0, 1));
    }

    /** Drops the maps PurchaseInventory keeps in memory, so load reads the files. */
    private static void forgetInventory() throws Exception {
        for (String name : new String[] {"skuMap", "purchaseMap"}) {
            // Both fields are static, so set(null, null) clears them with no instance; renaming
            // either field makes getDeclaredField throw NoSuchFieldException.
            Field map = PurchaseInventory.class.getDeclaredField(name);
            map.setAccessible(true);
            map.set(null, null);
        }
    }

    @Test
    public void inventoryStartsEmptyAndSurvivesSaveAndLoad() throws Exception {
        try {
            forgetInventory();
            // With the maps cleared, load reads whatever files the fresh application has, and it
            // yields no purchases yet.
            PurchaseInventory.load(RuntimeEnvironment.getApplication());
            assertTrue(PurchaseInventory.getPurchaseSkus().isEmpty());

            PurchaseInventory.putSku(new SkuDetails(PurchaseState.AVAILABLE, ItemType.MANAGED, "pack", "1", "Pack", ""));
            PurchaseInventory.addOrUpdatePurchase("order", "pack", PurchaseState.PURCHASED, 1L, null);
            // save writes both maps; clearing them again before load means the checks below see
            // only what came back from the files.
            PurchaseInventory.save();
            forgetInventory();
            PurchaseInventory.load(RuntimeEnvironment.getApplication());

            assertTrue(PurchaseInventory.hasPurchase("pack"));
            // The SKU was stored AVAILABLE, yet once its purchase is recorded it reads back as not
            // purchasable.
            assertFalse(PurchaseInventory.getSkuDetails("pack").isPurchasable());
        } finally {
            // Cleared even when an assertion fails, so no later test in the same JVM sees the pack
            // entries.
            forgetInventory();
        }
    }

    @Test
    public void purchasesAreReadOnlyWhenTheSignatureVerifies() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Uses java.util.Base64 rather than the Android class; its basic encoder also adds no line
        // breaks.
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String data = "{\"orders\":[{\"notificationId\":\"n\",\"orderId\":\"o\",\"productId\":\"pack\","
                + "\"purchaseTime\":1,\"purchaseState\":0}]}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.getEncoder().encodeToString(signer.sign());

        // A verified signature gives the orders as PurchaseInfo: one order, productId pack, with
        // state 0 read as PURCHASED.
        ArrayList<PurchaseInfo> purchases = PurchaseVerifier.verifyPurchase(data, signature, key);
        assertEquals(1, purchases.size());
        assertEquals("pack", purchases.get(0).productId);
        assertEquals(PurchaseState.PURCHASED, purchases.get(0).status);
        // Changing pack to free after signing makes the same signature fail, and verifyPurchase
        // then returns null rather than an empty list.
        assertNull(PurchaseVerifier.verifyPurchase(data.replace("pack", "free"), signature, key));
    }
}
