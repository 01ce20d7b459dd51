// Stand-in for the Play billing helper: Play's billing service can't be had here. It answers
// unpaid: setup succeeds, a purchase flow fails with no purchase, the inventory owns nothing.
// Only test code fills `owned` or `paidPurchase`.
package com.calneno.ggapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/** What the user owns. */
	static final Inventory owned = new Inventory();
	/** The purchase that the next purchase flow hands back, if any. */
	static Purchase paidPurchase;

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), owned);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Purchase purchase = paidPurchase;
		paidPurchase = null;
		if (purchase == null) {
			listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
			return;
		}
		owned.purchases.put(purchase.getSku(), purchase);
		listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (owned.purchases.remove(purchase.getSku()) != null)
			listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
		else
			listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
