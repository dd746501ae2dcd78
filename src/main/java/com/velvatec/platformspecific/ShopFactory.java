/*
 * Builds the Google Play shop from the context, license arrays, engine state and the
 * R.string.playkey resource id, and starts it before returning, so callers always get a started
 * shop.
 */
package com.velvatec.platformspecific;

import android.content.Context;

import com.android.VelvaTecShopGooglePlay;
import com.velvatec.androidtools.ouyashop.IVelvaTecShop;
import com.velvatec.spaceroids.EngineState;
import com.velvatec.spaceroids.R;

public class ShopFactory {
	public static IVelvaTecShop Create(Context c, String[] fulllicense, boolean[] isFullLicensed, EngineState engineState){
		VelvaTecShopGooglePlay shop;
		
		shop = new VelvaTecShopGooglePlay(c, fulllicense, isFullLicensed, engineState,  R.string.playkey);
		
		shop.Start();
		
		return shop;
	}
}
