/*
 * Provides a screen where the user types a joke into a text box and then saves it, marks it as a
 * favourite, or shares it by text message, mail, a messaging app or the FbLogin activity. Saved
 * and favourite entries go into default shared preferences under numbered keys, and the next index
 * for each is also kept in preferences. A separate method writes the text into an XML file on
 * external storage. onResume recomputes the check flag from telephony, Wi-Fi and connectivity
 * state, and when it is false onClick blocks the three share buttons that need a network. The back
 * key is intercepted to ask for confirmation before finishing.
 */
package com.lanrivel.thanksgiving;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.android.PAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class My_Jokes_Screen extends Activity implements  View.OnClickListener{
	
	FileOutputStream fileos = null;
	/**
	 * File name appended to the external storage root plus the favourite folder path to form the
	 * XML file location.
	 */
	static String my_jokes_file = "my_jokes.xml";
	static Typeface font;
	/**
	 * True when the last onResume found a usable network; in onClick it gates only the fb, gmail
	 * and twitter buttons.
	 */
	private boolean check;
	private SharedPreferences pref1;
	TextView textview;
	/**
	 * Refreshed from preferences on each save; the stored counter, not this field, carries the
	 * index between calls.
	 */
	int myjoke_index;
	public static String[] jokes_data;
	public static ArrayAdapter<CharSequence> adapter;
	private static String tag = "SG";
	private AdView adViewBanner;
	static final int AD_MMT = 0;
	static final int AD_ADMOB = 1;
	ImageView fb, gmail, twitter ,msg;
	ImageView fav;
	
	private ImageView save;
    static String App_Name = "Jokes";
	private EditText et_text;
	/**
	 * Refreshed from preferences on each favourite add, like myjoke_index.
	 */
	int favourite_index;
	/**
	 * Request code compared in onActivityResult; a result carrying it finishes this screen.
	 */
	private int facebook_activityCode = 11;
    /**
     * Overwritten in onCreate from a preference; a missing preference also yields AD_ADMOB (1).
     */
    int ad_to_view = AD_ADMOB;
	int image_screen_height = 854;
	int image_screen_width = 480;
	 /**
	  * Used as the attribute name on each data element, so the text is stored as a Content
	  * attribute.
	  */
	 String content = "Content";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         pref1 = PreferenceManager.getDefaultSharedPreferences(this);
         font = Typeface.createFromAsset(getAssets(), "COMIC_0.TTF"); 

            // Fixed capacity of 1000 entries, shared statically and allocated anew on every
            // creation.
            jokes_data = new String[1000];

		// The stored value must be a decimal integer string or Integer.valueOf throws; a missing
		// value gives "1", which is AD_ADMOB.
		String ad_response = pref1.getString(TextBaseFeatureActivity.Ad_show_response_status, "1");
		ad_to_view = Integer.valueOf(ad_response);
		
		setContentView(R.layout.my_text_layout);
		
		/*Set Ids to Our image view fo social apps.*/
		 fb = (ImageView)findViewById(R.id.fb);
		 fb.setOnClickListener(this);
		 
		 gmail = (ImageView)findViewById(R.id.gmail);
		 gmail.setOnClickListener(this);
		 
		 twitter = (ImageView)findViewById(R.id.twitter);
		 twitter.setOnClickListener(this);
		 
		 fav = (ImageView)findViewById(R.id.fav);
		 fav.setOnClickListener(this);
		 
		 msg = (ImageView)findViewById(R.id.sms);
		 msg.setOnClickListener(this);
		 
		 save = (ImageView)findViewById(R.id.save);
		 save.setOnClickListener(this);
		 
		 et_text = (EditText)findViewById(R.id.et_text);
        
       
		show_ad_mob_ad();
	
		}
	public void set_layout_properties(){
	

	}
	
public void show_ad_mob_ad(){
	
	// Builds the request and a banner view through AdCatalogUtils, keeps the view in adViewBanner
	// and starts loading at once.
	AdRequest adRequest = AdCatalogUtils.createAdRequest();
      	
	  adViewBanner = AdCatalogUtils.createAdView(this);
	  adViewBanner.loadAd(adRequest);
      		  
	}
public void onClick(View v) {
	
	// Read once per click; every branch below tests this snapshot for emptiness before acting,
	// except save, which rereads the box itself.
	String data = et_text.getText().toString();
	
	// Text message, save and favourite are handled before the check test, so they work even when
	// no network was found at the last resume.
	if(v == msg){
		 if(!(data.equalsIgnoreCase("")) && !(data.equalsIgnoreCase(null)))
		send_as_text_msg();
		 else {
				Toast.makeText(getApplicationContext(), "There is No data to send.", Toast.LENGTH_SHORT).show();
			}
	}
	else if(v == save){	
		add_to_Myjokes();
	
	}else if(v == fav){
		
		if(!(data.equalsIgnoreCase("")) && !(data.equalsIgnoreCase(null)))
			
		add_to_favourite();
	
		else {
			Toast.makeText(getApplicationContext(), "There is No data to add in favourite.", Toast.LENGTH_SHORT).show();
		}
	}
	else if(check){
	
	if(v == fb){
		 if(!(data.equalsIgnoreCase("")) && !(data.equalsIgnoreCase(null)))
		update_facebook_status();
		 else {
				Toast.makeText(getApplicationContext(), "There is No data to share.", Toast.LENGTH_SHORT).show();
			}
	}
	
	else if(v == gmail){
		if(!(data.equalsIgnoreCase("")) && !(data.equalsIgnoreCase(null)))
		send_via_gmail();
		else {
			Toast.makeText(getApplicationContext(), "There is No data to send.", Toast.LENGTH_SHORT).show();
		}
	}
	
   else if(v == twitter){
	   if(!(data.equalsIgnoreCase("")) && !(data.equalsIgnoreCase(null)))
	access_to_twitter();
	   else {
			Toast.makeText(getApplicationContext(), "There is No data to share.", Toast.LENGTH_SHORT).show();
		}
	}
	}else {
		Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
	}
  } 

/**
 * Only the empty string is rejected, so whitespace-only text is saved. With a stored counter of 3
 * it writes key My_joke3, then stores 4 as the next index, clears the first-time-save flag and
 * empties the box.
 */
public void add_to_Myjokes(){
	SharedPreferences.Editor edit = pref1.edit();
	  if(!(et_text.getText().toString().equalsIgnoreCase(""))){
			 myjoke_index = pref1.getInt(TextBaseFeatureActivity.MyJoke_index_pref, 0);
             edit.putString("My_joke"+Integer.toString(myjoke_index),et_text.getText().toString());
             // Commit edits.
             edit.commit();
             Toast.makeText( getApplicationContext(), "Your data added to "+TextBaseFeatureActivity.My_App, Toast.LENGTH_SHORT).show();
             // Incremented after the text is stored so the next save gets a fresh key instead of
             // overwriting this one.
             edit.putInt(TextBaseFeatureActivity.MyJoke_index_pref, (myjoke_index + 1));
             edit.commit();
             edit.putBoolean(TextBaseFeatureActivity.is_first_time_save_press,false);
             edit.commit();
             et_text.setText("");
	  }else{
	  Toast.makeText( getApplicationContext(), "There is No Data to Save." , Toast.LENGTH_SHORT).show();
	  }
}
	/**
	 * Makes sure the folder exists and clears the first-time flag before writing the XML file; the
	 * box is emptied only afterwards because create_xml_for_my_data reads its text.
	 */
	public void save_to_my_jokes(){
		/*Save data to the my_jokes.xml file.*/
		  
		  if(!(et_text.getText().toString()).equalsIgnoreCase("")){
			  String path = TextBaseFeatureActivity.favourite_folder_path;
			  File mypath = new File(Environment.getExternalStorageDirectory().toString()+path);
			  
				if(!mypath.exists()){
			     mypath.mkdirs();
				}
			     SharedPreferences.Editor edit = pref1.edit();	
             edit.putBoolean(TextBaseFeatureActivity.is_first_time_save_press, false);
             edit.commit();
             create_xml_for_my_data();
             Toast.makeText( getApplicationContext(), "Your data added to "+ TextBaseFeatureActivity.My_App, Toast.LENGTH_SHORT).show();
             et_text.setText("");
		  }  else{
			  Toast.makeText( getApplicationContext(), "There is No Data to Save." , Toast.LENGTH_SHORT).show();
		  }
	}
	

    /*function for create xml file "my_jokes.xml" from the entered text*/
    public void create_xml_for_my_data(){
           boolean val;
           String path = TextBaseFeatureActivity.favourite_folder_path;
           // The path is a plain concatenation, so favourite_folder_path must end with a separator
           // for my_jokes.xml to land inside the folder.
           File  newxmlfile = new File(Environment.getExternalStorageDirectory().toString()+path+my_jokes_file);
           try{
                  // An existing file is left untouched, so only the first save writes content and
                  // my_data_flag is not set again.
                  if(newxmlfile.exists())
                         return;
                  // A failure here is only logged; whether writing goes ahead is decided by
                  // opening the stream below.
                  val= newxmlfile.createNewFile();
                  Log.i("IOException",tag+"val = "+val); 
           }catch(IOException e){
                  Log.e("IOException", "Exception in create new File(");
                  }
           FileOutputStream fileos;
           try{
                  fileos = new FileOutputStream(newxmlfile);
           }catch (FileNotFoundException e) { 
                  Log.e("FileNotFoundException",e.toString());
                  return;
           }
           
           // Writes one data element carrying the text in its Content attribute, nested in MyJokes
           // inside the root tag named by TextBaseFeatureActivity.xml_main_tag.
           XmlSerializer serializer = Xml.newSerializer();
           
           try {
                  serializer.setOutput(fileos, "UTF-8");
                  serializer.startDocument(null, Boolean.TRUE);
                  serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                  serializer.startTag(null, TextBaseFeatureActivity.xml_main_tag);
                    
                         serializer.startTag(null, "MyJokes");
                         serializer.startTag(null, "data");
                         serializer.attribute(null, content,et_text.getText().toString());
                         serializer.endTag(null, "data");
                        
                         serializer.endTag(null, "MyJokes");
               
                  serializer.endTag(null, TextBaseFeatureActivity.xml_main_tag);
                  
                  serializer.endDocument();
                  serializer.flush();
                  fileos.close();
                  // Reached only when every serializer call and the close succeeded, so the flag
                  // marks a file that actually holds the text.
                  SharedPreferences.Editor edit = pref1.edit();
                  edit.putBoolean(TextBaseFeatureActivity.my_data_flag, true);
                  edit.commit();
                  
           }catch (Exception e) {
                  Log.e("Exception","Exception occured in wroting");
           }
    }

    public void write_data_to_xml(){
           
           XmlSerializer serializer = Xml.newSerializer();
           try{
        		         serializer.startTag(null, "data");
                         serializer.attribute(null, content,et_text.getText().toString());
                         serializer.endTag(null, "data");
                         serializer.flush();
                         fileos.close();
                         Toast.makeText( getApplicationContext(), "Your Wish added to My Wish", Toast.LENGTH_SHORT).show();
           }catch (Exception e) {
                  Log.e("Exception","Exception occured in wroting");
           }
    }
	

	
	public void update_facebook_status(){
		
		String MessageBody = get_msg_body();
		// Hands the text to FbLogin under the extra key song_on_fb and starts it through the
		// shared static context rather than this activity.
		Intent fbIntent = new Intent(TextBaseFeatureActivity.context, FbLogin.class);
		fbIntent.putExtra("song_on_fb",MessageBody);
		fbIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        TextBaseFeatureActivity.context.startActivity(fbIntent);
	}
	
	
	@SuppressLint("DefaultLocale")
	public void send_via_gmail(){
		
		// The mail and twitter paths append the store link after a blank line; the text message
		// and FbLogin paths send the bare text.
		String MessageBody = get_msg_body();
		MessageBody+="\n\n"+TextBaseFeatureActivity.GooglePlay_url_link;
		
		ResolveInfo best = null;
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		final PackageManager pm = getPackageManager();
		// Each matching activity replaces the previous pick, so the last match in the returned
		// order wins, not the most specific one.
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (final ResolveInfo info : matches)
		    if (info.activityInfo.packageName.endsWith(".gm") ||
		        info.activityInfo.name.toLowerCase().contains("gmail")||
		        info.activityInfo.name.toLowerCase().contains("mail"))
		            best = info;
		// With no match the intent is left unrestricted, with the type it was looked up by, so the
		// system decides which app handles it.
		if (best != null)
		    intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, MessageBody);
		startActivity(intent);		

	}
	    
	public void send_as_text_msg(){
	 String MessageBody = get_msg_body();
	 // The bare sms: URI leaves the recipient empty, and sms_body prefills the message text.
	 Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));  
	 intent.putExtra("sms_body", MessageBody);  
	 startActivity(intent);
	}
	
	public String get_msg_body(){
	 return et_text.getText().toString();
	}
	
	public void access_to_twitter(){
		
		String MessageBody = get_msg_body();
		MessageBody+="\n\n"+TextBaseFeatureActivity.GooglePlay_url_link;
		// setPackage limits the share to a single package, so the chooser lists only that
		// package's activities.
		Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
		   waIntent.putExtra(Intent.EXTRA_TEXT, MessageBody);
		   this.startActivity(Intent.createChooser(waIntent, "Share with"));
		

	}
	
	/**
	 * Uses the same counter scheme as add_to_Myjokes with favourite_joke keys: a stored index of 0
	 * writes favourite_joke0 and stores 1. Unlike save, it leaves the box filled; the caller has
	 * already rejected empty text.
	 */
	public void add_to_favourite(){
		  
		         SharedPreferences.Editor edit = pref1.edit();
		         favourite_index = pref1.getInt(TextBaseFeatureActivity.favourite_index_pref, 0);
		         edit.putString("favourite_joke"+Integer.toString(favourite_index), et_text.getText().toString());
		         edit.commit();
		         Toast.makeText( getApplicationContext(), "Added to Favourite." , Toast.LENGTH_SHORT).show();
		         edit.putInt(TextBaseFeatureActivity.favourite_index_pref, (favourite_index+1));
		         edit.commit();    
		}
	
	/**
	 * Returns true when mobile data is connected, or when Wi-Fi is switched on even if not
	 * connected; otherwise it falls back to checkNetworkStatus.
	 */
	public static boolean network_connection_check(Context mContext){

        boolean state = true;
        TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        int dataState = manager.getDataState();      
       
        switch(dataState) { 
               case TelephonyManager.DATA_CONNECTED:                    
                   Log.v("info",tag+"Data Connected");
                   break;
               default: 
                     Log.v("info",tag+"Data Not Connected. So enable Wifi");
                     WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    Boolean wif_enable = wifiManager.isWifiEnabled();
                    if(wif_enable){
                          Log.v("info",tag+"Wifi already enabled.");
                    }else{
                      state = checkNetworkStatus(mContext);
                    }
                    break;
        }

        return state;

 }
	
    /**
     * Reports whether a mobile network is available, not whether it is connected; Wi-Fi is not
     * consulted here.
     */
    public static boolean checkNetworkStatus(Context mContext) { 
        boolean networkStatus = false;
        
        ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Devices without a mobile radio report no mobile network info
        networkStatus = networkInfo != null && networkInfo.isAvailable();

        return networkStatus;
    }
    

    
	
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          Log.v("info",tag +" onActivityResult requestCode"+Integer.toString(requestCode));
          Log.v("info",tag +" onActivityResult resultCode"+Integer.toString(resultCode));
          // Any result for this request code closes the screen; OK and cancel differ only in the
          // log line.
          if(requestCode == facebook_activityCode){
        	  
        	  if(resultCode == RESULT_OK){
        		  Log.v("info",tag +" Result ok");
        	  }
        	  else{
        		  Log.v("info",tag +" Result cancel");
        	  }
        	  finish();
          }
                
    }
	
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	
          // Returning true consumes the back key so the default finish does not run, and the
          // dialog decides instead.
          if (keyCode == KeyEvent.KEYCODE_BACK){
                 Exit_dialog();
        	     return true;
          }
          return super.onKeyDown(keyCode, event);
    }
	public void Exit_dialog(){
		
		final Dialog dialog = new Dialog(My_Jokes_Screen.this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dailog);
		dialog.setCancelable(true);

		Button okbutton = (Button) dialog.findViewById(R.id.yesButton);
		Button cancel = (Button) dialog.findViewById(R.id.noButton);
		
		final TextView text_view = (TextView) dialog.findViewById(R.id.TextView);
		
		text_view.setText("Do you want to exit?");
		
	  // Yes closes this screen; No only hides the dialog, and because the dialog is cancelable the
	  // back key hides it too.
	  okbutton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					My_Jokes_Screen.this.finish();
					dialog.dismiss();
				}
			});
	
	   cancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        dialog.show();
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		  super.onConfigurationChanged(newConfig);
		}
    @Override
    public void onResume() {
          super.onResume();
          PAgent.onResume(this);
          // Recomputed on every resume, so a network change is seen only after the screen is left
          // and resumed.
          check =  network_connection_check(My_Jokes_Screen.this);
          Log.v("info",tag +" onResume");
    }
    @Override
    public void onPause() {
                super.onPause();
                // Paired with PAgent.onResume in onResume.
                PAgent.onPause(this);
                Log.v("info",tag +" onPause");
    }
    
    
}
