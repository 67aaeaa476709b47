/*
 * Takes fields directly, not parsed purchase JSON.
 */
package com.example.android.trivialdrivesample.util;

/**
 * Stand-in: Google Play 결제 도우미의 구매 한 건.
 */
public class Purchase {
	String mSku;
	private String mOrderId;
	private String mDeveloperPayload;

	public Purchase(String sku, String orderId, String developerPayload) {
		mSku = sku;
		mOrderId = orderId;
		mDeveloperPayload = developerPayload;
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
