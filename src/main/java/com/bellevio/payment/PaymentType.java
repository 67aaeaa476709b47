/*
 * Maps the integer codes carried in handler messages and native result messages to purchase (0)
 * and consume (1); any other code makes getType return null.
 */
package com.bellevio.payment;

/**
 * 결재 타입을 설정하고 인식에 사용된다.
 */
public enum PaymentType {
	NEO_PAYMENT(0), NEO_CONSUME(1);

	private final int value;

	PaymentType(int value) {
		this.value = value;
	}

	public static PaymentType getType(int type) {
		PaymentType paymentType = null;
		switch (type) {
		case 0:
			paymentType = NEO_PAYMENT;
			break;
		case 1:
			paymentType = NEO_CONSUME;
			break;
		}
		return paymentType;
	}

	public int getValue() {
		return value;
	}
}
