/*
 * Holds app-wide static values used by the activities. It stores the display size recorded by the
 * splash screen, preference key names, the favourites folder path, the store link, the name and
 * root tag of the XML data file, and Facebook settings.
 */
package com.lanrivel.thanksgiving;

import android.content.Context;

public class TextBaseFeatureActivity {
	/**
	 * Filled in TextBaseAppActivity.onCreate and zero until then.
	 */
	public static int display_height, display_width;
	public static String is_first_time_entry = "is_first_time_entry";
	public static String is_first_time_favourite_press = "is_first_time_press";
	public static String is_first_time_save_press = "is_first_time_save_press";
	public static Context context;
	public static boolean is_subcategories_present = false;
	/**
	 * Relative to the external storage root, so it begins and ends with a slash.
	 */
	public static String favourite_folder_path = "/.TextBase/Jokes/";
	public static String favourite_flag = "favourite_flag";
	public static String my_data_flag = "my_data_flag";
	/**
	 * Preference key whose value TextBaseAppActivity sets to "0" or "1".
	 */
	public static String Ad_show_response_status = "Ad_show_response_status";
	public static boolean is_ad_mob_test_mode = false;
	/**
	 * Fixed capacity of 1000 slots, all null until they are filled.
	 */
	public static String[] favourite_jokes = new String[1000];
	public static String favourite_index_pref = "favoutite_index";
	public static String MyJoke_index_pref = "Myjokes_index";
	public static String is_fb_logined = "is_fb_logined";
	public static String GooglePlay_url_link = "http://play.google.com/store/apps/details?id=com.lanrivel.thanksgiving";
	public static String Appia_url_link = "";
	public static String Amazon_url_link = "";
	public static String My_App = "My Thanksgiving Wishes";

	public static String xml_file = "Thanks.xml";
	public static String xml_main_tag = "Thanksgiving"; // main tag of the xml file

	/**
	 * Facebook app id.
	 */
	public static String fb_App_id = "YOUR_FB_APP_ID";

	/**
	 * Facebook hash key.
	 */
	public static String fb_hash_key = "YOUR_FB_HASH_KEY";

}
