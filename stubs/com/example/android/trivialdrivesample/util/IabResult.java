/*
 * Keeps the message as given, unlike the sample.
 */
package com.example.android.trivialdrivesample.util;

/**
 * Stand-in: Google Play 결제 도우미의 결과. 응답 코드 0이 성공이다.
 */
public class IabResult {
	private int mResponse;
	private String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return mMessage + " (response " + mResponse + ")";
	}
}
