/*
 * Base Activity that runs one in-app purchase at a time through IabHelper. onCreate builds the
 * helper with the key from getStr(0) and starts setup in the background; setup sets the setup flag
 * when it succeeds. chkItem remembers the product id and launches the purchase flow. A good
 * purchase of that id is consumed, and chkConsu consumes any owned purchase of the same id. Each
 * consume reports back through resMsg: the code from getStr(2) on success, or 101 on failure.
 * Subclasses supply getStr and resMsg.
 */
package com.calneno.ggapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class INAPP extends Activity implements GConst {
	/**
	 * Null before onCreate and after onDestroy; every listener and entry method returns early on
	 * null, so callbacks that arrive after destroy do nothing.
	 */
	IabHelper mHelper = null;
	/**
	 * Product id of the last chkItem call; both the purchase and inventory listeners match against
	 * it, so chkConsu looks for whatever was last requested.
	 */
	String PID;
	/**
	 * True only once setup has succeeded; chkConsu waits for it, chkItem does not check it.
	 */
	boolean setup = false;

	public abstract String getStr(int kind);
	public abstract void resMsg(int kind);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHelper = new IabHelper(this, getStr(0));

		// debug logging stays off
		mHelper.enableDebugLogging(false);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (result.isSuccess()) {
					setup = true;
				}
			}
		});
	}

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
		if (mHelper == null) return;

		if (result.isSuccess()) {
			// getStr(2) must be a decimal string, for example "7" gives resMsg(7); anything else
			// makes Integer.valueOf throw.
			resMsg(Integer.valueOf(getStr(2)));
		}
		else {
			alert("Error while consuming: " + result);
			resMsg(101);
		}
	} };

	public void chkConsu() {
		if (mHelper == null) return;
		if (setup == false) return;
		
		getStr(1);
		mHelper.queryInventoryAsync(mGotInventoryListener);
	}
	
	public void chkItem(String pid) {
		if (mHelper == null) return;

		PID = pid;
		getStr(1);
		
		// Request code 10001; onActivityResult hands results to the helper, which matches this
		// code.
		mHelper.launchPurchaseFlow(this, PID, 10001, mPurchaseFinishedListener);
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null) return;

			if (result.isSuccess()) {
				// A successful result is replaced by a failure with code 6 when the sku is not the
				// requested PID, and then takes the error path below.
				if (!verifyDeveloperPayload(purchase) || !purchase.getSku().equals(PID))
					result = new IabResult(6, "Authenticity verification failed");
				else {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
					return;
				}
			}
					
			alert("Error purchasing: " + result);
			resMsg(101);
		} };
	
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

    // Callback for when the inventory query is finished
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if (mHelper == null) return;

			if (result.isSuccess()) {
				Purchase buyitem = inventory.getPurchase( PID );
				if( buyitem != null && verifyDeveloperPayload(buyitem) )
					mHelper.consumeAsync(inventory.getPurchase(PID), mConsumeFinishedListener);
				}
			else
				alert("Failed to query inventory: " + result);
     } };

    void alert(String message) {
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mHelper == null) return;

		// The helper returns false for results that are not its own; only those go to the
		// superclass.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mHelper != null) mHelper.dispose();
		mHelper = null;
		setup = false;
	}
}
