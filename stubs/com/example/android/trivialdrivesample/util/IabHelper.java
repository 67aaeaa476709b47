/*
 * Imitates the TrivialDrive sample's IabHelper with no billing service: owned purchases sit in one
 * static map shared by all helpers, and listeners run synchronously, whereas the sample runs query
 * and consume on a background thread.
 */
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: Google Play 결제 도우미를 대신한다. 결제 서비스는 없다.
 * 모든 helper가 한 계정(mAccount)을 쓰고, 구매는 구매 화면이 RESULT_OK와
 * orderId, developerPayload를 돌려줄 때만 된다(테스트만 그렇게 답한다).
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	// 계정이 가진 구매: sku -> Purchase
	public static final Map<String, Purchase> mAccount = new HashMap<String, Purchase>();

	private Context mContext;
	private String mSku;
	private int mRequestCode;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * The public key is ignored, so no purchase signature is verified, unlike the sample.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		PackageManager pm = mContext.getPackageManager();
		if (pm.checkPermission("com.android.vending.BILLING", mContext.getPackageName()) == PackageManager.PERMISSION_GRANTED)
			listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
		else
			listener.onIabSetupFinished(new IabResult(3, "Billing unavailable."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		if (mAccount.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned."), null);
			return;
		}
		mSku = sku;
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		Intent intent = new Intent("com.android.vending.billing.PURCHASE");
		act.startActivityForResult(intent.putExtra("sku", sku).putExtra("developerPayload", extraData), requestCode);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mRequestCode)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("orderId") != null) {
			Purchase purchase = new Purchase(mSku, data.getStringExtra("orderId"), data.getStringExtra("developerPayload"));
			mAccount.put(mSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(1, "Not paid."), null);
		}
		return true;
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(mAccount));
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (mAccount.remove(purchase.mSku, purchase))
			listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume."));
		else
			listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned."));
	}
}
