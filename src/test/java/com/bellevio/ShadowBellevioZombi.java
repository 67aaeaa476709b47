/*
 * Replaces the native result callback in tests, recording each result as "type status message"
 * text for assertions.
 */
package com.bellevio;

import com.bellevio.BellevioZombi.BellevioZombi;
import com.bellevio.payment.PaymentMessage;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * 게임의 native 코드 대신 결제 결과(PaymentMessage)를 받아 출력하고 모은다.
 */
@Implements(BellevioZombi.class)
public class ShadowBellevioZombi extends ShadowActivity {
	/**
	 * Static and shared across tests, so PaymentTest clears it in setUp.
	 */
	public static final List<String> mMessages = new ArrayList<String>();

	@Implementation
	protected static void nativeSendBuyItem(PaymentMessage m) {
		// Example: a paid buy gives "0 1 1234-5678".
		String text = m.type + " " + m.status + " " + m.message;
		System.out.println("PaymentMessage type status message: " + text);
		mMessages.add(text);
	}
}
