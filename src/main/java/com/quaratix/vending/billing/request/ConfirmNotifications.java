/*
 * Sends one CONFIRM_NOTIFICATIONS request: executeRequest builds the base bundle through
 * makeBundle, adds the ids under NOTIFY_IDS, sends it, and returns the request id from the
 * market's answer.
 */
package com.quaratix.vending.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.quaratix.vending.billing.BillingService;
import com.quaratix.vending.billing.common.Constants;
import com.quaratix.vending.billing.common.Logger;

/**
 * Tells the market that the purchase notifications with the given ids have been handled.
 */
public final class ConfirmNotifications extends BillingRequest {
    private final String[] notifyIds;

    public ConfirmNotifications(BillingService service, int startId, String[] notifyIds) {
        // startId is stored with the request.
        super(service, startId);
        // Kept by reference, so changing the array before the request runs changes what is sent.
        this.notifyIds = notifyIds;
    }

    @Override
    protected long executeRequest() throws RemoteException {
        Logger.debug("executing run() @" + this.getClass().getSimpleName());
        Bundle request = makeBundle("CONFIRM_NOTIFICATIONS");
        request.putStringArray("NOTIFY_IDS", notifyIds);
        Bundle response = sendBundle(request);
        logResponse("confirmNotifications", response);
        // A reply without REQUEST_ID gives Constants.unsetRequestId rather than an exception, so
        // the caller has to tell the two apart.
        return response.getLong("REQUEST_ID", Constants.unsetRequestId);
    }
}
