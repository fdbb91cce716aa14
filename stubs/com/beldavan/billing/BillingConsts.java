// Stand-in for the in-app billing service's constants: purchase states and response codes.
package com.beldavan.billing;

public class BillingConsts {

	/** State of a bought item, reported to PurchaseObserver.onPurchaseStateChange. */
	public enum PurchaseState {
		PURCHASED, CANCELED, REFUNDED
	}

	/** Answer to a request; RESULT_USER_CANCELED is the unpaid answer of this stand-in. */
	public enum ResponseCode {
		RESULT_OK, RESULT_USER_CANCELED
	}
}
