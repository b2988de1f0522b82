/*
 * Robolectric tests that drive the game through GameHost taps and frames into InappActivity and
 * check what its billing code asks of the market. The setup sends the billing bind intent to a
 * StandInMarket subclass. That subclass adds each request Bundle to requests before answering, so
 * the tests can read the exact order of requests through last() and names(). The binding must be
 * in place before anything binds, and the purchased flag is reset before the taps that open
 * InappActivity. Purchase notifications and other service commands go to BillingService as intents
 * built by service(), and the tests then check which activity is on top and the stored purchased
 * flag.
 */
package com.quaratix.vending.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.elbelix.skyfighters_33946900.InappActivity;
import com.elbelix.skyfighters_33946900.MainActivity;
import com.elbelix.skyfighters_33946900.R;
import com.elbelix.skyfighters_33946900.utils.AppPreferences;
import com.market.billing.service.StandInMarket;
import com.quaratix.gameframework.impl.GameHost;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 15 and 21 and issue 8: the pro pack and the billing library through BillingService and the market stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BillingJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every request Bundle the market received, in arrival order; a test below reads fixed
     * positions 3 and 4, so any extra request before them shifts those positions.
     */
    private final List<Bundle> requests = new ArrayList<Bundle>();
    private GameHost host;

    /** The main menu with the market recording what it is asked; then Buy pro opens InappActivity. */
    @Before
    public void openProPack() {
        host = new GameHost();
        // From here on, any bind with this action and package connects to the recording market
        // under this component name instead of finding no service; it is set before launch so it
        // is in place whenever the billing code first binds.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.MarketBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "MarketBillingService"), new StandInMarket(app) {
                    @Override
                    public Bundle sendBundle(Bundle request) {
                        // Recorded before the market handles it, so the request is listed even if
                        // the market's reply changes the screen; super still builds the reply and
                        // posts the later RESPONSE_CODE intent.
                        requests.add(request);
                        return super.sendBundle(request);
                    }
                });
        host.launch();
        // AppPreferences is a singleton kept between tests of one JVM: every test starts unpurchased.
        AppPreferences.getInstance(app).setPurchased(false);
        host.frames(2);
        // The second tap, at (87, 436), is the one that opens InappActivity: the restore test taps
        // it again after back to reopen the screen.
        host.tap(593, 306);
        host.frames(1);
        host.tap(87, 436);
        // describe() is the failure message, so a failed check shows what the host reports about
        // its screens.
        assertTrue(host.describe(), host.top() instanceof InappActivity);
    }

    @Test
    public void job15_unpaidProPackClosesInappAndStaysUnpurchased() {
        host.tap(400, 385); // Get it
        // The market answers the purchase request with a PURCHASE_INTENT for its own purchase
        // page, which must be the last intent in host.outside, and then posts response code 1,
        // user cancelled.
        assertEquals("REQUEST_PURCHASE", last().getString("BILLING_REQUEST"));
        assertEquals("pro_pack", last().getString("ITEM_ID"));
        assertEquals("com.android.vending.billing.PURCHASE", host.outside.get(host.outside.size() - 1).getAction());
        // The cancelled response code has closed InappActivity, leaving MainActivity on top and
        // the flag still false.
        assertTrue(host.describe(), host.top() instanceof MainActivity);
        assertFalse(AppPreferences.getInstance(app).isPurchased());
        host.back(); // InappActivity has finished: the game is the only activity, and back closes the app
        assertEquals("no activity: the app has closed", host.describe());
    }

    @Test
    public void issue08_purchaseSignedWithOwnKeySetsPurchasedAndBadSignatureDoesNot() throws Exception {
        // Sends the same signed data twice, first altered after signing and then unchanged. The
        // altered case must come first: once the good one is handled, InappActivity is gone and
        // the flag is set, so a later bad case could not show that it changes nothing.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        // The app's key was set when InappActivity started; the test's own key replaces it here.
        BillingService.setSignatureBase64(Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP));
        // One order in purchaseState 0, which the verifier reads as PURCHASED; its notificationId
        // n1 is what the confirm request must carry.
        String data = "{\"nonce\":1,\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\",\"productId\":\"pro_pack\","
                + "\"purchaseTime\":1,\"purchaseState\":0}]}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        // NO_WRAP keeps both encoded strings free of the line breaks Base64.DEFAULT inserts.
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        // Data changed after signing: the signature no longer matches.
        purchaseStateChanged(data.replace("\"purchaseTime\":1", "\"purchaseTime\":2"), signature);
        // The bad signature leaves InappActivity on top, so the wait before this check ran all its
        // 50 rounds.
        assertTrue(host.describe(), host.top() instanceof InappActivity);
        assertFalse(AppPreferences.getInstance(app).isPurchased());
        assertFalse(names().contains("CONFIRM_NOTIFICATIONS"));

        purchaseStateChanged(data, signature);
        assertTrue(host.describe(), host.top() instanceof MainActivity);
        assertTrue(AppPreferences.getInstance(app).isPurchased());
        // Confirming must be the latest request, and its only id is n1 from the signed order.
        assertEquals("CONFIRM_NOTIFICATIONS", last().getString("BILLING_REQUEST"));
        assertEquals(Arrays.asList("n1"), Arrays.asList(last().getStringArray("NOTIFY_IDS")));
    }

    @Test
    public void job21_billingCheckRestoreOnceNotificationInfoAndConfirm() {
        // Opening InappActivity the first time sent a billing check and then a restore, and set
        // db_initialized in the preferences file named after the package.
        assertEquals(Arrays.asList("CHECK_BILLING_SUPPORTED", "RESTORE_TRANSACTIONS"), names());
        assertTrue(app.getSharedPreferences(app.getPackageName(), 0).getBoolean("db_initialized", false));

        host.back();
        host.tap(87, 436);
        assertTrue(host.describe(), host.top() instanceof InappActivity);
        // Reopening adds only another billing check: the restore is not sent again once
        // db_initialized is set.
        assertEquals(Arrays.asList("CHECK_BILLING_SUPPORTED", "RESTORE_TRANSACTIONS", "CHECK_BILLING_SUPPORTED"), names());

        // The first command passes the id as a String and the second as a String[]; both must
        // reach the market with NOTIFY_IDS holding just n2, as requests 3 and 4 after the three
        // above.
        app.startService(service(".GET_PURCHASE_INFORMATION").putExtra("notification_id", "n2"));
        app.startService(service(".CONFIRM_NOTIFICATION").putExtra("notification_id", new String[] {"n2"}));
        host.frames(1);
        assertEquals("GET_PURCHASE_INFORMATION", requests.get(3).getString("BILLING_REQUEST"));
        assertEquals("n2", requests.get(3).getStringArray("NOTIFY_IDS")[0]);
        assertEquals("CONFIRM_NOTIFICATIONS", requests.get(4).getString("BILLING_REQUEST"));
        assertEquals("n2", requests.get(4).getStringArray("NOTIFY_IDS")[0]);
    }

    /** Sends the change and gives the inventory's worker thread time to report it to InappActivity. */
    private void purchaseStateChanged(String data, String signature) throws InterruptedException {
        app.startService(service("com.android.vending.billing.PURCHASE_STATE_CHANGED")
                .putExtra("inapp_signed_data", data).putExtra("inapp_signature", signature));
        // Up to 50 rounds of one frame plus 10 ms, about half a second of sleep in all; it stops
        // as soon as InappActivity is no longer on top, and a bad signature runs all the rounds.
        for (int i = 0; i < 50 && host.top() instanceof InappActivity; i++) {
            host.frames(1);
            Thread.sleep(10);
        }
    }

    /** An intent to BillingService; an action starting with '.' is scoped to the app's package. */
    private Intent service(String action) {
        // For example, ".CONFIRM_NOTIFICATION" becomes the package name followed by
        // ".CONFIRM_NOTIFICATION", while a full action such as PURCHASE_STATE_CHANGED is used as
        // it is; the explicit component sends either one to BillingService.
        return new Intent(action.startsWith(".") ? app.getPackageName() + action : action)
                .setComponent(new ComponentName(app, BillingService.class));
    }

    private Bundle last() {
        // Throws IndexOutOfBoundsException while nothing has been recorded, since get(-1) then
        // fails.
        return requests.get(requests.size() - 1);
    }

    private List<String> names() {
        // Collects the BILLING_REQUEST of each recorded bundle in order, duplicates kept, so
        // assertEquals checks the exact sequence; a bundle without that key adds null.
        List<String> names = new ArrayList<String>();
        for (Bundle request : requests) {
            names.add(request.getString("BILLING_REQUEST"));
        }
        return names;
    }
}
