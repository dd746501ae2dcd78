// Stand-in for outside code: the Google Play billing service interface used by IabHelper.
// Only the member the project calls; IabHelper never binds one.
package com.android.vending.billing;

import android.os.Bundle;
import android.os.RemoteException;

public interface IInAppBillingService
{
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;
}
