// Stand-in for the in-app billing service's observer: an activity's callbacks, run on its handler.
package com.beldavan.billing;

import android.app.Activity;
import android.os.Handler;

public abstract class PurchaseObserver {

	private final Handler mHandler;

	public PurchaseObserver(Activity activity, Handler handler) {
		mHandler = handler;
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChange(BillingConsts.PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestPurchaseResponse(BillingRequestService.RequestPurchase request,
			BillingConsts.ResponseCode responseCode);

	public abstract void onRestoreTransactionsResponse(BillingRequestService.RestoreTransactions request,
			BillingConsts.ResponseCode responseCode);

	void postRequestPurchaseResponse(final BillingRequestService.RequestPurchase request,
			final BillingConsts.ResponseCode responseCode) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onRequestPurchaseResponse(request, responseCode);
			}
		});
	}

	void postPurchaseStateChange(final BillingConsts.PurchaseState purchaseState, final String itemId,
			final int quantity, final long purchaseTime, final String developerPayload) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onPurchaseStateChange(purchaseState, itemId, quantity, purchaseTime, developerPayload);
			}
		});
	}
}
