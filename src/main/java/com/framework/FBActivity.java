/*
 * Bridges native game code and the Facebook SDK. Native code posts commands through the static
 * FBMsg or FBMsgArg, and FBhandler dispatches them to the login, friend, score, gift, dialog and
 * posting methods. Every session change funnels into chkLoginState, which sets the login flag and
 * answers a pending login check with PLATMSG_FB_LOGIN. Friend and score queries fill fdat, keyed
 * by user id, start a picture download for each new entry, and push entries to native code via
 * nativeFBData. Each query then ends with a nativeFBMsg completion code. Most commands do nothing
 * while login is false. FBhandler is only created in onCreate, so commands must not be posted
 * before that.
 */
package com.framework;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBActivity extends OGLActivity implements FBConst {
	/**
	 * Set only by chkLoginState and the publish-permission callback; it gates the request methods.
	 */
	private boolean login;
	/**
	 * Receives downloaded pictures in DownPicTask.onPostExecute; it must be set through
	 * setCurrView before any download finishes.
	 */
	OGLView glview;
	/**
	 * Empty until the me request succeeds; chkScoreList compares score rows with it to mark the
	 * player's own entry.
	 */
	String myid="";
	public void setCurrView(OGLView view) { glview=view;}

	/**
	 * One user entry: score stays 0 until a score list fills it, and pic is set later by
	 * DownPicTask on this same object.
	 */
	public class FBData {
		boolean me;
		String uid;
		String name;
		int score;
		Bitmap pic;
	}

	/**
	 * A received gift: rid is the request id used to delete it, uid the sender, gift1 and gift2
	 * the values parsed from the request data.
	 */
	public class FBGift {
		String rid;
		String uid;
		String gift1;
		String gift2;
	}
	
	/**
	 * Keyed by uid, so a repeated id replaces the earlier entry; cleared on logout and on every
	 * OGL resume.
	 */
	Map<String, FBData> fdat;
	    
	/**
	 * Static and replaced on each onCreate, so the static senders always use the handler of the
	 * latest activity, running on the thread that created it.
	 */
	private static Handler FBhandler;
	/**
	 * arg1 carries a number; only FB_SETSCORE reads it, as the score.
	 */
	public static void FBMsg(int what,int kind) {
		Message msg=new Message();
		msg.what = what;
		msg.arg1 = kind;
		FBhandler.sendMessage(msg);
	}
	
	/**
	 * The three MsgBox fields are reused per command: for FB_SENDGIFT cont is the recipient uid,
	 * title gift1 and arg gift2; for FB_SENDPHOTO cont is the message and title the image path.
	 */
	public static void FBMsgArg(int what,String cont,String title,String arg) {
		Message msg=new Message();
		msg.what = what;
		msg.obj = new MsgBox(cont, title, arg);
		FBhandler.sendMessage(msg);
	}
	
	private static final List<String> PERMISSION = Arrays.asList("publish_actions");
	
	/**
	 * Pending flag for a login reply: set when native code asks for the state, on an activity
	 * result or on logout, and cleared as soon as PLATMSG_FB_LOGIN is sent, so each request gets
	 * at most one reply.
	 */
	private boolean chkLogin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		fdat = new HashMap<String, FBData>();
		
		try {
			// Logs the Base64 SHA digest of each signing certificate of the named package; a
			// missing package or algorithm is silently ignored.
			PackageInfo info = getPackageManager().getPackageInfo("com.calneno.HungryMole", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				LOGD( Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}


		// Reuses the active session if there is one; otherwise it restores one from saved state or
		// creates a new one.
		Session session = Session.getActiveSession();
		
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(this, null, callback, savedInstanceState);
			}
			if (session == null) {
				session = new Session(this);
			}
			Session.setActiveSession(session);
			// A session with a cached token is opened at once, so the callback reports the login
			// state without a clickLogin.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this).setCallback(callback));
			}
		}
		
		FBhandler = new Handler() {
    		public void handleMessage (android.os.Message msg) 	
    		{
    			switch(msg.what) {
    				case FB_CHKLOGINSTATE:
   			    		chkLogin=true;
    					chkLoginState();
    					break;
    				case FB_CLICKLOGIN:
    					clickLogin();
    					break;
    				case FB_CHKFRIENDLIST:
    					chkFriendList();
    					break;
    				case FB_SETSCORE:
    					setScore(msg.arg1);
    					break;
    				case FB_CHKSCORELIST:
    					chkScoreList();
    					break;
    				case FB_CHKGIFTLIST:
    					chkGiftList();
    					break;
    				case FB_DELGIFT:
    					delGift(((MsgBox)msg.obj).cont);
    					break;
    				case FB_SENDGIFT:
    					sendGift(((MsgBox)msg.obj).cont, ((MsgBox)msg.obj).title, ((MsgBox)msg.obj).arg);
    					break;
    				case FB_SENDINVITE:	
    					sendInvite();
    					break;
    				case FB_SENDMSG:		
    					sendMsg(((MsgBox)msg.obj).cont);
    					break;
    				case FB_SENDINMSG:		
    					sendInMsg(((MsgBox)msg.obj).cont);
    					break;
    				case FB_SENDPHOTO:	
    					sendPhoto(((MsgBox)msg.obj).cont, ((MsgBox)msg.obj).title);
    					break;
    				case FB_SENDFEED:	
    					sendFeed(((MsgBox)msg.obj).cont);
    					break;
    			}
    		}
    	};
    	

    }
    
    @Override
    protected void onOGLResume() {
    	super.onOGLResume();
    	// Emptying the map makes the next chkScoreList reload friends first.
    	fdat.clear();
    }

    
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// The callback is only attached between onStart and onStop, so session changes while
    	// stopped are not seen until the next check.
    	Session.getActiveSession().addCallback(callback);
    }

    @Override
    protected void onStop() {
    	super.onStop();
    	Session.getActiveSession().removeCallback(callback);
    }
    		    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
   		// Marks a reply as pending so that a session change coming from the login screen is
   		// reported to native code.
   		chkLogin=true;
    	Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
   		Session session = Session.getActiveSession();
    	Session.saveSession(session, outState);
    }
    
    private Session.StatusCallback callback = new Session.StatusCallback() {
    	@Override
    	public void call(Session session, SessionState state, Exception exception) {
    		chkLoginState();
    	}
    };

    
    private void chkLoginState() {	
    	Session session = Session.getActiveSession();
    	
    	// An open session without publish_actions asks for it, then sends an empty status update
    	// whose completion sets login and replies YES. It returns early, so the normal reply below
    	// is skipped. If anything throws, the session is closed and its token cleared, with no
    	// reply sent.
    	if (session.isOpened()) {
    		    		
    		List<String> pms = session.getPermissions();
    		if(!isSubsetOf(PERMISSION, pms)) {
    			try {
					session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, PERMISSION));
					
					Request request = Request.newStatusUpdateRequest( session, "", new Request.Callback() {
						@Override
						public void onCompleted( Response response ) {
					            login=true;		    			
				    			if(chkLogin) {
				    				chkLogin=false;
				    				nativeFBMsg(PLATMSG_FB_LOGIN,"YES");
				    			}
				    			}
						});
					request.executeAsync();
					return;
					
    			} catch (Exception e) {
    				 if (!session.isClosed())
    					 session.closeAndClearTokenInformation();
    				return;
    			}
    		}
    		
    		login=true;
    	}
    	else {
    		login=false;
    		// A closed or unopened session drops all cached friend data.
    		fdat.clear();
    	}
    			
		if(chkLogin) {
			chkLogin=false;
			nativeFBMsg(PLATMSG_FB_LOGIN,login?"YES":"NO");
		}
    }

    /**
     * True when every element of subset is in superset; an empty subset gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
    	for (String string : subset) {
    		if (!superset.contains(string)) {
    			return false;
    		}
    	}
    	return true;
    }

    /**
     * Toggles login. When logged in, it closes the session and sets chkLogin, so the resulting
     * callback replies NO. Otherwise it opens the current session if it is still unopened. A
     * closed session cannot be reused, so in that case openActiveSession creates one and allows
     * the login UI.
     */
    public void clickLogin() {
    	Session session = Session.getActiveSession();
    	
    	if(login) {
    		if(! session.isClosed()) {
    			chkLogin=true;
    			session.closeAndClearTokenInformation();
    		}
    	}
    	else {
    		if (!session.isOpened() && !session.isClosed()) {
    			session.openForRead(new Session.OpenRequest(this).setCallback(callback));
    		}
    		else {
    			Session.openActiveSession(this, true, callback);
    		}
    	}
    }
    
    
    
	/**
	 * Runs the me request and the friend query as one batch. Both add entries to fdat, send each
	 * to native code and start its picture download.
	 */
	public void chkFriendList()
    {
    	if(login) {
    		Session session = Session.getActiveSession();

    	    Request req = Request.newMeRequest(session, new Request.GraphUserCallback() {
    	        @Override
    	        public void onCompleted(GraphUser user, Response response) {
    	            FacebookRequestError error = response.getError();
    	            if (error == null) {
    					FBData dat = new FBData();
    					dat.me = true;
    					dat.uid = user.getId();
    					myid = dat.uid;
    					dat.name = user.getFirstName();
    					dat.score = 0;
    					dat.pic = null;
						new DownPicTask().execute(dat);
						fdat.put(dat.uid, dat);
    					nativeFBData(dat, false);
    	            } else {
                		System.out.println("err: " + error.toString());
    	            }
    	        }
    	    });

    	    // The FQL query returns every friend; only rows with is_app_user true are kept.
    	    String fql = "SELECT uid, first_name, is_app_user FROM user WHERE uid IN " +
                    "(SELECT uid2 FROM friend WHERE uid1 = me())";
    	    
    	    Bundle params = new Bundle();
    	    params.putString("q", fql);
    	    
    	    Request freq = new Request(session, "/fql", params, HttpMethod.GET, new Request.Callback() {
    	        @Override
    	        public void onCompleted(Response response) {
   	            FacebookRequestError error = response.getError();
    	            if (error == null) {
    					 JSONArray data = (JSONArray)response.getGraphObject().getProperty("data");
    					 for(int i=0; i<data.length(); i++) {
    					 	JSONObject row = data.optJSONObject(i);
    					 	if(row==null) continue;
    					 	boolean appuser = row.optBoolean("is_app_user");
    					 	if(appuser) {
    					 		FBData dat = new FBData();
    					 		dat.me = false;
    					 		dat.uid = row.optString("uid");
    					 		dat.name = row.optString("first_name");
    					 		dat.score = 0;
    					 		dat.pic = null;
    		    				new DownPicTask().execute(dat);
    		    				fdat.put(dat.uid, dat);
   					     		nativeFBData(dat, false);
    					 	}
    					 }
    	            } else {
                		System.out.println("err: " + error.toString());
    	            }
   				// Sent after success or error, so native code always gets the end of the friend
   				// list.
   				nativeFBMsg(PLATMSG_FB_FRIEND,"");
   	            }
    	        });
    	    
    	    RequestBatch reqBatch = new RequestBatch(req, freq);
    	    reqBatch.addCallback(new RequestBatch.Callback() {
    	    	@Override
        	    public void onBatchCompleted(RequestBatch batch) {
        	    }
    	    });
    	    
    	    reqBatch.executeAsync();
    	}
    }

	/**
	 * Logs each cached entry.
	 */
	public void printFBData()
	{
		Iterator<String> itr=fdat.keySet().iterator();
		String id;
		while(itr.hasNext())
		{
			id=itr.next();
			FBData dat=fdat.get(id);
			LOGD("uid: " + dat.uid + " name: " + dat.name + " score: " + dat.score + " me: " + dat.me);
		}
	}
	
	/**
	 * Posts the score as a string to me/scores; errors are only printed and native code is not
	 * told.
	 */
	public void setScore(int score)
	{
		if(login) {
			Bundle fbParams = new Bundle();
			fbParams.putString("score", ""+score);
			
			Request req = new Request( Session.getActiveSession(), "me/scores",
                   fbParams, HttpMethod.POST, new Request.Callback() { 
				@Override 
				public void onCompleted( Response response ) { 
		            FacebookRequestError error = response.getError();
		            if (error != null) {
	                		System.out.println("err: " + error.toString());
		            }
				}
			}            
			);

			Request.executeBatchAsync( req );
		}
	}
	
    /**
     * If fdat is empty, friends are requested first. Both calls are asynchronous, so score rows
     * may arrive before the friend entries. A row for an unknown id then creates a new entry and
     * starts its picture download, while a known id only has its score updated. Every row goes to
     * nativeFBData with fromScoreList true, and PLATMSG_FB_SCORE ends the list.
     */
    public void chkScoreList()
    {
    	if(login) {
			if(fdat.size()==0) {
				chkFriendList();
			}
			
			Session session = Session.getActiveSession();
			   
			Request req = new Request(session, FBAPP_ID + "/scores", null, HttpMethod.GET, new Request.Callback() {
					@Override
	    	    	public void onCompleted(Response response) {
    		            FacebookRequestError error = response.getError();
    		            if (error == null) {
	   						JSONArray data = (JSONArray)response.getGraphObject().getProperty("data");
	   						for(int i=0; i<data.length(); i++) {
	   							JSONObject row = data.optJSONObject(i);
	   		    				if(row==null) continue;
	   		    				int score = row.optInt("score");
	   		    				String fbid = row.optJSONObject("user").optString("id");
	   		    				String name = row.optJSONObject("user").optString("name");
	   		    				
	   		    				FBData dat = fdat.get(fbid);
	   		    				if(dat==null) {
	   		    					dat = new FBData();
	   		    					dat.me = false;
	   		    					dat.uid = fbid;
	   		    					dat.name = name;
	   		    					dat.score = score;
	   		    					dat.pic=null;
	   		    					// Without this, the player's own row would be marked as a
	   		    					// friend when the score list arrives before the me request.
	   		    					if(myid.equals(dat.uid)) dat.me=true;
	   		    					new DownPicTask().execute(dat);
	   		    					fdat.put(dat.uid, dat);
	   		    				}
	   		    				else {
	   		    					dat.score = score;
	   		    				}
  				     			nativeFBData(dat, true);
	   		    			}
	   		    		}
	   		    		else {      
	   		   				System.out.println("err: " + error.toString());
	   		    		}
		   				nativeFBMsg(PLATMSG_FB_SCORE,"");
	    	    	}
				}
			);
			
		Request.executeBatchAsync(req);
    	}
    }

    /**
     * Reads the app requests sent to this user. Rows with data are parsed into FBGift and passed
     * to native code. Rows without data, such as invites, are deleted on the server at once.
     * PLATMSG_FB_GIFT ends the list even on error.
     */
    public void chkGiftList()
    {
    	if(login) {
    		Session session = Session.getActiveSession();
    		
    		String fql = "SELECT request_id, sender_uid, data FROM apprequest WHERE recipient_uid=me() AND app_id=YOUR_FB_APP_ID";
    		 
    		Bundle params = new Bundle();
    		params.putString("q", fql);
    		
    	    Request req = new Request(session, "/fql", params, HttpMethod.GET, new Request.Callback() {   

    	    	@Override 
    	    	public void onCompleted( Response response ) { 
    	    		 Request req;
		            FacebookRequestError error = response.getError();
		            if (error == null) {
    	    		LOGD("res: "+response.toString());
	   					JSONArray data = (JSONArray)response.getGraphObject().getProperty("data");
	   					
	   					for(int i=0; i<data.length(); i++) {
	   						JSONObject row = data.optJSONObject(i);
	   						if(row==null) continue;
	   						String rid = row.optString("request_id");
    					 	if(row.optString("data").length()>0) {
		   						FBGift dat = new FBGift();
		   						dat.rid = rid;
		   						
		   						dat.uid = row.optString("sender_uid");
    					 		String sdat = row.optString("data");
    					 		if(sdat!=null) {
    					 			String ndat = sdat;
    					 			// Strips the braces, splits on commas and colons, and pairs
    					 			// even indexes as keys with odd ones as values. For
    					 			// {"val1":"3","val2":"5"} the parts are "val1", "3", "val2",
    					 			// "5" with their quotes. The key "val1" in quotes has indexOf
    					 			// 1, which is above 0, so gift1 becomes 3 once the quotes are
    					 			// removed. Keys and values must not contain commas or colons.
    					 			if(sdat.startsWith("{")) ndat = sdat.substring(1, sdat.length()-1);

        					 		String[] arr = ndat.split("[,:]");
                 					for(int k=0; k < arr.length; k+=2) {
                 						if( arr[k].indexOf("val1") > 0) dat.gift1=arr[k+1].replace("\"", "");
                 						else if( arr[k].indexOf("val2") > 0) dat.gift2=arr[k+1].replace("\"", "");
                 					}
    					 		}
    					 		
		   						nativeFBGift(dat);
       					 	}
       					 	else {
    					 		req = new Request(Session.getActiveSession(), rid,null, HttpMethod.DELETE, new Request.Callback() {
			   					    public void onCompleted(Response response) {
					   				}
			   					} );			
			   					Request.executeBatchAsync( req );
       					 	}
	    			    }
	   				}
	   				else { 
	   					System.out.println("err: " + error.toString());
		    		}
		   			nativeFBMsg(PLATMSG_FB_GIFT,"");
    	    	}
    		});
		
    		Request.executeBatchAsync( req );
    	}
    }

    
	/**
	 * Deletes the request on the server, and only on success sends PLATMSG_FB_GIFTDEL with the
	 * same id so native code can drop it.
	 */
	public void delGift(String rid)
	{
		if(login) {
			Session session = Session.getActiveSession();
			
			Request req = new Request(session, rid, null, HttpMethod.DELETE, new Request.Callback() {
			    public void onCompleted(Response response) {

		            FacebookRequestError error = response.getError();
		            if (error == null) {
						nativeFBMsg(PLATMSG_FB_GIFTDEL,rid);
		            }
		            else {
		        		System.out.println("err: " + error.toString());
		            }
				}
			} );

			Request.executeBatchAsync(req );
		}
	}
	
    
    /**
     * Opens a request dialog to one user; the data string uses the val1 and val2 keys that
     * chkGiftList parses.
     */
    public void sendGift(String uid,String gift1, String gift2)
    {
    	if(login) {
    		Bundle params = new Bundle();
    		params.putString("message", GIFT_MSG);
    		params.putString("to", uid);
    		params.putString("frictionless", "1");
    		params.putString("data",  "{\"val1\":\""+ gift1 +"\",\"val2\":\""+ gift2 +"\"}");  
        	fbReqDialog(params);
    	}
    }
    
    /**
     * Same dialog with only a message and no data, so when received these requests have empty data
     * and chkGiftList deletes them.
     */
    public void sendInvite()
    {
    	if(login) {
    		Bundle params = new Bundle();
    		params.putString("message", INVITE_MSG);
    	 
        	fbReqDialog(params);
    	}
    }
    
    
    /**
     * Fetches a PIC_SIZE by PIC_SIZE picture for dat.uid in the background and stores it in
     * dat.pic. On the UI thread it then passes the entry to glview. On failure pic keeps its old
     * value but onFBImage is still called.
     */
    private class DownPicTask extends AsyncTask<FBData, Void, FBData> {		
    	@Override
    	protected FBData doInBackground(FBData... dat) {
    		try {
    			URL url = new URL("https://graph.facebook.com/"+ dat[0].uid +"/picture?width="+PIC_SIZE+"&height="+PIC_SIZE);
    			InputStream in = url.openConnection().getInputStream();
    			dat[0].pic = BitmapFactory.decodeStream(in);
    			in.close();
    		} catch(Exception e) {
    			System.out.println("fb pic err"+ e);
    		}
    		return dat[0];
    	}
    	
    	@Override
    	protected void onPostExecute(FBData dat){
    		if(!isCancelled()){
    			glview.onFBImage(dat);
    		}
    	}
    }
    
    
    /**
     * The dialog outcome is only logged; native code is not notified.
     */
    public void fbReqDialog(Bundle params)
    {
    	WebDialog reqDialog = (new WebDialog.RequestsDialogBuilder(this,
            Session.getActiveSession(),
            params))
                .setOnCompleteListener(new WebDialog.OnCompleteListener() {
 
                    @Override
                    public void onComplete(Bundle values,
                        FacebookException error) {
                        if (error == null) {
                            LOGD("send ok");
                        } else if (error instanceof FacebookOperationCanceledException) {
                            LOGD("cancel");
                        } else {
                        	LOGD("error");                        }
                        }
                    })
                    .build();
    	reqDialog.show();
    }
   
    /**
     * Posts plain text to the user's feed; the response is ignored.
     */
    public void sendMsg(String message)
    {
    	if(login) {
    		Bundle fbParams = new Bundle();
    		fbParams.putString("message", message ); 
    		
    		Request req = new Request( Session.getActiveSession(), "me/feed",
                 fbParams, HttpMethod.POST, new Request.Callback() { 	
				@Override 
    			public void onCompleted( Response response ) {             
    			}
    		}
    		); 
    		Request.executeBatchAsync( req );
    	}
    }
    
    /**
     * Unlike sendFeed, this shows the feed dialog so the user confirms the post; the outcome is
     * only logged.
     */
    public void sendInMsg(String message)
    {
    	if(login) {
    		Bundle params = new Bundle();
    		params.putString("name", message);
    		params.putString("caption", " ");
    		params.putString("link", "https://gamestudio.example/");
    		params.putString("description", "ChickenWarrior2");
			
    		WebDialog reqDialog = (new WebDialog.Builder(this,
    				Session.getActiveSession(), "feed" ,params))
    				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
    					@Override
    					public void onComplete(Bundle values,
    							FacebookException error) {
    						if (error == null) {
    							LOGD("msg ok");
    						} else if (error instanceof FacebookOperationCanceledException) {
    							LOGD("cancel");
    						} else {
    							LOGD("error");
    						}
    					}
    				})
    				.build();

    		reqDialog.show();
    	}
    }

    public void sendPhoto(String message,String image)
    {
    	if(!login) return;

		Bundle fbParams = new Bundle();
		fbParams.putString("message", message );
		// image is a file path; BitmapFactory.decodeFile yields null if the file cannot be
		// decoded.
		fbParams.putParcelable("picture", BitmapFactory.decodeFile(image));

		Request req = new Request( Session.getActiveSession(), "me/photos",
             fbParams, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted( Response response ) {
				if (response.getError() != null) System.out.println("err: " + response.getError());
			}
		}
		);

		Request.executeBatchAsync( req );
    }
  
    /**
     * Posts a fixed-format feed entry with message as its name and an empty message field, without
     * a dialog.
     */
    public void sendFeed(String message)
    {
    	if(login) {
    		Bundle fbParams = new Bundle();
    		fbParams.putString("name", message );
    		fbParams.putString("caption", " ");
    		fbParams.putString("description", "ChickenWarrior2");
    		fbParams.putString("picture", "https://game.example/images/Icon-72.png" ); 
    		fbParams.putString("message", "" ); 
    		
    		Request req = new Request( Session.getActiveSession(), "me/feed",
                 fbParams, HttpMethod.POST, new Request.Callback() { 
    			
				@Override 
				public void onCompleted( Response response ) {
		            FacebookRequestError error = response.getError();
		            if (error == null) {
	                		System.out.println("feed successfully");
		            }
		            else {
		            		System.out.println("err: " + error.toString());
		            }
				}
			}            
			);

    		Request.executeBatchAsync( req );
    	}
    }

    
	public void LOGD(String log) {
		Log.d(FBActivity_TAG, log);
	}
	
	/**
	 * Implemented in native code; kind is one of the PLATMSG codes.
	 */
	public native void nativeFBMsg      ( int kind,String value);
	public native void nativeFBData     ( FBData dat, boolean fromScoreList);
	public native void nativeFBGift     ( FBGift dat);
}
