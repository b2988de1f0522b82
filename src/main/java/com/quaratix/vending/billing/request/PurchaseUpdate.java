/*
 * Sends RESTORE_TRANSACTIONS with nothing beyond the base bundle and routes the result code to
 * UiDispatcher.onPurchaseFinished. Unlike the notification requests, it takes no start id and
 * passes -1 to the base class in its place.
 */
package com.quaratix.vending.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.quaratix.vending.billing.BillingService;
import com.quaratix.vending.billing.common.Constants;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.ResponseCode;
import com.quaratix.vending.billing.ui.UiDispatcher;

/**
 * Asks the market to restore the previous transactions. The restored purchases come back later
 * as purchase state changes.
 */
public final class PurchaseUpdate extends BillingRequest {

    public PurchaseUpdate(BillingService service) {
        super(service, -1);
    }

    @Override
    public void onResult(ResponseCode responseCode) {
        // Overrides the base handling so that the result of a restore reaches the UI side together
        // with this request object.
        Logger.logLocation();
        // The service is passed as the Context, which BillingService is.
        UiDispatcher.onPurchaseFinished(service, this, responseCode);
    }

    @Override
    protected long executeRequest() throws RemoteException {
        Logger.debug("executing run() @" + this.getClass().getSimpleName());
        Bundle response = sendBundle(makeBundle("RESTORE_TRANSACTIONS"));
        logResponse("restoreTransactions", response);
        // A valid id lets the service's later response find this object and reach onResult.
        return response.getLong("REQUEST_ID", Constants.unsetRequestId);
    }
}
