// Stand-in for the market billing service's binder stub: it finds the market in the same process.
package com.market.billing.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class MarketBillingServiceStub extends Binder implements MarketBillingService {
    private static final String DESCRIPTOR = "com.market.billing.service.MarketBillingService";

    protected MarketBillingServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns the market behind the binder, or null for null. No market runs in another process
     * here, so a binder without a local market also gives null.
     */
    public static MarketBillingService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        if (local instanceof MarketBillingService) {
            return (MarketBillingService) local;
        }
        return null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
