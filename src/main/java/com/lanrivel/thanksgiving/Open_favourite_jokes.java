/*
 * Shows the user's saved favourite jokes one at a time with a position counter, and lets the user
 * step through them, jump to a number, or send the current joke to messaging, mail, Facebook or
 * WhatsApp. The jokes come from default shared preferences: a count under favourite_index_pref
 * plus one string per slot. display_favourite_jokes loads them into favourite_jokes_list from
 * onCreate and again from every onResume. fav_index (0-based) selects the shown entry and
 * current_number (1-based) mirrors it for the counter; arrows, swipes and the number picker move
 * both and then redraw text and counter. file_check gates the actions that read a joke, and check,
 * refreshed in onResume, gates the Facebook, mail and WhatsApp buttons.
 */
package com.lanrivel.thanksgiving;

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
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talvonix.android.PAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Open_favourite_jokes extends Activity implements View.OnClickListener,View.OnTouchListener
{

	//flag for Log
	private static String tag ="SG";
	public  static ArrayAdapter<CharSequence> adapter;

	// tag name of your Application..
	static String App_Name ="Jokes";

	// file name of your Application
	static String Jokes_data = "jokes_data.xml";

	/**
	 * Request code matched in onActivityResult; a result carrying it closes this screen.
	 */
	private int facebook_activityCode =11;

	// top bar
	private RelativeLayout rl;
	private RelativeLayout rel_ad;
	private RelativeLayout rel_main;
	private RelativeLayout r1,r2,r3,r4,r5;

	static Typeface font;

	private RelativeLayout.LayoutParams params;

	//Counter text
	private TextView counter;

	ViewFlipper flip;

	/**
	 * Working value of the number picker, seeded from current_number each time the dialog opens
	 * and changed by its up and down buttons.
	 */
	private int values=0;
	private String fav_file_name ="fav_jokes.xml";
	private String own_type_file_name ="own_jokes.xml";

	private SharedPreferences pref1;
	int ad_to_view =1;

	int screen_width;
	int screen_height;

	int image_screen_height = 854;
	int image_screen_width = 480;

	private int i = 0;
	/**
	 * Write position shared with DataHandler: each data element inside Favourite is stored at this
	 * slot and advances it, and closing Favourite copies it to max_data and resets it to 0.
	 */
	int index = 0;

	private AdView adViewBanner ;
	private TextView  count_text;
	private ImageView count_show;
	TextView textview;

	static final int AD_MMT = 0;
	static final int AD_ADMOB = 1;

	private ImageView arrow_left,arrow_right;
	private ImageView my_data,counter_image,logo,mmt_ad_image;
	private TextView save;
	ImageView twitter;
	ImageView msg;

	Boolean fb_status;
	ImageView fb;
	ImageView gmail;
	/**
	 * X and Y of the last ACTION_DOWN, compared with the ACTION_UP position in onTouch to detect a
	 * horizontal swipe.
	 */
	float oldTouchValue;
	float oldTouchValue_y;

	private TextView data_tv;
	/**
	 * Number of favourites, or -1 when the preferences hold no count. It is the wrap bound for the
	 * arrows and the upper limit of the number picker.
	 */
	int max_data;
	Data fav_data;
	/**
	 * 1-based position shown in the counter; the navigation methods keep it equal to fav_index +
	 * 1.
	 */
	private int current_number = 1;
	private int category_number_selected;
	private Spinner spinner;
	/**
	 * Network state from network_connection_check, refreshed on each onResume; when false, the
	 * share buttons show a connection toast instead.
	 */
	private boolean check;
	private int displayed_content;
	private Long applicationId;
	private TextView spinner_textview;

	private Button upButton,downButton;
	private EditText editText;
	/**
	 * Upper bound of the number picker, set to max_data when the dialog opens; downrange is the
	 * fixed lower bound 1.
	 */
	private int uprange;
	private int downrange =1;
	private EditText et_text;
	private int items_id;
	private ScrollView scrol_view;
	/**
	 * 0-based index into favourite_jokes_list of the joke on screen; it is kept across reloads, so
	 * display_favourite_jokes shows the same slot again.
	 */
	int fav_index=0;
	ArrayList<String> favourite_jokes_list = new ArrayList<String>();
	/**
	 * Set true once favourites are found; the message, arrow, swipe, counter and share paths test
	 * it before reading a joke.
	 */
	boolean file_check =false;

	/**
	 * Loads preferences and the font asset, wires each button plus the scroll view and flipper to
	 * this activity's listeners, records the screen size, then shows the favourites and starts the
	 * banner ad. The stored ad flag is parsed with Integer.valueOf, so it must be a decimal
	 * string; it defaults to "1".
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref1 = PreferenceManager.getDefaultSharedPreferences(this);



		font = Typeface.createFromAsset(this.getAssets(), "COMIC_0.TTF");


		// to disbale ad
		String ad_response = pref1.getString(TextBaseFeatureActivity.Ad_show_response_status, "1");

		ad_to_view = Integer.valueOf(ad_response);

		setContentView(R.layout.favourite_jokes);

		rel_main =(RelativeLayout) findViewById(R.id.rel_main);
		r2 =(RelativeLayout) findViewById(R.id.r2);
		r4 =(RelativeLayout) findViewById(R.id.r4);
		r5 =(RelativeLayout) findViewById(R.id.r5);

		//Fb button.
		fb =(ImageView) findViewById(R.id.fb);
		fb.setOnClickListener(this);

		//Gmail button.
		gmail =(ImageView) findViewById(R.id.gmail);
		gmail.setOnClickListener(this);

		//Twitter button.
		twitter =(ImageView) findViewById(R.id.twitter);
		twitter.setOnClickListener(this);

		//SMS button.
		msg =(ImageView) findViewById(R.id.sms);
		msg.setOnClickListener(this);

		// ScrollView
		scrol_view = (ScrollView) findViewById(R.id.scroll_layout_root);
		scrol_view.setOnTouchListener(this);



		//fetched data

		data_tv =(TextView) findViewById(R.id.data_text);
		// assign font to Text.
		data_tv.setTypeface(font);

		//Diaplay counter Text
		counter =(TextView) findViewById(R.id.counter_text);
		counter.setOnClickListener(this);

		// counter icon..
		counter_image =(ImageView) findViewById(R.id.counter);
		counter_image.setOnClickListener(this);

				// right and left arrow data reader.
				arrow_left =(ImageView) findViewById(R.id.arrow_left);
				arrow_left.setOnClickListener(this);
				arrow_right =(ImageView) findViewById(R.id.arrow_right);
				arrow_right.setOnClickListener(this);
		
		flip = (ViewFlipper)findViewById(R.id.flip);
		flip.setOnTouchListener(this);


		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth();
		screen_height = display.getHeight();


		// onResume runs after this and loads the favourites again; the list is cleared on each
		// load, so entries are not duplicated.
		display_favourite_jokes();

	
				show_ad_mob_ad();


	}
	public void set_layout_properties()
	{

	
		
		display_favourite_jokes();
	
	}
public void display_favourite_jokes()
{
	
		// The count key defaults to -1, which marks "nothing saved" and is copied into max_data
		// unchanged.
		int fav_count = pref1.getInt(TextBaseFeatureActivity.favourite_index_pref, -1);

		max_data = fav_count;

		if(fav_count!= -1)
		{
			file_check = true;

			favourite_jokes_list.clear();
			for(int j = 0 ; j< fav_count ; j++)
			{
				// Keys run from favourite_joke0 to favourite_joke(count-1); a count of 3 reads
				// favourite_joke0, favourite_joke1 and favourite_joke2. A missing key adds null at
				// its slot.
				String joke = pref1.getString("favourite_joke"+Integer.toString(j), null);

				favourite_jokes_list.add(joke);

			}
			display_current_favourite_joke();

			display_counter_text();
		}
		else
		{
			data_tv.setText("You have not added any Favourite.");

			counter.setText("0/0");

		}
}
public void display_current_favourite_joke()
{

	// fav_index must be a valid list position; callers keep it in range by wrapping or by clamping
	// the picked number.
	String joke = favourite_jokes_list.get(fav_index);

	data_tv.setText(joke);
}
public void check_fav_file()
{
	// Alternative source: fav_jokes.xml under the favourites folder on external storage. When the
	// file exists, it is parsed into fav_data and shown through display_current_text instead of
	// the preference list.
	String path =TextBaseFeatureActivity.favourite_folder_path;

	File newxmlfile = new File(Environment.getExternalStorageDirectory().toString()+path+fav_file_name);

	// if file exists..
	if (newxmlfile.exists()){
		file_check = true;
		get_favourite_jokes();

		display_current_text();

		display_counter_text();



	}
	else
	{
		data_tv.setText("You have no added any Favourite.");

		counter.setText("0/0");

	}

}


	public  void show_ad_mob_ad(){

		// Both the request and the banner view come from AdCatalogUtils, and the view is kept in
		// adViewBanner.
		AdRequest adRequest  = AdCatalogUtils.createAdRequest();
		adViewBanner = AdCatalogUtils.createAdView(this);

		// Start loading the ad in the background.
		adViewBanner.loadAd(adRequest);
	}






	//To respond to click events
	@Override
	public void onClick(View v) {

		// Dispatch order matters: the message button, arrows and counter are handled first, with
		// no network test, and only the Facebook, mail and WhatsApp buttons sit behind check. When
		// check is false, a click on those three falls through to the final branch and shows the
		// connection toast.
		if(v==msg)
		{

			if(!file_check)
			{
				Toast.makeText(this,"No Data found to send." , Toast.LENGTH_SHORT).show();

			}
			else
			{

				send_as_text_msg();
			}
		}

		else if(v== arrow_left)
		{
			if(!file_check)
			{
				Toast.makeText(this,"No Data found to show." , Toast.LENGTH_SHORT).show();

			}
			else
			{
				read_data_backward();

				// Backward-style animation: the new view slides in from the left and the old one
				// leaves to the right.
				flip.setInAnimation(AnimationHelper.inFromLeftAnimation());flip.setOutAnimation(AnimationHelper.outToRightAnimation());
				flip.showPrevious();

			}
		}

		else if(v== arrow_right)
		{
			if(!file_check)
			{
				Toast.makeText(this,"No Data found to show." , Toast.LENGTH_SHORT).show();

			}
			else
			{
				read_data_forward();

				flip.setInAnimation(AnimationHelper.inFromRightAnimation());flip.setOutAnimation(AnimationHelper.outToLeftAnimation());
				flip.showNext();
			}

		}

		
				else if(v==counter || v==counter_image)
				{
					if(file_check)
					{
						select_counter();
					}
		
				}
		

		else if(check)
		{

			
			if(v==fb)
			{

				if(!file_check)
				{
					Toast.makeText(this, "No Data found to share on Facebook", Toast.LENGTH_SHORT).show();
				}
				else
				{

					update_facebook_status();

				}

			}

			else if(v==gmail)
			{
				if(!file_check)
				{
					Toast.makeText(this,"No Data found to send." , Toast.LENGTH_SHORT).show();

				}
				else
				{

					send_via_gmail();
				}
			}

			else if(v==twitter)
			{
				if(!file_check)
				{
					Toast.makeText(this, "No Data found to share", Toast.LENGTH_SHORT).show();
				}
				else
				{

					access_to_twitter();

				}

			}
		}
		else if(!check)
		{
			Toast.makeText(this,"Please Check your Internet Connection", Toast.LENGTH_SHORT).show();

		}


	}//end onClick





	public void read_data_backward( ){
		// Scrolls back to the top first, so a long joke that was scrolled down does not leave the
		// next one scrolled down too.
		scrol_view.scrollTo(0, 0);

		fav_index --;


		// Wraps from the first favourite to the last: with max_data 3, fav_index 0 becomes -1 and
		// then 2, so the counter reads "3/3".
		if(fav_index <0){
			fav_index = max_data -1;
		}

		current_number = fav_index +1;


		display_current_favourite_joke();
		display_counter_text();


	}

	public void read_data_forward(){

		scrol_view.scrollTo(0, 0);

		fav_index ++;

		// Wraps past the last favourite to the first: with max_data 3, fav_index 2 becomes 3,
		// fails the bound and resets to 0, so the counter reads "1/3".
		if(fav_index >= max_data){

			fav_index = 0;
		}

		current_number = fav_index +1;

		display_current_favourite_joke();
		display_counter_text();

	}


	public void display_counter_text(){

		// Shows position over total, e.g. "2/5"; the caller must have updated both values first.
		counter.setText(current_number + "/" + max_data);

	}

	public void display_current_text(){
		// Reads from the XML-parsed array, so get_favourite_jokes must have filled fav_data first.
		data_tv.setText( fav_data.my_data[fav_index]);

	}




	// to read data when swipe
	@Override
	public boolean onTouch(View v, MotionEvent touchevent) {


		// A stroke counts as a swipe only when it moves at most 40 px vertically and more than 100
		// px horizontally. For example, down at (300, 500) and up at (150, 520): the Y change of
		// 20 passes, and X falls by 150, so the next joke is shown. Returning false leaves the
		// event to the view's own handling, so the scroll view still scrolls.
		switch (touchevent.getAction())
		{
		case MotionEvent.ACTION_DOWN:oldTouchValue = touchevent.getX();
		oldTouchValue_y = touchevent.getY();
		break;
		case MotionEvent.ACTION_UP:
			float currentX = touchevent.getX();

			float currentY = touchevent.getY();

			if (currentY - oldTouchValue_y > 40){
				break;
			}
			if (oldTouchValue_y - currentY > 40){
				break;
			}
			// Finger moved right: steps backward, the same as arrow_left.
			if(oldTouchValue < currentX)
			{
				if(currentX - oldTouchValue > 100)
				{
					if(!file_check)
					{
						break;
					}
					read_data_backward();

					flip.setInAnimation(AnimationHelper.inFromLeftAnimation());flip.setOutAnimation(AnimationHelper.outToRightAnimation());
					flip.showPrevious();
				}
			}
			if(oldTouchValue > currentX)
			{
				if(oldTouchValue - currentX > 100)
				{
					// Get the gesture
					if(file_check)
					{

						read_data_forward();

						//Set the animation
						flip.setInAnimation(AnimationHelper.inFromRightAnimation());flip.setOutAnimation(AnimationHelper.outToLeftAnimation());
						flip.showNext();
					}
				}
			}

		}
		return false;    

	}//end onTouch


	/**
	 * Replaces fav_data with the parse result, which is null when parsing fails.
	 */
	public void get_favourite_jokes()
	{

		// get data form xml
		fav_data = _parseXml(fav_file_name);

	}

	// xml parsing..
	private Data _parseXml(String filename)
	{
		// Returns null when the parser cannot be created, the XML is malformed or the file cannot
		// be opened; FileNotFoundException falls under the IOException branch. Each failure is
		// only logged.
		Data data = null;
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();

			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();

			DataHandler dataHandler = new DataHandler();
			xr.setContentHandler(dataHandler);
			xr.parse(new InputSource(new FileInputStream(Environment.getExternalStorageDirectory().toString()+TextBaseFeatureActivity.favourite_folder_path+filename)));

			data = dataHandler.getData();

		}
		catch (ParserConfigurationException pce)
		{
			Log.e("SAX XML", "sax parse error", pce);
		}
		catch (SAXException se) {
			Log.e("SAX XML", "sax error", se);
		}
		catch (IOException ioe) {
			Log.e("SAX XML", "sax parse io error", ioe);
		}
		return data;
	}


	/**
	 * Builds a new Data for each document from the Content attribute of each data element inside a
	 * Favourite element, in document order. Matching uses localName: the root must equal App_Name
	 * exactly, Favourite matches in any case, and data matches exactly.
	 */
	public class DataHandler extends DefaultHandler
	{

		private Data _data;
		private boolean in_approot = false;
		private boolean favourite = false;
		private boolean my_data = false;
		private boolean in_data = false;



		public Data getData()
		{
			return _data;
		}

		public void startDocument() throws SAXException {
			// A new Data per parse, so results of earlier parses are not mixed in.
			this._data = new Data();
		}

		public void endDocument() throws SAXException {

		}

		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			if (localName.equals(App_Name)){
				in_approot = true;
			} 

			else if(localName.equalsIgnoreCase("Favourite"))
			{
				favourite = true;
			}
			

			else if (localName.equals("data"))
			{
				String value = atts.getValue("Content");

				if(favourite)
				{
					// Stores at the activity's index field into a 1000-slot array; data elements
					// outside Favourite are ignored.
					_data.my_data[index] = value;
					index++;

				}
			}


		}

		public void endElement(String namespaceURI, String localName, String qName) throws SAXException {

			Log.v("endElement",localName);
			if (localName.equals(App_Name)){
				in_approot = false;
			}


			else if(localName.equalsIgnoreCase("Favourite")){
				// The count of stored items becomes max_data, so the arrows and counter use the
				// parsed count; index resets, so a later Favourite block writes from slot 0 again.
				max_data = index;

				favourite = false;
				index =0;

			}

			

			else if(localName.equals("data"))
			{
				
				
			}

		}
		public void characters(char ch[], int start, int length) 
		{
		}
	}



	/**
	 * Opens a number picker dialog showing the current position; up and down step within
	 * 1..max_data with wrap-around, and OK jumps to the chosen joke.
	 */
	public void select_counter(){

		final Dialog dialog = new Dialog(this);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.number_picker);

		dialog.setCancelable(true);

		Button okbutton1 = (Button) dialog.findViewById(R.id.yesButton);

		// Input Up and down button, so it is accessible globally over class
		upButton = (Button) dialog.findViewById(R.id.upButton);
		downButton = (Button) dialog.findViewById(R.id.downButton);
		editText = (EditText) dialog.findViewById(R.id.numberEditText);

		// set currently selected value to opened number picker
		values = current_number;
		editText.setText(Integer.toString(current_number));


		// set maximum value for picker to max_data
		uprange = max_data;

		// Setting Up_button action
		upButton.setOnClickListener(new View.OnClickListener() {

			// Steps up only from an in-range value; anything above uprange, including the step
			// past the top, wraps to 1. With max_data 5, 5 becomes 6 and then 1, and a typed 9
			// stays 9 and then also becomes 1.
			@Override
			public void onClick(View v) {

				// A cleared field steps from the value last shown.
				if(!editText.getText().toString().equals(""))
					values = Integer.valueOf(editText.getText().toString());
				if( values>=downrange && values <= uprange){
					values = values+1;
				}
				if(values>uprange){
					values = downrange;
				}

				editText.setText("" + values);
			}
		});

		// Setting Down_button action
		downButton.setOnClickListener(new View.OnClickListener() {

			// Steps down only from an in-range value, wraps anything below 1 to uprange, and
			// clamps anything above uprange to it. With max_data 5, 1 becomes 0 and then 5, a
			// typed 9 becomes 5, and a typed 0 skips the step and becomes 5.
			@Override
			public void onClick(View v) {

				if(!editText.getText().toString().equals(""))
					values = Integer.valueOf(editText.getText().toString());
				if( values>=downrange && values <= uprange){
					values = values-1;
				}
				if(values<downrange){
					values = uprange;
				}
				if(values>uprange){
					values = uprange;
				}
				editText.setText(values + "");
			}
		});

		// Setting the okButton Action..
		okbutton1.setOnClickListener(new View.OnClickListener() {

			// An empty field or 0 resets current_number to 1 and closes without moving fav_index
			// or redrawing; a number above max_data is clamped with a toast. Otherwise fav_index
			// becomes the number minus 1, so 4 shows list slot 3 with the counter at "4/max".
			@Override
			public void onClick(View v) {

				if(editText.getText().toString().equalsIgnoreCase("")){

					current_number = 1;
					Toast.makeText(getApplicationContext(), "Please Enter some valid number", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
				else
				{
					current_number = Integer.valueOf(editText.getText().toString());


					if(current_number==0)
					{
						current_number = 1;
						Toast.makeText(getApplicationContext(), "Please Enter some valid number", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					}

					else
					{

						if(current_number>max_data)
						{
							current_number = max_data;
							Toast.makeText(getApplicationContext(), "Maximum No. of Favourite data are "+current_number, Toast.LENGTH_SHORT).show();
							values = current_number;

						}

						fav_index = current_number-1;



						display_counter_text();
						display_current_favourite_joke();				
						dialog.dismiss();
					}
				}	

			}
		});

		dialog.show();
	}

	public void update_facebook_status()
	{

		// Keep Facebook status as same as the current text on the screen. Put it as an intent value

		String MessageBody = get_msg_body();

		// Passes the current joke to FbLogin as the "song_on_fb" extra. The start goes through the
		// shared context from TextBaseFeatureActivity, and FLAG_ACTIVITY_NEW_TASK lets it succeed
		// from a context that is not an Activity.
		Intent browserIntent =new Intent(TextBaseFeatureActivity.context, FbLogin.class);
				browserIntent.putExtra("song_on_fb", MessageBody);
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TextBaseFeatureActivity.context.startActivity(browserIntent);

	}





	

	/** Shows a toast message */
	private void showToast(String message) {
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

	}
	// to send mail 
	public void send_via_gmail() {


		// A null body means file_check was false; otherwise the store link is appended after a
		// blank line.
		String MessageBody = get_msg_body();

		// add app link
		if(MessageBody!=null)
		{
			MessageBody = MessageBody + "\n\n" + TextBaseFeatureActivity.GooglePlay_url_link;


			Intent intent = new Intent(android.content.Intent.ACTION_SEND);

			intent.setType("text/plain");
			final PackageManager pm = getPackageManager();
			final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
			ResolveInfo best = null;
			// The last matching mail app in the query result wins. With no match the intent stays
			// implicit, with the type it was looked up by, and the system picks the target.
			for (final ResolveInfo info : matches) if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail") || info.activityInfo.name.toLowerCase().contains("mail")) best = info;
			if (best != null) intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

			intent.setType("text/plain");

			intent.putExtra(Intent.EXTRA_TEXT, MessageBody);


			startActivity(intent);
		}
		else
		{
			Toast.makeText(this," No Data is available to send", Toast.LENGTH_SHORT).show();	

		}



	}




	public void send_as_text_msg(){


		String MessageBody = get_msg_body();

		if(MessageBody==null)
		{
			Toast.makeText(this," No Data is available to send", Toast.LENGTH_SHORT).show();

		}
		else
		{
			// The sms: URI with the sms_body extra opens the messaging app with the joke filled in
			// and no recipient.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));

			intent.putExtra("sms_body", MessageBody);

			startActivity(intent);
		}

	}

	/**
	 * Returns null until favourites are loaded, otherwise the joke at fav_index; the senders test
	 * for null to show their "no data" toast.
	 */
	public String get_msg_body(){

		String msg = null;
		if(file_check)
		{
			msg =favourite_jokes_list.get(fav_index);
		}

		return msg;

	}

	/**
	 * Shares the current joke plus the store link as plain text, limited by setPackage to
	 * com.whatsapp and wrapped in a chooser titled "Share with". onClick calls this only when
	 * file_check is true.
	 */
	public void access_to_twitter(){

		
		String MessageBody = get_msg_body();

		// add app link

		MessageBody = MessageBody + "\n\n" + TextBaseFeatureActivity.GooglePlay_url_link;

		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");
		waIntent.setPackage("com.whatsapp");
		waIntent.putExtra(Intent.EXTRA_TEXT, MessageBody);



		startActivity(Intent.createChooser(waIntent, "Share with"));




	}


	//add to favourite 
	//if is_first_time_favourite_press is true, create the favourite folder
	public void add_to_favourite(){

		// The first-press flag defaults to true and is cleared only in the branch that creates the
		// folder, so while the folder already exists the flag stays true and the existence test
		// repeats on later presses.
		boolean is_first_time= pref1.getBoolean(TextBaseFeatureActivity.is_first_time_favourite_press, true);

		if(is_first_time)
		{
			String path =TextBaseFeatureActivity.favourite_folder_path;

			File folder = new File(Environment.getExternalStorageDirectory().toString()+path);
			if(!folder.exists()){

				folder.mkdirs();

				SharedPreferences.Editor edit = pref1.edit();
				edit.putBoolean(TextBaseFeatureActivity.is_first_time_favourite_press, false);
				edit.commit();

			}

		}

		add_data_to_favourite_folder();

	}

	public  void add_data_to_favourite_folder(){
	}


	/**
	 * Counts the device as online when mobile data is connected or Wi-Fi is switched on, whether
	 * or not Wi-Fi has a connection; only when both fail does it fall back to checkNetworkStatus.
	 * It never changes the Wi-Fi state itself.
	 */
	public   static boolean network_connection_check(Context context){
		boolean is_network_present =true;

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		if(telephonyManager.getDataState()==TelephonyManager.DATA_CONNECTED){
			Log.v("info",tag+"Data Connected");

		}
		else{
			Log.v("info",tag+"Data Not Connected. So enable Wifi");

			WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			Boolean wifi_status = wifiManager.isWifiEnabled();

			//check whether wifi is enabled
			if(wifi_status){
				Log.v("info",tag+"Wifi already enabled.");
			}
			else{
				is_network_present = checkNetworkStatus(context);

			}

		}
		return is_network_present ;
	}



	//checking network is available or not without wifi
	public static boolean checkNetworkStatus(Context context){

		boolean available =true;


		// Reports true while the mobile network is available, even if it is not connected. A device
		// without a mobile radio has no mobile network info, which counts as no network.
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (networkInfo != null && networkInfo.isAvailable()) {

		}
		else{
			available=false;

		}
		return available;
	}




	/**
	 * Only the Facebook request code is handled, and this screen is finished afterwards whether
	 * the result is OK or cancelled.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("info",tag+" onActivityResult requestCode"+Integer.toString(requestCode));
		Log.v("info",tag+" onActivityResult resultCode"+Integer.toString(resultCode));

		if (requestCode == facebook_activityCode){
			if (resultCode == RESULT_OK) {
				Log.v("info",tag+" Result ok");
			}
			else
			{
				Log.v("info",tag+" Result cancel");
			}
			finish ();
		}
	}


	//	to exit on back press.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is consumed by returning true, so the activity does not close directly and the exit
		// dialog decides; other keys keep default handling.
		boolean result;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			Exit_dialog();
			result=true;
		}
		else{
			result = super.onKeyDown(keyCode,event);
		}
		return result;
	}

	// method to open dialog to cofirm exit.
	public void Exit_dialog(){


		// Yes finishes the activity and then dismisses the dialog; No only dismisses it. The
		// dialog is cancelable, so back also closes it.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.custom_dailog);
		dialog.setCancelable(true);

		Button okbutton1 =(Button)dialog.findViewById(R.id.yesButton);
		Button cancel1 =(Button)dialog.findViewById(R.id.noButton);
		
		TextView dialog_msg = (TextView) dialog.findViewById(R.id.TextView);

		dialog_msg.setText("Do you want to exit?");


		okbutton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();
				dialog.dismiss();
			}
		});

		cancel1.setOnClickListener(new View.OnClickListener() {
			@Override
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

	/**
	 * Runs after onCreate and on every return to this screen. It reloads favourites so changes
	 * made elsewhere appear, and refreshes check before any click can use it. PAgent.onResume
	 * pairs with PAgent.onPause in onPause.
	 */
	@Override
	public void onResume(){
		super.onResume();
		
		PAgent.onResume(this);

		display_favourite_jokes();

		check = network_connection_check(this);
		Log.v("info",tag+" onResume");
	}

	@Override
	public void onPause(){
		super.onPause();
		PAgent.onPause(this);
		Log.v("info",tag+" onPause");
	}
	
	/**
	 * Fixed-size holder for XML-parsed jokes, with 1000 slots; unfilled slots stay null.
	 */
	public class Data
	{
		public String[] my_data= new String [1000];
	
	}
}
