// Stand-in for the in-app billing service's requests: no payment is ever made, so every purchase
// request is answered unpaid (RESULT_USER_CANCELED) on the registered observer's handler.
package com.beldavan.billing;

import android.content.Context;

public class BillingRequestService {

	private Context mContext;

	public BillingRequestService() {
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Requests a purchase. The answer, always unpaid, reaches the registered observer's
	 * onRequestPurchaseResponse on its handler; no purchase state follows.
	 * @return whether an observer was registered to take the answer
	 */
	public boolean doRequestPurchase(String productId, String developerPayload) {
		return ResponseHandler.requestPurchaseResponse(new RequestPurchase(productId, developerPayload),
				BillingConsts.ResponseCode.RESULT_USER_CANCELED);
	}

	/** A purchase request. */
	public static class RequestPurchase {
		public final String mProductId;
		public final String mDeveloperPayload;

		public RequestPurchase(String productId, String developerPayload) {
			mProductId = productId;
			mDeveloperPayload = developerPayload;
		}
	}

	/** A request to restore earlier transactions. */
	public static class RestoreTransactions {
	}
}
