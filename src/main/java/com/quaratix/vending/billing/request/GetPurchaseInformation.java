/*
 * Builds a GET_PURCHASE_INFORMATION bundle with the notification ids under NOTIFY_IDS, sends it
 * through the base class, and returns the request id from the reply.
 */
package com.quaratix.vending.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.quaratix.vending.billing.BillingService;
import com.quaratix.vending.billing.common.Constants;
import com.quaratix.vending.billing.common.Logger;

/**
 * Asks the market for the purchases behind the given notification ids. They come back later as
 * a purchase state change.
 */
public final class GetPurchaseInformation extends BillingRequest {
    private final String[] notifyIds;

    public GetPurchaseInformation(BillingService service, int startId, String[] notifyIds) {
        // startId is stored with the request.
        super(service, startId);
        // The array is kept by reference, so changes made to it before the request runs reach the
        // bundle.
        this.notifyIds = notifyIds;
    }

    @Override
    protected long executeRequest() throws RemoteException {
        Logger.debug("executing run() @" + this.getClass().getSimpleName());
        Bundle request = makeBundle("GET_PURCHASE_INFORMATION");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = sendBundle(request);
        logResponse("getPurchaseInformation", response);
        // No REQUEST_ID in the reply yields Constants.unsetRequestId, not an error.
        return response.getLong("REQUEST_ID", Constants.unsetRequestId);
    }
}
