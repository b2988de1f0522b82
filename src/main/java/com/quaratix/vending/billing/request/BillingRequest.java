package com.quaratix.vending.billing.request;

import android.os.Bundle;
import android.os.RemoteException;

import com.quaratix.vending.billing.BillingService;
import com.quaratix.vending.billing.common.Logger;
import com.quaratix.vending.billing.common.ResponseCode;

/**
 * Base for billing requests. A subclass builds and sends its bundle in executeRequest and returns
 * a request id, and ids of zero or more are registered with BillingService.
 */
public abstract class BillingRequest {
    protected long requestId;
    protected BillingService service;
    private final int startId;

    public BillingRequest(BillingService service, int startId) {
        this.service = service;
        this.startId = startId;
    }

    public int getStartId() {
        return startId;
    }

    /**
     * Sends the request bundle to the billing service.
     */
    protected Bundle sendBundle(Bundle request) throws RemoteException {
        Logger.debug("Request Bundle :" + request);
        return service.getService()
                .sendBundle(request);
    }

    protected Bundle makeBundle(String requestName) {
        Logger.logLocation();
        Bundle requestBundle = new Bundle();
        requestBundle.putString("BILLING_REQUEST", requestName);
        // Every request bundle carries API version 1 and this package's name.
        requestBundle.putInt("API_VERSION", 1);
        requestBundle.putString("PACKAGE_NAME", this.service.getPackageName());
        return requestBundle;
    }

    /**
     * This is called if we catch a RemoteException on the attempt to execute
     * a request.
     */
    protected void onRemoteError(RemoteException e) {
        Logger.warn("remote billing service crashed", e);
        this.service = null;
    }

    /**
     * Handles the response code returned for this request.
     *
     * @param responseCode the response code returned for this request
     */
    public void onResult(ResponseCode responseCode) {
    }

    /**
     * Logs the response code of the given response bundle.
     */
    protected void logResponse(String requestName, Bundle response) {
        // If RESPONSE_CODE is missing, Bundle.getInt returns 0 and that value is logged.
        ResponseCode responseCode = ResponseCode.fromInt(response.getInt("RESPONSE_CODE"));
        Logger.debug(requestName + " received " + responseCode.toString());
    }

    protected abstract long executeRequest() throws RemoteException;

    /**
     * This method tries to execute the request. If that fails, it tries to bind to the
     * billing service and queues the request up as pending.
     *
     * @return true if the request was sent or queued
     */
    public boolean enqueue() {
        boolean result = true;
        // execute fails when no service is bound or the remote call threw. Binding is then tried,
        // and the request waits in the pending queue until the service connects.
        if (!execute()) {
            // if we failed to add the request, try to reconnect
            if (service.bindToMarketService()) {
                // queue up request--we'll try again once we've connected
                Logger.debug("Adding request to pending state.");
                BillingService.addPendingRequest(this);
            } else {
                // False only when the bind itself could not be started.
                result = false;
            }
        }
        return result;
    }


    /**
     * Runs this request if connected to the billing service and registers it
     * when it returned a valid request id.
     *
     * @return true if the request was sent
     */
    public boolean execute() {
        boolean requestSent = false;
        Logger.debug("begin execution runIfConnected @" + getClass().getSimpleName());
        if (service.getService() != null) {
            try {
                requestId = executeRequest();
                Logger.debug("request id: " + requestId);
                // A negative id means there is nothing to match later, so nothing is registered.
                // The request still counts as sent.
                if (requestId >= 0) {
                    BillingService.registerRequest(requestId, this);
                    Logger.debug("Request Added to sent Request..");
                }
                requestSent = true;
            } catch (RemoteException e) {
                onRemoteError(e);
            }
        }
        return requestSent;
    }
}
