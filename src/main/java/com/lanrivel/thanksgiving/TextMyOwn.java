/*
 * Builds in code a screen where the user types a joke and either saves it into an XML file on
 * external storage or hands off to a Facebook page, a mail app, a Twitter page or an SMS app.
 * onCreate loads the default preferences and builds the view tree, sizing each view from
 * whole-number ratios of an 854 by 480 design against the real display. onClick routes icon taps,
 * and the three online shares are gated by check, which onResume refreshes on every resume. A save
 * reads the whole existing file into an ordered map, appends the text under MyJokes and rewrites
 * the file, updating preference flags whose keys live on TextBaseFeatureActivity.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.talvonix.android.PAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class TextMyOwn extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener
{

	private ImageView favourite, count_show, counter, logo, save, my_data;
	ImageView fb_logo;
	/**
	 * Prefix put in front of every log message here.
	 */
	private static String tag = "SG";
	private ImageView arrow_left, arrow_right;
	private RelativeLayout.LayoutParams params;
	private RelativeLayout rl;
	private EditText et_text;
	private TextView count_text;
	private InputFilter[] filters;
	/**
	 * Request code that onActivityResult tests; a result carrying it ends this screen.
	 */
	private int facebook_activityCode = 11;
	/**
	 * Written only in onResume and read only in onClick.
	 */
	private boolean check;
	/**
	 * Running id counter starting at 998, so later RelativeLayout rules can name earlier views by
	 * id.
	 */
	private int items_id;
	private String own_type_file_name = "My_jokes.xml";
	/**
	 * Replaced with a new serializer on each create_xml_for_my_data call.
	 */
	XmlSerializer serializer;
	FileOutputStream fileos;
	private Spinner spinner;
	private SharedPreferences pref1;

	TextView textview;

	/**
	 * Design screen size in pixels; every size and gap below is measured on this design.
	 */
	int image_screen_height = 854;
	int image_screen_width = 480;
	int fb_icon_width = 37;
	int fb_height = 36;
	int logo_width = 423;
	int logo_height = 92;
	int drop_down_width = 387;
	int text_base_height = 543;
	int text_base_width = 467;
	int tab_button_height = 75;
	int tab_button_width = 239;

	int gap_bet_logo_screen = 26;
	int gap_bet_logo_fb = 29;
	int gap_bet_fb_dropdown = 33;
	int gap_bet_dropdown_textbase = 23;
	int gap_bet_textbase_tabs = 25;
	int gap_bet_fb_gmail = 43;

	/**
	 * Rounded ratios on the design: logo 854/92 gives 9, fb 854/36 gives 24, text base height
	 * 854/543 gives 2, tab 854/75 gives 11, text base width 480/467 gives 1, tab width 480/239
	 * gives 2, drop-down 480/387 gives 1.
	 */
	int ratio_height_logo_screen = Math.round((float) image_screen_height / logo_height);
	int ratio_height_fb_screen = Math.round((float) image_screen_height / fb_height);
	int ratio_height_textbg_screen = Math.round((float) image_screen_height / text_base_height);
	int ratio_height_tab_screen = Math.round((float) image_screen_height / tab_button_height);
	int ratio_width_textbg_screen = Math.round((float) image_screen_width / text_base_width);
	int ratio_width_tab_screen = Math.round((float) image_screen_width / tab_button_width);
	int ratio_width_dropdown_screen = Math.round((float) image_screen_width / drop_down_width);

	/**
	 * Vertical gap ratios: 854/26 gives 33, 854/29 gives 29, 854/33 gives 26, 854/23 gives 37 and
	 * 854/25 gives 34.
	 */
	int gap_ratio1 = Math.round((float) image_screen_height / gap_bet_logo_screen);
	int gap_ratio2 = Math.round((float) image_screen_height / gap_bet_logo_fb);
	int gap_ratio3 = Math.round((float) image_screen_height / gap_bet_fb_dropdown);
	int gap_ratio4 = Math.round((float) image_screen_height / gap_bet_dropdown_textbase);
	int gap_ratio5 = Math.round((float) image_screen_height / gap_bet_textbase_tabs);
	
	/**
	 * 480/43 gives 11.16, which rounds to 11.
	 */
	int horizontal_gap_ratio = Math.round((float) image_screen_width / gap_bet_fb_gmail);
	
	/**
	 * Attribute name that holds each entry's text, used both when reading and when writing; with
	 * another name, old entries would read back as null.
	 */
	String content = "Content";
    private Long applicationId;
    ImageView twitter;
    ImageView gmail;
    ImageView msg;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pref1 = PreferenceManager.getDefaultSharedPreferences(this);
		// pref1 is set first because save_to_my_jokes reads it on the first tap.
		get_the_screen_layout();
	}

	
	/**
	 * Every view goes into one RelativeLayout, rl, and is placed by rules that name earlier ids,
	 * so each view must get its id before a later rule refers to it; the finished tree becomes the
	 * content view at the end.
	 */
	public void get_the_screen_layout()
	{
		// Worked sizes below assume a 480 by 854 display; the integer divisions drop fractions.
		Display display = getWindowManager().getDefaultDisplay();
		int screen_width = display.getWidth();
		int screen_height = display.getHeight();

		/* create objects */
		 rl = new RelativeLayout(this);
		RelativeLayout textBase = new RelativeLayout(this);
		RelativeLayout innerBase = new RelativeLayout(this);

		Resources res = getResources();
		Drawable bg = res.getDrawable(R.drawable.background);
		rl.setBackgroundDrawable(bg);

		params = new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight());
		rl.setLayoutParams(params);

		// Create the Logo view
		items_id = 998;
		logo = new ImageView(this);
		logo.setId(items_id);
		// 854/9 gives a logo height of 94.
		int height_logo = screen_height / (ratio_height_logo_screen);
		 LayoutParams params_logo = new RelativeLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT, height_logo);
		 params_logo.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		 int top_gap = screen_height / gap_ratio1;
		 // 854/33 gives 25, so the top margin is 22.
		 params_logo.topMargin = top_gap - 3;
		 rl.addView(logo, params_logo);

		// Create the FB View
		items_id++;
		// 480/11 gives a 43 px gap between icons.
		int left_gap_fb = screen_width / horizontal_gap_ratio;
		 fb_logo = new ImageView(this);
		 fb_logo.setId(items_id);
		 fb_logo.setClickable(true);
		 fb_logo.getAnimation();
		 fb_logo.setBackgroundResource(R.drawable.fb_icon);

		 LayoutParams params_fb = new RelativeLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params_fb.addRule(RelativeLayout.BELOW, logo.getId());
		 int top_gap1 = screen_height / gap_ratio2;
		 params_fb.topMargin = top_gap1;
		 // Centres a row of four 37 px icons with three gaps: (480 - (148 + 129)) / 2 = 101. The
		 // real icon widths come from their drawables through WRAP_CONTENT.
		 int left_gap = (screen_width - ((fb_icon_width * 4) +(left_gap_fb*3) )) / 2;
		 params_fb.leftMargin = left_gap;
		 rl.addView(fb_logo, params_fb);
		 items_id++;
		 fb_logo.setOnClickListener(this);
		 
		 // Create the Gmail View
		 
		 gmail = new ImageView(this);
		 gmail.setId(items_id);
		 gmail.setClickable(true);		 
		 gmail.setBackgroundResource(R.drawable.gmail_icon);

		 LayoutParams params_gmail = new RelativeLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params_gmail.addRule(RelativeLayout.BELOW, logo.getId());
		 // Each icon is RIGHT_OF the one before it and has the same top margin, so the four icons
		 // form one row.
		 params_gmail.addRule(RelativeLayout.RIGHT_OF, fb_logo.getId());
		 params_gmail.topMargin = top_gap1;
		 params_gmail.leftMargin = left_gap_fb;
		 rl.addView(gmail, params_gmail);
		 items_id++;
		 gmail.setOnClickListener(this);
		 
		 // Create the WhatsApp View
		 
		 twitter = new ImageView(this);
				 twitter.setId(items_id);
				 twitter.setClickable(true);		 
				 twitter.setBackgroundResource(R.drawable.whatsapp_icon);

				 LayoutParams params_twitter = new RelativeLayout.LayoutParams(
				 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				 params_twitter.addRule(RelativeLayout.BELOW, logo.getId());
				 params_twitter.addRule(RelativeLayout.RIGHT_OF, gmail.getId());
				 params_twitter.topMargin = top_gap1;
				 params_twitter.leftMargin = left_gap_fb;
				 rl.addView(twitter, params_twitter);
				 items_id++;
				 twitter.setOnClickListener(this);
				 
				 // Create Message View
				 
				 msg = new ImageView(this);
					 msg.setId(items_id);
					 msg.setClickable(true);		 
					 msg.setBackgroundResource(R.drawable.msg_icon);
	
					 LayoutParams params_msg = new RelativeLayout.LayoutParams(
					 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					 params_msg.addRule(RelativeLayout.BELOW, logo.getId());
					 params_msg.addRule(RelativeLayout.RIGHT_OF, twitter.getId());
					 params_msg.topMargin = top_gap1;
					 params_msg.leftMargin = left_gap_fb;
					 rl.addView(msg, params_msg);
					 items_id++;
					 msg.setOnClickListener(this);

		 Drawable bg_textbase = res.getDrawable(R.drawable.text_bg);
		 textBase.setId(items_id);
		 // 854/2 gives a height of 427; the width ratio rounds to 1, so the width is the full 480.
		 int height_textbase = screen_height/ ratio_height_textbg_screen;
		 int width_textbase = screen_width/ ratio_width_textbg_screen;

		 RelativeLayout.LayoutParams params_base = new RelativeLayout.LayoutParams(width_textbase, height_textbase);
		 textBase.setLayoutParams(params_base);
		 params_base.addRule(RelativeLayout.BELOW, fb_logo.getId());
		 params_base.rightMargin=7;
		 params_base.leftMargin=7;
		 
		 int margin_gap = screen_height / gap_ratio3;
		 // 854/26 gives 32, so the top margin is 27.
		 params_base.topMargin = margin_gap - 5;
		 rl.addView(textBase);

		 
		 // The inner base is square, width by width.
		 RelativeLayout.LayoutParams params_innerbase = new RelativeLayout.LayoutParams(width_textbase, width_textbase);
		 innerBase.setLayoutParams(params_innerbase);
		
		textBase.addView(innerBase);
		
		 et_text =  new EditText(this);
		 et_text.setTextSize(16);
		 et_text.setBackgroundDrawable(bg_textbase);
		 et_text.setTextColor(Color.rgb(0, 0, 0));
		 et_text.setLines(10);
		 et_text.setText("");
		 et_text.setId(items_id);		 

		 LayoutParams params_et = new RelativeLayout.LayoutParams(width_textbase, height_textbase);
		 // The text box sits below the icon row, using the same size and margins as textBase.
		 params_et.addRule(RelativeLayout.BELOW, msg.getId());
		 
		 int margin_gap1 = screen_height / gap_ratio3;
		 params_et.topMargin = margin_gap1;
		 params_et.rightMargin=7;
		 params_et.leftMargin=7;
        rl.addView(et_text, params_et);
        items_id++;
        
        // Create the save View
		 save = new ImageView(this);
		 save.setId(items_id);
		 save.setClickable(true);
		 
		 save.setBackgroundResource(R.drawable.save);

		 LayoutParams params_save = new RelativeLayout.LayoutParams(
		 LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 params_save.addRule(RelativeLayout.BELOW, et_text.getId());
		 params_save.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		 // 854/37 gives 23, so the top margin is 28.
		 int top_gap2 = screen_height / gap_ratio4;
		 params_save.topMargin = top_gap2 + 5;
		 rl.addView(save, params_save);
		 items_id++;
		 save.setOnClickListener(this);
	
		// Runs last, after the whole tree has been built.
		setContentView(rl);
	}

	/**
	 * Message and save work without a network. The three online shares need the status stored in
	 * check at the last onResume; otherwise a short toast is shown.
	 */
	public void onClick(View v)
	{
		
		if (v == msg)
		{
			send_as_text_msg();
		}
		else if (v == save)
		{
			save_to_my_jokes();
		}
		else if (check) {
		if (v == fb_logo)
		{
			update_facebook_status();
		}
		else if (v == gmail)
		{
			send_via_gmail();
		}
		else if (v == twitter)
		{
			access_to_twitter();
		}
		}
		else
		{
			Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
	
		}
	}
	
	
	
	/**
	 * Exactly empty text is refused with a toast; whitespace-only text counts as data. The first
	 * save makes the folder, as does any save that finds it missing (My_Jokes_Screen clears the
	 * same flag); every save rewrites the file with the text added. The box is cleared once the
	 * file is written; a failed write, only logged, keeps the text.
	 */
	public void save_to_my_jokes()
	{
		// Defaults to true when the key was never stored.
		boolean first_save;
		first_save = pref1.getBoolean(
				TextBaseFeatureActivity.is_first_time_save_press, true);
		if (!et_text.getText().toString().equalsIgnoreCase(""))
		{
			if (first_save)
			{
				/* create a folder to Save Own Type jokes */

				String fav = TextBaseFeatureActivity.favourite_folder_path;
				File folder = new File(Environment.getExternalStorageDirectory()
						.toString()
						+ fav);
				boolean res = true;
				if (!folder.exists())
				{
					res = folder.mkdirs();
				}

				// The flag is cleared whether or not mkdirs succeeded, so every later save goes
				// straight to writing the file.
				SharedPreferences.Editor editor = pref1.edit();
				editor.putBoolean(
						TextBaseFeatureActivity.is_first_time_save_press,
						false);
				editor.commit();

				/* once create the folder then create the xml file for it */

				create_xml_for_my_data();

			}
			else if (!first_save)
			{
				create_xml_for_my_data();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(),
					"There is No Data to Save.", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The file path is external storage + favourite folder + Jokes_data. What an existing file
	 * holds (each category with its entries, in order) is read first and written back, with the
	 * current text added under MyJokes.
	 */
	public void create_xml_for_my_data()
	{
		String fav = TextBaseFeatureActivity.favourite_folder_path;
		File newxmlfile = new File(Environment.getExternalStorageDirectory()
				.toString() + fav + TextShowScreen.Jokes_data);
		// A LinkedHashMap keeps categories in the order they were first read, so the rewrite keeps
		// the file's order and a new MyJokes lands last.
		LinkedHashMap<String, ArrayList<String>> old_data = new LinkedHashMap<String, ArrayList<String>>();
		try
		{
			if (newxmlfile.exists() == true)
			{
				XmlPullParser parser = Xml.newPullParser();
				FileInputStream filein = new FileInputStream(newxmlfile);
				parser.setInput(filein, "UTF-8");
				String category = null;
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next())
				{
					// Depth 2 is a category tag under the root, deeper data tags are its entries.
					if (event == XmlPullParser.START_TAG && parser.getDepth() == 2)
					{
						category = parser.getName();
						// Repeated category tags merge into one list; two Funny elements holding
						// one entry each come back as a single Funny holding two.
						if (!old_data.containsKey(category))
							old_data.put(category, new ArrayList<String>());
					}
					else if (event == XmlPullParser.START_TAG && parser.getName().equals("data"))
						old_data.get(category).add(parser.getAttributeValue(null, content));
				}
				filein.close();
			}
			else
			{
				// Creates any missing parent folders, so the file can be made even when the
				// first-save folder step did not make them.
				newxmlfile.getParentFile().mkdirs();
				boolean val = newxmlfile.createNewFile();
				Log.i("IOException", tag + "val = " + val);
			}
		}
		catch (Exception e)
		{
			// An unreadable file keeps what was read before the failure.
			Log.e("IOException", "Exception in reading or creating the file");
		}
		// Example: a file holding Funny with entries a and b is written back as Funny a, b, then
		// MyJokes with the new text.
		if (!old_data.containsKey("MyJokes"))
			old_data.put("MyJokes", new ArrayList<String>());
		old_data.get("MyJokes").add(et_text.getText().toString());

		FileOutputStream fileos;
		try
		{
			// Opening the stream empties the file, so the old entries survive only through what
			// the map read above.
			fileos = new FileOutputStream(newxmlfile);
		}
		catch (FileNotFoundException e)
		{
			Log.e("FileNotFoundException", e.toString());
			// Returning here leaves the text in the box and my_data_flag unchanged.
			return;
		}
		serializer = Xml.newSerializer();

		try
		{
			serializer.setOutput(fileos, "UTF-8");
			// Nesting is App_Name > category > data. The text is stored in an attribute named by
			// content, not as element text.
			serializer.startDocument(null, Boolean.TRUE);
			serializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			serializer.startTag(null, TextShowScreen.App_Name);
			for (String category : old_data.keySet())
			{
				serializer.startTag(null, category);
				for (String data : old_data.get(category))
				{
					serializer.startTag(null, "data");
					serializer.attribute(null, content, data);
					serializer.endTag(null, "data");
				}
				serializer.endTag(null, category);
			}
			serializer.endTag(null, TextShowScreen.App_Name);
			serializer.endDocument();
			serializer.flush();
			fileos.close();

			/* remember that the my data file has been created */
			SharedPreferences.Editor editor = pref1.edit();
			// Set only after every tag has been written and the stream closed.
			editor.putBoolean(TextBaseFeatureActivity.my_data_flag, true);
			editor.commit();

			Toast.makeText(getApplicationContext(), "Your joke added to My Joke", Toast.LENGTH_SHORT).show();
			// The box is cleared last, so an exception anywhere above keeps the text.
			et_text.setText("");
		}
		catch (Exception e)
		{
			Log.e("Exception", "Exception occured in wroting");
		}

	}

	/**
	 * Not called: its serializer and fileos fields hold no open stream, so it would write nothing.
	 * save_to_my_jokes saves through create_xml_for_my_data. Any exception is only logged.
	 */
	public void write_data_to_xml()
	{
		try
		{
			serializer.startTag(null, "data");
			String data = et_text.getText().toString();
			
			serializer.attribute(null, content, data);
			serializer.endTag(null, "data");
			serializer.flush();
			fileos.close();

			Toast.makeText(getApplicationContext(), "Your joke added to My Joke", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
			Log.e("Exception", "Exception occured in wroting");
		}
	}

	/**
	 * getPackageInfo throws when that package is not installed. That exception, or any failure to
	 * start the app URI, sends the user to the web page instead; that second start is outside the
	 * try.
	 */
	public void update_facebook_status() {

    	applicationId = Long.valueOf("000000000000");
    	try {
    	    getPackageManager().getPackageInfo("com.facebook.katana", 0);
    	    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("fb://profile/<applicationId>"));
    	    startActivity(intent);
    	} catch (Exception e) {
    	    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/<user_name_here>"));
    	    startActivity(intent);
    	}
    
        }
	
	 public void send_via_gmail()
     {

		 // Asks for every activity that accepts ACTION_SEND with text/plain. Each later match
		 // overwrites best, and the "mail" test already covers names containing "gmail". With no
		 // match the intent stays implicit and the system picks a handler.
		 Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		 intent.setType("text/plain");

		 PackageManager pm = getPackageManager();
		 List<ResolveInfo> appsList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		 ResolveInfo best = null;

		 // pick the last mail-like app in the list
		 for (ResolveInfo info : appsList)
		 if (info.activityInfo.packageName.endsWith(".gm")
		 || info.activityInfo.name.toLowerCase().contains("gmail")
		 || info.activityInfo.name.toLowerCase().contains("mail")) {
		 best = info;
		 }

		 if (best != null)
		 intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);

		 startActivity(intent);
		 
         
     }
	 
	 public void send_as_text_msg()
     {
	    
	    // The sms: URI names no number, so the user picks the recipient; sms_body pre-fills the
	    // message with a fixed text.
	    Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
	    sendIntent.putExtra("sms_body", "Message Body");
	    startActivity(sendIntent);
    
     }
	 
           
      /**
       * Looks among the ACTION_SEND handlers for that activity name and, on the first match,
       * starts it with launcher category and new-task flags. The profile URL is then opened
       * whether or not a match was found. An ActivityNotFoundException from either start is only
       * logged, and one thrown inside the loop skips the browser step.
       */
      public void access_to_twitter()
      {
	      try {
	    	    Intent sendIntent = new Intent(Intent.ACTION_SEND);    
	    	    sendIntent.putExtra(Intent.EXTRA_TEXT, "this is a tweet");
	    	    sendIntent.setType("text/plain");
	    	    
	    	    final PackageManager pm = getPackageManager();
	    	    final List<ResolveInfo> activityList = pm.queryIntentActivities(sendIntent, 0);
	    	    int len = activityList.size();
	    	    for (int i = 0; i < len; i++) {
	    	        final ResolveInfo app = activityList.get(i);
	    	        if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
	    	            final ActivityInfo activity = app.activityInfo;
	    	            final ComponentName name = new     ComponentName(activity.applicationInfo.packageName, activity.name);
	    	            sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	    	            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    	            sendIntent.setComponent(name);
	    	            startActivity(sendIntent);
	    	            break;
	    	        }
	    	    }

      String screen_name = "My Twitter";
  final String url = "http://twitter.com/" + screen_name;
  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
  startActivity(intent);
	    	} catch(ActivityNotFoundException activityNotFoundException) { 
	    		 Log.i("twitter", "no twitter native", activityNotFoundException);
	    		}
      }

	  /**
	   * Finds spinner1 in the current content view and fills it from the subcategory string array.
	   */
	  public void open_drop_down_menu() {
	  	  spinner = (Spinner)findViewById(R.id.spinner1);
		  ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
		  		this, R.array.subcategory_arrays, android.R.layout.simple_spinner_item);
		  adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		  spinner.setAdapter(adapter);
		  
	  }
	  public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		  
	  }
	  
	  public void onNothingSelected(AdapterView<?> parent) {

	  }

	
	/**
	 * The flag is cleared only when this call creates the folder; if the folder already exists,
	 * the flag stays true and the check repeats next time. add_data_to_favourite_folder runs on
	 * every call.
	 */
	public void add_to_favourite()
	{
		boolean first_time;
		first_time = pref1.getBoolean(
				TextBaseFeatureActivity.is_first_time_favourite_press, true);
		if (first_time)
		{
			// first time favourites are used: create the favourite folder

			String fav = TextBaseFeatureActivity.favourite_folder_path;
			File folder = new File(Environment
					.getExternalStorageDirectory().toString()
					+ fav);
			boolean res = true;
			if (!folder.exists())
			{
				res = folder.mkdirs();
				SharedPreferences.Editor editor = pref1.edit();
				editor.putBoolean(
						TextBaseFeatureActivity.is_first_time_favourite_press,
						false);
				editor.commit();
			}
		}
		add_data_to_favourite_folder();
	}

	public void add_data_to_favourite_folder()
	{

  }
	

	public void write_your_own()
	{

		layout_for_create_your_own();
	}

	public void open_your_favourite()
	{

	}

	public void open_your_own_text()
	{

	}

	public void layout_for_create_your_own() {

	}

	/**
	 * Returns true when mobile data is connected or Wi-Fi is switched on (switched on does not
	 * mean connected). Only when neither holds does it defer to checkNetworkStatus; netstatus
	 * starts true so the first two cases keep it.
	 */
	public static boolean network_connection_check(Context c) {
		boolean netstatus = true;
		TelephonyManager tm = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDataState() == TelephonyManager.DATA_CONNECTED) {
			Log.v("info", tag + "Data Connected");
		} else {
			Log.v("info", tag + "Data Not Connected. So enable Wifi");
			WifiManager wifiManager = (WifiManager) c
					.getSystemService(Context.WIFI_SERVICE);
			Boolean wifiStatus = wifiManager.isWifiEnabled();
			if (wifiStatus == true) {
				Log.v("info", tag + "Wifi already enabled.");
			} else {
				netstatus = checkNetworkStatus(c);
			}
		}

		return netstatus;
	}

	public static boolean checkNetworkStatus(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// isAvailable means the mobile network could be used, not that it is connected. A device
		// without a mobile radio has no mobile network info, which counts as none.
		return mobile != null && mobile.isAvailable();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.v("info",
				tag + " onActivityResult requestCode"
						+ Integer.toString(requestCode));
		Log.v("info",
				tag + " onActivityResult resultCode"
						+ Integer.toString(resultCode));
		// This request code finishes the screen whatever the result; other codes are only logged.
		if (requestCode == facebook_activityCode) // call from facebook
		{
			if (resultCode == RESULT_OK) {
				Log.v("info", tag + " Result ok");

			} else {

				Log.v("info", tag + " Result cancel");
			}
			finish();
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onResume() {
		super.onResume();
		PAgent.onResume(this);
		// Refreshed only here, so a network change while the screen stays in front is not seen
		// until the next resume. PAgent.onResume pairs with PAgent.onPause in onPause.
		check = TextMyOwn.network_connection_check(this);
		Log.v("info", tag + " onResume");
	}

	public void onPause() {
		super.onPause();

		PAgent.onPause(this);
		Log.v("info", tag + " onPause");
	}

}
