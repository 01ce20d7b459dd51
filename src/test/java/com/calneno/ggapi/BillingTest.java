/*
 * Checks the purchase result codes that reach the engine through OGLActivity's buy calls. Before
 * each test, IabHelper's owned purchases and its paid purchase are reset. Each step runs the main
 * looper before the test reads the last engine call.
 */
package com.calneno.ggapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.framework.Engine;
import com.framework.GameTest;
import com.framework.JConst;
import com.framework.OGLActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

public class BillingTest extends GameTest {
	@Before
	public void unpaid() {
		IabHelper.owned.purchases.clear();
		IabHelper.paidPurchase = null;
	}

	private static String lastCall() {
		List<String> calls = Engine.calls();
		return calls.get(calls.size() - 1);
	}

	@Test
	public void unpaidPurchaseReports101() {
		OGLActivity.buyMsg("gem10");
		idle();
		assertEquals("nativeMsg(101)", lastCall());
		Engine.calls.clear();
		OGLActivity.handleMsg("", "gem10", JConst.JMSG_BUYITEM);
		idle();
		assertEquals("nativeMsg(101)", lastCall());
	}

	@Test
	public void pendingPurchaseOfTheLastProductIsConsumed() {
		OGLActivity.buyMsg("gem10");
		idle();
		IabHelper.owned.purchases.put("gem10", new Purchase("gem10", ""));
		Engine.calls.clear();
		// An empty product id takes up the pending purchase of the product bought last; gem10 is
		// now owned, so it is consumed, which reports 77.
		OGLActivity.buyMsg("");
		idle();
		assertEquals("nativeMsg(77)", lastCall());
		assertNull(IabHelper.owned.getPurchase("gem10"));
	}

	@Test
	public void paidPurchaseIsConsumedAndAnotherSkuFailsVerification() {
		IabHelper.paidPurchase = new Purchase("gem10", "");
		OGLActivity.buyMsg("gem10");
		idle();
		assertEquals("nativeMsg(77)", lastCall());
		// A paid purchase for a SKU other than the one being bought fails verification and reports
		// 101.
		IabHelper.paidPurchase = new Purchase("gem50", "");
		OGLActivity.buyMsg("gem10");
		idle();
		assertEquals("nativeMsg(101)", lastCall());
	}
}
