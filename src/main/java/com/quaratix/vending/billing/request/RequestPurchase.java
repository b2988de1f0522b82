/*
 * Starts a purchase of one item. It sends a REQUEST_PURCHASE bundle with the item id and optional
 * payload, hands the returned PendingIntent to the UI to launch checkout, and returns the
 * service's request id so the later result reaches onResult.
 */
package com.quaratix.vending.billing.request;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.quaratix.vending.billing.BillingService;
import com.quaratix.vending.billing.common.Constants;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.ui.UiDispatcher;

public final class RequestPurchase extends BillingRequest {
    public final String itemId;
    public final String developerPayload;

    public RequestPurchase(String itemId, String developerPayload, BillingService service) {
        super(service, -1);
        this.itemId = itemId;
        this.developerPayload = developerPayload;
    }

    @Override
    public void onResult(ResponseCode responseCode) {
        Logger.logLocation();
        // UiDispatcher marks the SKU PENDING on RESULT_OK, or AVAILABLE on any other code, before
        // telling the listener.
        UiDispatcher.onPurchaseResponse(service, this, responseCode);
    }

    @Override
    protected long executeRequest() throws RemoteException {
        Logger.debug("executing run() @" + this.getClass().getSimpleName());
        long requestId = Constants.unsetRequestId;
        Bundle request = makeBundle("REQUEST_PURCHASE");
        request.putString("ITEM_ID", itemId);
        if (developerPayload != null) {
            request.putString("DEVELOPER_PAYLOAD", developerPayload);
        }
        Bundle response = sendBundle(request);
        PendingIntent pendingIntent = response.getParcelable("PURCHASE_INTENT");
        // Without a PURCHASE_INTENT, nothing is launched and the unset id is returned, yet execute
        // still reports the request as sent.
        if (pendingIntent == null) {
            Logger.error("Error with requestPurchase");
        } else {
            UiDispatcher.launchPendingIntent(pendingIntent, new Intent());
            requestId = response.getLong("REQUEST_ID", Constants.unsetRequestId);
        }
        return requestId;
    }
}
