/*
 * Checks the Facebook requests that FBActivity receives as message codes, against a Graph kept in
 * static lists, with async tasks run inline. Each test starts logged out, and login toggles the
 * session through FB_CLICKLOGIN and then forgets the calls it caused. Results reach the engine as
 * nativeFBMsg codes, nativeFBData rows, nativeFBGift rows and nativeFBImage pictures;
 * calls(prefix) picks out one of these kinds.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.facebook.Graph;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class FacebookTest extends GameTest implements FBConst {
	@Before
	public void graph() throws Exception {
		// Runs AsyncTask work on the calling thread, so idle sees its results without waiting on a
		// pool.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Graph.clear();
		Graph.me = new JSONObject().put("id", "100").put("first_name", "Me");
		// Only Ann is an app user, so she alone joins the friend list and Bob shows the filter.
		Graph.friends.add(new JSONObject().put("uid", "200").put("first_name", "Ann").put("is_app_user", true));
		Graph.friends.add(new JSONObject().put("uid", "300").put("first_name", "Bob").put("is_app_user", false));
	}

	private void fb(int what) {
		FBActivity.FBMsg(what, 0);
		idle();
	}

	private void fb(int what, String cont, String title, String arg) {
		FBActivity.FBMsgArg(what, cont, title, arg);
		idle();
	}

	private void login() {
		fb(FB_CLICKLOGIN);
		Engine.calls.clear();
	}

	private static List<String> calls(String prefix) {
		List<String> found = new ArrayList<String>();
		for (String call : Engine.calls()) if (call.startsWith(prefix)) found.add(call);
		return found;
	}

	@Test
	public void loginStateFollowsLoginAndLogout() {
		fb(FB_CHKLOGINSTATE);
		fb(FB_CLICKLOGIN);
		fb(FB_CHKLOGINSTATE);
		// FB_CLICKLOGIN toggles, so this second click logs out again and the last check reports
		// NO.
		fb(FB_CLICKLOGIN);
		assertEquals("[nativeFBMsg(100, NO), nativeFBMsg(100, YES), nativeFBMsg(100, NO)]", Engine.calls().toString());
	}

	@Test
	public void friendListReportsMeAndAppUsersWithTheirPictures() throws Exception {
		login();
		fb(FB_CHKFRIENDLIST);
		// Rows are uid/name/score, with /me marking the player; 101 reports that the friend list
		// is done.
		assertEquals("[nativeFBData(100/Me/0/me, false), nativeFBData(200/Ann/0, false)]", calls("nativeFBData").toString());
		assertEquals("[nativeFBMsg(101, )]", calls("nativeFBMsg").toString());
		// Pictures are handed over on the GL thread, so the test waits for it; the test bitmaps
		// come back null.
		awaitGL(view());
		assertEquals("[nativeFBImage(100, null), nativeFBImage(200, null)]", calls("nativeFBImage").toString());

		activity.printFBData();
		assertTrue(ShadowLog.getLogsForTag(FBActivity_TAG).toString().contains("uid: 100 name: Me score: 0 me: true"));
	}

	@Test
	public void scoresComeBackWithMineMarked() {
		login();
		Graph.scores.put("200", 50);
		// The score travels in the second FBMsg argument, 30 here.
		FBActivity.FBMsg(FB_SETSCORE, 30);
		idle();
		fb(FB_CHKSCORELIST);
		// The score list first repeats the friend rows, then gives scored rows flagged true, Ann's
		// 50 before my 30, and reports 102.
		assertEquals("[nativeFBData(100/Me/0/me, false), nativeFBData(200/Ann/0, false), "
				+ "nativeFBData(200/Ann/50, true), nativeFBData(100/Me/30/me, true)]", calls("nativeFBData").toString());
		assertEquals("[nativeFBMsg(101, ), nativeFBMsg(102, )]", calls("nativeFBMsg").toString());
	}

	@Test
	public void giftsAreSentListedAndDeleted() throws Exception {
		login();
		// Arguments are the recipient, then two values that are stored as the request's data JSON.
		fb(FB_SENDGIFT, "200", "3", "5");
		assertEquals("{\"val1\":\"3\",\"val2\":\"5\"}", Graph.requests.get(0).getString("data"));
		assertEquals("200", Graph.requests.get(0).getString("recipient_uid"));
		Graph.requests.add(new JSONObject().put("request_id", "r1").put("sender_uid", "200").put("recipient_uid", "100")
				.put("data", "{\"val1\":\"2\",\"val2\":\"4\"}"));
		Graph.requests.add(new JSONObject().put("request_id", "r2").put("sender_uid", "300").put("recipient_uid", "100"));

		fb(FB_CHKGIFTLIST);
		// Only r1 carries data, so it alone is reported as id/sender/val1/val2; r2 stays in the
		// graph as well.
		assertEquals("[nativeFBGift(r1/200/2/4), nativeFBMsg(103, )]", Engine.calls().toString());
		assertEquals(2, Graph.requests.size());
		Engine.calls.clear();
		// Deleting reports 105 with the request id and removes that request.
		fb(FB_DELGIFT, "r1", "", "");
		assertEquals("[nativeFBMsg(105, r1)]", Engine.calls().toString());
		assertEquals(1, Graph.requests.size());
	}

	@Test
	public void invitesMessagesFeedsAndPhotosAreLeftInTheGraphOnlyWhenLoggedIn() throws Exception {
		File photo = new File(activity.getFilesDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Round 0 is logged out and must leave nothing, and round 1 logs in, so the graph holds
		// just one set of results.
		for (int round = 0; round < 2; round++) {
			if (round == 1) login();
			Graph.feed.clear();
			fb(FB_SENDINVITE);
			fb(FB_SENDMSG, "hello", "", "");
			fb(FB_SENDINMSG, "in app", "", "");
			fb(FB_SENDFEED, "high score", "", "");
			fb(FB_SENDPHOTO, "look", photo.getPath(), "");
		}
		// Two requests are left, and the second carries the invite text.
		assertEquals(2, Graph.requests.size());
		assertEquals(INVITE_MSG, Graph.requests.get(1).getString("message"));
		List<String> posts = new ArrayList<String>();
		for (Bundle post : Graph.feed) posts.add(post.getString("message") + "|" + post.getString("name"));
		// A message keeps its text in message, an in-app message keeps it in name, and a feed
		// keeps it in name with an empty message.
		assertEquals("[hello|null, null|in app, |high score]", posts.toString());
		assertEquals(1, Graph.photos.size());
		assertEquals("look", Graph.photos.get(0).getString("message"));
		assertNotNull(Graph.photos.get(0).getParcelable("picture"));
	}
}
