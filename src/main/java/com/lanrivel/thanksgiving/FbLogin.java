/*
 * Confirmation screen that posts the song_on_fb text from its launching intent to the user's
 * Facebook feed. Tapping Yes reads a saved token from private preferences. With a token it shows a
 * spinner and starts a DownloadFb task; without one it runs Facebook authorization, whose success
 * saves the new token and starts the same task. The task calls updateStatus off the UI thread,
 * which records its outcome in the static status field. onPostExecute then passes that code to
 * check_status, which shows a toast and finishes or authorizes again.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;

import java.io.IOException;
import java.net.MalformedURLException;

public class FbLogin extends Activity
{
	// Your Facebook Application ID must be set before running this example
	static String fbMessageBody;
	/**
	 * Set by updateStatus and read by check_status. 1 means empty response, 2 duplicate or
	 * repeated auth failure, 3 posted, 4 malformed URL, 5 I/O error, 6 try later, 7 token rejected
	 * so authorize again.
	 */
	static int status;
    /**
     * Holds the most recent task from start_facebook_update and is replaced on each start.
     */
    static  DownloadFb fbupload;
	boolean fb_logined=false;
	Context context;
	public static String fb_hash_key = "mmtthanks";
	public static String fb_App_id ="YOUR_FACEBOOK_APP_ID";
	public final int DIALOG_DOWNLOAD_PROGRESS =0;
	/**
	 * Name of the private preference file that holds the saved token under the key FacebookToken.
	 */
	static String KEY=fb_hash_key;
	/**
	 * A single client shared by every instance; authorize and request both go through it.
	 */
	static Facebook facebook = new Facebook(fb_App_id);
	/**
	 * Read from preferences by b1Click and passed by DownloadFb to updateStatus.
	 */
	private static String mFacebookToken;
	private static boolean fb_status;
	FbLogin fblog;
	/**
	 * Counts token rejections handled during one Yes tap; updateStatus only asks for a new login
	 * while it is still 0.
	 */
	private static int mAuthAttempts = 0;
	private static String tag="Facebook";
	ProgressDialog MyDialog;
	private String song_title;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Reuses the yes/no dialog layout, retitled below and filled with the song text.
		setContentView(R.layout.delete_dialog);		
		context=getApplicationContext();
		Bundle bundle = getIntent().getExtras();		
        // The launching intent must carry extras, because bundle is used without a null check;
        // song_on_fb is both the text shown and the body that get_msg_body returns.
        song_title = bundle.getString("song_on_fb");
        final Button okbutton = (Button)findViewById(R.id.yesButton);
        final Button nobutton = (Button)findViewById(R.id.noButton);
        final TextView title = (TextView)findViewById(R.id.title);
        title.setText("Share on Facebook");
        final TextView messageView = (TextView)findViewById(R.id.TextView);
        messageView.setText(song_title);
        okbutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				update_facebook_status();
			}
		});
        nobutton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Back closes the screen; every other key goes to the default handling.
	 */
	public boolean onKeyDown(int keycode, KeyEvent e) {
		boolean keyhandled=false;
		switch(keycode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			keyhandled= true;
		
		}
		if (!keyhandled) {
			keyhandled = super.onKeyDown(keycode, e);
		}
		return keyhandled;
	}
	public void check_status()
	{
		// Assumes MyDialog exists; each path that starts DownloadFb calls CreateDialog just before
		// it, so this holds.
		if (MyDialog.isShowing())
			MyDialog.dismiss();
		// check the status of sent message
		if(status==1)
			showToast("Response to post is not found");
		else if(status==2)
		{
			showToast("Already posted on your wall");
			finish();
		}
		else if(status==3)
		{
			showToast("Successfully posted on your wall");
			finish();
		}
		else if(status==4 || status==5)
			showToast(getResources().getString(R.string.CONNECTION_ERROR));
		else if(status==6)
			showToast("Please try again later");
		else if(status==7)
		{
			// At this point updateStatus has cleared the saved token and raised mAuthAttempts to
			// 1, so if the post after this login is also rejected it ends as status 2 rather than
			// looping.
			showToast("Facebook login failure, Please login again");
			fbMessageBody = get_msg_body();
			fbAuthAndPost(fbMessageBody);			
		}
	}

	private void showToast(String text)
	{
		Toast.makeText(context,text, Toast.LENGTH_LONG).show();
	}
	// shows progress dialog 
	public void CreateDialog()
	{
		// If the spinner cannot be shown, the screen reports an error and closes, but the caller
		// still goes on to start the upload task.
		try
		{
			MyDialog = new ProgressDialog(this);
			MyDialog.setMessage("Updating post on your wall ...");
			MyDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			MyDialog.setCanceledOnTouchOutside(false);
			MyDialog.setCancelable(true);
			MyDialog.show();
		}
		catch(Exception e)
		{   		if (BuildConfig.DEBUG){
					
					if(e.getMessage()!=null)
						Log.e(tag, "IOException is: "+ e.getMessage());
					else
						Log.e(tag, "IOException is: ");
				}
				showToast("Error occured in Facebook, Please try again later");
				finish();
		}
		
	}

	public void update_facebook_status()
	{
		// Any exception from b1Click is only logged, so the tap then has no visible effect.
		try
		{
			b1Click();
		}
		catch(Exception e)
		{
			Log.i(tag, "IOException is: "+ e.toString());
		}
	}
	private void start_facebook_update() {
		fbupload = new DownloadFb();
		fbupload.execute();	
	}	
	private void b1Click()
	{
		// Each tap of Yes allows updateStatus one re-authorization, not each login.
		mAuthAttempts=0;
		// fetches the facebook message to be posted on the wall
		fbMessageBody = get_msg_body();

		// fetches the facebook token
		SharedPreferences pref1 = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		mFacebookToken = pref1.getString("FacebookToken", "");
		// The empty-string default above stands for "no saved token", which sends the flow to
		// authorization.
		if (mFacebookToken.equals(""))
		{
			if(!fb_status){	
				fbAuthAndPost(fbMessageBody);
			}else{
				status=6;
			}
		}
		else{
			CreateDialog();
			start_facebook_update();	
		}

	}

	private void fbAuthAndPost(final String messageBody) {

		// On success the listener saves the token and posts. Facebook or dialog errors show a
		// toast and leave the screen open. Cancelling closes the screen.
		facebook.authorize(this, new String[] {"publish_stream","read_stream",
				"offline_access" }, -1,new Facebook.DialogListener() {

			@Override
			public void onComplete(Bundle values) {
				Log.d (this.getClass().getName(), "Facebook.authorize Complete: ");
				saveFBToken(facebook.getAccessToken(),facebook.getAccessExpires());
				CreateDialog();
				start_facebook_update();	
			}

			@Override
			public void onFacebookError(FacebookError error) {
				showToast("Failed to post on Facebook, Please try again later");
				Log.d (this.getClass().getName(), "Facebook.authorize Error: " + error.toString());
				Log.d("myTag", error.getLocalizedMessage());
			}

			@Override
			public void onError(DialogError e) {
				showToast("Failed to post on Facebook, Please try again later");
				Log.d(this.getClass().getName(),e.toString());
			}

			@Override
			public void onCancel() {
				Log.d (this.getClass().getName(), "Facebook authorization canceled");
				finish();
			}
		});
	}
	/**
	 * Runs on DownloadFb's background thread and only sets status; the matching toast appears
	 * later in check_status on the UI thread. Any non-empty response other than "false" that lacks
	 * OAuthException counts as posted.
	 */
	public void updateStatus(String accessToken,String messageBody){
		try {
			Bundle params = new Bundle();
			params.putString("message", messageBody);
			params.putString("access_token", accessToken);
			String response=facebook.request("me/feed",params,"POST");
			Log.d("UPDATE RESPONSE", ""+response);
			if(response==null || response.equals("") || response.equals("false")){
				status=1;
				Log.v("Error", "Blank response");
			}
			else if(response.indexOf("OAuthException")>-1)
			{
				if(response.indexOf("Duplicate status message")>-1)
				{
					status=2;
				}
				else
				{
					// Trace: the first OAuthException without duplicate text finds mAuthAttempts
					// at 0, raises it to 1, clears the token and sets 7. If the post after the new
					// login is rejected again, the counter is 1, so status becomes 2.
					if(mAuthAttempts==0)
					{
						mAuthAttempts++;
						if(!fb_status)
						{
							// Clearing the stored token makes the next Yes tap go through
							// authorization instead of reusing the rejected token.
							this.saveFBToken("",facebook.getAccessExpires());		
							status=7;
						}else{
							status=6;
						}
					}
					else
					{
						status=2;
					}
				}
			}  
			else
			{
				status=3;
			}
		} catch (MalformedURLException e) {
			if (BuildConfig.DEBUG){
				if(e.getMessage()!=null)
					Log.e(tag, "MALFORMED URL e: "+ e.getMessage());
				else
					Log.e(tag, "MALFORMED URL");
			}
			status=4;
		} catch (IOException e) {
			if (BuildConfig.DEBUG){
				if(e.getMessage()!=null)
					Log.e(tag, "IOEX e: "+ e.getMessage());
				else 
					Log.e(tag, "IOEX");
			}
			status=5;
		} 
	}

	/**
	 * Writes only the token string; commit() writes synchronously, and this is called both from
	 * the UI-thread login callback and from updateStatus on the background thread.
	 */
	private void saveFBToken(String token, long tokenExpires){
		SharedPreferences pref1 = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);		
		pref1.edit().putString("FacebookToken", token).commit();
	}

	public String get_msg_body()
	{
		return song_title;
	}	

	
	/**
	 * An inner, non-static task so it can reach the activity's updateStatus and check_status. Its
	 * String params are ignored, and onPostExecute runs on the UI thread.
	 */
	class DownloadFb extends AsyncTask<String, Integer, Void>{
		@Override
		protected  Void doInBackground(String... params) 
		{			
			updateStatus(mFacebookToken,fbMessageBody);
			return null;
		}

		@Override
		protected void onPostExecute(Void unused)
		{
			Log.v(tag,"onPostExecute");
			if(!this.isCancelled())
			{
				check_status();
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);			
		}

		@Override
		protected void onPreExecute() {
			Log.v(tag,"onPreExecute");
		}
	}	
}
