/*
 * Drives payment end to end under Robolectric: the test plays native code, answers the store
 * activity itself, and checks the "type status message" strings ShadowBellevioZombi records;
 * IabHelper's static account map is cleared first so tests share nothing.
 */
package com.bellevio;

import static com.example.android.trivialdrivesample.util.IabHelper.mAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bellevio.BellevioZombi.BellevioZombi;
import com.example.android.trivialdrivesample.util.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 게임의 native 쪽이 되어 결제와 소비를 요청하고, 구매 화면의 답을 준다.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	private BellevioZombi mActivity;

	@Before
	public void setUp() {
		mAccount.clear();
		ShadowBellevioZombi.mMessages.clear();
		// A fresh activity per test also replaces the static PaymentHandler.
		mActivity = Robolectric.buildActivity(BellevioZombi.class).setup().get();
	}

	// 구매를 요청하고, 구매 화면으로서 resultCode와 orderId, payload로 답한다. 마지막 결과를 돌려준다.
	private String buy(String serverKey, int resultCode, String orderId, String payload) {
		BellevioZombi.buyItem("100_daydiamond", "", serverKey);
		// Runs the queued buy, which starts the store activity; receiveResult then finishes
		// synchronously, so no further idle is needed.
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		Intent data = new Intent().putExtra("orderId", orderId).putExtra("developerPayload", payload);
		shadowOf(mActivity).receiveResult(store, resultCode, data);
		return last();
	}

	private String consume() {
		BellevioZombi.consumeItem();
		shadowOf(Looper.getMainLooper()).idle();
		return last();
	}

	private String last() {
		return ShadowBellevioZombi.mMessages.get(ShadowBellevioZombi.mMessages.size() - 1);
	}

	@Test
	public void buyPaidAndUnpaid() {
		assertEquals("0 0 Failed payment.", buy("key", Activity.RESULT_CANCELED, null, null));
		// Success needs the payload to equal the server key; orderId "GPA.1234-5678" is reported
		// as "1234-5678".
		assertEquals("0 1 1234-5678", buy("key", Activity.RESULT_OK, "GPA.1234-5678", "key"));
		// A successful buy is consumed right away, leaving the account empty.
		assertTrue(mAccount.isEmpty());
	}

	@Test
	public void consumeOwnedItems() {
		assertEquals("1 1 OK:", consume());
		Purchase other = new Purchase("100_daydiamond", "GPA.1", "other");
		mAccount.put("100_daydiamond", other);
		mAccount.put("100_daydiamond222", new Purchase("100_daydiamond222", "GPA.2", ""));
		// Only GPA.2 is consumed and reported; the purchase with payload other stays owned.
		assertEquals("1 1 GPA.2", consume());
		assertEquals(1, mAccount.size());
		assertEquals(other, mAccount.get("100_daydiamond"));
	}

	@Test
	public void buyFailures() {
		assertEquals("0 0 Failed payment.", buy("key", Activity.RESULT_OK, "GPA.1", "other"));
		// A payload mismatch fails the buy, yet IabHelper has already recorded the item as owned.
		assertTrue(mAccount.containsKey("100_daydiamond"));
		// 이미 가진 Item: 구매 화면 없이 실패
		BellevioZombi.buyItem("100_daydiamond", "", "key");
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
		assertEquals("0 0 Failed payment.", last());
		mAccount.clear();
		// An orderId without the GPA. prefix reports an error instead of a failure.
		assertEquals("0 0 Error payment.", buy("key", Activity.RESULT_OK, "12345", "key"));
	}

	@Test
	public void withoutBillingPermission() {
		// With no requested permissions, IabHelper's startSetup sees billing denied and reports
		// setup failure.
		shadowOf(mActivity.getPackageManager()).getInternalMutablePackageInfo(mActivity.getPackageName()).requestedPermissions = new String[0];
		BellevioZombi.buyItem("100_daydiamond", "", "key");
		assertEquals("1 0 Fail Payment!", consume());
		// The buy request's failure is recorded before the consume result.
		assertEquals("0 0 -100", ShadowBellevioZombi.mMessages.get(0));
	}
}
