/*
 * Asks the billing service whether billing is supported and reports the answer straight to the UI
 * listener through UiDispatcher, instead of waiting for a later response matched by request id.
 */
package com.quaratix.vending.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.quaratix.vending.billing.BillingService;
import com.quaratix.vending.billing.common.Constants;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.ui.UiDispatcher;

public final class CheckBillingSupported extends BillingRequest {

    public CheckBillingSupported(BillingService service) {
        // startId is stored with the request.
        this(service, -1);
    }

    public CheckBillingSupported(BillingService service, int startId) {
        super(service, startId);
    }

    @Override
    protected long executeRequest() throws RemoteException {
        Logger.debug("executing run() @" + this.getClass().getSimpleName());
        Bundle response = sendBundle(makeBundle("CHECK_BILLING_SUPPORTED"));
        int responseCode = 0;
        // A response without RESPONSE_CODE is treated as billing unavailable, so the listener then
        // hears false.
        if (response.containsKey("RESPONSE_CODE")) {
            responseCode = response.getInt("RESPONSE_CODE");
        }else {
            responseCode =  ResponseCode.RESULT_BILLING_UNAVAILABLE.ordinal();
        }
        Logger.info("Check Billing Support response code :" + ResponseCode.fromInt(responseCode));
        UiDispatcher.onBillingSupported(responseCode == ResponseCode.RESULT_OK.ordinal());
        // The answer has already been dispatched, so no request id is handed back; execute
        // registers a request only when this value is non-negative.
        return Constants.unsetRequestId;
    }
}
