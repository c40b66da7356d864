/*
 * Shows jokes from a bundled XML asset one category at a time, and lets the user page through
 * them, share the visible one or save it as a favourite. On creation, the category element names
 * are parsed into data_tag first. A second pass over the same asset then copies only the selected
 * category's items into data1.jokes_data and stores their count in max_data_category, so the names
 * must be read before any items. The zero-based data index and the one-based current_number move
 * together through the arrows, horizontal swipes and the number picker, and each move redraws the
 * text and the counter. A new category comes back from the list screen through onActivityResult,
 * and the category named My_App is filled from shared preferences instead of the asset.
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
import android.util.Xml;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.talvonix.android.PAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * Handles clicks and touches itself, so every listener registered in onCreate and the swipe
 * detection route back into this one instance.
 */
public class Jokes_Text_Screen extends Activity implements OnClickListener,OnTouchListener
{
	static final int AD_ADMOB = 1;
	static final int AD_MMT = 0;
	private ImageView fb, gmail, twitter, msg, textbase;
	private ImageView fav, counter_image, arrow_left, arrow_right;
	private TextView textview, data_tv, counter;
	private Button downButton, upButton;
	private TextView spinner_textview;

	private ScrollView scrol_view;

	private EditText editText;
	/**
	 * downrange and uprange bound the number picker dialog, and values holds the number that
	 * dialog is stepping.
	 */
	private int current_number = 1, downrange = 1, values = 0, uprange;
	private int screen_width, screen_height, ad_to_view = 1;
	private int image_screen_height = 854, image_screen_width = 480;
	private AdView adViewBanner;
	ViewFlipper flip;
	private int category = 0;
	/**
	 * Zero-based position of the shown item within the current category; each arrow or swipe move
	 * sets current_number to this plus one for the counter.
	 */
	private int data = 0;
	float oldTouchValue;
	float oldTouchValue_y;
	public static int total_categories;
	/**
	 * Item count per category, indexed by category position; the asset parse writes only the slot
	 * of the category being read, and the My_App category's slot takes the saved count from
	 * preferences.
	 */
	private int max_data_category[];
	ArrayList<HashMap<String, String>> blackList = new ArrayList<HashMap<String, String>>();
	boolean joke_present = false;
	Spinner_Custom_adapter adapter1;
	public static ArrayAdapter<CharSequence> adapter;
	/**
	 * Attribute name written by create_xml_for_favourite; DataHandler reads item text back from an
	 * attribute with the same name.
	 */
	String content = "Content";
	private String fav_file_name = "fav_jokes.xml";
	private String own_type_file_name = "own_jokes.xml";
	public static boolean is_save_pressed;
	private SharedPreferences pref1;
	/**
	 * Write cursor shared with DataHandler: it counts the items stored for the current category
	 * and goes back to zero at that category's end tag.
	 */
	int index = 0;
	int favourite_index;
	int status;
	boolean myjokes_pressed = false;
	private static String tag = "SG";
	/**
	 * Network state taken in onResume; onClick opens the three sharing actions only while it is
	 * true.
	 */
	private boolean check;
	/**
	 * Matched in onActivityResult to pick out the category list's reply.
	 */
	private int category_list_request_code = 23;
	String category_string = "sdksl";
	ArrayList<String> My_jokes_list = new ArrayList<String>();
	
	/**
	 * Holder filled by the SAX handlers: DataHandler_tag fills category_name and DataHandler fills
	 * jokes_data.
	 */
	public class Data {
		public ArrayList<String> category_name = new ArrayList<String>();
		/**
		 * Fixed at 1000 slots, so a category with more items than that would run past the end
		 * while parsing.
		 */
		public String[] jokes_data = new String[1000];
		public ArrayList<String> my_data = new ArrayList<String>();
		public ArrayList<String> Favourite = new ArrayList<String>();

	}

	static Typeface font;
	static final String KEY_TITLE = "title";
	/**
	 * data_tag keeps the category names from the first parse, data1 keeps the items of the current
	 * category, and data2 receives the optional file from external storage.
	 */
	public static Data data1, data2, data_tag;
	static String Jokes_data = "jokes_data.xml";


	@Override
	public void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		// Application context kept for update_facebook_status, which starts its login screen from
		// it.
		TextBaseFeatureActivity.context = this.getApplicationContext();
		pref1 = PreferenceManager.getDefaultSharedPreferences(this);
		font = Typeface.createFromAsset(getAssets(), "COMIC_0.TTF");

		// The ad setting is stored as a string with default "1"; Integer.valueOf throws
		// NumberFormatException if a stored value is not numeric.
		String ad_response = pref1.getString(TextBaseFeatureActivity.Ad_show_response_status, "1");
		ad_to_view = Integer.valueOf(ad_response);

		setContentView(R.layout.text_screen_layout);

		fb = (ImageView) findViewById(R.id.fb);
		fb.setOnClickListener(this);
		gmail = (ImageView) findViewById(R.id.gmail);
		gmail.setOnClickListener(this);

		twitter = (ImageView) findViewById(R.id.twitter);
		twitter.setOnClickListener(this);

		fav = (ImageView) findViewById(R.id.fav);
		fav.setOnClickListener(this);
		msg = (ImageView) findViewById(R.id.sms);
		msg.setOnClickListener(this);
		
		spinner_textview = (TextView) findViewById(R.id.spinner_text);
		spinner_textview.setOnClickListener(this);
		spinner_textview.setTypeface(font);
		scrol_view = (ScrollView) findViewById(R.id.scroll_layout_root);
		scrol_view.setOnTouchListener(this);

		data_tv = (TextView) findViewById(R.id.data_text);
		data_tv.setTypeface(font);
		counter = (TextView) findViewById(R.id.counter_text);
		counter.setOnClickListener(this);
		counter_image = (ImageView) findViewById(R.id.counter);
		counter_image.setOnClickListener(this);
		arrow_left = (ImageView) findViewById(R.id.arrow_left);
		arrow_left.setOnClickListener(this);
		arrow_right = (ImageView) findViewById(R.id.arrow_right);
		arrow_right.setOnClickListener(this);

		flip = (ViewFlipper) findViewById(R.id.flip);
		flip.setOnTouchListener(this);

		/*******Get the width and height of screen used*********/
		Display display = getWindowManager().getDefaultDisplay();
		screen_width = display.getWidth();
		screen_height = display.getHeight();

		//first read the category name and store it//

		read_xml_tags();

		// Sized from the count DataHandler_tag has just built, so this must follow read_xml_tags;
		// the extra slot leaves room past the last category index.
		max_data_category = new int[total_categories + 1];

		// Loads and shows the first item, which needs both data_tag and max_data_category from the
		// steps above.
		set_layout_properties();
		//for ad mob ad //
		show_ad_mob_ad();

	}
	
	/**
	 * Parses the current category into data1 before drawing, since the three display calls read
	 * data1, data_tag and max_data_category.
	 */
	public void set_layout_properties()
	{
		
		get_the_data();
		display_current_text();
		display_current_tittle();
		display_counter_text();
	}


	public void display_counter_text()
	{
		// Shows the one-based position over the category size, for example 3/12 for data 2 in a
		// twelve-item category.
		counter.setText(current_number + "/" + max_data_category[category]);
	}


	/*****Display the current text data*****/

	public void display_current_text()
	{
		// Items may be stored wrapped in single quotes; the pair is removed for display, so 'Hi'
		// shows as Hi while data1 keeps the quoted form.
		String tmp_data = data1.jokes_data[data];
		if(tmp_data.startsWith("'", 0) && tmp_data.endsWith("'"))
		{
			tmp_data = tmp_data.substring(1,tmp_data.length()-1);
		}
		data_tv.setText(tmp_data);
	}
	/***Display the current title***///
	
	public void display_current_tittle()
	{
		spinner_textview.setText(data_tag.category_name.get(category));
	}
	@Override
	public void onClick(View v)
	{
		// Navigation, counter, favourite and category taps work offline; only the sharing buttons
		// further down depend on check.
		if (v == msg)
		{ //open sms manager//
			send_as_text_msg();
		}
		//*****//// FOR ARROW LEFT// //
		else if (v == arrow_left)
		{
			// Steps back one item, wrapping to the last, and slides the flipper in from the left.
			read_data_backward();
			/**Animate from left**/
			flip.setInAnimation(AnimationHelper.inFromLeftAnimation());
			flip.setOutAnimation(AnimationHelper.outToRightAnimation());
			flip.showPrevious();
		}
		//****FOR ARROW RIGHT//
		else if (v == arrow_right)
		{
			read_data_forward();
			/**Animate from right**/
			flip.setInAnimation(AnimationHelper.inFromRightAnimation());
			flip.setOutAnimation(AnimationHelper.outToLeftAnimation());
			flip.showNext();
		}
		//***FOR COUNTER//
		else if (v == counter || v == counter_image)
		{
			//open a dialog and select counter from there//
			select_counter();
		}
		//****FAV BUTTON //
		else if (v == fav)
		{
			add_to_favourite1();
		}
		else if (v == spinner_textview)
		{
			open_category_list();
		}
		
		else if (check)
		{
			// Reached only while check is true; when it is false, any tap not matched above ends
			// in the toast below.
			if (v == fb)
			{
				//share a link on Fb//
				update_facebook_status();
			} else if (v == gmail)
			{
				send_via_gmail();
			}
			else if(v == twitter)
			{
				access_to_twitter();
			}
		}
		else{
			Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	public void open_category_list()
	{
		// The saved flag is read before the list screen opens and defaults to true. TextMyOwn clears
		// the same flag without saving a wish here, so the wishes are offered only once one is saved.
		is_save_pressed = pref1.getBoolean(TextBaseFeatureActivity.is_first_time_save_press,true)
				|| pref1.getInt(TextBaseFeatureActivity.MyJoke_index_pref, -1) == -1;
		// The list screen answers through onActivityResult under category_list_request_code,
		// carrying the chosen position and name.
		Intent intent = new Intent(this,List_View_Screen.class);
		startActivityForResult(intent, category_list_request_code);
	}
	public void read_data_backward()
	{
		// Scrolls to the top first, so the new item starts at its first line.
		scrol_view.scrollTo(0, 0);
		data--;
		if (data < 0)
		{
			// Wraps from the first item to the last: with 5 items, data goes from 0 to -1 and then
			// to 4, and the counter shows 5/5.
			data = max_data_category[category] - 1;

		}
		current_number = data + 1;
		display_current_text();
		display_counter_text();
	}

	public void read_data_forward()
	{
		scrol_view.scrollTo(0, 0);
		data++;
		// Wraps past the last item to the first: with 5 items, data 4 becomes 5, fails the bound
		// and restarts at 0.
		if (data >= max_data_category[category])
		{
			data = 0;
		}
		current_number = data + 1;
		display_current_text();
		display_counter_text();
	}
	
	public void show_ad_mob_ad()
	{
		AdRequest adRequest = AdCatalogUtils.createAdRequest();
		adViewBanner = AdCatalogUtils.createAdView(this);
		adViewBanner.loadAd(adRequest);
	}

	@Override
	public boolean onTouch(View v, MotionEvent touchevent)
	{

		// Both the ScrollView and the flipper route here; the down position is kept so the up
		// event can measure the drag.
		switch (touchevent.getAction())
		{

		// when user first touches the screen we get x and y coordinate
		case MotionEvent.ACTION_DOWN:
		{
			oldTouchValue = touchevent.getX();
			oldTouchValue_y = touchevent.getY();

			break;
		}
		case MotionEvent.ACTION_UP:
		{

			// A drag counts as a swipe only when it moves 40 px or less vertically and over 100 px
			// horizontally. For example, down at (300, 200) and up at (150, 210) moves 150 px
			// right to left with 10 px vertical, so the next item shows.
			float currentX = touchevent.getX();
			float currentY = touchevent.getY();

			//for vertical scroll view //
			if (  ((currentY - oldTouchValue_y > 40) || (oldTouchValue_y - currentY > 40)) )
			{
				//DO NOTHING SINCE IT IS FOR VERTICAL SCROLLING// // 
			}
			else
			{
				//FOR MOVING LEFT // 
				if (oldTouchValue < currentX)
				{
					// A left-to-right drag beyond 100 px steps back, the same as the left arrow.
					if (  (currentX - oldTouchValue > 100))
					{
						read_data_backward();
						flip.setInAnimation(AnimationHelper.inFromLeftAnimation());
						flip.setOutAnimation(AnimationHelper.outToRightAnimation());
						flip.showPrevious();

					}
				}

				// if right to left sweep event on screen
				if (oldTouchValue > currentX)
				{
					if (  (oldTouchValue - currentX > 100))
					{
						read_data_forward();
						flip.setInAnimation(AnimationHelper.inFromRightAnimation());
						flip.setOutAnimation(AnimationHelper.outToLeftAnimation());
						flip.showNext();

					}
				}

			}

			break;

		}
		}

		// Returning false leaves the event unconsumed, so the ScrollView still scrolls on the same
		// touches.
		return false;
	}


	public void select_counter()
	{

		// The picker is built fresh on each call; its buttons write to the shared values field,
		// which starts at the shown position.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.number_picker);
		dialog.setCancelable(true);
		final Button okbutton1 = (Button) dialog.findViewById(R.id.yesButton);

		upButton = (Button) dialog.findViewById(R.id.upButton);
		downButton = (Button) dialog.findViewById(R.id.downButton);
		editText = (EditText) dialog.findViewById(R.id.numberEditText);
		values = current_number;
		editText.setText(Integer.toString(current_number));
		// The upper bound is the current category's size, so the picker steps within 1 to that
		// size.
		uprange = max_data_category[category];

		upButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// A cleared field steps from the value last shown.
				if (!editText.getText().toString().equals(""))
					values = Integer.valueOf(editText.getText().toString());
				// Up steps only from an in-range value and wraps above the top: with uprange 10,
				// 10 becomes 11 and then 1, and a typed 50 also lands on 1.
				if (values >= downrange && values <= uprange)
					values = values + 1;
				if (values > uprange)
					values = downrange;
				editText.setText(values + "");
			}
		});

		downButton.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (!editText.getText().toString().equals(""))
					values = Integer.valueOf(editText.getText().toString());
				// Down mirrors up: 1 becomes 0 and wraps to uprange, while a typed value above
				// uprange is clamped to uprange without stepping.
				if (values >= downrange && values <= uprange)
					values = values - 1;
				if (values < downrange)
					values = uprange;
				if (values > uprange)
					values = uprange;
				editText.setText(values + "");
			}
		});

		okbutton1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// An empty or zero entry sets current_number to 1 and closes the dialog without
				// changing data or redrawing.
				if (editText.getText().toString().equalsIgnoreCase(""))
				{
					current_number = 1;
					Toast.makeText(getApplicationContext(), "Please Enter some valid number", Toast.LENGTH_SHORT).show();
					dialog.dismiss();

				} else
				{
					current_number = Integer.valueOf(editText.getText().toString());
					if (current_number == 0)
					{
						current_number = 1;
						Toast.makeText(getApplicationContext(), "Please Enter some valid number", Toast.LENGTH_SHORT).show();
						dialog.dismiss();
					} else
					{

						// Entries above the category size are clamped to it: in a twelve-item
						// category, 20 becomes 12, the toast names 12, and data becomes 11.
						if (current_number > max_data_category[category])
						{
							current_number = max_data_category[category];

							Toast.makeText(getApplicationContext(), "Maximum No. of data in this Category is " + current_number, Toast.LENGTH_SHORT).show();

							values = current_number;
						}
						// The one-based entry becomes the zero-based index before both views are
						// redrawn.
						data = current_number - 1;
						display_counter_text();
						display_current_text();
						dialog.dismiss();
					}
				}

			}
		});
		dialog.show();
	}


	/*****FOR FB ICON/****/
	public void update_facebook_status()
	{
		// Hands the shown text to FbLogin under the extra "song_on_fb".
		String MessageBody = get_msg_body();

		Intent browserIntent = new Intent(TextBaseFeatureActivity.context, FbLogin.class);
		browserIntent.putExtra("song_on_fb", MessageBody);
		// Starting an activity from the application context rather than this Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		TextBaseFeatureActivity.context.startActivity(browserIntent);
	}

	
	
	/*****WHATSAPP ACCESS*****/
	public void access_to_twitter()
	{
		

		// The shared text gets the store link from TextBaseFeatureActivity appended after a blank
		// line.
		String MessageBody = get_msg_body();
		//***Need to add a google play store link to this message//
		MessageBody+="\n\n" + TextBaseFeatureActivity.GooglePlay_url_link;
		Intent waIntent = new Intent(Intent.ACTION_SEND);
		waIntent.setType("text/plain");
		// setPackage limits the send intent to that one package, and the chooser is shown over it.
		waIntent.setPackage("com.whatsapp");
		waIntent.putExtra(Intent.EXTRA_TEXT, MessageBody);
		startActivity(Intent.createChooser(waIntent, "Share with"));
	}


	public void send_via_gmail()
	{
		String MessageBody = get_msg_body();
		//***Need to add a google play store link to this message//
		MessageBody+="\n\n" + TextBaseFeatureActivity.GooglePlay_url_link;

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		final PackageManager pm = getPackageManager();
		// Only activities that accept a plain-text send with the default category are listed, so
		// the choice below comes from those.
		final List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		ResolveInfo best = null;
		// The last matching handler wins: a package ending in ".gm", or an activity name
		// containing "mail". If nothing matches, the intent goes out without a target class, with
		// the type it was looked up by, so that another text handler takes it.
		for (final ResolveInfo info : matches)
			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail") || info.activityInfo.name.toLowerCase().contains("mail"))
				best = info;
		if (best != null)
			intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, MessageBody);
		startActivity(intent);
	}

	public void send_as_text_msg()
	{
		String MessageBody = get_msg_body();
		// The bare sms: URI opens a message with no recipient, and the text goes in the sms_body
		// extra.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
		intent.putExtra("sms_body", MessageBody);
		startActivity(intent);

	}
	public String get_msg_body()
	{
		// Uses the same quote stripping as display_current_text, so each share sends exactly the
		// text on screen.
		String tmp_data = data1.jokes_data[data];
		if(tmp_data.startsWith("'", 0) && tmp_data.endsWith("'"))
		{
			tmp_data = tmp_data.substring(1,tmp_data.length()-1);
		}
		return tmp_data;
	}
	public void add_to_favourite1()
	{
		// Favourites live in preferences as favourite_joke0 up to favourite_joke(n-1), with n
		// stored under favourite_index_pref.
		SharedPreferences.Editor edit = pref1.edit();
		String tmp_data = data1.jokes_data[data];
		if(tmp_data.startsWith("'", 0) && tmp_data.endsWith("'"))
		{
			tmp_data = tmp_data.substring(1,tmp_data.length()-1);
		}
		favourite_index = pref1.getInt(TextBaseFeatureActivity.favourite_index_pref, 0);
		/******Check if current data is present or not//
		if it present deny to add to favourite//*****/

		for(int i=0; i < favourite_index; i++)
		{
			String check_fav = 	pref1.getString("favourite_joke" + Integer.toString(i), null);
			joke_present = false;
			// Duplicates are matched against the stripped text, ignoring case; a missing slot
			// reads as null and never matches.
			if(tmp_data.equalsIgnoreCase(check_fav))
			{     
				joke_present = true;
				Toast.makeText(getApplicationContext(), "This data is already added to Favourite.", Toast.LENGTH_SHORT).show();
				break;
			}
		}
		if(!joke_present)
		{	//write it to sharedpreferemce file// 										
			// The text goes into slot n before the count becomes n + 1, so with two saved
			// favourites this writes favourite_joke2 and sets the count to 3.
			edit.putString("favourite_joke" +Integer.toString(favourite_index), tmp_data);	
			edit.commit();
			
			Toast.makeText(getApplicationContext(), "Added to Favourite.", Toast.LENGTH_SHORT).show();
			edit.putInt(TextBaseFeatureActivity.favourite_index_pref, (favourite_index+1));	 // increment index
			edit.commit();
		}
	}
	public void add_to_favourite()
	{
		// Makes the favourites folder under external storage, clears the first-press flag, then
		// writes the XML file.
		String favourite_folder = TextBaseFeatureActivity.favourite_folder_path;
		File auddir = new File(Environment.getExternalStorageDirectory().toString() + favourite_folder);
		if (!auddir.exists())
		{
			auddir.mkdirs();
		}

		SharedPreferences.Editor edit = pref1.edit();
		edit.putBoolean(TextBaseFeatureActivity.is_first_time_favourite_press, false);
		edit.commit();

		//create an xml file and write the data on it// 
		create_xml_for_favourite();
		add_data_to_favourite_folder();
	}

	public void create_xml_for_favourite()
	{
		String favourite_folder = TextBaseFeatureActivity.favourite_folder_path;
		File newxmlfile = new File(Environment.getExternalStorageDirectory().toString() + favourite_folder + fav_file_name);
		try
		{
			// An existing file returns at once, so only the item shown when the file is first
			// created gets written.
			if (newxmlfile.exists())
			{
				//the file is already there, nothing to create// 
				return;


			} else
			{
				boolean val = newxmlfile.createNewFile();
				Log.i("IOException", tag + "val = " + val);
			}
		} catch (IOException e)
		{
			Log.e("IOException", "Exception in create new File(");

		}

		FileOutputStream fileos = null;
		try
		{
			// FileOutputStream creates the file itself if createNewFile failed above; the method
			// gives up only when the path cannot be opened.
			fileos = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e)
		{
			Log.e("FileNotFoundException", e.toString());
			return;

		}
		XmlSerializer serializer = Xml.newSerializer();
		try
		{
			serializer.setOutput(fileos, "UTF-8");
			serializer.startDocument(null, Boolean.TRUE);
			serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, TextBaseFeatureActivity.xml_main_tag);
			serializer.startTag(null, "Favourite");
			//write the data here// 
			serializer.startTag(null, "data");

			// The raw item, quotes included, is stored in the attribute that DataHandler reads
			// back.
			serializer.attribute(null, content, data1.jokes_data[data]);
			serializer.endTag(null, "data");

			serializer.endTag(null, "Favourite");
			serializer.endTag(null, TextBaseFeatureActivity.xml_main_tag);
			serializer.endDocument();
			serializer.flush();
			fileos.close();

			// favourite_flag is set only after the file is closed, so it marks a completed write.
			SharedPreferences.Editor edit = pref1.edit();
			edit.putBoolean(TextBaseFeatureActivity.favourite_flag, true); //means values are present in favourite
			edit.commit();
			Toast.makeText(getApplicationContext(), "Added to Favourites.", Toast.LENGTH_SHORT).show();

		} catch (Exception e)
		{
			Log.e("Exception", "Exception occured in wroting");
		}
	}


	public void add_data_to_favourite_folder()
	{
		Toast.makeText(getApplicationContext(), "Added to Favourites.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Must run before get_the_data, whose handler looks up the current category name in data_tag.
	 */
	public void read_xml_tags()
	{
		/*********Reading xmldata and store it in String array**********/
		data_tag = _parseXml_tag(TextBaseFeatureActivity.xml_file);
	}
	private Data _parseXml_tag(String filename)
	{
		Data parsed = null;
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			DataHandler_tag dataHandler = new DataHandler_tag();
			xr.setContentHandler(dataHandler);

			// The Jokes_data file name is read from the favourites folder on external storage; any
			// other name is opened from the app's assets.
			if (filename.equalsIgnoreCase(Jokes_data))
			{
				xr.parse(new InputSource(new FileInputStream(Environment.getExternalStorageDirectory().toString() + TextBaseFeatureActivity.favourite_folder_path + filename)));
			} else
			{
				xr.parse(new InputSource(getAssets().open(filename)));
			}
			// parsed stays null if a parser or I/O exception was logged, so callers get null on
			// failure.
			parsed = dataHandler.getData();
		} catch (ParserConfigurationException pce)
		{
			Log.e("SAX XML", "sax parse error", pce);

		} catch (SAXException se)
		{
			Log.e("SAX XML", "sax error", se);

		} catch (IOException ioe)
		{
			Log.e("SAX XML", "sax parse io error", ioe);

		}

		return parsed;
	}
	/**
	 * First-pass handler: every element other than the root tag and data counts as a category, in
	 * document order.
	 */
	public class DataHandler_tag extends DefaultHandler
	{
		private Data _data;
		private boolean in_approot = false;
		private boolean in_data = false;

		public Data getData()
		{
			return _data;
		}

		@Override
		public void startDocument() throws SAXException
		{
			_data = new Data();
		}

		@Override
		public void endDocument() throws SAXException
		{
			// Nothing to do
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
		{
			if (localName.equals(TextBaseFeatureActivity.xml_main_tag))
			{
				in_approot = true;

			} else 
				if (localName.equals("data"))
			{
				in_data = true;
			} else
			{
				// Adds to the static total_categories rather than a local count, which is why
				// onDestroy sets it back to zero.
				total_categories++;
				_data.category_name.add(localName);
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException
		{
			Log.v("endElement", localName);
			if (localName.equals(TextBaseFeatureActivity.xml_main_tag))
			{
				in_approot = false;
			} else if (localName.equals("data"))
			{
				in_data = false;
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
		{
		}
	}

	/**
	 * Parses the Jokes_data file into data2 only when it exists in the favourites folder.
	 */
	public void read_xml_My_jokes_and_favourite()
	{

		/*********Reading xmldata and store it in String array**********/
		String file_name = Jokes_data;
		//read the file only if it is present on the sd card// 
		File file = new File(Environment.getExternalStorageDirectory().toString() + TextBaseFeatureActivity.favourite_folder_path + file_name);
		if (file.exists())
		{
			data2 = _parseXml(file_name);
		}
	}
	/*************XML READ FUNCTION******************/

	public void get_the_data()
	{
		/*********Reading xmldata and store it in String array**********/
		data1 = _parseXml(TextBaseFeatureActivity.xml_file);

	}

	/**
	 * Same parse flow as _parseXml_tag but with DataHandler; the my_jokes_file name is read from
	 * external storage, and other names from assets.
	 */
	private Data _parseXml(String filename)
	{
		Data parsed = null;
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			XMLReader xr = sp.getXMLReader();
			DataHandler dataHandler = new DataHandler();
			xr.setContentHandler(dataHandler);

			if (filename.equalsIgnoreCase(My_Jokes_Screen.my_jokes_file))
			{
				xr.parse(new InputSource(new FileInputStream(Environment.getExternalStorageDirectory().toString() + TextBaseFeatureActivity.favourite_folder_path + filename)));
			} else
			{
				xr.parse(new InputSource(getAssets().open(filename)));
			}
			parsed = dataHandler.getData();
		} catch (ParserConfigurationException pce)
		{
			Log.e("SAX XML", "sax parse error", pce);

		} catch (SAXException se)
		{
			Log.e("SAX XML", "sax error", se);

		} catch (IOException ioe)
		{
			Log.e("SAX XML", "sax parse io error", ioe);

		}

		return parsed;
	}


	/**
	 * Second-pass handler: copies the Content attribute of each data element inside the selected
	 * category, or inside MyJokes, into jokes_data starting at slot 0.
	 */
	public class DataHandler extends DefaultHandler
	{
		private Data _data;
		private boolean in_approot = false;
		private boolean my_data = false;
		private boolean in_data = false;
		private boolean in_category = false;

		public Data getData()
		{
			return _data;
		}

		@Override
		public void startDocument() throws SAXException
		{
			_data = new Data();
		}

		@Override
		public void endDocument() throws SAXException
		{
			// Nothing to do
		}

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
		{
			if (localName.equals(TextBaseFeatureActivity.xml_main_tag))
			{
				in_approot = true;

			}
			else if (localName.equalsIgnoreCase(data_tag.category_name.get(category)))
			{
				// Category names are matched ignoring case against data_tag, so the selected
				// position must follow the element order seen in the first pass.
				in_category = true;
			}
			else if (localName.equalsIgnoreCase("MyJokes"))
			{
				in_category = true;
			}

			else if (localName.equals("data"))
			{
				//we are in data tag of this category//
				String tmp = atts.getValue("Content");

				// data elements outside the selected category are skipped, and any other element
				// start clears in_category.
				if (in_category)
				{
					_data.jokes_data[index] = tmp;
					index++;
				}
			} else
			{
				in_category = false;
			}
		}

		@Override
		public void endElement(String namespaceURI, String localName, String qName) throws SAXException
		{

			Log.v("endElement", localName);

			if (localName.equals(TextBaseFeatureActivity.xml_main_tag))
			{
				in_approot = false;
			}
			else if (localName.equalsIgnoreCase(data_tag.category_name.get(category)))
			{

				// At the category's end tag the cursor equals its item count: three data elements
				// give max_data_category[category] = 3, and index returns to 0 for the next parse.
				max_data_category[category] = index; //absolute index of data for particular category//
				in_category = false;
				index = 0; // initialize index to zero only when sub_category end tag encounters // 

			}
			else if (localName.equalsIgnoreCase("MyJokes"))
			{
				max_data_category[category] = index; //absolute index of data for particular category//
				in_category = false;
				index = 0; // initialize index to zero only when sub_category end tag encounters // 

			}
			else if (localName.equals("data"))
			{
				//don't do anything here// 
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
		{
		}
	}
	/****check the network connection****/

	public static boolean network_connection_check(Context context)
	{
		// Counts as online when mobile data is connected, or when Wi-Fi is enabled, or else when a
		// mobile network is reported available.
		boolean is_network_present = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getDataState() == TelephonyManager.DATA_CONNECTED)
		{
			is_network_present = true;
			Log.v("info", tag + "Data Connected");
		} else
		{
			Log.v("info", tag + "Data Not Connected. So enable Wifi");
			WifiManager wifiManager = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
			// isWifiEnabled reports the radio switch, not a live connection.
			Boolean wifi_status = wifiManager.isWifiEnabled();
			if (wifi_status)
			{
				is_network_present = true;
				Log.v("info", tag + "Wifi already enabled.");
			} else
			{
				is_network_present = checkNetworkStatus(context);
			}
		}

		return is_network_present;
	}
	public static boolean checkNetworkStatus(Context context)
	{
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
		// check for mobile data
		NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A device without a mobile network returns null here, which counts as offline.
		return mobile != null && mobile.isAvailable();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		 
		Log.v("info", tag + " onActivityResult requestCode" + Integer.toString(requestCode));
		Log.v("info", tag + " onActivityResult resultCode" + Integer.toString(resultCode));

		// Only results from the category list are handled; a cancel leaves the current item as it
		// was.
		if (requestCode == category_list_request_code)
		{
			if (resultCode == RESULT_OK)
			{     
				Log.v("info", tag + " Result ok");
				// A new category restarts at its first item.
				category = intent.getIntExtra("category_position", 0);
				category_string = intent.getStringExtra("category_name");
				data = 0;
				current_number = 1;

				// The My_App name, matched ignoring case, loads saved entries from preferences;
				// any other name re-parses the asset for the new position.
				if (category_string.equalsIgnoreCase(TextBaseFeatureActivity.My_App))
				{
					myjokes_pressed = true;
					display_My_jokes();
				} else
				{			
					myjokes_pressed = false;
					get_the_data();
					display_current_text();
				}

				display_counter_text();
				display_current_tittle();
			}

			else
			{
				Log.v("info", tag + " Result cancel");
			}
		}
	}

	public void display_My_jokes()
	{

		// Saved entries sit under My_joke0 up to My_joke(n-1), with n under MyJoke_index_pref; -1
		// means nothing was saved, and that value is also written as the category size.
		int	my_jokes_total_app_index = pref1.getInt(TextBaseFeatureActivity.MyJoke_index_pref, -1);
		max_data_category[category] = my_jokes_total_app_index;

			if (my_jokes_total_app_index != -1)
			{
				// Entries are copied over data1.jokes_data from slot 0, replacing the asset items
				// while this category is shown.
				for(int i=0; i< my_jokes_total_app_index; i++ )
				{
					//add it to array list// 
					data1.jokes_data[i] = pref1.getString("My_joke" + Integer.toString(i), null);
		
					
				}

				display_current_text();
			}
			else
			{
				data_tv.setText("You have no added any My Joke.");
				counter.setText("0/0");
				
			}
	}
	public void display_current_My_joke()
	{
		// Reads from My_jokes_list, not from data1.
		data_tv.setText(My_jokes_list.get(data));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean returnVal = true;
		// Back is consumed by returning true and replaced by an exit confirmation; other keys go
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Exit_dialog();
		}

		else
		{
			returnVal = super.onKeyDown(keyCode, event);
		}

		return returnVal;

	}
	public void Exit_dialog()
	{
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dailog);
		dialog.setCancelable(true);
		final Button okbutton1 = (Button) dialog.findViewById(R.id.yesButton);

		final Button cancel1 = (Button) dialog.findViewById(R.id.noButton);

		final TextView text = (TextView) dialog.findViewById(R.id.TextView);
		text.setText("Do you want to exit?");

		okbutton1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Yes closes this screen; no only closes the dialog.
				finish();
				dialog.dismiss();
			}
		});

		cancel1.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});

		dialog.show();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume()
	{   
		super.onResume();
		PAgent.onResume(this);
		// Reloads saved entries on return from another screen, so entries added meanwhile appear
		// while that category is open.
		if (myjokes_pressed)
		{
			display_My_jokes();
			display_counter_text();

		} 
		// Network state is refreshed on each resume, and the share buttons use this value until
		// the next one.
		check = 	network_connection_check(this);
		Log.v("info", tag + " onResume");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		PAgent.onPause(this);
		Log.v("info", tag + " onPause");
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Resets the static category count, so the next onCreate counts from zero instead of
		// adding to the old total.
		total_categories = 0;
		Log.v("info", tag + " ondestroy");
	}

}
