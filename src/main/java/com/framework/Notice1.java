/*
 * Service that posts a single "coins refilled" notification each time it is started, then stops
 * itself. The alarm is scheduled by OGLActivity.SetNotification. The posted text is chosen by the
 * device language when the notification is built. The notification opens MainActivity when tapped.
 */
package com.framework;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.calneno.chickenwarrior2.MainActivity;
import com.calneno.chickenwarrior2.R;

/**
 * Started by the alarm that SetNotification sets up; it posts one notification and then stops.
 */
public class Notice1 extends Service{

	/**
	 * Static, so a value written through ChangeMsg before the alarm fires is still there when this
	 * service starts in the same process.
	 */
	public static String m_msg;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 makeNotice();
		 stopSelf(startId);
		// START_NOT_STICKY keeps the system from restarting the service once it has stopped, so
		// one alarm yields one notification.
		return START_NOT_STICKY;
	}
	
	public static void ChangeMsg(String msg){
		m_msg = msg;
	}

	public void makeNotice(){
		String lang = getResources().getConfiguration().locale.getLanguage();	
		String msg = m_msg; 
		// Only the language code is checked, so "ko" gets the Korean text and every other language
		// gets the English text, whatever m_msg holds.
		if(lang.equals("ko")) msg = "Hunter Coin이 충전 완료 되었습니다.";
		else msg = "Refilled Hunter Coins";
		postNotice(msg);
	}

	// Posts one notification with the given text that opens MainActivity.
	void postNotice(String msg){
		String title = "ChickenWarrior2";
		NotificationManager nMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		Intent main = new Intent(getApplicationContext(), MainActivity.class);
		// FLAG_UPDATE_CURRENT with request code 0 reuses one PendingIntent for every notification
		// posted here.
		PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, main , PendingIntent.FLAG_UPDATE_CURRENT);

		Notification noti = new NotificationCompat.Builder(getApplicationContext())
										.setContentTitle(title)
										.setContentText(msg)
										.setSmallIcon(R.drawable.ic_launcher)
										.setTicker(msg)
										.setAutoCancel(true)
										.setContentIntent(mPendingIntent)
										.setOnlyAlertOnce(true)
										.build();
		         

		
		      // Sound and vibration are added to the defaults after build(), so they still apply
		      // to the built Notification.
		      noti.defaults |= Notification.DEFAULT_SOUND;
		  	noti.defaults |= Notification.DEFAULT_VIBRATE;		      
		   // The current time truncated to int serves as the id, so notifications posted at
		   // different moments normally get distinct ids and do not replace each other.
		   int _id =  (int)(System.currentTimeMillis());
		     nMgr.notify(_id, noti);    
	
		
	}
}
