/*
 * Checks how OGLActivity.handleMsg turns messages into alert dialogs, view intents and process
 * exits, and how notification alarms are set, fired and cleared. show posts a message, runs the
 * main looper and checks the title and text of the newest dialog. click presses a button and runs
 * the looper again so that the engine call it causes is recorded. postedText starts the notice
 * service an alarm intent targets and returns the text of the newest notification.
 */
package com.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;

import java.util.List;

public class DialogTest extends GameTest {
	private AlertDialog show(String title, String cont, int type) {
		OGLActivity.handleMsg(title, cont, type);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(cont, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
	}

	private String postedText(Intent intent) {
		// Only target class names ending in Notice2 are built as Notice2; any other is built as
		// Notice1.
		Class<? extends Notice1> service = intent.getComponent().getClassName().endsWith("Notice2") ? Notice2.class : Notice1.class;
		Robolectric.buildService(service, intent).create().startCommand(0, 1);
		List<Notification> posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		return posted.get(posted.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void eachDialogButtonReportsItsCode() {
		click(show("Title", "Ok?", JConst.JMSG_SHOWDLG_OK), DialogInterface.BUTTON_POSITIVE);
		click(show("Title", "Sure?", JConst.JMSG_SHOWDLG_YESNO), DialogInterface.BUTTON_NEGATIVE);
		AlertDialog cancelable = show("Title", "Back?", JConst.JMSG_SHOWDLG_YESNOCLR);
		assertTrue(shadowOf(cancelable).isCancelable());
		click(cancelable, DialogInterface.BUTTON_POSITIVE);
		click(show("Shop", "Buy?", JConst.JMSG_SHOWDLG_BUY), DialogInterface.BUTTON_POSITIVE);
		click(show("Shop", "Buy?", JConst.JMSG_SHOWDLG_BUY), DialogInterface.BUTTON_NEGATIVE);
		// OK and the cancelable yes-no both give 1 on the positive button, no gives 2, and buy
		// gives 100 or, when refused, 101.
		assertEquals("[nativeMsg(1), nativeMsg(2), nativeMsg(1), nativeMsg(100), nativeMsg(101)]", Engine.calls().toString());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void errEndsTheProcess() {
		click(show("Error", "Broken", JConst.JMSG_SHOWDLG_ERR), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void exitSchedulesTheRefillNoticeAndEndsTheProcess() {
		// The refill time is set 1000 seconds in the past with a period of 3600, so the notice
		// falls due 2600 seconds from now.
		OGLActivity.NotificationSetting((int) OGLActivity.getDateInfo(0) - 1000, 3600);
		long now = ShadowSystem.currentTimeMillis();
		click(show("Exit", "Quit?", JConst.JMSG_SHOWDLG_EXIT), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// Milliseconds until the trigger, rounded to whole seconds by adding 500 before the
		// division.
		assertEquals(2600, (alarm.triggerAtTime - now + 500) / 1000);
		assertEquals(1, shadowOf(alarm.operation).getRequestCode());
		assertEquals("Refilled Hunter Coins", postedText(shadowOf(alarm.operation).getSavedIntent()));
	}

	@Test
	public void openUrlStartsAViewIntentAndGameExitEndsTheProcess() {
		OGLActivity.handleMsg("", "https://example.com/news", JConst.JMSG_OPENURL);
		idle();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://example.com/news"), started.getData());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		OGLActivity.handleMsg("", "", JConst.JMSG_GAMEEXIT);
		idle();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void noticesPostTheirTextAndClearCancelsTheAlarm() {
		// Type 2 keeps the given text for Notice2, while type 1 ignores its text and posts a fixed
		// refill message that follows the locale, as the Korean text under the ko qualifier shows.
		OGLActivity.SetNotification("Lives are full", 2, 60, 5);
		OGLActivity.SetNotification("ignored", 1, 90, 6);
		List<ShadowAlarmManager.ScheduledAlarm> set = alarms().getScheduledAlarms();
		assertEquals(2, set.size());
		assertEquals("Lives are full", postedText(shadowOf(set.get(0).operation).getSavedIntent()));
		assertEquals("Refilled Hunter Coins", postedText(shadowOf(set.get(1).operation).getSavedIntent()));
		RuntimeEnvironment.setQualifiers("ko");
		assertEquals("Hunter Coin이 충전 완료 되었습니다.", postedText(shadowOf(set.get(1).operation).getSavedIntent()));

		// Clearing with the type and last argument used when setting removes only that alarm,
		// leaving the Notice1 one.
		OGLActivity.ClearNotification(2, 5);
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(Notice1.class.getName(), shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		OGLActivity.ClearNotification(1, 6);
		assertNull(alarms().peekNextScheduledAlarm());
	}
}
