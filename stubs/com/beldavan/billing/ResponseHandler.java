// Stand-in for the in-app billing service's response handler: hands answers to the registered
// observer. Only a test's own call to purchaseStateChanged reports a purchase state.
package com.beldavan.billing;

public class ResponseHandler {

	private static PurchaseObserver sObserver;

	public static synchronized void register(PurchaseObserver observer) {
		sObserver = observer;
	}

	private static synchronized PurchaseObserver observer() {
		return sObserver;
	}

	/**
	 * Reports a purchase state to the registered observer, run on its handler.
	 * @return whether an observer was registered
	 */
	public static boolean purchaseStateChanged(BillingConsts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload) {
		PurchaseObserver observer = observer();
		if (observer == null) return false;
		observer.postPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
		return true;
	}

	static boolean requestPurchaseResponse(BillingRequestService.RequestPurchase request,
			BillingConsts.ResponseCode responseCode) {
		PurchaseObserver observer = observer();
		if (observer == null) return false;
		observer.postRequestPurchaseResponse(request, responseCode);
		return true;
	}
}
