/*
 * Callback for granting or retracting purchases, and for reporting whether debug mode is allowed.
 */
package com.velvatec.androidtools.ouyashop;

import android.content.Context;

public interface IPurchaseHandler
{
	void UnlockPurchase(String purchaseName, Context context);
	
	void RetractPurchase(String purchase,Context context,int resid);
	
	boolean AllowDebugMode();
}
