// Stand-in for the market's in-app billing service interface (the market side is StandInMarket).
package com.market.billing.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface MarketBillingService extends IInterface {
    Bundle sendBundle(Bundle request) throws RemoteException;
}
