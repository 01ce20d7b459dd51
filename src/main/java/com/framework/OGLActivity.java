/*
 * Main game activity that bridges native game code and Android services. Most helpers are static
 * and work through the context, handler, sound and accelerometer fields that onCreate fills, so
 * they must not be called before onCreate runs. UI requests such as dialogs, URLs, purchases and
 * exit are packed into a MsgBox and posted to the handler, so they run on the UI thread. Dialog
 * answers go back to native code through resMsg. Assets come either from the APK assets or from an
 * OBB zip, depending on isLocal. Alarm-driven notifications, sound, accelerometer, network,
 * analytics and installed-app queries are thin wrappers over platform calls.
 */
package com.framework;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.android.vending.expansion.zipfile.ZipResourceFile;
import com.calneno.ggapi.INAPP;
import com.flurry.android.FlurryAgent;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OGLActivity extends INAPP implements JConst{

	/**
	 * Opened in onCreate when isLocal is false. getExpansionFile reads from it.
	 */
	private static ZipResourceFile expansionFile;
	
	/**
	 * Seconds until the next refill, together with recieve_time (the epoch second it was
	 * recorded), both set through NotificationSetting. The exit dialog uses them to schedule a
	 * notification.
	 */
	private static int noti_interval = 0;
	private static int recieve_time = 0;
	
	private static int expMainVer = 0;
	private static int expPatchVer = 0;  

	private static Cocos2dxAccelerometer accel;
	private static Context context;	
	private static Handler handler;
	private static Sound sound;
	private UnlockReceiver unlockReceiver;
	
	/**
	 * Remembers whether the game wants the accelerometer, so onPause and onOGLResume can turn it
	 * off and back on.
	 */
	public static boolean bEnableAccel = false;
	
	private static final String EXP_PATH = "/Android/obb/";
	
	/**
	 * When true, expansion data is read from APK assets and the OBB is never opened.
	 */
	public static boolean isLocal = false;

	
	public native void nativeMsg(int res);
	public native String nativeStr(int type);
	
		/**
		 * Reports DIALOGSEL_YES (1) to native code before closing the dialog.
		 */
		DialogInterface.OnClickListener btnOk = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				resMsg(DIALOGSEL_YES);
				dialog.cancel();
			}
		};

		/**
		 * Reports DIALOGSEL_NO (2) to native code before closing the dialog.
		 */
		DialogInterface.OnClickListener btnClr = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				resMsg(DIALOGSEL_NO);
				dialog.cancel();
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Stored statically so the static helpers below can reach resources and system services.
        context = this;
        
        Cocos2dxBitmap.setContext(this);
        
        if(!isLocal){
       		expMainVer = 104;
        	expPatchVer = 0;
               // Looks for main.104.<package>.obb under the external storage obb folder. When the
               // file cannot be opened, the process is killed instead of running without data.
               String expansionPath = getAPKExpansionFiles(context, expMainVer, expPatchVer);
               try {
                   expansionFile = new ZipResourceFile(expansionPath);
                   
               } catch (IOException e) {
            	   System.out.println("Can't Open Expansion File" + e);
                   expansionFile = null;
         		  android.os.Process.killProcess(android.os.Process.myPid());                   
               }
              
        }
        	      
        sound = new Sound(this);
        accel = new Cocos2dxAccelerometer(this);
        
        
        // Built here on the UI thread, so handleMessage runs on that thread no matter which thread
        // called buyMsg or handleMsg.
        handler = new Handler(){
			@Override
        	public void handleMessage(Message msg){
        		switch(msg.what){
					case HANDLEMSG_SHOW_DIALOG: showMsgBox(((MsgBox)msg.obj).title, ((MsgBox)msg.obj).cont, ((MsgBox)msg.obj).type); break;
					case HANDLEMSG_OPEN_URL: openUrl(((MsgBox)msg.obj).cont); break;
					case HANDLEMSG_INAPP: chkConsu();  break;
					case HANDLEMSG_PURCHASE: chkItem(((MsgBox)msg.obj).cont);  break;
					// Exit kills the process outright, with no finish() call.
					case HANDLEMSG_EXIT:
						android.os.Process.killProcess(android.os.Process.myPid());
	
						break;
				}
			}
		};
    }

	 /**
	  * A null or empty product id routes to chkConsu. Any other id routes to chkItem with the id
	  * carried in the MsgBox cont field.
	  */
	 public static void buyMsg(String pid){
		Message msg = new Message();
	  	msg.what = HANDLEMSG_PURCHASE;	
	  	if(pid == null || pid.equals("")) msg.what = HANDLEMSG_INAPP;
		msg.obj = new MsgBox("", pid, JMSG_BUYITEM);	  	
	  	handler.sendMessage(msg);
	}
		
	/**
	 * Maps a JMSG type to a handler message. Every dialog type collapses to HANDLEMSG_SHOW_DIALOG
	 * and keeps its own type in the MsgBox. A type outside the switch leaves what at 0, which the
	 * handler ignores.
	 */
	public static void handleMsg(String title, String cont, int type){
		Message msg = new Message();
		switch(type){
			case JMSG_OPENURL: msg.what = HANDLEMSG_OPEN_URL; break;
			case JMSG_BUYITEM: msg.what = HANDLEMSG_PURCHASE; break;
			case JMSG_GAMEEXIT: msg.what = HANDLEMSG_EXIT; break;
			case JMSG_SHOWDLG_OK: 
			case JMSG_SHOWDLG_YESNO: 
			case JMSG_SHOWDLG_YESNOCLR: 
			case JMSG_SHOWDLG_EXIT: 
			case JMSG_SHOWDLG_ERR: 
			case JMSG_SHOWDLG_BUY: msg.what = HANDLEMSG_SHOW_DIALOG; break;
		}
		msg.obj = new MsgBox(title, cont, type);		
		handler.sendMessage(msg);
	}
	
	/**
	 * Builds the dialog buttons by type. Every type except YESNOCLR and BUY is non-cancelable, so
	 * back cannot dismiss it. The title is applied after create(), so it shows for every type.
	 */
	public void showMsgBox(String title, String msg, int type){
		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		switch(type){
			case JMSG_SHOWDLG_OK:
				dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.ok, btnOk); break;
			case JMSG_SHOWDLG_YESNO: 
				dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, btnOk).setNegativeButton(android.R.string.no, btnClr); 
				break;		
			case JMSG_SHOWDLG_YESNOCLR: 
				dlg.setMessage(msg).setPositiveButton(android.R.string.yes, btnOk).setNegativeButton(android.R.string.no, btnClr); 
				break;		
				case JMSG_SHOWDLG_EXIT:
					dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// If a refill is pending, the remaining time is scheduled before
							// exiting. For example, interval 600 with recieve_time 100 seconds ago
							// gives 600-100 = 500 seconds, on Notice1 with alarm id 1.
							if(noti_interval >0){
								 int int_time = noti_interval -   (int)(getDateInfo(0)-recieve_time);
								 SetNotification("",0, int_time,1);
							}
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).setNegativeButton(android.R.string.no, btnClr); 
					break;		
				case JMSG_SHOWDLG_ERR:
					dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
						 // Only the default branch exists, so OK always kills the process.
						 switch (noti_interval){
						 default:
							 android.os.Process.killProcess(android.os.Process.myPid());
						 	break;
						 }
						}
					});
					break;		
			case JMSG_SHOWDLG_BUY: 
				dlg.setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// Purchase dialogs answer with 100 for yes and 101 for no, not the
							// DIALOGSEL codes.
							resMsg(100);
							arg0.cancel();
						}
					}).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							resMsg(101);
							arg0.cancel();
						}
					});  
				break;		
		}
		
		AlertDialog alert = dlg.create();
		alert.setTitle(title);
		alert.show();
	}
	
	 void showMemoBox(String msg){
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.show();
	}
	 
	public void openUrl(String url){
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}
			
	/**
	 * Types: 0 is the language, 1 is ANDROID_ID, 3 is the model, 4 is the OS release, and 5 is the
	 * country. Any other type, including 2, returns an empty string.
	 */
	public static String getDvInfo(int type){
		String info = "";
		switch(type){
			case 0: info = context.getResources().getConfiguration().locale.getLanguage(); 	break;
			case 1: info = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); break;
			case 3: info = Build.MODEL; break;
			case 4: info = Build.VERSION.RELEASE; break;
			case 5: info = context.getResources().getConfiguration().locale.getCountry(); break;
		}
		return info;
	}
	 /**
	  * Type 0 gives the current Unix time in whole seconds. Any other type returns 0.
	  */
	 public static long getDateInfo(int type){
		 long result = 0;
		 switch(type){
		 	default:
		 		break;
			 case 0:
				Date cur = new Date();				
				result = cur.getTime()/1000;
			 	break;
		 }
		 return result;			 	
	 }
	 /**
	  * Type 2 targets Notice2 and any other type targets Notice1, with its static message set
	  * first. The id becomes the PendingIntent request code, so alarms with different ids coexist
	  * and the same id and type replaces the earlier alarm.
	  */
	 public static void SetNotification(String msg, int type, int interval,int id){
		 
		 Intent temp_alarm = new Intent(context, Notice1.class);
		 if(type == 2){
			 temp_alarm = new Intent(context, Notice2.class);
			 Notice2.ChangeMsg(msg);
		 }
		 else
			 Notice1.ChangeMsg(msg);
		
        PendingIntent pendingIntent = PendingIntent.getService(context, id, temp_alarm, PendingIntent.FLAG_ONE_SHOT);
                    
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// The interval is in seconds, and interval*1000 is int arithmetic, so it must stay below
		// about 2147483 seconds. RTC_WAKEUP wakes the device at that wall-clock time.
		alarm.set( AlarmManager.RTC_WAKEUP,
	            		(System.currentTimeMillis() + (interval * 1000)),
	            		pendingIntent);
		
	 }
	 
	 /**
	  * Only stores the values. They take effect when the exit dialog is confirmed.
	  */
	 public static void NotificationSetting(int noti_time, int interval){
		 noti_interval = interval;
		 recieve_time = noti_time;
	 }
	 
	 /**
	  * Rebuilds an intent for the same service class with the same request code, so the
	  * PendingIntent matches the one SetNotification created and the alarm can be cancelled. type
	  * and id must match the values used when scheduling.
	  */
	 public static void ClearNotification(int type, int id){
		 Intent temp_alarm = null;
		 
		 if(type == 2)
			 temp_alarm = new Intent(context, Notice2.class);
		 else 
			 temp_alarm = new Intent(context, Notice1.class);
		 
        PendingIntent pendingIntent = PendingIntent.getService(context, id, temp_alarm, PendingIntent.FLAG_ONE_SHOT);
                    
		AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pendingIntent);
	 }
	 
	 // 1 = mobile, 2 = wifi, 3 = other connection, 0 = none
	 public static int getNetworkStatus() {
			ConnectivityManager netMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo netMobile = netMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo netWifi = netMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Mobile is checked before wifi, so 1 is returned when both are up. Return 3 covers
			// any other active connection.
			if (netMobile != null && netMobile.isConnectedOrConnecting())
			{
				return 1;
			}
			else if (netWifi != null && netWifi.isConnectedOrConnecting())
			{
				return 2;
			}
			else
			{
				NetworkInfo netInfo = netMgr.getActiveNetworkInfo();
				if(netInfo != null && netInfo.isConnectedOrConnecting()) return 3;
				return 0;
			}
	 }
	 
	    
	    /**
	     * Returns the full path of main.<mainVersion>.<package>.obb under the external obb folder.
	     * It returns an empty string when external storage is not mounted, mainVersion is not
	     * positive, the folder is missing, or the file is missing.
	     */
	    static String getAPKExpansionFiles(Context ctx, int mainVersion, int patchVersion) {
	            String packageName = ctx.getPackageName();
	            
	            String result = "";

	            if (Environment.getExternalStorageState().equals(
	                    Environment.MEDIA_MOUNTED)) {
	                    File root = Environment.getExternalStorageDirectory();
	                    
	                    File expPath = new File(root.toString() + EXP_PATH + packageName);
	                    if(mainVersion > 0) {
			    	        	
			    	        	String strMainPath = expPath + File.separator + "main." + mainVersion + "." + packageName + ".obb";

			    	        	if(expPath.exists()) {
			    	        		File main = new File(strMainPath);
			    	        		
			    	        		if(main.isFile()) {
			    	        			result = strMainPath;
			    	        		
			    	        		}
			    	        	}
	                    }
	            }

	            return result;
	    }  
	    
	 /**
	  * Sizes the buffer from available() and reads it whole. Returns null when the asset cannot be
	  * opened.
	  */
	 public static byte[] getResFile(String path)
	    {	
	    	InputStream is;
	    	byte[] dat = null;
	    	int size = 0;
	    	try
	    	{
	    	    is = context.getAssets().open(path);
	    	    size = is.available();
	    	    dat = new byte[size];
	    	    new DataInputStream(is).readFully(dat);
	    	    is.close();
	    	    is = null;	    	    
	    	}
	    	catch (Exception e)
	    	{
	    		System.out.println("e getRes(" + path + ")" + size);
	    	}
	    	    
	    	return dat;
	 }

	 /**
	  * Same read as getResFile, but the source is APK assets when isLocal is true and the OBB zip
	  * otherwise. Returns null on any exception, including a null expansionFile.
	  */
	 public static byte[] getExpansionFile(String path)
	    {	
	    	InputStream is;
	    	byte[] dat = null;
	    	int size = 0;
	    	try
	    	{
	    		if(isLocal) is = context.getAssets().open(path);
	    		else is = expansionFile.getInputStream(path);	    		
	    		size = is.available();
	    	    dat = new byte[size];
	    	    new DataInputStream(is).readFully(dat);
	    	    is.close();
	    	    is = null;	    	    
	    	}
	    	catch (Exception e)
	    	{
	    		System.out.println("e getRes(" + path + ")" + size);
	    	}
	    	    
	    	return dat;
	 }
	 void loadExpansionFile() {
		 
	 }

	 /**
	  * Each sound wrapper forwards to the Sound instance created in onCreate.
	  */
	 public static void startVib(int val){
		 sound.startVib(val);
	 }
	 public static void loadSnd(String file){
		 sound.loadSnd(file, true);
	 }
	 public static void playSnd(String file, int cnt){
		 sound.playSnd(file, cnt);
	 }
	 public static void stopSnd(String file){
		 sound.stopSnd(file);
	 }
	 public static void stopSndAll() {
		 sound.stopSndAll();
	 }
	 public static void clearSnd(String file) {
		 sound.clearSnd(file);
	 }
	 public static void clearSndAll() {
		 sound.clearSndAll();
	 }
	 public static void loadBgm(String file){
		 sound.loadBgm(file, true, false);
	 }
	 public static void playBgm(String file, boolean loop, boolean resume){
		 sound.playBgm(file, loop, resume);
	 }
	 public static void stopBgm(String file){
		 sound.stopBgm(file);
	 }
	 public static void stopAll() {
		 sound.stopBgmAll();
	 }
	 public static void clearBgm(String file) {
		 sound.clearBgm(file);
	 }
	 public static void clearBgmAll() {
		 sound.clearBgmAll();
	 }
	 
	/**
	 * The flag is stored as well as applied, so pause and resume keep the game's choice.
	 */
	public static void setAccel(boolean flag) {
		if(flag) {						
			bEnableAccel = true;
			accel.enable();
		}
		else {
			bEnableAccel = false;
			accel.disable();
		}
	}
		
	public static void setAccelInterval(double inter)  {
		accel.interval(inter);
	}
	
	/**
	 * Turns the sensor off while paused only if the game enabled it. onOGLResume restores it.
	 */
	protected void onPause()
	{
		super.onPause();
		
		if(bEnableAccel)
			accel.disable();

	} 
	
	protected void onOGLResume()
	{
		if(bEnableAccel)
			accel.enable();
		
		
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    KeyguardManager kgm = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
	    // while the screen is locked, resume only once the user unlocks it
	    if (kgm.inKeyguardRestrictedInputMode()) {
	        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
	        if (this.unlockReceiver == null) {
	            this.unlockReceiver = new UnlockReceiver();
	            this.registerReceiver(this.unlockReceiver, filter);
	        }
	    }
	    else {
	        onOGLResume();
	    }
	}
	 
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The receiver nulls this field after unregistering itself, so this runs only when it is
		// still registered.
		if (unlockReceiver != null) unregisterReceiver(unlockReceiver);
		
	}
	
	@Override
	public void resMsg(int res) {
		nativeMsg(res);
	}
	
	@Override
	public String getStr(int type) {
		return nativeStr(type);
	}

	private class UnlockReceiver extends BroadcastReceiver {

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Resumes once on unlock, then unregisters and clears the field so onResume can
	        // register again later.
	        if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
	            onOGLResume();
	            if (OGLActivity.this.unlockReceiver != null) {
	                OGLActivity.this.unregisterReceiver(OGLActivity.this.unlockReceiver);
	                OGLActivity.this.unlockReceiver = null;
	            }
	        }
	    }
	}

   public static void flurryEvt(String evt, String pname, String pval){    	
    	// A null value logs the bare event. Otherwise the event is logged with the single pair
    	// pname to pval.
    	if(pval == null)	FlurryAgent.logEvent(evt);
    	else{
    		Map<String,String> dat = new HashMap<String,String>();
    		dat.put(pname, pval);
    		FlurryAgent.logEvent(evt, dat);
    	}
	}
    
    /**
     * info holds keys and values in alternating slots, and length/2 pairs are read. For example,
     * length 4 gives {info[0]:info[1], info[2]:info[3]}. An odd length drops the last entry.
     */
    public static void flurryEvt(String evt, String[] info, int length){
    	if(info != null)
    	{
    		Map<String,String> dat = new HashMap<String,String>(length/2);
	    	for(int i=0;i<(length/2);i++)
	    	{
	    		dat.put(info[i*2], info[i*2+1]);
	    	}
	    	FlurryAgent.logEvent(evt, dat);
    	}
    	else
    	{
    		FlurryAgent.logEvent(evt);
    	}
    }

   
    /**
     * Returns 1 if any installed application has exactly this package name, otherwise 0.
     */
    public static int getInstalledApp(String packagename) {
    	int result = 0;
    	List<ApplicationInfo> packages;
    	PackageManager pm;
    	pm = context.getPackageManager();
    	packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
    	for (ApplicationInfo packageInfo : packages) {
    		if(packageInfo.packageName.equals(packagename)){
    			result = 1;
    			break;
    		}  
    	}
    	return result;
    }  

    public static void startselectApp(String packagename){
    	PackageManager pm = context.getPackageManager();
    	Intent launchIntent = pm.getLaunchIntentForPackage(packagename);
    	// Nothing happens when the package has no launchable activity.
    	if (launchIntent != null) context.startActivity(launchIntent);
    }

}
