/*
 * Connects a fixed list of product ids to Google Play in-app billing through IabHelper. Start
 * builds the helper on a background thread with a billing key decrypted from a string resource.
 * When setup succeeds it queries the inventory, which caches prices and unlocks, consumes or
 * retracts each known product through the IPurchaseHandler; only then does shopready turn true.
 * TryBuy launches the purchase flow, whose result reaches the purchase listener only if the host
 * activity forwards onActivityResult here. Failures are logged and shown as dialogs on the UI
 * thread.
 */
package com.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IabHelper;
import com.android.vending.billing.IabResult;
import com.android.vending.billing.Inventory;
import com.android.vending.billing.Purchase;
import com.velvatec.androidtools.cfg.DeviceConfig;
import com.velvatec.androidtools.mail.CryptoConfig;
import com.velvatec.androidtools.ouyashop.IPurchaseHandler;
import com.velvatec.androidtools.ouyashop.IVelvaTecShop;
import com.velvatec.androidtools.util.GAUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class VelvaTecShopGooglePlay implements IVelvaTecShop {
	/**
	 * Product ids from keys, with duplicates collapsed; TryBuy accepts only ids in this set, and
	 * UnlockIfneeded unlocks only these ids.
	 */
	Set<String> skuSetAvail = new HashSet<String>();
	/**
	 * Maps product id to its price string; UnlockProducts fills it, GetPrice reads it and
	 * onDestroy clears it.
	 */
	HashMap<String, String> skuDetails = new HashMap<String, String>();
	private IabHelper mHelper;
	private Context context;
	IPurchaseHandler listener;
	/**
	 * Turns true only after the inventory query succeeds; it gates both TryBuy and
	 * onActivityResult.
	 */
	private boolean shopready;
	private int keyRescId;
	private String []keys;
	private boolean working;
	/**
	 * Read in parallel with keys: mustconsume[i] says whether keys[i] is consumed after purchase.
	 */
	boolean [] mustconsume;
	
	/**
	 * The context must be an Activity, because TryBuy and DialogPop cast it to one.
	 */
	public VelvaTecShopGooglePlay(Context context, String []keys, boolean []mustconsume, IPurchaseHandler listener, int keyRescId) {
		this.context=context;
		this.listener=listener;
		this.keyRescId=keyRescId;
		this.keys=keys;
		this.mustconsume=mustconsume;
		for(int i=0;i<keys.length;i++){
			skuSetAvail.add(keys[i]);
		}
	}

	public void Start(){
		// helper setup runs on its own background thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// If key decryption or setup throws, Error shows a dialog and shopready stays
					// false.
					InitHelper(context, keyRescId);
					Log.d("shop", "mHelper.startSetup");
					mHelper.startSetup(GetStartUpListener());
				} catch (Exception e) {
					Error("Shop Start", "Error during iap helper startSetup:"
							+ e.getMessage());
				}
			}
		}).start();
		

	}
	private void InitHelper(Context context2, int keyRescId2) throws Exception {
		
		// The two generated strings build the CryptoConfig that decrypts the billing public key
		// held in the resource keyRescId2.
		String a=CryptoConfig.CreateKeyLong(5649835623475690342l, 723486583456234756l,2,32);
		String b=CryptoConfig.CreateKeyLong(3570346596503465l, 43780234965346503l, 12, 16);
		CryptoConfig config=new CryptoConfig(a, b);
		
		String key= CryptoConfig.DecryptResStringVal(config, keyRescId2, context2);
		mHelper = new IabHelper(context2, key);
	}

	/**
	 * Returns true when the helper took the result. On an exception it also returns true, so the
	 * caller does not handle the result again. Before the shop is ready it returns false.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper != null && shopready) {
			// Pass on the activity result to the helper for handling
			try {
				return mHelper.handleActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				Error("TryBuy", "Error during onActivityResult:"
						+ e.getMessage());
				return true;// had to handle
			}
		}else{
			return false;
		}
	}

	/**
	 * Returns true only when the purchase flow was launched; the outcome arrives later at the
	 * purchase listener. When the shop is not ready it shows a dialog and restarts setup in the
	 * background, so a later call can succeed.
	 */
	public boolean TryBuy(String key) {
		if (shopready) {
			if (!working) {
				try {
					Log.d("SHOP", "TryBuy" + key);
					if (skuSetAvail.contains(key)) {
						Log.d("SHOP", "TryBuy ready!");
						// 48751 is the request code that comes back with the activity result and
						// is passed on through onActivityResult.
						mHelper.launchPurchaseFlow((Activity) context, key,
								48751, GetPurchaseListener(),
								"Example games Gplay purchase message");
						return true;
					} else {
						Error("TryBuy", "Invalid product requested");
					}
				} catch (Exception e) {
					Error("TryBuy",
							"Error during purchase start:" + e.getMessage());
				}

			} else {
				DialogPop("Shop is still working on a previous request");
			}
		} else {
			DialogPop("Shop is not ready, check your internet or try again later.");
			RestartHelper();
		}
		return false;
	}

	/**
	 * A failed dispose is only logged, so Start still runs and builds a fresh helper.
	 */
	private void RestartHelper() {
		try {
			if (mHelper != null) {
				mHelper.dispose();
			}
		} catch (Exception e) {
			Log.e("RestartHelper dispose ", e.getMessage());
		}

		try {
			Start();
		} catch (Exception e) {
			Log.e("RestartHelper ", e.getMessage());
		}
	}

	/**
	 * Any failure to show the dialog is swallowed, so the analytics dispatch still runs.
	 */
	private void Error(String e, String msg) {
		Log.e("google", "Error purchasing: " + e + " " + msg);

		try {
			DialogPop(e + " " + msg);
		} catch (Exception e1) {
		}
		GAUtil.TryImmediateDispatch();
	}

	/**
	 * The dialog is built on the UI thread because callers run on setup and billing callback
	 * threads.
	 */
	private void DialogPop(final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						(Activity) context);
				builder.setMessage(msg);
				builder.show();
			}
		});
	}

	private IabHelper.OnIabSetupFinishedListener GetStartUpListener() {

		IabHelper.OnIabSetupFinishedListener listener = new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				try {
					Log.d("google", result.getMessage());
					// A failed setup leaves shopready false, so the next TryBuy shows a dialog and
					// restarts setup.
					if (!result.isSuccess()) {
						working = false;
						Log.d("google",
								"Problem setting up In-app Billing: " + result);
					} else {
						// Successful setup chains straight into the inventory query, which is what
						// finally sets shopready.
						DownloadInventory();
					}
				} catch (Exception e) {
					working = false;
					Error("onIabSetupFinished",
							"Error during onIabSetupFinished:"
									+ e.getMessage());
				}

			}
		};
		return listener;
	}

	public void onDestroy() {
		try {
			if (mHelper != null)
				mHelper.dispose();
			skuDetails.clear();
			// With mHelper null and the prices cleared, GetPrice returns null for every id.
			mHelper = null;
		} catch (Exception e) {
			Log.e("Destroy", "iab helper" + e.getMessage());
		}

	}

	private void DownloadInventory() {
		Log.d("shop", "DownloadInventory");
		mHelper.queryInventoryAsync(GetInventoryDownloadListener());
	}

	/**
	 * Asks the billing service directly (API version 3, type "inapp") for one id and returns the
	 * "price" field of the matching entry. For example, "gold" sends ITEM_ID_LIST ["gold"];
	 * response 0 with an entry whose productId is "gold" and price is "$0.99" returns "$0.99". A
	 * non-zero response, no match or any exception gives null.
	 */
	public String getPricesDev(String iap) {

		try {
			ArrayList<String> skuList = new ArrayList<String>();
			skuList.add(iap);
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
			String packageName = context.getPackageName();

			Bundle skuDetails = mHelper.mService.getSkuDetails(3, packageName,
					"inapp", querySkus);

			int response = skuDetails.getInt("RESPONSE_CODE");

			if (response == 0) {
				ArrayList<String> responseList = skuDetails
						.getStringArrayList("DETAILS_LIST");

				for (String thisResponse : responseList) {

					JSONObject object = new JSONObject(thisResponse);
					String sku = object.getString("productId");
					if (sku.equals(iap)) {
						String price = object.getString("price");
						return price;
					}
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	private IabHelper.OnIabPurchaseFinishedListener GetPurchaseListener() {

		IabHelper.OnIabPurchaseFinishedListener listener = new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase info) {
				try {
					Log.d("HandlePurchased", result.getMessage());
					// On failure no consume or unlock happens; the user only sees the error
					// dialog.
					if (result.isFailure()) {
						Error("onIabPurchaseFinished",
								"Processing purchase failed google message:"
										+ result.getMessage());

					} else {
						String sku = info.getSku();

						Log.d("HandlePurchased", "previous bought " + sku);
						// Consumable ids are consumed so they can be bought again, and the unlock
						// does not wait for the consume result.
						if (MustConsume(sku)){
							ConsumePurchase(info);
						}
						UnlockIfneeded(sku, true);
					}
				} catch (Exception e) {
					Error("onIabPurchaseFinished",
							"Error during onIabPurchaseFinished:"
									+ e.getMessage());
				}
				working = false;
			}

		};

		return listener;
	}

	private void ConsumePurchase(Purchase info) {
		mHelper.consumeAsync(info, GetConsumeListener());

	}

	/**
	 * The consume result is only logged or reported; it never unlocks or retracts anything.
	 */
	private IabHelper.OnConsumeFinishedListener GetConsumeListener() {
		IabHelper.OnConsumeFinishedListener listener= new IabHelper.OnConsumeFinishedListener() {
			
			@Override
			public void onConsumeFinished(Purchase info, IabResult result) {
				try {
					Log.d("google", result.getMessage());
					if (result.isFailure()) {
						Error("onConsumeFinished",
								"failed google message:"
										+ result.getMessage());

					} else {
						Log.d("HandlePurchased", "consumed bought " + info.getSku());
					}
				} catch (Exception e) {
					Error("onQueryInventoryFinished",
							"Error during onQueryInventoryFinished:"
									+ e.getMessage());
				}
			}
		};
		return listener;
	}

	private IabHelper.QueryInventoryFinishedListener GetInventoryDownloadListener() {
		IabHelper.QueryInventoryFinishedListener listener = new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result,
					Inventory inventory) {
				try {
					Log.d("google", result.getMessage());
					// A failed query leaves shopready false and only logs a warning, with no
					// dialog.
					if (result.isFailure()) {
						Log.w("onQueryInventoryFinished",
								"Inventory download failed google message:"
										+ result.getMessage());

					} else {
						UnlockProducts(inventory);
						shopready = true;
					}
				} catch (Exception e) {
					Error("onQueryInventoryFinished",
							"Error during onQueryInventoryFinished:"
									+ e.getMessage());
				}
				working = false;
			}
		};
		return listener;
	}

	/**
	 * For each known id it caches the price, then checks the inventory. Purchase state 1 or 2
	 * retracts the product, passing that state. State 0 consumes the purchase if needed and
	 * unlocks it. A missing purchase retracts with -1 unless the listener allows debug mode or the
	 * device settings mark the app as paid. An exception stops the loop for the remaining ids.
	 */
	private void UnlockProducts(Inventory inventory) {
		try {
			Log.d("google", "known expected products "+skuSetAvail.size());
			for(String sku:skuSetAvail){
				Log.d("google", "known expected product "+sku);
				String val=getPricesDev(sku);
				if(val!=null){
					skuDetails.put(sku, val);
				}
				
				if (inventory.hasPurchase(sku)) {
					Purchase info=inventory.getPurchase(sku);
					int state=info.getPurchaseState();
					Log.d("google", "product previous hasPurchase "+sku+ " "+state);
					if(state==1 || state==2){
						Log.d("google", "product previous hasPurchase, is cancelled or refunded "+sku);
						GAUtil.TryImmediateDispatch();
						listener.RetractPurchase(sku, context, state);
					}else if (state==0) {
						
						Log.d("google", "product previous hasPurchase, still purchased "+sku);
						if (MustConsume(sku)){
							ConsumePurchase(info);
						}
						UnlockIfneeded(sku, false);
					}
				}else{
					Log.d("google", "couldn't find previous purchase, is cancelled or refunded? "+sku);
					if(listener.AllowDebugMode() || DeviceConfig.settings.isPayed){
						Log.d("google", "Skipping retract debug mode!");
					}else{
						listener.RetractPurchase(sku, context, -1);
					}
				}
				
			}
			
		} catch (Exception e) {
			Error("UnlockIfneeded", "Error during UnlockIfneeded:"
					+ e.getMessage());
		}
	}

	/**
	 * Pairs keys[i] with mustconsume[i] by index; an id not in keys gives false.
	 */
	private boolean MustConsume(String sku) {
		for(int i=0;i<keys.length;i++){
			if(keys[i].equals(sku) && mustconsume[i]==true){
				return true;
			}
		}
		return false;
	}

	/**
	 * Unlocks only ids from the configured set. An unknown id is logged and shown as an error
	 * instead.
	 */
	private void UnlockIfneeded(String sku, boolean h) {
		if (skuSetAvail.contains(sku)) {
			Log.d("Purchase", "Congrats you bought: " + sku);
			GAUtil.TryImmediateDispatch();
			listener.UnlockPurchase(sku, context);
		} else {
			Log.e("Purchase", "unknown product: " + sku);
			Error("buy", "unknown product " + sku);
		}
	}

	/**
	 * Returns null until the inventory has loaded, or when the price lookup for that id failed.
	 */
	public String GetPrice(String iap) {
		
		if(skuDetails!=null && skuDetails.containsKey(iap)){
			String v=skuDetails.get(iap);
			if(v!=null){
				return v;
			}
		}
		
		return null;
	}

}
