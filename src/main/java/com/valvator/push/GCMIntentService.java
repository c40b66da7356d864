/*
 * Receives GCM push messages and turns each one into a notification, or opens an activity
 * directly. onMessage parses the "PushDetail" JSON extra into static fields. On API 16 and above
 * it then fetches a large-icon bitmap in an AsyncTask and builds the notification when the task
 * finishes; on older versions it builds the notification at once. generateNotification chooses the
 * target intent from PushType, posts a notification under an id stored in SharedPreferences, and
 * starts a SendInfoToServer task.
 */
package com.valvator.push;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.lanrivel.thanksgiving.R;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class GCMIntentService extends GCMBaseIntentService   {
	
	private static final String className = " GCMIntentService";

    /**
     * Static, so a newer message overwrites these values for every instance; the notification code
     * reads them later, possibly after an asynchronous image fetch.
     */
    static String PushType = "";
    static String Title = "";
    static String MessageBody = "";
    static String url_or_package = "";
    static String imageurl = "";
    static String dialog_title = "";
    static String dialog_text = "";
    static String app_package = "";
    static String activity_name = "";


    /**
     * Values of PushType: "1" opens a URL, "2" launches an app, "3" shows a dialog and then a URL,
     * "4" shows a dialog and then an app. The comparison is case-insensitive.
     */
    static String PushType_click_Open_Url = "1";
    static String PushType_Click_Launch_App = "2";
    static String PushType_Click_Open_Dialog_url = "3";
    static String PushType_Click_Open_Dialog_app = "4";


    private Context myRefrence;
    SendInfoToServer sendinfotask;
    DownloadNotificationImg downldNotificationImage;

    String PushDetail_Json = "";

    /**
     * Set only once per service instance, because getImageForNotification fetches only while it is
     * null; later notifications reuse the first bitmap.
     */
    Bitmap bitmap = null;
    
    /**
     * Passes PushUtils.GCMAppId to GCMBaseIntentService as the sender id.
     */
    public GCMIntentService() {
        super(PushUtils.GCMAppId);
    }

    @Override
    protected void onError(Context context, String errorId) {
        Log.v(className,"onError");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {

        Log.v(className, "------ RECIEVED A MESSAGE ------");
        Log.v(className, "onMessage ----- S");
        myRefrence = context;
        
        // Resets both status flags to 0 for each incoming message, before the message content is
        // checked.
        SharedPreferences sh_pref = context.getSharedPreferences(CommonUtils.sharedPrefName, Activity.MODE_PRIVATE);
        sh_pref.edit().putInt("NotifyRecvStatus", 0).commit();
        sh_pref.edit().putInt("NotifyClickStatus", 0).commit();

        PushDetail_Json = intent.getStringExtra("PushDetail");

        boolean SuccessResp = false;

        // A missing or empty extra leaves SuccessResp false, so no notification is shown and the
        // static fields keep their earlier values.
        if(!TextUtils.isEmpty(PushDetail_Json))
            SuccessResp = Extract_json_data();

        Log.v(className, "RECIEVED a MESSAGE: message body  is: " + MessageBody);

        if(SuccessResp){
        	
	        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
	      		  // Cancelling the previous download stops its onPostExecute from running, so only
	      		  // the newest task posts a notification.
	      		  if(downldNotificationImage!= null)
	      			  downldNotificationImage.cancel(true);
	      		  downldNotificationImage =  new DownloadNotificationImg();
	      		  downldNotificationImage.execute();
	      	  	}
	          else{
	        	  	// On this path no image is fetched, so bitmap stays as it was, but only the
	        	  	// API 16 builder uses it anyway.
	        	  	generateNotification(myRefrence, R.drawable.notification_logo);
	        	  	}
       }

        Log.v(className, "onMessage ----- E");
    }

    /**
     * The seven keys read unconditionally are required. If one is missing the method returns
     * false, but fields assigned before it already hold the new values. "package" and
     * "activity_name" are optional and empty when absent.
     */
    public boolean Extract_json_data(){

       boolean SuccessResp = true;

        try {

            JSONObject jsonObj = new JSONObject(PushDetail_Json);

            PushType = jsonObj.getString("PushType").trim();

            Title = jsonObj.getString("title").trim();

            MessageBody = jsonObj.getString("messagebody").trim();

            url_or_package = jsonObj.getString("param").trim();

            imageurl = jsonObj.getString("imageurl").trim();

            dialog_title = jsonObj.getString("dialogtitle").trim();

            dialog_text = jsonObj.getString("dialogbody").trim();

            app_package = activity_name = "";
            if(jsonObj.has("package")){
                app_package = jsonObj.getString("package").trim();
            }

            if(jsonObj.has("activity_name")){
                activity_name = jsonObj.getString("activity_name").trim();
            }

        }

        catch (JSONException e) {
            e.printStackTrace();
            SuccessResp = false;
        }

        return SuccessResp;
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.v(className, "onRegistered ----- S");
        // Starts GCMRegister with the extra "GCMRegister" set to "ServerRegister"; registrationId
        // itself is not put into the intent.
        Intent intent = new Intent (getApplicationContext(), GCMRegister.class);
        intent.putExtra("GCMRegister", "ServerRegister");
        getApplicationContext().startService(intent);
        Log.v(className, "onRegistered ----- E");
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.v(className, "onUnregistered ------ S|E");
    }

    /**
     * With Title equal to "none", a valid type starts its activity directly and returns without
     * posting a notification or saving a new id. Otherwise the id read from preferences, 1000 if
     * unset, is raised by one and used both as the PendingIntent request code and as the
     * notification id. For example, a stored 1000 gives 1001, which is then saved for the next
     * call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void generateNotification(Context context, int iconID) {

        PendingIntent contentIntent = null;
        Intent notificationIntent = null;
        SharedPreferences Sh_pref = context.getSharedPreferences(CommonUtils.sharedPrefName, Activity.MODE_PRIVATE);
        int notification_id = Sh_pref.getInt("notificationId", 1000);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // Types 2 and 4 only build an intent when url_or_package has a launch intent, meaning
            // that package is installed and launchable; otherwise notificationIntent stays null
            // and nothing is posted.
            if(PushType.equalsIgnoreCase(PushType_Click_Launch_App)){

                //This is called if the user click on notification body and launch the application.
                notificationIntent = context.getPackageManager().getLaunchIntentForPackage(url_or_package);
                if(notificationIntent != null){
                // The launch intent only serves as a presence check and is replaced here by an
                // intent to NotificationClick.
                notificationIntent = new Intent(context, NotificationClick.class);
                notificationIntent.putExtra("PushType", PushType);
                notificationIntent.putExtra("Action", url_or_package);
                notificationIntent.putExtra("Package", app_package);
                notificationIntent.putExtra("Activity", activity_name);
                
                if(Title.equalsIgnoreCase("none")) {
                	// FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a
                	// service, not from an activity.
                	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	startActivity(notificationIntent);
                	return;
                } 
            }}
            else if(PushType.equalsIgnoreCase(PushType_click_Open_Url)){

                //This is called if the user click on launch body and launch the Webview/browser
                notificationIntent = new Intent(context,NotificationClick.class);
                notificationIntent.putExtra("PushType", PushType_click_Open_Url);
                notificationIntent.putExtra("Action", url_or_package);
                notificationIntent.putExtra("Package", app_package);
                notificationIntent.putExtra("Activity", activity_name);
                
                if(Title.equalsIgnoreCase("none")) {
                	
                	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	startActivity(notificationIntent);
                	return;
                } 
            }
            else if(PushType.equalsIgnoreCase(PushType_Click_Open_Dialog_app)){

                //This is called if the user click on launch body and launch the Application after showing dialog messages
                notificationIntent = getPackageManager().getLaunchIntentForPackage(url_or_package);
                // Same presence check as type 2, but made through this service's own
                // PackageManager instead of the context's.
                if(notificationIntent != null) {
                    notificationIntent = new Intent(context, Push_Dialog.class);
                    notificationIntent.putExtra("PushType", PushType);
                    notificationIntent.putExtra("Dialog_Title", dialog_title);
                    notificationIntent.putExtra("Dialog_body", dialog_text);
                    notificationIntent.putExtra("Action", url_or_package);
                    notificationIntent.putExtra("Package", app_package);
                    notificationIntent.putExtra("Activity", activity_name);
                    
                    if(Title.equalsIgnoreCase("none")) {
                    	
                         notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                         // The dialog types start SendInfoToServer before opening Push_Dialog
                         // directly; the URL and app types return without starting it.
                         send_registration_to_server(context);
                         startActivity(notificationIntent);
                    	 return;
                    } 
                }
            }
            else if(PushType.equalsIgnoreCase(PushType_Click_Open_Dialog_url)){

                //This is called if the user click on launch body and launch the Webview after showing dialog messages
                notificationIntent = new Intent(context, Push_Dialog.class);
                notificationIntent.putExtra("PushType", PushType_Click_Open_Dialog_url);
                notificationIntent.putExtra("Dialog_Title", dialog_title);
                notificationIntent.putExtra("Dialog_body", dialog_text);
                notificationIntent.putExtra("Action", url_or_package);
                notificationIntent.putExtra("Package", app_package);
                notificationIntent.putExtra("Activity", activity_name);

                if(Title.equalsIgnoreCase("none")) {
                	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	send_registration_to_server(context);
                	startActivity(notificationIntent);
                	return;
                } 
            }
        }
       catch (Exception e) {
        	// An exception in the dispatch is only logged; an intent that was already assigned
        	// before the exception is still used below.
        	if(e.getMessage()!=null) Log.v(className, e.getMessage());
       }

        // The request code is the notification's id, so each notification keeps its own
        // PendingIntent and extras.
        if(notificationIntent != null) {
            //Create a PendingIntent
            contentIntent = PendingIntent.getActivity(context, notification_id + 1, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else{ Log.v(className, "notificationIntent = null"); }

        // contentIntent stays null exactly when notificationIntent is null, for example for an
        // unknown PushType.
        if (contentIntent == null) {
             Log.v(className, "contentIntent = null");
        }
        else {
            notification_id += 1;

            // Three builders follow: API 16+ uses BigTextStyle with an HTML ticker and the large
            // icon, API 11 to 15 uses Notification.Builder, and older versions use the legacy
            // constructor with no title.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                Notification notificationn = new Notification.BigTextStyle (new Notification.Builder(context).
                		setTicker(Html.fromHtml(MessageBody)).
                        setSmallIcon(iconID).
                        setContentTitle(Title).
                        setContentText(MessageBody).
                        setContentIntent(contentIntent). 
                        setLargeIcon(bitmap).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true)).bigText(MessageBody).build();
                notificationManager.notify(notification_id, notificationn);    
                
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                   Notification.Builder notification =  new Notification.Builder(context).
                           setSmallIcon(iconID).
                           setContentText(MessageBody).
                           setAutoCancel(true).
                           setContentTitle(Title).
                           setContentIntent(contentIntent);
                   // getNotification is the pre-API-16 name of the build call.
                   Notification notificationn = notification.getNotification(); 
                   notificationn.defaults = Notification.DEFAULT_ALL;
                   notificationManager.notify(notification_id, notificationn);      
            }
               // pre-api 3.0
              else {  	   
                  Notification notificationn = new Notification(iconID, MessageBody,     
                          System.currentTimeMillis());
                  notificationn.setLatestEventInfo(context, null, MessageBody, contentIntent);
                  notificationn.defaults = Notification.DEFAULT_ALL;
                  notificationManager.notify(notification_id, notificationn);      
            }
            
            // Called only after a notification was actually posted, then the new id is saved so
            // the next notification gets id + 1.
            send_registration_to_server(context);
            Sh_pref.edit().putInt("notificationId", notification_id).commit();
        }
    }


    /**
     * Cancels any earlier task still running, so at most one SendInfoToServer started by this
     * instance is active.
     */
    public void send_registration_to_server(Context contxt){
        if(sendinfotask!= null)
        sendinfotask.cancel(true);

        sendinfotask =  new SendInfoToServer(contxt);
        sendinfotask.execute(0);
    }
    
    private void getImageForNotification(){
  	   
  	   // Downloads only while no bitmap is cached and an image path was given; every other outcome
  	   // loads the bundled notification_logo instead.
  	   if( bitmap == null && !TextUtils.isEmpty(imageurl)){
  	    	   
  	      try {
  	    	  
  	    	  // The path from the message is appended to PushUtils.Serverurl, and the combined URL
  	    	  // is written back into the static imageurl.
  	    	  imageurl = PushUtils.Serverurl + imageurl;
  	    	  URL AppimageUrl = new URL(imageurl);
  	    	  HttpURLConnection conn = (HttpURLConnection) AppimageUrl.openConnection();
  	    	  // Redirects are not followed, so a 3xx reply counts as not 200 and falls back to the
  	    	  // bundled logo.
  	    	  conn.setInstanceFollowRedirects(false);
  	    	  conn.setDoInput(true);
  	    	  conn.setConnectTimeout(10000);
  	    	  conn.connect();
  	    	  
  	    	  if(conn.getResponseCode() == HttpURLConnection.HTTP_OK){
  	    		     InputStream is = conn.getInputStream();
  					 BufferedInputStream bis = new BufferedInputStream(is);
  					 bitmap = BitmapFactory.decodeStream(bis);
  		  		     is.close();
  	             }
  	    	 else{
  	    		 Resources res = myRefrence.getResources();
  	    		 bitmap = BitmapFactory.decodeResource(res, R.drawable.notification_logo);	       
  	    		} 
  	    	conn.disconnect();
  	    	}
  	    	catch(Exception e){
  	    		// Any failure during the download, such as a timeout or a bad URL, also falls back
  	    		// to the bundled logo.
  	    		Resources res = myRefrence.getResources();
  	    		bitmap = BitmapFactory.decodeResource(res, R.drawable.notification_logo);	       
  	            }
  	    	}
  	    	 else{
  	    		Resources res = myRefrence.getResources();
  	    		bitmap = BitmapFactory.decodeResource(res, R.drawable.notification_logo);	       
  	    		}
  	  }
  	
  	 private class DownloadNotificationImg extends AsyncTask<Void, Void,Integer>{
  		 @Override
  		 protected Integer doInBackground(Void... u) {
  		        	// Runs on a background thread, so the blocking download stays off the main
  		        	// thread.
  		        	try{
  		        	getImageForNotification();
  		        	}
  		        	catch(Exception e){
  		        		Log.v(className,"Error occured in image fetch");
  		        	}
  		          // The returned value is not read by onPostExecute.
  		          return 1;
  		         }

  		        @Override
  		        protected void onPostExecute(Integer ret) {
  		        
  		        // Runs on the main thread after the fetch, whether or not the download succeeded,
  		        // so the notification uses the fetched image or the fallback logo.
  		        generateNotification(myRefrence, R.drawable.notification_logo);
  		        
  		       }

  		       @Override
  		       protected void onPreExecute() {
  		          Log.v(className,"preexecute");
  		       }
  		     }
    }
