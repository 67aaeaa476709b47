/*
 * Runs Google Play in-app billing through IabHelper and reports every outcome to native code as a
 * PaymentMessage of type, status and message. A purchase sets up a helper, launches the flow with
 * serverKey as developer payload, verifies that payload, consumes the item and reports its order
 * id. A consume request sets up a helper, queries the inventory and consumes one owned item whose
 * payload matches. init must run before buyItem or consume, and activity results must reach
 * handleActivityResult to finish a purchase.
 */
package com.bellevio.payment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.bellevio.BellevioZombi.BellevioZombi;

import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * GooglePlay 서버와 통신을 통해서 Item 결제 후 결과를 받는다.
 * 결제확인, Item소비 등을 처리한다.
 */
public class UtilPayment extends Activity {

    // Debug tag, for logging
    private static final String TAG = ">>>>>";
    /**
     * Static, so the activity set by init on one instance is seen by every instance.
     */
    private static Cocos2dxActivity mActivity;
    // Request code for  purchase
    private static final int RC_REQUEST = 10001;

    private static String NEO_ITEM1 = "100_daydiamond";
    private static String NEO_ITEM2 = "100_daydiamond222";
    /**
     * Shared across instances: buyItem sets 1, while consume and a finished purchase consumption
     * reset it to 0; the consume listener reads it to choose how to report.
     */
    private static int isBuy = 0; //0 : 소비 , 1 : 구매 
    
    private IabHelper mHelper;
    /**
     * Only buyItem replaces this, so consume() builds its helper from whatever value the instance
     * holds at that time.
     */
    private String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkn1ictnvQlRCdU1aiYZAF2/GrNZhugSHxDT87/c73A6DJthSWswhxy6pv0YxL52CwvmtTJBHVREKlHRz/K4ZOQe2LesZJs1Mgo+4s+njC8uQiv65qRla6q1R4dib5knv8Rk8Zb/ygwv6MRcVa+scabxSzKFQgMtTJ07GSz0BYJncOysahDVd/nId+gW6KyM0Lp15hHFMVsrwDOdWJrCV8nEEonkfuAKBmYpGaUQGyg0edZp6k2VWeO2K3V37fY3IBTkJ5D2lxSiAp9MJ4Ch4d2WZ3BZFOTGC4Jru7KMwQnDasNO11R7PrMHfd/mM3zyeD/0NNCkmpgwMFE7CHaR8NQIDAQAB";    
    //Item Id
    private String itemID = "";
    /**
     * Sent as the developer payload when launching a purchase and compared against each purchase's
     * payload in verifyDeveloperPayload.
     */
    private String serverKey ="";
    
    private void setData(int type , int status , String message)
    {
    	// Status 1 means success and 0 failure throughout; type is the PaymentType code of the
    	// request being reported.
    	PaymentMessage m = new PaymentMessage(); 
    	m.type = type;
    	m.status = status;
    	m.message = message;
    	BellevioZombi.nativeSendBuyItem(m);
    	
    }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
            	setData(PaymentType.NEO_CONSUME.getValue() , 0 , "Error payment.");
                return;
            }
            else
            {
            	
	            // Consume the first owned item whose payload matches
	            Purchase neItem1 = inventory.getPurchase(NEO_ITEM1);
	            // Only one item is consumed per query: NEO_ITEM1 is checked first, and NEO_ITEM2
	            // only when the first is absent or its payload differs from serverKey.
	            if (neItem1 != null && verifyDeveloperPayload(neItem1)) {
	                mHelper.consumeAsync(inventory.getPurchase(NEO_ITEM1), mConsumeFinishedListener);
	            }
	            else
	            {
		            Purchase neItem2 = inventory.getPurchase(NEO_ITEM2);
		            if (neItem2 != null && verifyDeveloperPayload(neItem2)) {
		                mHelper.consumeAsync(inventory.getPurchase(NEO_ITEM2), mConsumeFinishedListener);
		            }
		            else
		            {
		            	// Having nothing matching to consume still counts as success, reported
		            	// with the message "OK:".
		            	setData(PaymentType.NEO_CONSUME.getValue() , 1 , "OK:");
						Log.d(TAG, "Query inventory was successful.");
		            }
	            }
            }
        }
    };
    
    // Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			try {
				Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

				if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED)
				{
					setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "Failed payment.");
				}
				
				// if we were disposed of in the meantime, quit.
				if (mHelper == null)
					return;

				if (result.isFailure()) {
					setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "Failed payment.");
					return;
				} else if (!verifyDeveloperPayload(purchase)) {
					setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "Failed payment.");
					return;
				}
			
				Log.d(TAG, "Purchase successful.");
	            // Consuming right after purchase makes the item buyable again; with isBuy still 1,
	            // the consume listener reports this as a completed purchase.
	            mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			} catch (Exception e) {
				// Any exception here, such as a null purchase reaching verifyDeveloperPayload,
				// becomes a failure report instead of escaping the callback.
				setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "Failed payment.");
			}
		}
	};
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            Log.d(TAG, "isBuy : " + isBuy);
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
            	// isBuy 0 means this consumption came from consume(), so the full order id is
            	// reported under the consume type.
            	if( isBuy == 0 )
            	{
	            	setData(PaymentType.NEO_CONSUME.getValue() , 1 , purchase.getOrderId());
            	}
            	else
            	{
					// Purchase: report the second part of the order id
					try {
						isBuy = 0;
						String strOrderId = purchase.getOrderId();
						// The order id is split on dots and the second token is reported, e.g.
						// "ab.123.9" yields "123"; an id without a dot makes nextToken throw,
						// which is reported as an error after isBuy has already been reset.
						StringTokenizer strToken = new StringTokenizer(
								strOrderId, ".");
						strToken.nextToken();
						String orderID = strToken.nextToken();
						setData(PaymentType.NEO_PAYMENT.getValue(), 1, orderID);
					} catch (Exception e) {
						setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "Error payment.");
					}
            	}
                Log.d(TAG, "Consumption successful. Provisioning.");
            }
            else {
                setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "[Failed payment.]");
            }

            Log.d(TAG, "End consumption flow.");
        }
    };
    
	public void buyItem(final String itemID, String publicKey, String serverKey) {
		Log.d(TAG, "buyItem");
		this.itemID = itemID;
		// Set before setup starts so the consume listener, reached asynchronously after the
		// purchase, reports a purchase.
		isBuy = 1;
		base64EncodedPublicKey = publicKey;
		this.serverKey = serverKey;
		try {
			// Purchase
			// Initialize the helper object
			if (mHelper != null) {
				mHelper = null;
			}
			// A fresh helper is built per request with the caller's public key; the previous
			// helper reference is simply dropped.
			mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

			// Configuring the Helper
			mHelper.enableDebugLogging(true);
			// Starts IAB Initialization
			// Initialize the Google Play Services API
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					// If unsuccessful, exibir error
					if (!result.isSuccess()) {
						setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "-100");
						return;
					} else if (mHelper != null) {
						// Otherwise success. Inicia the purchase process .
						Log.d(TAG, "Setup successful. Querying inventory.");
						payment(serverKey);
					}
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}
    
    // Logs an error message.
    void complain(String message) {
        Log.e(TAG, message );
    }
    
	public void consume() {
		isBuy = 0;
		Log.d(TAG, "consume");
		try {
			// Initialize the helper object
			if (mHelper != null) {
				mHelper = null;
			}
			mHelper = new IabHelper(mActivity, base64EncodedPublicKey);

			// Configuring the Helper
			mHelper.enableDebugLogging(true);
			// Starts IAB Initialization
			// Initialize the Google Play API
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					// If unsuccessful, exibir error
					if (!result.isSuccess()) {
						setData(PaymentType.NEO_CONSUME.getValue() , 0 , "Fail Payment!");
						return;
					} else if (mHelper != null) {
						// Otherwise success. Check items consume.
						Log.d(TAG, "Setup successful. Querying inventory.");
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		} catch (Exception e) {
			Log.d(TAG, e.toString());
		}
	}
	
	public void init (WeakReference<Cocos2dxActivity> uiactivity)
	{
		// Copies the referent into the static field, which holds null if the activity was already
		// collected.
		mActivity = uiactivity.get();
	}
	
    
    void payment(String serverKey)
    {
    		try
    		{
    			// serverKey becomes the developer payload that mPurchaseFinishedListener later
    			// checks through verifyDeveloperPayload.
    			mHelper.launchPurchaseFlow(mActivity, itemID, RC_REQUEST,
    					mPurchaseFinishedListener, serverKey);
    		}
    		catch( NullPointerException e)	
    		{
				// Null and illegal-state failures while launching are reported as a payment error
				// rather than propagated.
				setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "Error payment.");
				Log.d(TAG, "Null : " + e.toString());
    		}
    		catch( IllegalStateException e)	
    		{
				setData(PaymentType.NEO_PAYMENT.getValue() , 0 , "Error payment.");
				Log.d(TAG, "Illegal : " + e.toString());
    		}

		Log.d(TAG, "11111111");
		mHelper.handleActivityResult(0, RESULT_OK, null);
		Log.d(TAG, "2222222222222");
    }
    /**
     * Verifies the developer payload of a purchase.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        // A match with serverKey means the purchase carries this flow's payload; a null payload
        // throws NullPointerException here.
        return payload.equals(serverKey);
    }

	public void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// The helper uses this to match RC_REQUEST and deliver the purchase result to
		// mPurchaseFinishedListener.
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}
    
}
