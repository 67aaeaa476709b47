/*
 * Bridges the game's native code to in-app payment: static entry points queue buy and consume
 * requests on one shared PaymentHandler, activity results are forwarded to it, and results return
 * to native code through nativeSendBuyItem.
 */
package com.bellevio.BellevioZombi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.bellevio.payment.PaymentHandler;
import com.bellevio.payment.PaymentMessage;
import com.bellevio.payment.PaymentType;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 게임의 Activity이다. 게임의 native 코드가 JNI로 결제를 요청하고 결과를 받는다.
 */
public class BellevioZombi extends Cocos2dxActivity {

	/**
	 * Static so the static native entry points can reach it; onCreate must run first or they throw
	 * NullPointerException, and each newly created activity replaces it.
	 */
	private static PaymentHandler mPaymentHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPaymentHandler = new PaymentHandler(this);
	}

	// native 코드가 부른다: Item 구매
	public static void buyItem(String itemID, String publicKey, String serverKey) {
		// Queued, not run here; the tests idle the main looper to run it.
		Message msg = mPaymentHandler.obtainMessage(PaymentType.NEO_PAYMENT.getValue());
		Bundle data = new Bundle();
		data.putString("itemID", itemID);
		data.putString("publicKey", publicKey);
		data.putString("serverKey", serverKey);
		msg.setData(data);
		mPaymentHandler.sendMessage(msg);
	}

	// native 코드가 부른다: 가진 Item 소비
	public static void consumeItem() {
		mPaymentHandler.sendEmptyMessage(PaymentType.NEO_CONSUME.getValue());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPaymentHandler.handleActivityResult(requestCode, resultCode, data);
	}

	// 게임의 native 코드가 구현한다.
	public static native void nativeSendBuyItem(PaymentMessage message);
}
