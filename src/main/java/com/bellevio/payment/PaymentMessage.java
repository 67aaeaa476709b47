/*
 * Result for native code; tests show type 0 buy, 1 consume.
 */
package com.bellevio.payment;

/**
 * 결제 결과를 게임의 native 코드에 전달한다.
 */
public class PaymentMessage {
	public int type;
	public int status;
	public String message;
}
