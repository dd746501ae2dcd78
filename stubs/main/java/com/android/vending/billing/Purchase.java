// Stand-in for outside code: the Google Play in-app billing helper's Purchase.
// The stand-in helper never creates one.
package com.android.vending.billing;

public class Purchase
{
	String sku;
	// 0 purchased, 1 cancelled, 2 refunded
	int purchaseState;

	public String getSku()
	{
		return sku;
	}

	public int getPurchaseState()
	{
		return purchaseState;
	}
}
