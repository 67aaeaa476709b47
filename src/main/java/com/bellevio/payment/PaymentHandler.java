/*
 * Turns messages posted to this handler into billing requests: code 0 starts a purchase with
 * itemID, publicKey and serverKey read from the message bundle, and code 1 starts consumption of
 * owned items. Each request builds a new UtilPayment bound to the weakly held activity.
 */
package com.bellevio.payment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * GooglePlay 물품구매를 위한 Handler이다.
 */
public class PaymentHandler extends Handler {
	
	private WeakReference<Cocos2dxActivity> mActivity;
	private UtilPayment payment;
	public PaymentHandler(Cocos2dxActivity activity) {
		mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	private void buyItem(final String itemID, final String publicKey, final String serverKey)
	{
		Log.d(">>>>>>::", itemID);	
		payment = new UtilPayment();
		payment.init(mActivity);
		payment.buyItem(itemID , publicKey, serverKey); 
	}
	
	private void consumeItem()
	{
		payment = new UtilPayment();
		payment.init(mActivity);
		payment.consume();
	}
	
	public void handleActivityResult (int requestCode, int resultCode, Intent data)
	{
		// Forwards to the UtilPayment made by the most recent request, so results reach only the
		// latest purchase flow.
		payment.handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (PaymentType.getType(msg.what)) {
		case NEO_PAYMENT:
			buyItem(msg.getData().getString("itemID"), msg.getData().getString("publicKey"), msg.getData().getString("serverKey"));
			break;
		case NEO_CONSUME:
			consumeItem();
			break;
		default:
			break;
			
		}
	}
}
