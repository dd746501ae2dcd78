/*
 * Runs in-app purchases through the OUYA console API. The constructor registers the product ids,
 * initializes OuyaFacade, loads the RSA public key that decrypts responses and requests the
 * product list. When that list arrives, the known products fill productmap, the receipt and
 * purchase listeners are created, and earlier receipts are fetched and unlocked. TryBuy works only
 * after both the key and the product list are loaded: it queues a purchase under its unique id and
 * sends it, and the purchase callback removes that entry before unlocking. Unlocks go to the
 * IPurchaseHandler or, when there is none, record a donation.
 */
package com.velvatec.androidtools.ouyashop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.velvatec.androidtools.util.GAUtil;

import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

import tv.ouya.console.api.CancelIgnoringOuyaResponseListener;
import tv.ouya.console.api.OuyaEncryptionHelper;
import tv.ouya.console.api.OuyaFacade;
import tv.ouya.console.api.Product;
import tv.ouya.console.api.Purchasable;
import tv.ouya.console.api.Receipt;

public class VelvaTecShopOuya implements IVelvaTecShop
{
	/**
	 * Purchasables in the same order as the products array, which get and getByName rely on.
	 */
	Vector<Purchasable> productListConfig = new Vector<Purchasable>();

	 private CancelIgnoringOuyaResponseListener<ArrayList<Product>> productListListener;
     private CancelIgnoringOuyaResponseListener<String> receiptListListener;
     private CancelIgnoringOuyaResponseListener<String> purchaseListener;

     private String[] products;
	 private Context context;
	 private String DEVELOPER_ID = "YOUR_OUYA_DEVELOPER_ID";
	 
	 private PublicKey mPublicKey;
	 
	 /**
	  * Outstanding purchases keyed by uniqueId. requestPurchase adds them and the purchase
	  * callback removes them, each under the queue's lock.
	  */
	 private Hashtable<String, VelvaTecPurchase> purchaseQueue = new Hashtable<String, VelvaTecPurchase>();
     /**
      * Products the store returned, keyed by identifier. It stays empty until the product list
      * request succeeds, so TryBuy and GetPrice fail until then.
      */
     private Hashtable<String, Product> productmap = new Hashtable<String, Product>();

	 
	 /**
	  * May be null, in which case every known purchase unlocks the donation.
	  */
	 IPurchaseHandler handler;
	
	public VelvaTecShopOuya(Context context,String[] products,int res,IPurchaseHandler handler)
	{
		this.products = products;
		this.handler = handler;
		for (int i = 0; i < products.length; i++)
	    {
	        Purchasable temp = new Purchasable(products[i]);
	        productListConfig.add(temp);
	    }
		
		this.context = context;
		
		OuyaFacade.getInstance().init(this.context, DEVELOPER_ID);
		// The key is loaded synchronously, before the product list is requested, so every later
		// receipt or purchase decryption sees its final value, which is null if loading failed.
		CreatePurchaseKey(res);
		
		CreateProductListListener();
		

        OuyaFacade.getInstance().requestProductList(productListConfig, productListListener);  
	}
	
	private void CreateProductListListener()
	{
		productListListener = new CancelIgnoringOuyaResponseListener<ArrayList<Product>>() {
	        @Override
	        public void onSuccess(ArrayList<Product> products) {                      
	            Product p;
	            for(Iterator<Product> i = products.iterator(); i.hasNext(); )
	            {
	                p = i.next(); 
	                Log.d("Product",p.getIdentifier()+" " + p.getName());
	    			productmap.put(p.getIdentifier(), p);                    
	            }
	            
	            // These listeners are created only after productmap is filled, so purchaseListener
	            // already exists whenever TryBuy can pass its productmap check.
	            CreatePreviousPurchaseListener();
	            CreatePurchaseListener();
	            
	            OuyaFacade.getInstance().requestReceipts(receiptListListener);
	        }

	        @Override
	        public void onFailure(int i, String s, Bundle bundle) {
	            HandleFail(i, s, bundle);
	            Log.e("Error",s);
	        }
	    };
	}

	private void CreatePreviousPurchaseListener()
	{
		receiptListListener = new CancelIgnoringOuyaResponseListener<String>() {
		    @Override
		    public void onSuccess(String receiptResponse) {
		        OuyaEncryptionHelper helper = new OuyaEncryptionHelper();
		        List<Receipt> receipts;
		        try 
		        {
		            JSONObject response = new JSONObject(receiptResponse);
		            Log.d("HandlePurchased","previous bought ");
		            receipts = helper.decryptReceiptResponse(response, mPublicKey);
		            HandlePurchased(receipts);
		        } catch (Exception e) {
		            // Any JSON or decryption failure is rethrown unchecked, so the unlocks and the
		            // logging loop below run only on a fully decrypted response.
		            throw new RuntimeException(e);  
		        }

		        for (Receipt r : receipts) {
		            Log.d("Receipt","You have purchased: " + r.getIdentifier());
		        } 
		    }

		    @Override
		    public void onFailure(int i, String s, Bundle bundle) {
		        HandleFail(i, s, bundle);
		        Log.e("Error",s);
		    }
		};
	}

	private void HandlePurchased(List<Receipt> receipts)
	{
		Log.d("HandlePurchased","receipts "+receipts.size());
		for(Receipt r : receipts)
		{
			String productid = r.getIdentifier();
			Log.d("HandlePurchased",productid);
			// Receipts restore earlier purchases, so each known one is unlocked again every time
			// this shop is constructed.
			UnlockIfneeded(productid, false);
		}
	}
	
	private void UnlockIfneeded(String productid,boolean showmessage)
	{
		// Only ids present in productmap unlock anything; a receipt for a product the store did
		// not return is just logged as unknown.
		if(productmap.containsKey(productid))
		{
			Log.d("Purchase", "Congrats you bought: " + productid);
			if (handler != null)
			{
				GAUtil.TryImmediateDispatch();
				handler.UnlockPurchase(productid,context);
			}
			else
			{
				//defaulted to donation
				GAUtil.TryImmediateDispatch();
				UnlockDonation();
			}
		}
		else
		{
			Log.e("Purchase","unknown product: "+productid);
			GAUtil.TryImmediateDispatch();
		}	
	}
	
	private void UnlockDonation()
	{
		// Needs an Activity context. The flag is stored in the activity's private preferences and
		// in OUYA game data under the same key, and then a thank-you dialog is shown.
		SharedPreferences prefs = ((Activity)context).getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("hasDonated", true);
		editor.apply();
		
		OuyaFacade.getInstance().putGameData("hasDonated", "1");
		
		AlertDialog.Builder mailerror = new AlertDialog.Builder(((Activity)context));
		mailerror.setMessage("Thank you for donating!");
		mailerror.show();
	}
	
	private void CreatePurchaseListener()
	{
		purchaseListener = new CancelIgnoringOuyaResponseListener<String>() 
		{
		    @Override
		    public void onSuccess(String result) {
		        try {
		            JSONObject purchaseResponse = new JSONObject(result);
		            OuyaEncryptionHelper helper = new OuyaEncryptionHelper();
		            /*
		             * This callback indicates that the purchase request has been processed.
		             * However, you must still verify the purchasableId and UUID in the response. 
		             * After verification, you must notify the user that their 
		             * purchase has been completed.
		             */
		            String productIdentifier = helper.decryptPurchaseResponse(purchaseResponse, mPublicKey);

		            //remove the transaction request from queue (if the queue still has it)
		            VelvaTecPurchase purchase;
		            // The decrypted value is used as the queue key, so it must equal the uniqueId
		            // that requestPurchase stored. A response with no matching entry goes to
		            // onFailure with code 3004 and unlocks nothing.
		            synchronized (purchaseQueue) 
		            {
		                purchase = purchaseQueue.remove(productIdentifier);
		            }

		            if (purchase == null) 
		            {
		                onFailure(
		                        3004,
		                        "No purchase outstanding for the given purchase request",
		                        Bundle.EMPTY
		                );
		                return;
		            }
		            
		            UnlockIfneeded(purchase.productID,true);
		        } 
		        catch (Exception e) 
		        {
		            // JSON or decryption errors are only logged, and an entry that was not yet
		            // removed stays in the queue.
		            Log.e("Purchase", "Your purchase failed.", e);
		        }
		    }

		    @Override
		    public void onFailure(int i, String s, Bundle bundle) 
		    {
		        HandleFail(i, s, bundle);
		        Log.e("Error",s);
		    }
		};
	}

	private void CreatePurchaseKey(int res)
	{
		try 
        {
            InputStream inputStream = context.getResources().openRawResource(res);
            // The buffer is sized from available() and filled by a single read, then parsed as an
            // X.509-encoded RSA public key. On any failure mPublicKey stays null and TryBuy keeps
            // returning false.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();

            // create a public key
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(
                    buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            mPublicKey = keyFactory.generatePublic(keySpec);
            Log.d("SHOP","key read and ready");
        } catch (Exception e) {
            Log.e("error","Unable to create encryption key", e);
        }
	}
	
	/**
	 * Empty hook; the onFailure of every listener calls it before logging the message.
	 */
	public void HandleFail(int i, String s, Bundle bundle)
	{
		
	}
	
	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
       // Always reports the result as not handled by this shop.
       return false;
    }
	
	@Override
	public void onDestroy()
	{
	}

	/**
	 * Shows a "not ready" dialog when the key or product is missing and another dialog if the
	 * request throws; the context must be an Activity.
	 */
	public void TryBuy(Purchasable purchasable,Context context)
	{
		try
		{
			Log.d("SHOP","TryBuy"+purchasable.getProductId());
			if(!TryBuy(purchasable.getProductId()))
			{
		    	AlertDialog.Builder mailerror = new AlertDialog.Builder(((Activity)context));
	 			mailerror.setMessage("Shop not ready, cancelling.");
	 			mailerror.show();
			}
		}
		catch(Exception e)
		{
	    	AlertDialog.Builder mailerror = new AlertDialog.Builder(((Activity)context));
 			mailerror.setMessage("Problem during purchase");
 			mailerror.show();
		}
	}
	
	@Override
	public boolean TryBuy(String productID) {
		Log.d("SHOP","TryBuy"+productID);
		// Returns false without side effects until the key is loaded and the product list contains
		// this id.
		if(mPublicKey == null || !productmap.containsKey(productID))
		{
			return false;
		}

		Log.d("SHOP","TryBuy ready!");
		requestPurchase(productmap.get(productID));
		return true;
	}
	
	public void requestPurchase(Product p) {
        // Create may return null, in which case nothing is queued or sent. The entry is queued
        // before the request, so the callback can find it when the response arrives.
        VelvaTecPurchase purchase = VelvaTecPurchase.Create(p, mPublicKey);
        Log.d("SHOP","purchasable "+purchase);
        if (purchase != null) {
            synchronized (purchaseQueue) {
                purchaseQueue.put(purchase.uniqueId, purchase);
            }
            OuyaFacade.getInstance().requestPurchase(purchase.purchasable, purchaseListener);
        }
    }
	
	/**
	 * The index follows the order of the constructor's products array; an index out of range
	 * throws.
	 */
	public Purchasable get(int i)
    {
    	return productListConfig.get(i);
    }
    
    public Purchasable getByName(String name)
    {
    	// Scans the id array and returns the Purchasable at the same index, or null when the name
    	// is absent.
    	for(int i =0 ; i < products.length;i++)
    	{
        	if(products[i].equals(name))
        		return productListConfig.get(i);
    	}
    	return null;
    }

	@Override
	public String GetPrice(String productID) 
	{
		String ret = null;
		// Returns null until the product list has loaded, or for an unknown id; otherwise it
		// returns the store's formatted price string.
		if(productmap != null && productmap.containsKey(productID))
		{
			Product product = productmap.get(productID);
			if(product!=null)
			{
				ret = product.getFormattedPrice();
			}	
		}
		return ret;
	}
}
