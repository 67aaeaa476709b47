/*
 * Runs one buy-then-consume pass under Robolectric, with the test acting as the game's native
 * side; it asserts nothing and only exercises the flow.
 */
package com.bellevio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bellevio.BellevioZombi.BellevioZombi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * 시작 예제: 게임의 native 쪽이 되어 Item을 사려다 구매 화면에서 뒤로 가고, 가진 Item을 소비한다.
 */
@RunWith(RobolectricTestRunner.class)
public class BellevioZombiExample {
	@Test
	public void run() {
		ShadowActivity activity = shadowOf(Robolectric.buildActivity(BellevioZombi.class).setup().get());
		// The system properties item and serverKey override the defaults.
		BellevioZombi.buyItem(System.getProperty("item", "100_daydiamond"), "", System.getProperty("serverKey", "server-key"));
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling with null data makes the purchase fail; this throws if no store activity was
		// started.
		activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		BellevioZombi.consumeItem();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
