/*
 * Store interface for starting purchases, looking up prices and receiving activity lifecycle
 * events.
 */
package com.velvatec.androidtools.ouyashop;

import android.content.Intent;

public interface IVelvaTecShop {
	boolean TryBuy(String productID);
	void onDestroy();
	boolean onActivityResult(int requestCode, int resultCode, Intent data);
	String GetPrice(String productID);
}
