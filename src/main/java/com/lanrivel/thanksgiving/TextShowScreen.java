/*
 * Shows one joke at a time from twelve categories, lets the user step through them and pick a
 * category, and sends the shown joke by SMS or a mail app, or opens Facebook and Twitter. onCreate
 * writes the user jokes file if it is absent and parses it into data2, then builds the whole view
 * tree in code, where get_the_data parses the bundled JOKES.xml into data1. DataHandler fills a
 * fresh Data for each document and writes each closed category's count into max_data_category. The
 * spinner position sets category_number_selected, and swipes or arrow taps move the shared cursor
 * i through read_data_forward and read_data_backward, which also set displayed_content for
 * get_msg_body. The Facebook, mail and Twitter icons also need the check flag, which onResume
 * refreshes.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.app.Dialog;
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
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.facebook.android.Facebook;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlSerializer;

/**
 * Acts as the click and touch listener for its own views; the spinner built in
 * get_the_screen_layout reports to a separate anonymous listener, so the AdapterView callbacks
 * implemented here stay empty.
 */
public class TextShowScreen extends Activity implements View.OnClickListener, AdapterView.OnItemSelectedListener , View.OnTouchListener
{
	 /**
	  * Position in this array is the category index everywhere: spinner position,
	  * max_data_category slot, the switch cases in the readers, and the XML element name
	  * DataHandler matches. Entries 10 and 11 come from the user file in external storage and are
	  * read from data2; 0 to 9 come from the bundled asset into data1.
	  */
	 private static final String[] category_name = {"SantaBanta","Rajnikanth","Friendship","FunnyInsult","DrunkJokes",
		"Political","OfficeHumor","Oneliner","HusbandWife","Adult","MyJokes","Favourite"
		};
	/**
	 * Spinner labels loaded from R.array.subcategory_arrays; their order must match category_name,
	 * since a selected position is used directly as the category index.
	 */
	private static String[] sub_category;
	private static String tag="SG";
	/**
	 * Request code that onActivityResult answers by finishing this screen.
	 */
	private int facebook_activityCode = 11;
	private Long applicationId;
	private RelativeLayout rl ;
	private ImageView logo;
	ImageView fb;
	ImageView gmail;
	ImageView msg;
	private Spinner spinner;
	private Button upButton;
	private Button downButton;
	/**
	 * Bounds of the number picker's up and down buttons; stepping past either end wraps to the
	 * other.
	 */
	private int uprange=20;
	private int downrange=0;
	/**
	 * Value stepped by the picker buttons; as a field it carries over between dialog openings and
	 * does not start from the total shown in the edit text.
	 */
	private int values=0;
	/**
	 * Next id to give a view built in code, starting from 998; RelativeLayout rules refer to views
	 * by these ids.
	 */
	private int items_id;
	/**
	 * Index into category_name of the category on screen; 0 until the spinner reports a selection,
	 * so the first counter uses the first category's total.
	 */
	private int category_number_selected;
	/**
	 * Browse cursor shared by read_data_forward and read_data_backward; only a spinner selection
	 * resets it to 0.
	 */
	private int i=0;
	static Typeface font;
	/**
	 * Shows the current joke; the selection listener and both step methods write to it.
	 */
	TextView textview ;
	private SharedPreferences pref1;
	private ImageView counter_image;
	private ImageView arrow_left;
	private ImageView arrow_right;
	/**
	 * Reads the entry number over the category total, such as 5/45.
	 */
	private TextView counter;
	static final int AD_ADMOB = 1;
	static final int AD_MMT = 0;
	private RelativeLayout.LayoutParams params;
	private EditText editText ;
	private int total_categories = 12;
	private String current_number;
	/**
	 * Entry count per category, allocated in onCreate and written by DataHandler.endElement as
	 * each category element closes; 0 means nothing was loaded, which both step methods and
	 * get_msg_body check before indexing a list.
	 */
	private int[] max_data_category;
	private int[] max_data_subcategory;
	private String fav_file_name = "fav_jokes.xml";
	private String my_jokes_file = "my_jokes.xml";
	private RelativeLayout rel_ad;
	public static ArrayAdapter<CharSequence> adapter;
	Spinner_Custom_adapter  adapter1 ;
	int ad_to_view = 1;
	private AdView adViewBanner;
	private ImageView count_show;
	private TextView count_text;
	 ImageView twitter;
	 /**
	  * Jokes parsed from the bundled asset, used for positions 0 to 9; static, so the value
	  * outlives this activity instance.
	  */
	 public static Data data1;
	 /**
	  * Jokes parsed from the user file in external storage, used for positions 10 and 11; stays as
	  * it was, null in a fresh process, when that file does not exist.
	  */
	 public static Data data2;
	 /**
	  * 0-based index of the entry on screen, written by the spinner listener and both step methods
	  * and read by get_msg_body for every share.
	  */
	 private int displayed_content ;
	 private ImageView my_data;
	 private ImageView favourite;
	 /**
	  * Network result refreshed by onResume; onClick lets the Facebook, mail and Twitter icons act
	  * only while it is true.
	  */
	 private boolean check;
	 private ImageView mmt_ad_image;
	 ImageView textbase;
	 ViewFlipper flip;
	 /**
	  * X position at the last ACTION_DOWN; onTouch compares it with the ACTION_UP position.
	  */
	 float oldTouchValue;
	 ArrayList<HashMap<String, String>> blackList = new ArrayList<HashMap<String, String>>();
	 /**
	  * Attribute name create_xml_for_favourite writes on each data element; DataHandler reads the
	  * literal Content, so the two must stay equal.
	  */
	 String content = "Content";
	 int index = 0;
	 // root tag name and file name of the user's own jokes xml
	 static String App_Name = "Jokes";
	 /**
	  * Also the name _parseXml tests, ignoring case, to read from external storage instead of the
	  * assets.
	  */
	 static String Jokes_data = "jokes_data.xml";
	 public class Data {    // holds the jokes parsed from the xml files
	        public ArrayList<String> Santabanta;
	        public ArrayList<String> Rajnikanth;
	        public ArrayList<String> Friendship;
	        public ArrayList<String> DrunkJokes;
	        public ArrayList<String> FunnyInsult;
	        public ArrayList<String> Political;
	        public ArrayList<String> OfficeHumor;
	        public ArrayList<String> Oneliner;
	        public ArrayList<String> HusbandWife;
	        public ArrayList<String> Adult;
	        public ArrayList<String> my_data;
	        public ArrayList<String> Favourite;
	        public String[][] content_data = new String[total_categories][200];
	        
	        /**
	         * Every list starts empty, so DataHandler can add to any category without null checks;
	         * a new Data is built for each parsed document.
	         */
	        public Data() {
	            Santabanta = new ArrayList < String > ();
	            Rajnikanth = new ArrayList < String > ();
	            Friendship = new ArrayList < String > ();
	            DrunkJokes  = new ArrayList < String > ();
	            FunnyInsult = new ArrayList < String > ();
	            Political = new ArrayList < String > ();
	            OfficeHumor = new ArrayList < String > ();
	            Oneliner = new ArrayList < String > ();
	            HusbandWife = new ArrayList < String > ();
	            Adult = new ArrayList < String > ();
	            my_data = new ArrayList < String > ();
	            Favourite = new ArrayList < String > ();
	         }
	    }
	 /**
	  * Pixel sizes of elements in a 480 by 854 reference design; the ratios below scale them to
	  * the real display.
	  */
	 int image_screen_height = 854;
	 int image_screen_width = 480 ;
	 int  fb_icon_width = 37;
	 int fb_height = 36;
	 int logo_width = 423;
	 int logo_height = 92;
	 int drop_down_width = 387;
	 int text_base_height = 463;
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
	  * Each ratio is the reference screen size divided by an element size, rounded to an int, and
	  * the layout divides the real screen by it. Example: round(854 / 92) = 9, so the logo is 1280
	  * / 9 = 142 px tall on a 1280 px high display. Java runs these initializers in declaration
	  * order, so the sizes above must stay declared first.
	  */
	 int ratio_height_logo_screen  = Math.round((float) image_screen_height / logo_height);
	 int ratio_height_fb_screen  = Math.round((float) image_screen_height / fb_height);
	 int ratio_height_textbg_screen  = Math.round((float) image_screen_height / text_base_height);
	 int ratio_height_tab_screen  = Math.round((float) image_screen_height/ tab_button_height);
	 int ratio_width_textbg_screen  = Math.round((float) image_screen_width/text_base_width);
	 int ratio_width_tab_screen  = Math.round((float) image_screen_width/ tab_button_width);
	 int ratio_width_dropdown_screen  = Math.round((float) image_screen_width/ drop_down_width);
	 
	 /**
	  * Vertical gaps work the same way: round(854 / 26) = 33, and an 854 px high screen gets 854 /
	  * 33 = 25 px above the logo before the 3 px trim. The horizontal ratio is round(480 / 43) =
	  * 11.
	  */
	 int gap_ratio1  = Math.round((float) image_screen_height/ gap_bet_logo_screen);
	 int gap_ratio2  = Math.round((float) image_screen_height/ gap_bet_logo_fb);
	 int gap_ratio3  = Math.round((float) image_screen_height/ gap_bet_fb_dropdown);
	 int gap_ratio4  = Math.round((float) image_screen_height/ gap_bet_dropdown_textbase);
	 int gap_ratio5  = Math.round((float) image_screen_height/ gap_bet_textbase_tabs);
	 int horizontal_gap_ratio  = Math.round((float) image_screen_width/ gap_bet_fb_gmail);
	 /**
	  * Order matters: max_data_category must exist before any parse, the user file is written
	  * before it is read so a first launch has something to parse, and the layout comes last.
	  */
	 @Override
	 public void onCreate(final Bundle savedInstanceState)
	 {
		 super.onCreate(savedInstanceState);
		 // flipper_layout supplies the ad views and the ViewFlipper; get_the_screen_layout later
		 // replaces this content view, but the fields keep their references.
		 setContentView(R.layout.flipper_layout);
		 pref1 = PreferenceManager.getDefaultSharedPreferences(this);
		 // Static, so every instance shares the font last loaded from the assets.
		 TextShowScreen.font = Typeface.createFromAsset(getAssets(), "COMIC_0.TTF");
		 this.rel_ad = (RelativeLayout)this.findViewById(R.id.bannersLayout);
		 this.mmt_ad_image = (ImageView)this.findViewById(R.id.mmt_ad_imageview);
		 // Allocated before create_xml_for_favourite and the parses below, since
		 // DataHandler.endElement writes into it.
		 max_data_category = new int[total_categories];
		 // Stored as a string with 1 as the default; Integer.valueOf throws NumberFormatException
		 // if the stored text is not an integer.
		 String ad_response = pref1.getString(TextBaseFeatureActivity.Ad_show_response_status,"1");
		 this.ad_to_view = Integer.valueOf(ad_response);
		 // 0 changes the banner layout's visibility; 1 and any other value change the image
		 // view's.
		 switch (this.ad_to_view) {
         case AD_MMT:
        	 rel_ad.setVisibility(1);
             break;

         case AD_ADMOB:
        	 mmt_ad_image.setVisibility(1);
             break;
         default :
        	 mmt_ad_image.setVisibility(1);
        	 break;
		 }
		
		 // flip comes from flipper_layout; onTouch and onClick set its animations and flip it on
		 // every step.
		 flip = (ViewFlipper) findViewById(R.id.flip);
	     flip.setOnTouchListener(this);
	     // Runs before the read below so a first launch already has a file to parse.
	     create_xml_for_favourite();
	     // Fills data2 and, through DataHandler, the counts of whichever of the MyJokes and
	     // Favourite elements the file holds.
	     read_xml_My_jokes_and_favourite();
		 get_the_screen_layout(); 
	 }
	
	
	 /**
	  * Builds a request and a banner view through AdCatalogUtils and starts loading the ad into
	  * adViewBanner.
	  */
	 public void show_ad_mob_ad(){
	    	AdRequest adRequest = AdCatalogUtils.createAdRequest();
	    	adViewBanner = AdCatalogUtils.createAdView(this);
	    	adViewBanner.loadAd(adRequest);
	 }
	
	 /**
	  * Builds the whole screen in code inside rl, sized to the display: a logo slot, a centred row
	  * of four share icons, the category spinner, a scrolling text panel and a bottom bar of
	  * arrows and counter. Each view takes the next items_id so later RelativeLayout rules can
	  * place views below or beside it, and the method ends by making rl the content view.
	  */
	 public void get_the_screen_layout(){
		 
		// getWidth and getHeight give the pixel size the reference ratios are applied to.
		Display display = getWindowManager().getDefaultDisplay();
		int screen_width = display.getWidth();
		int screen_height = display.getHeight();
		
		ScrollView sv = new ScrollView(this);
		rl = new RelativeLayout(this);
		RelativeLayout r2 = new RelativeLayout(this);
		RelativeLayout r3 = new RelativeLayout(this);
		RelativeLayout r4 = new RelativeLayout(this);
		Resources  res = getResources();
		Drawable d = res.getDrawable(R.drawable.background);
		rl.setBackgroundDrawable(d);
		
		// rl takes the full display size.
		params = new RelativeLayout.LayoutParams(display.getWidth(), display.getHeight());
		rl.setLayoutParams(params);
		items_id = 998;
		
		this.logo = new ImageView(this);
		this.logo.setId(items_id);
		// Logo height, e.g. 854 / 9 = 94 px on the reference screen.
		int diff = screen_height/ratio_height_logo_screen;
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, diff);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		// 854 / 33 = 25 px on the reference screen, so the logo sits 22 px from the top after the
		// 3 px trim.
		int top_gap1 = screen_height/gap_ratio1;
		params.topMargin = top_gap1 - 3;
		rl.addView(logo,params);
		
		items_id = items_id + 1;
		
		// Gap between icons: 480 / 11 = 43 px on the reference screen.
		int left_gap1 = screen_width/horizontal_gap_ratio;
		
		this.fb = new ImageView(this);
		this.fb.setId(items_id);
		this.fb.setClickable(true);
		fb.setBackgroundResource(R.drawable.fb_icon);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,this.logo.getId());
		int top_gap2 = screen_height/gap_ratio2;
		params.topMargin = top_gap2;
		
		// centre the row of four share icons
		int x = ((screen_width - (4*fb_icon_width + 3*left_gap1))/2);
		// Example on a 480 px wide screen: (480 - (4 × 37 + 3 × 43)) / 2 = (480 - 277) / 2 = 101
		// px. The icons use WRAP_CONTENT, so the sum assumes each drawable draws 37 px wide.
		params.leftMargin = x;
		rl.addView(fb,params);
		
		items_id = items_id + 1;
		
		// Each icon is placed RIGHT_OF the one before, so fb must have its id before gmail's rule
		// refers to it.
		fb.setOnClickListener(this);
		
		this.gmail = new ImageView(this);
		this.gmail.setId(items_id);
		this.gmail.setClickable(true);
		gmail.setBackgroundResource(R.drawable.gmail_icon);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.BELOW, this.logo.getId());
		params.addRule(RelativeLayout.RIGHT_OF,fb.getId());
		params.topMargin = top_gap2;
		params.leftMargin = left_gap1;
		rl.addView(gmail,params);
		
		items_id = items_id + 1;
		gmail.setOnClickListener(this);
		
		this.twitter = new ImageView(this);
		twitter.setId(items_id);
		twitter.setClickable(true);
		
		// The view held in the twitter field shows the whatsapp_icon drawable; onClick still
		// routes it to access_to_twitter.
		twitter.setBackgroundResource(R.drawable.whatsapp_icon);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW,this.logo.getId());
		
		params.addRule(RelativeLayout.RIGHT_OF,gmail.getId());
		params.topMargin = top_gap2;
		params.leftMargin = left_gap1;
		rl.addView(twitter,params);
		
		items_id = items_id+1;
		twitter.setOnClickListener(this);
		
		this.msg = new ImageView(this);
		msg.setId(items_id);
		msg.setClickable(true);
		
		msg.setBackgroundResource(R.drawable.msg_icon);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		params.addRule(RelativeLayout.BELOW,this.logo.getId());
		params.addRule(RelativeLayout.RIGHT_OF,twitter.getId());
		params.topMargin = top_gap2;
		params.leftMargin = left_gap1;
		rl.addView(msg,params);
		
		items_id = items_id+1;
		msg.setOnClickListener(this);
		
		// A local Spinner, not the spinner field, gets this adapter and listener.
		Spinner spinner = new Spinner(this);
		spinner.setId(items_id);
		
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, this.fb.getId());
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		int top_gap3 = screen_height/gap_ratio3;
		params.topMargin = top_gap3 - 2;
		// sub_category is static and refilled from resources on each layout build.
		sub_category = getResources().getStringArray(R.array.subcategory_arrays);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.category_list_adapter1, R.id.row_Title,sub_category);
		spinner.setAdapter(adapter);
		items_id = items_id+1;
		rl.addView(spinner,params);
		// The position is used as the category index, so the spinner array must not hold more
		// entries than category_name.
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
				public void onItemSelected(AdapterView< ? > parent, View view, int position, long id) 
				{
					String category;
					Log.v("info",tag+ " filter selected "+position);
					// Resets the browse position, so the next forward step starts at entry 0 of
					// the newly chosen category; the shares carry entry 0, the one shown.
					TextShowScreen.this.i = 0;
					displayed_content = 0;
					category = category_name[position];
					// get_category_data_show sets category_number_selected and shows entry 0; it
					// leaves the counter text as it was.
					get_category_data_show(position, category);
				}
				// Nothing to do: the last category and cursor stay in force.
				public void onNothingSelected(AdapterView< ? > parent) 
				{
			    }
			});
		  // r2 is the text panel with the text_bg background, placed below the spinner with 7 px
		  // side margins.
		  Drawable d1 = res.getDrawable(R.drawable.text_bg);
		  r2.setBackgroundDrawable(d1);
		  // 854 / 37 = 23 px on the reference screen; the panel's top margin is that minus 10, and
		  // the text view below uses it unchanged.
		  int top_gap4 = screen_height/gap_ratio4;		  
		  RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		  params2.addRule(RelativeLayout.ABOVE,r4.getId());
		  
		  params2.addRule(RelativeLayout.BELOW,spinner.getId());
		  
		  params2.rightMargin = 7;
		  params2.leftMargin = 7;
		  params2.bottomMargin = 10;
		  // Same formula as top_gap4, so both hold the same value.
		  int top_gap5 = screen_height/gap_ratio4;
		  
		  params2.topMargin =top_gap5 -10;
		  r2.setLayoutParams(params2);
		  rl.addView(r2);
		  // The ScrollView lets a joke longer than the panel scroll; r3 inside it holds the text
		  // view.
		  r2.addView(sv);
		  // Swipes on the text; flip stays in the flipper_layout that setContentView(rl) replaces.
		  sv.setOnTouchListener(this);
		 // r3 takes id 1004, and the text view below takes the same id, since items_id is not
		 // advanced between them.
		 r3.setId(items_id);
		 RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 r3.setLayoutParams(params3);
		 sv.addView(r3);
		 this.textview = new TextView(this);
		 this.textview.setTextColor(Color.rgb(0, 0, 0));
		 this.textview.setTypeface(TextShowScreen.font);
		 
		 // get_the_data parses JOKES.xml into data1 and fills the counts for the asset categories;
		 // the joke it returns is replaced at once by the next line's text. It must run before the
		 // counter text below, which reads those counts.
		 this.textview.setText(this.get_the_data());
		 this.textview.setText(this.get_help_setting_Text());
		 this.textview.setId(items_id);
		 this.textview.setTextSize(16);
		 RelativeLayout.LayoutParams params31 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 params31.addRule(RelativeLayout.BELOW, r2.getId());
		 
		 params31.leftMargin = 9;
		 params31.rightMargin = 9;
		 params31.bottomMargin = 9;
		 params31.topMargin = top_gap4;
		    textview.setGravity(Gravity.LEFT);
		 r3.addView(textview,params31);
		 this.items_id = this.items_id+1;
		 // r4 and arrow_left both take 1005; items_id advances only after the arrow.
		 r4.setId(items_id);
		 RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		 // r4 is the bottom bar holding the arrows, the counter image and the counter text.
		 params4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		 params4.bottomMargin = 5;
		
		 r4.setLayoutParams(params4);
		 rl.addView(r4);
		 this.arrow_left = new ImageView(this);
		 this.arrow_left.setId(items_id);
		 this.arrow_left.setClickable(true);
		 this.arrow_left.setBackgroundResource(R.drawable.left_arrow);
		 RelativeLayout.LayoutParams params41 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 params41.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		 params41.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		 params41.leftMargin = 5;
		 params41.bottomMargin = 5;
		 r4.addView(arrow_left, params41);
		 this.items_id = this.items_id +1;
		 this.arrow_left.setOnClickListener(this);
		 this.arrow_right = new ImageView(this);
		 this.arrow_right.setId(items_id);
		 this.arrow_right.setClickable(true);
		 this.arrow_right.setBackgroundResource(R.drawable.right_arrow);
		 RelativeLayout.LayoutParams params42 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 params42.addRule(RelativeLayout.BELOW,this.textview.getId());
		
		 params42.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		 params42.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		 params42.topMargin =5;
		 
		 params42.rightMargin = 5;
		 params42.bottomMargin = 5;
		
		 r4.addView(arrow_right, params42);
		 this.items_id = this.items_id +1;
		 this.arrow_right.setOnClickListener(this);
		 this.counter_image = new ImageView(this);
		 this.counter_image.setId(items_id);
		 this.counter_image.setClickable(true);
		 this.counter_image.setBackgroundResource(R.drawable.count);
		
	     RelativeLayout.LayoutParams params43 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 params43.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		 params43.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		 params43.bottomMargin = 5;
		 r4.addView(counter_image, params43);
		 this.items_id = this.items_id +1;
		 this.counter_image.setOnClickListener(this);
		 this.counter = new TextView(this);
		 this.counter.setId(items_id);

		 // Starts at 1 of the first category's total, e.g. 1/45 for 45 entries; later only
		 // stepping and the picker change it.
		 this.counter.setText("1"+"/"+max_data_category[category_number_selected]);
		 this.counter.setTextSize(18);
		 this.counter.setTextColor(Color.rgb(255, 255, 255));
		 this.counter.setClickable(true);
		 RelativeLayout.LayoutParams params44 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		 params44.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		 params44.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
		 params44.bottomMargin = 5;
		 r4.addView(counter, params44);
		 this.items_id = this.items_id +1;
		 this.counter.setOnClickListener(this);
		 // Called last, so rl is shown with all its children and listeners already in place.
		 this.setContentView(rl);
		 
		 
	 }
	 /**
	  * Turns a horizontal swipe of more than 70 px into one step: left to right goes back, right
	  * to left goes forward. Returns false so the ScrollView still gets the events and keeps
	  * scrolling. Example: down at x = 300 and up at x = 200 is 100 px leftward, so
	  * read_data_forward runs; a 50 px move does nothing.
	  */
	 @Override
	    public boolean onTouch(View v, MotionEvent touchevent) {
	        switch (touchevent.getAction()) {
	        // when user first touches the screen we get the x coordinate
	        case MotionEvent.ACTION_DOWN:
	        {
	            oldTouchValue = touchevent.getX();
	            break;
	        }
	        case MotionEvent.ACTION_UP:
	        {
	            float currentX = touchevent.getX();

	            // from left to right
	            if (oldTouchValue < currentX) 
	            {
	            	if (currentX-oldTouchValue > 70)
	            	{
	            		// The text is updated first; the flipper animation follows.
	            		read_data_backward();
	            		
	                    flip.setInAnimation(AnimationHelper.inFromLeftAnimation());
	                    flip.setOutAnimation(AnimationHelper.outToRightAnimation());
	                    flip.showPrevious();
	            	}
	            
	            }

	            // from right to left
	            if (oldTouchValue > currentX)
	            {
	            	if (oldTouchValue-currentX > 70)
	            	{
	            		read_data_forward();
	            		
	                    flip.setInAnimation(AnimationHelper.inFromRightAnimation());
	                    flip.setOutAnimation(AnimationHelper.outToLeftAnimation());
	                    flip.showNext();
	                }
	            }
	            break;
	        }
	        }
	        return false;
	    }

	    /**
	     * Returns the fixed text set as the panel's starting content.
	     */
	    private CharSequence get_help_setting_Text() {
				return "1 DIN 1 DAKU 1 SARDAR KE GHAR MEIN GHUS GAYA AUR BOLA SONA KAHAN HAI?"+"\n"+
						"SARDAR BOLA ULLU KE PATTHE PURA GHAR KHALI HAI , KAHIN BHI SOJA..fgdf fg dfg sg sd sdg sd g sdg sdg sdgsd s gsd  sdg sdsdg ds g sdg  dg dg dg dg dsfy jkyjm ghk k yjkytju fg kus gfsgykjk k";
		
		}

		/**
		 * Shows entry 0 of the chosen category and makes it the current category. Positions 0 to 9
		 * read data1 and throw IndexOutOfBoundsException on an empty list; 10 and 11 read data2
		 * only when their preference flag is true, and otherwise toast and keep the old text.
		 * Example: position 3 shows FunnyInsult entry 0.
		 */
		public void get_category_data_show(int position,String category){
		        category_number_selected = position;
		        switch(position){
		        case 0: textview.setText(data1.Santabanta.get(0));
		        		break;
		        case 1: textview.setText(data1.Rajnikanth.get(0));
		        		break;
		        case 2:
		        	      textview.setText(data1.Friendship.get(0));
       		              break;
		        case 3:	
		        		 textview.setText(data1.FunnyInsult.get(0));
		        		 break;
		        case 4: textview.setText(data1.DrunkJokes.get(0));
	        			break;
		        case 5: textview.setText(data1.Political.get(0));
	        			break;
		        case 6: textview.setText(data1.OfficeHumor.get(0));
	        			break;
		        case 7: textview.setText(data1.Oneliner.get(0));
	        			break;
		        // Position 8 reads the Adult list; DataHandler fills that list from the element
		        // named category_name[8], so position and list stay matched though the names
		        // differ, and the same holds for position 9.
		        case 8: textview.setText(data1.Adult.get(0));
	        			break;
		        case 9: textview.setText(data1.HusbandWife.get(0));
	        			break;
		        // The flag, not the list size, decides; a true flag with an empty list throws on
		        // get(0).
		        case 10: if (pref1.getBoolean(TextBaseFeatureActivity.my_data_flag, false) == false)
		        		 {
		        		 Toast.makeText(getApplicationContext(), "No data is available", Toast.LENGTH_SHORT).show();
		        		 }
		        		 else
		        			 textview.setText(data2.my_data.get(0));
	        			 break;
		        // favourite_flag is set true by create_xml_for_favourite after it writes the file.
		        case 11: if (pref1.getBoolean(TextBaseFeatureActivity.favourite_flag, false) == false)
   		        		 {
   		        		 Toast.makeText(getApplicationContext(), "No data is available", Toast.LENGTH_SHORT).show();
   		        		 }
   		        		 else
   		        			 textview.setText(data2.Favourite.get(0));
       					 break;
	        }
	      
	    }
	    
	    /**
	     * SMS, the arrows and the counter work without a network; the Facebook, mail and Twitter
	     * icons run only while check is true. An arrow tap does the same step and animation as a
	     * swipe.
	     */
	    public void onClick(View v)
		{
			
	    	if (v == this.msg)
			{
	    		this.send_as_text_msg();
			}
			else if (v == this.arrow_left)
			{
				read_data_backward();
				flip.setInAnimation(AnimationHelper.inFromLeftAnimation());
                flip.setOutAnimation(AnimationHelper.outToRightAnimation());
                flip.showPrevious();
			}
			else if (v == this.arrow_right)
			{
				read_data_forward();
				flip.setInAnimation(AnimationHelper.inFromRightAnimation());
                flip.setOutAnimation(AnimationHelper.outToLeftAnimation());
                flip.showNext();
				
			}
			else if (v ==this.counter || v == this.counter_image)
			{
				select_counter();
			}
			else if (check)
			{
				if (v == this.fb)
				{
					
					this.update_facebook_status();
					
				}
				else if (v == this.gmail)
				{
					this.send_via_gmail();
				}
				
				else if (v == this.twitter)
				{
					this.access_to_twitter();
				}
				
			}
			else {
				// Any other clicked view ends up here when check is false.
				Toast.makeText(this, "Please Check your Internet Connection", Toast.LENGTH_SHORT).show();
			}

		}

		
		/**
		 * i stands one past the entry shown (0 before the first step), so it is first stepped back
		 * onto that entry. The counter then shows i before the decrement, while the text shows
		 * entry i - 1. Example with 3 entries and i = 0: counter "3/3", entry 2 shown,
		 * displayed_content 2, and i becomes 3, as a step forward would leave it.
		 */
		public void read_data_backward()
		{
			// A category with nothing loaded, as My Jokes before the first save, has nothing to show.
			if (max_data_category[category_number_selected] == 0)
			{
				Toast.makeText(getApplicationContext(), "No data is available", Toast.LENGTH_SHORT).show();
				return;
			}
			// At 0, before any step in this category, i stays 0 and the wrap branch below shows
			// the last entry.
			if (i > 0)
				i--;
			if (this.category_number_selected == 0)
			{
					
				if (i <= 0)
				 {
					i = this.max_data_category[0];
					counter.setText((i)+"/"+max_data_category[category_number_selected]);
					textview.setText(data1.Santabanta.get(--i));
					
				 }
				 else 
				{	
					// Example with i = 2, entry 1 on screen: the step above made it 1, so the
					// counter reads 1/N, entry 0 is shown, and the trailing i++ leaves i = 1.
					counter.setText((i)+"/"+max_data_category[category_number_selected]);
					textview.setText(data1.Santabanta.get(--i));
				}
				
			}
			
			else if (this.category_number_selected == 1)
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
				// i == 0 here matches the <= 0 of the other branches, since i never goes negative.
				if (i == 0)
				 {	i = this.max_data_category[1];
					counter.setText((i)+"/"+max_data_category[category_number_selected]);
					textview.setText(data1.Rajnikanth.get(--i));
					
				 }
				 else 
				 {	counter.setText((i)+"/"+max_data_category[category_number_selected]);
					textview.setText(data1.Rajnikanth.get(--i));
				 }
				
			}
			
			else if (this.category_number_selected == 2)
			{
			    counter.setText((i)+"/"+max_data_category[category_number_selected]);	
				if (i == 0)
				 {	
					i = this.max_data_category[2];
					counter.setText((i)+"/"+max_data_category[category_number_selected]);
					textview.setText(data1.Friendship.get(--i));
					
				 }
				 else 
				 {	counter.setText((i)+"/"+max_data_category[category_number_selected]);
					textview.setText(data1.Friendship.get(--i));
				 }
				
			}
			
			else if (this.category_number_selected == 3)
			{
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
			if (i <= 0)
			{
				i = this.max_data_category[3];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.FunnyInsult.get(--i));
				
			}
			else 
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
			textview.setText(data1.FunnyInsult.get(--i));}
			
		}
		else if (this.category_number_selected ==4)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);	
			if (i <= 0)
			{
				i = this.max_data_category[4];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.DrunkJokes.get(--i));
				
			}
			else 
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
			textview.setText(data1.DrunkJokes.get(--i));}
		}
		else if (this.category_number_selected ==5)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			if (i <= 0)
			{
				i = this.max_data_category[5];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.Political.get(--i));
				
			}
			else 
			{
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
			    textview.setText(data1.Political.get(--i));}
		}
		else if (this.category_number_selected ==6)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			if (i <= 0)
			{
				i = this.max_data_category[6];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.OfficeHumor.get(--i));
				
			}
			else
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
			textview.setText(data1.OfficeHumor.get(--i));
			}
		}
		else if (this.category_number_selected ==7)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			if (i <= 0)
			{
				i = this.max_data_category[7];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.Oneliner.get(--i));
				
			}
			else
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.Oneliner.get(--i));}
		}
		else if (this.category_number_selected ==8)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			if (i <= 0)
			{
				i = this.max_data_category[8];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.Adult.get(--i));
				
			}
			else
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.Adult.get(--i));
			}
		}
		else if (this.category_number_selected ==9)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);	
			if (i <= 0)
			{
				i = this.max_data_category[9];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.HusbandWife.get(--i));
				
			}
			else 
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data1.HusbandWife.get(--i));
			}
		}
		else if(this.category_number_selected ==10)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			if (i <= 0)
			{
				i = this.max_data_category[10];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				// data2 is read only after the count check at the top, which is 0 unless the user
				// file was parsed.
				textview.setText(data2.my_data.get(--i));
				
			}
			else
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data2.my_data.get(--i));
			}
		}
		else if(this.category_number_selected ==11)
		{
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			if (i <= 0)
			{
				i = this.max_data_category[11];
				counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data2.Favourite.get(--i));
				
			}
			else
			{	counter.setText((i)+"/"+max_data_category[category_number_selected]);
				textview.setText(data2.Favourite.get(--i));
			}
		}
		// Records the shown entry's index for get_msg_body; i stands one past it again.
		displayed_content = i++;
	
}
	

	/**
	 * i is the 0-based index of the next entry, the 1-based number of the one shown;
	 * displayed_content is the 0-based index just shown. Example with 3 entries and i = 3: wraps
	 * to 0, shows entry 0, i becomes 1, counter reads "1/3". An empty category answers with a toast.
	 */
	public void read_data_forward() {
		if (max_data_category[category_number_selected] == 0)
		{
			Toast.makeText(getApplicationContext(), "No data is available", Toast.LENGTH_SHORT).show();
			return;
		}
		// Branches differ only in the list they read; each wraps i to 0 once it reaches the count,
		// shows entry i and then advances i.
		if(this.category_number_selected == 0)
		{
			if(i >= max_data_category[0])
			 {
				i = 0;
				 displayed_content = i ;
				 textview.setText(data1.Santabanta.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.Santabanta.get(i++));
			 }
			// Written after i++, so the counter is the 1-based number of the entry just shown,
			// e.g. entry 4 reads 5/N.
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
		}
		else if (this.category_number_selected == 1)
		{
			if(i >= max_data_category[1])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.Rajnikanth.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.Rajnikanth.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 2)
		{
			if(i >= max_data_category[2])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.Friendship.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.Friendship.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 3)
		{
			if(i >= max_data_category[3])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.FunnyInsult.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.FunnyInsult.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 4)
		{
			if(i >= max_data_category[4])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.DrunkJokes.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.DrunkJokes.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 5)
		{
			if(i >= max_data_category[5])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.Political.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.Political.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		
		else if (this.category_number_selected == 6)
		{
			if(i >= max_data_category[6])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.OfficeHumor.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.OfficeHumor.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 7)
		{
			if(i >= max_data_category[7])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.Oneliner.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.Oneliner.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 8)
		{
			if(i >= max_data_category[8])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.Adult.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.Adult.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 9)
		{
			if(i >= max_data_category[9])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data1.HusbandWife.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data1.HusbandWife.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);
			
		}
		else if (this.category_number_selected == 10)
		{
			// Positions 10 and 11 read data2; the count check at the top keeps these from running
			// before the user file is parsed.
			if(i >= max_data_category[10])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data2.my_data.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data2.my_data.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);

		}
		else if (this.category_number_selected == 11)
		{
			if(i >= max_data_category[11])
			 {
				i = 0;
				 displayed_content = i;
				 textview.setText(data2.Favourite.get(i++));
				 
			 }
			 
			 else
			 {
				 displayed_content = i;
				 textview.setText(data2.Favourite.get(i++));
			 }
			counter.setText((i)+"/"+max_data_category[category_number_selected]);

		}
		
	
	}
	 /**
	  * Shows a picker dialog whose OK button writes a chosen number into the counter text, capped
	  * at the category total. It changes only that text: i, displayed_content and the joke on
	  * screen stay as they were, so the next step continues from the old position.
	  */
	 public void select_counter()
	 {
    	 final Dialog dialog = new Dialog(this);
	     dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     dialog.setContentView(R.layout.number_picker);
	     // Not cancelable, so only the OK button closes it.
	     dialog.setCancelable( false );
	     final Button okbutton  = (Button) dialog.findViewById(R.id.yesButton);
	     upButton = (Button) dialog.findViewById(R.id.upButton);
	     downButton = (Button) dialog.findViewById(R.id.downButton);
	     editText   = (EditText) dialog.findViewById(R.id.numberEditText);
	     // Pre-filled with the category total; the first button press overwrites it with the
	     // stepped value.
	     editText.setText(Integer.toString(max_data_category[category_number_selected]));
	     	
	       upButton.setOnClickListener(new View.OnClickListener()
	       {
	     
	           public void onClick(View v)
	           {
	        
	               // Example: values = 20, up gives 21, which wraps to 0.
	               if( values >= downrange && values <= uprange)
	                   values++;
	        
	               if(values>uprange)
	                   values=downrange;              
	        
	               editText.setText(""+values);
	           }
	       });
	     

	       downButton.setOnClickListener(new View.OnClickListener()
	           {
	  
	           public void onClick(View v)
	           {
	        
	               // Example: values = 0, down gives -1, which wraps to 20.
	               if(values>=downrange&&values<=uprange)
	                   values--;
	               if(values<downrange)
	                   values=uprange;
	        
	               editText.setText(""+values);
	           }
	           });

	     okbutton.setOnClickListener(new View.OnClickListener() 
	     {
	        public void onClick(View v) 
	        {
	           current_number = editText.getText().toString();
	           // An empty entry is refused, as on the other pickers, and closes the picker.
	           if (current_number.equals(""))
	           {
	        	   Toast.makeText(getApplicationContext(), "Please Enter some valid number", Toast.LENGTH_SHORT).show();
	        	   dialog.dismiss();
	        	   return;
	           }
	           // Integer.valueOf throws NumberFormatException on text that is not an integer; a
	           // value over the total is capped, e.g. 60 with 45 entries gives 45/45, while 0 or a
	           // negative number is shown as entered.
	           Integer value = Integer.valueOf(current_number);
	           if (value > max_data_category[category_number_selected])
	        	   current_number = Integer.toString(max_data_category[category_number_selected]);
	           counter.setText(current_number+"/"+max_data_category[category_number_selected]);
	           
	           
	           dialog.dismiss();
	        }
	      });
	     dialog.show();
	}

      
   // Opens the Facebook app if installed, otherwise the Facebook page in a browser
	public void update_facebook_status()
	{
		String MessageBody=get_msg_body();
		this.applicationId = Long.valueOf("000000000000");
		Facebook facebook = new Facebook("applicationcbxfgxcbId");
		// getPackageInfo throws when the app is not installed, and startActivity throws when
		// nothing handles the fb scheme; the catch sends both cases to the web page.
		try {
			// check if the Facebook app is installed
		     getPackageManager().getPackageInfo("com.facebook.katana", 0);
		    
		     // use fb stream with uri schema
		     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/<applicationId>"));
		     startActivity(intent);
		} catch (Exception e) {
		    // just use fb uri schema
		    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/<user_name_here>"));
		    startActivity(intent);
		}
	}
	
	/**
	 * Sends the shown joke as plain text, aimed at a mail app when one is found. Among handlers of
	 * ACTION_SEND with text/plain it keeps the last whose package ends in .gm or whose activity
	 * name contains mail, which gmail also satisfies; with no match the intent stays implicit and
	 * the system picks the receiver.
	 */
	public void send_via_gmail()
	{
	
		String MessageBody=get_msg_body();
		
		Intent intent=new Intent(android.content.Intent.ACTION_SEND); 
		
		intent.setType("text/plain"); 
		PackageManager pm = getPackageManager(); 
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY); 
		
		ResolveInfo best = null; 
		for(final ResolveInfo info : matches) 
		if (info.activityInfo.packageName.endsWith(".gm") || 
		info.activityInfo.name.toLowerCase().contains("gmail")|| info.activityInfo.name.toLowerCase().contains("mail")) 
		best = info; 
		// setClassName makes the intent explicit, so it goes straight to that activity.
		if (best != null) 
		intent.setClassName(best.activityInfo.packageName, best.activityInfo.name); 
		
		// The launched intent carries the type the lookup above used, so an implicit one resolves.
		intent.setType("text/plain"); 
		// The body is null when the selected category has nothing loaded.
		intent.putExtra(android.content.Intent.EXTRA_TEXT, MessageBody);
		 
		
		startActivity(intent);

	}
	
	/**
	 * Looks for the Twitter post activity among ACTION_SEND text handlers and starts it with fixed
	 * text, not the shown joke; then opens the profile URL in a browser whether or not the post
	 * activity was found. An ActivityNotFoundException from either start is logged and ends the
	 * method.
	 */
	public void access_to_twitter()
	{
    	try
		{
		         Intent share = new Intent(android.content.Intent.ACTION_SEND);
		         share.putExtra(android.content.Intent.EXTRA_TEXT, "this is a tweet");
		         share.setType("text/plain");
		         List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share,0);

		         int size = resInfo.size();
		         // This loop's i is local and leaves the browse cursor field untouched.
		         for (int i = 0; i < size; i++) {
		             ResolveInfo info = resInfo.get(i);

		             if ("com.twitter.android.PostActivity"
		                     .equals(info.activityInfo.name)) {
		                     ActivityInfo activity = info.activityInfo;
		                     ComponentName name = new ComponentName(
		                     activity.applicationInfo.packageName,
		                     activity.name);
		                     // The launcher category and task flags go on the same intent that
		                     // setComponent then makes explicit.
		                     share.addCategory(Intent.CATEGORY_LAUNCHER);
		                     share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		                     | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		                     share.setComponent(name);
		                     startActivity(share);
		                     break;
		             }
		      }
	      String twitterName = "My Twitter" ;
	      String formattedTwitterAddress = "http://twitter.com/" + twitterName ;
	      
	      Intent itwitter = new Intent(Intent.ACTION_VIEW, Uri.parse(formattedTwitterAddress)) ;
	      
	      startActivity(itwitter);
		} catch (ActivityNotFoundException activityException)
		{
		    Log.i("twitter", "no twitter native", activityException);
		}
	
	}
	
	public void send_as_text_msg()
	{
		String MessageBody = get_msg_body();
		// opens the messaging app with the current joke as body
		Intent smsIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("sms:"));
		// Carries the shown joke, or null when the category has nothing loaded, under the sms_body
		// extra.
		smsIntent.putExtra("sms_body",MessageBody);
		startActivity(smsIntent);
	}
	
	/**
	 * Returns the entry at displayed_content in the selected category, or null for a category
	 * outside 0..11 or with nothing loaded (data2 for 10 and 11).
	 */
	public String get_msg_body()
	{	
		if (max_data_category[category_number_selected] == 0)
		{
			return null;
		}
		// The spinner resets displayed_content to 0 on each category change and the steps keep it
		// below the count, so it indexes the selected list.
		if (this.category_number_selected == 0)
		{
			return data1.Santabanta.get(displayed_content);
		}
		else if (this.category_number_selected == 1)
		{
			return data1.Rajnikanth.get(displayed_content);
		}
		else if (this.category_number_selected == 2)
		{
			return data1.Friendship.get(displayed_content);	
		}
		else if (this.category_number_selected == 3)
		{
			return data1.FunnyInsult.get(displayed_content);	
		}
		else if (this.category_number_selected == 4)
		{
			
			return data1.DrunkJokes.get(displayed_content);	
		}
		else if (this.category_number_selected == 5)
		{
			
			return data1.Political.get(displayed_content);	
		}
		else if (this.category_number_selected == 6)
		{
			return data1.OfficeHumor.get(displayed_content);
			
		}	
		else if (this.category_number_selected == 7)
		{
			return data1.Oneliner.get(displayed_content);
		}
		else if (this.category_number_selected == 8)
		{
			return data1.Adult.get(displayed_content);
			
		}
		else if (this.category_number_selected == 9)
		{
			return data1.HusbandWife.get(displayed_content);
		}
		else if (this.category_number_selected == 10)
		{
			return data2.my_data.get(displayed_content);
		}
		else if (this.category_number_selected == 11)
		{
			return data2.Favourite.get(displayed_content);
		}
		return null;
		
	}

	/**
	 * Looks up spinner1 in the current content view and gives it an adapter over the same labels
	 * with the platform's simple spinner layouts.
	 */
	public void open_drop_down_menu() {
	 spinner = (Spinner) findViewById(R.id.spinner1);
	 ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	        this,R.array.subcategory_arrays, android.R.layout.simple_spinner_item);
	 adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	 spinner.setAdapter(adapter);
	}

	/**
	 * Required by AdapterView.OnItemSelectedListener; the spinner in use reports to its own
	 * anonymous listener instead.
	 */
	public void onItemSelected(AdapterView< ? > parent, View v, int pos, long id) 
	{
		
	}
	 
	public void onNothingSelected(AdapterView< ? > parent) 
	{
		
	    }
	
	/**
	 * On the first press only, per the is_first_time_favourite_press preference, true by default,
	 * creates the favourite folder under external storage, clears the preference and writes the
	 * user jokes file; later presses do nothing. The folder must exist before
	 * create_xml_for_favourite, since createNewFile fails without a parent directory.
	 */
	public void add_to_favourite(){
		
		
		
		boolean first_time = pref1.getBoolean(TextBaseFeatureActivity.is_first_time_favourite_press, true);
		
		if (first_time)
		{
		String  path = TextBaseFeatureActivity.favourite_folder_path;
		// favourite_folder_path is joined by plain concatenation, so it must carry its own
		// separators.
		File  folder = new File(Environment.getExternalStorageDirectory().toString()+ path);
			
		 if (!folder.exists())
         {
			 Boolean res  = folder.mkdirs();	   	
         }
		  
		 SharedPreferences.Editor editor = pref1.edit();
		 editor.putBoolean(TextBaseFeatureActivity.is_first_time_favourite_press, false); // value to store
		 // commit stores synchronously, so a later first-time check sees false even if the file
		 // write below fails.
		 editor.commit();
		 create_xml_for_favourite();
		  
		
		}
	}
	
	
	
    /**
     * Writes a starter user file with a Jokes root, one Favourite element and one data entry, then
     * sets favourite_flag and shows a toast. It returns at once when the file exists, so an
     * existing user file is never rewritten, and onCreate's call does the first write.
     */
    public void create_xml_for_favourite()
    {
    	String path = TextBaseFeatureActivity.favourite_folder_path;
    	File newxmlfile = new File(Environment.getExternalStorageDirectory().toString()+ path+Jokes_data);
        try 
        {
            if(newxmlfile.exists())
          	  return;
            // A failure here is only logged; if the file still can't be opened below, the method
            // returns without writing.
            boolean val = newxmlfile.createNewFile();
            Log.i("IOException", tag+"val = "+val);
        } catch(IOException e) 
        {
        	Log.e("IOException", "Exception in create new File(");
        }
       
     
            FileOutputStream fileos = null;        
            try{
                  fileos = new FileOutputStream(newxmlfile);
            }catch(FileNotFoundException e) {
                  Log.e("FileNotFoundException", e.toString());
                  return;
            }
         
            XmlSerializer serializer = Xml.newSerializer();
            try {
                  serializer.setOutput(fileos, "UTF-8");
                  // Declares the document standalone; indentation is switched on right after.
                  serializer.startDocument(null, Boolean.TRUE);
                  serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                  serializer.startTag(null, App_Name);
                 
                  serializer.startTag(null, "Favourite"); 
                
                  {
                	  serializer.startTag(null, "data");
                	  // The attribute name comes from content, matching what DataHandler reads, so
                	  // after parsing this entry gives the Favourite category a count of 1.
                	  serializer.attribute(null, content,"fghnfgnjgfnj" );
                	  serializer.endTag(null, "data");    
                  }
                  
                  serializer.endTag(null, "Favourite");
                  
                  serializer.endTag(null, App_Name);
                  
                  serializer.endDocument();
                  serializer.flush();
                  fileos.close();
                  
                  // The flag and toast follow only a complete write; any exception while
                  // serializing skips them and is logged.
                  SharedPreferences.Editor editor = pref1.edit();
      			  editor.putBoolean(TextBaseFeatureActivity.favourite_flag, true); // value to store
      			  editor.commit();
                  Toast.makeText(getApplicationContext(), "Add to Favourites." , Toast.LENGTH_SHORT).show();
                    
                } catch (Exception e) {
                  Log.e("Exception","Exception occured in wroting");
            }
    
    }
    
    public  void add_data_to_favourite_folder(){
		
		
	}
	
	public  void open_your_favourite(){
		
	}
	
	public void open_your_own_text()
	{
		
	}
	
	 /**
	  * Parses the user file into data2 only when it exists; otherwise data2 and the counts for 10
	  * and 11 keep their values, the counts being 0 in a new instance.
	  */
	 public  void read_xml_My_jokes_and_favourite() {
			String file_name = Jokes_data;
		
		File file = new File(Environment.getExternalStorageDirectory().toString()+TextBaseFeatureActivity.favourite_folder_path+file_name);
			
			if(file.exists())
				data2 = _parseXml(file_name);
			
		   
		    
	    }
	
	
	/**
	 * Parses the bundled JOKES.xml into data1 and returns the first joke of category 0. A failed
	 * parse leaves data1 null, and the get on it then throws NullPointerException.
	 */
	public CharSequence get_the_data(){
		
		data1 = _parseXml("JOKES.xml");

		return data1.Santabanta.get(0);
	
	}
	
	 /**
	  * Parses one jokes document with SAX and returns the Data built by a new DataHandler, or null
	  * when configuration, parsing or reading fails, with the error logged. As it parses, the
	  * handler writes each closed category's count into max_data_category.
	  */
	 private Data _parseXml(String filename){
	      
	    	Data data = null;
	    
			try {
	            SAXParserFactory spf = SAXParserFactory.newInstance();
	            SAXParser sp = spf.newSAXParser();
	            XMLReader xr = sp.getXMLReader();
	            // external entities are never resolved
	            xr.setEntityResolver(new EntityResolver() {
	                // Each external entity reads as an empty stream, so parsing continues without
	                // opening any other file or URL.
	                public InputSource resolveEntity(String publicId, String systemId) {
	                    return new InputSource(new StringReader(""));
	                }
	            });
	            DataHandler dataHandler = new DataHandler();
	            xr.setContentHandler(dataHandler);
	            // Only the user file comes from external storage; any other name is opened from
	            // the app's assets.
	            if (filename.equalsIgnoreCase(Jokes_data))
	            {
	            	xr.parse(new InputSource(new FileInputStream(Environment.getExternalStorageDirectory().toString()+TextBaseFeatureActivity.favourite_folder_path+filename)));
	            }
	            else
	            {
	            	xr.parse(new InputSource(getAssets().open(filename)));
	            }
	            data = dataHandler.getData();
	            
					
			} catch (ParserConfigurationException pce) {
	            Log.e("SAX XML", "sax parse error", pce);
	    }catch (SAXException se) {
	            Log.e("SAX XML", "sax error", se);
	    }catch (IOException ioe) {
	            Log.e("SAX XML", "sax parse io error", ioe);
	    }
		
	      return data;
	}
	
	/**
	 * Tracks which category element is open with one flag per category and adds each data
	 * element's Content attribute to that category's list. Text between tags is ignored, so jokes
	 * come from attributes only. Closing a category stores its list size in max_data_category at
	 * the same index.
	 */
	public class DataHandler extends DefaultHandler {
	    	private boolean in_approot =false;
	    	private boolean in_category1 = false;
	    	private boolean in_category2 = false;
	    	private boolean in_category3 = false;
	    	private boolean in_category4 = false;
	    	private boolean in_category5 = false;
	    	private boolean in_category6 = false;
	    	private boolean in_category7 = false;
	    	private boolean in_category8 = false;
	    	private boolean in_category9 = false;
	    	private boolean in_category10 = false;
	    	private boolean in_favourite = false;
	    	private boolean in_my_data = false;
	    	
	        
	        private boolean in_subcategory = false;
	        private boolean in_data = false;
	        /**
	         * Created in startDocument, so getData returns null until a parse starts.
	         */
	        private Data _data;
	        
	          
	        public Data getData() {
	                return _data;
	        }
	        
	        @Override
	        public void startDocument() throws SAXException {
	                _data = new Data();
	          
	        }
	          
	        @Override
	        public void endDocument() throws SAXException {
	                // Nothing to do
	        }     
	        
	        @Override
	        public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
	        	// Opening tags match category names ignoring case; closing tags for 0 to 9 use
	        	// exact equals, so those names must be written exactly as in category_name for the
	        	// flag to clear and the count to be set.
	        	if (localName.equals(App_Name))
	        	{	
	                this.in_approot = true;
	        	}
	        	else if (localName.equalsIgnoreCase(category_name[0]))
	            {
	                    in_category1 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[1]))
	            {
	                    in_category2 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[2]))
	            {
	                    in_category3 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[3]))
	            {
	                    in_category4 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[4]))
	            {
	                    in_category5 = true;
	              
	            }
	        	else if (localName.equalsIgnoreCase(category_name[5]))
	            {
	                    in_category6 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[6]))
	            {
	                    in_category7 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[7]))
	            {
	                    in_category8= true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[8]))
	            {
	                    in_category9 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[9]))
	            {
	                    in_category10 = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[10]))
	            {
	            		in_my_data = true;
	              
	            } 
	        	else if (localName.equalsIgnoreCase(category_name[11]))
	            {
	            	   in_favourite = true;
	              
	            } 
	        	
	        	else if (localName.equals("data"))
	            {
	        		// getValue returns null when the attribute is missing, and that null is still
	        		// added. A data element outside any category matches no flag and is dropped;
	        		// if two flags are set, the earlier branch wins.
	        		String value = atts.getValue("Content");
	                   if (this.in_category1)
	                   {
	                		   _data.Santabanta.add(value);
	                        
	                   }
	                   else if (this.in_category2){
	                  	  
	                	   		_data.Rajnikanth.add(value);
	                            
	                   }
	                   else if (this.in_category3){
	                	  
	                	   		_data.Friendship.add(value);
	                            
	                   }
	                   else if (this.in_category4){
		                	  
	                	   		_data.FunnyInsult.add(value);
		                            
		                   }
	                   else if (this.in_category5){
		                	  
	                	   		_data.DrunkJokes.add(value);
		                            
		                   }
	                   else if (this.in_category6){
		                	  
	                	   		_data.Political.add(value);
		                            
		                   }
	                   else if (this.in_category7){
		                	  
	                	   		_data.OfficeHumor.add(value);
		                            
		                   }
	                   else if (this.in_category8){
		                	  
	                	   		_data.Oneliner.add(value);
		                            
		                   }
	                   else if (this.in_category9){
		                	  
	                	   		_data.Adult.add(value);
		                            
		                   }
	                   else if (this.in_category10){
		                	  
	                	   		_data.HusbandWife.add(value);
		                            
		                   }
	                   else if (this.in_my_data){
		            			 
		            			 _data.my_data.add(value);
		            		 }
		            	  
		            	   else if (this.in_favourite)
				            {
				            	   _data.Favourite.add(value); 
				                            
				            }
	        		
	            }
	                         
	        }    
	          
	        @Override
	        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
	        	Log.v("endElement", localName);
	                // Clearing a flag stops later data elements going to that category; counts are
	                // taken from the list size at close, so a category that appears twice ends
	                // with the combined size.
	                if (localName.equals(App_Name)) {
	                        in_approot = false;
	                } 
	                else if (localName.equals(category_name[0])) {
	                	
	                	this.in_category1 = false;
	                	TextShowScreen.this.max_data_category[0]=_data.Santabanta.size();
	                	index = 0;
	                	Log.v("info", tag+" total jokes sant banta "+ Integer.toString(max_data_category[0]));
	                } 
	                
	                else if (localName.equals(category_name[1])) {
	                	max_data_category[1] = _data.Rajnikanth.size();
	                	this.in_category2 = false;
	                	index = 0;
	                } 
	                
	                
	                else if (localName.equals(category_name[2])) {
	                	max_data_category[2] = _data.Friendship.size();
	                	this.in_category3 = false;
	                	index = 0;
	                } 
	                
	                else if (localName.equals(category_name[3])) {
	                	max_data_category[3] = _data.FunnyInsult.size();
	                	this.in_category4 = false;
	                	index = 0;
	                } 
	                
	                else if (localName.equals(category_name[4])) {
	                	max_data_category[4]=_data.DrunkJokes.size();
	                	this.in_category5 = false;
	                	index = 0;
	                } 
	                
	                else if (localName.equals(category_name[5])) {
	                	max_data_category[5]=_data.Political.size();
	                	this.in_category6 = false;
	                	index = 0;
	                } 
	                else if (localName.equals(category_name[6])) {
	                	max_data_category[6]=_data.OfficeHumor.size();
	                	this.in_category7 = false;
	                	index = 0;
	                } 
	                
	                else if (localName.equals(category_name[7])) {
	                	max_data_category[7]=_data.Oneliner.size();
	                	this.in_category8 = false;
	                	index = 0;
	                } 
	                
	                else if (localName.equals(category_name[8])) {
	                	max_data_category[8]=_data.Adult.size();
	                	this.in_category9 = false;
	                
	                	index = 0;
	                } 
	                
	                else if (localName.equals(category_name[9])) {
	                	max_data_category[9]=_data.HusbandWife.size();
	                	this.in_category10 = false;
	               
	                	index = 0;
	                } 
	                
	                else if (localName.equalsIgnoreCase(category_name[10])) {
	                	
	                		// Positions 10 and 11 are the only ones matched ignoring case on
	                		// close.
	                		max_data_category[10]=_data.my_data.size();
	                		
	                	this.in_my_data = false;
	                } 
	                else if (localName.equalsIgnoreCase(category_name[11])) {
	                	
	                		max_data_category[11]=_data.Favourite.size();
	                	this.in_favourite = false;
	                } 
	                else if (localName.equals("data")) 
	                {
	                       
	             
		            	
	                } 
	        }            
	          
	        /**
	         * Empty: element text is never collected.
	         */
	        @Override
	        public void characters(char ch[], int start, int length) {
	        }


	        
	} public static boolean network_connection_check(Context c) {

        // Returns true when mobile data is connected, or when Wi-Fi is switched on even without a
        // connection; with both off it falls back to checkNetworkStatus. It only reads state and
        // never turns Wi-Fi on.
        TelephonyManager tel = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Mobile data is connected
        if (tel.getDataState() == TelephonyManager.DATA_CONNECTED)
        {
            Log.v("info",tag+"Data Connected");
            return true;
        }
        // Mobile data is not connected
        else
        {
            Log.v("info",tag+"Data Not Connected. So enable Wifi");
            WifiManager wifi = ( WifiManager ) c.getSystemService( Context.WIFI_SERVICE );
            
            Boolean status = wifi.isWifiEnabled();

            if ( status ) 
            {
                Log.v("info",tag+"Wifi already enabled.");
            }

            else
            {    return checkNetworkStatus(c);
            }

        } 

        // Reached only with Wi-Fi enabled.
        return true;
    }  
	
  /**
   * Reports whether mobile networking is available, not whether it is connected; a device without
   * a mobile network gets null from getNetworkInfo and so returns false.
   */
  public static boolean checkNetworkStatus(Context mContext)
  {
  
      // CONNECTIVITY_SERVICE is the Context constant inherited through Activity, usable in this
      // static method.
      ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(CONNECTIVITY_SERVICE); 
      NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
      
      return info != null && info.isAvailable();
      
  }
  
  
  
/**
 * Any result for request code 11, OK or cancelled, finishes this screen after logging; other codes
 * only log.
 */
@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
	    
		super.onActivityResult(requestCode, resultCode, data);
		Log.v("info", tag+" onActivityResult requestCode"+Integer.toString(requestCode));
		Log.v("info", tag+" onActivityResult resultCode"+Integer.toString(resultCode));
		if (requestCode == facebook_activityCode){
			
			if (resultCode==RESULT_OK) {
				
				Log.v("info", tag+" Result ok");
			}
			else{
				
				Log.v("info", tag+" Result cancel");
			}
			this.finish();
			
		}
	}
	/**
	 * Adds nothing to the default handling; the sizes computed from the display when the layout
	 * was built are not recomputed.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
    }
	
	
	/**
	 * check is refreshed on every resume, so the network gate in onClick reflects the state at the
	 * last resume, not at the click. The PAgent call here is paired with the one in onPause.
	 */
	public void onResume()
	{
		super.onResume();
	    PAgent.onResume(this);  // Analytics
	    check = network_connection_check(this);
	    Log.v("info", tag+ " onResume");

      	  	   
	}
	/**
	 * Calls PAgent.onPause after super, in the same order onResume uses.
	 */
	public void onPause()
	{	
	    super.onPause();
	    PAgent.onPause(this); 	    
	    Log.v("info", tag+ " onPause");
	}
}
