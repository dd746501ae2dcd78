// Stand-in for outside code: the Google Play in-app billing helper's Inventory.
// It holds no purchase, so the game stays unpaid.
package com.android.vending.billing;

public class Inventory
{
	public boolean hasPurchase(String sku)
	{
		return false;
	}

	public Purchase getPurchase(String sku)
	{
		return null;
	}
}
