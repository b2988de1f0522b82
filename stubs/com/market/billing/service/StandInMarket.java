// Stand-in for the market's billing service: it answers as the market would, and nothing is ever
// paid. A purchase request opens the market's purchase page, which is outside the app and shows
// nothing here; the market reports it cancelled by the user.
package com.market.billing.service;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicLong;

public class StandInMarket extends MarketBillingServiceStub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final AtomicLong lastRequestId = new AtomicLong();

    private final Context context;

    public StandInMarket(Context context) {
        this.context = context;
    }

    @Override
    public Bundle sendBundle(Bundle request) {
        String name = request.getString("BILLING_REQUEST");
        String packageName = request.getString("PACKAGE_NAME");
        Bundle response = new Bundle();
        // Every request is accepted here; the market can also answer with an error code, as when
        // billing is not supported.
        response.putInt("RESPONSE_CODE", RESULT_OK);
        if ("CHECK_BILLING_SUPPORTED".equals(name)) {
            return response;
        }

        long requestId = lastRequestId.incrementAndGet();
        response.putLong("REQUEST_ID", requestId);
        if ("REQUEST_PURCHASE".equals(name)) {
            // The market's own purchase page: an activity of the market's package, not the app's.
            response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, (int) requestId,
                    new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending"),
                    PendingIntent.FLAG_IMMUTABLE));
            reportResponseCode(packageName, requestId, RESULT_USER_CANCELED);
        } else {
            // RESTORE_TRANSACTIONS, CONFIRM_NOTIFICATIONS, GET_PURCHASE_INFORMATION: there are no
            // purchases to report, only the request's result.
            reportResponseCode(packageName, requestId, RESULT_OK);
        }
        return response;
    }

    /**
     * Sends the request's response code to the app's BillingService, on the main thread after this
     * call has returned, as the market's later intent would arrive.
     */
    private void reportResponseCode(String packageName, long requestId, int responseCode) {
        final Intent intent = new Intent("com.android.vending.billing.RESPONSE_CODE");
        intent.setComponent(new ComponentName(packageName, "com.quaratix.vending.billing.BillingService"));
        intent.putExtra("request_id", requestId);
        intent.putExtra("response_code", responseCode);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startService(intent);
            }
        });
    }
}
