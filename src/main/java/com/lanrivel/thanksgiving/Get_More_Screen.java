/*
 * Shows twelve image tiles, each opening the store page of one package from application_links,
 * along with a banner ad and an exit dialog on Back. onCreate reads the stored ad choice, wires
 * every tile to open its store URL and report an analytics event for its position, and hides the
 * tile for this app's own package. It then loads the AdMob banner through AdCatalogUtils, after
 * setContentView so the banner container exists.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvonix.android.PAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class Get_More_Screen extends Activity  {
	/**
	 * These values are stored as text under Ad_show_response_status, and ad_to_view holds the
	 * parsed one.
	 */
	static final int AD_MMT = 0;  
	static final int AD_ADMOB = 1;
	private ImageView[] option;
	private Typeface font;
	private TextView data_tv;
	/**
	 * Indexed 0 to 11 to line up with option[]; the tap handler reaches this array through each
	 * view's tag, not through the loop index.
	 */
	String[] application_links={"com.valvator.clikit2","org.com.rdaandroid","com.festival.diwaliwishes","com.lanrivel.thanksgiving","com.valvator.holiwishes","com.kids.kidssection","com.textbase.laughterzone","com.quotes.goldenquotes","com.shayari.moodyshayari","com.ny.NewYear","com.valvator.hukumnama","com.xmas.XmasNewYear"};
	private AdView adViewBanner;
	private SharedPreferences pref;
	int ad_to_view = AD_ADMOB;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		String ad_response = pref.getString(TextBaseFeatureActivity.Ad_show_response_status, Integer.toString(AD_ADMOB)); 
		// Defaults to "1" when nothing is stored; a stored value that is not a decimal integer
		// makes Integer.valueOf throw.
		ad_to_view = Integer.valueOf(ad_response);
		setContentView(R.layout.get_more);
		// The font must exist under assets, or createFromAsset throws.
		font = Typeface.createFromAsset(getAssets(), "COMIC_0.TTF");
		data_tv = (TextView)findViewById(R.id.list_Title);
		data_tv.setTypeface(font);

		option = new ImageView[12];
		option[0] = (ImageView)findViewById(R.id.option1);
		option[1] = (ImageView)findViewById(R.id.option2);
		option[2] = (ImageView)findViewById(R.id.option3);
		option[3] = (ImageView)findViewById(R.id.option4);
		option[4] = (ImageView)findViewById(R.id.option5);
		option[5] = (ImageView)findViewById(R.id.option6);
		option[6] = (ImageView)findViewById(R.id.option7);
		option[7] = (ImageView)findViewById(R.id.option8);
		option[8] = (ImageView)findViewById(R.id.option9);
		option[9] = (ImageView)findViewById(R.id.option10);
		option[10] = (ImageView)findViewById(R.id.option11);
		option[11] = (ImageView)findViewById(R.id.option12);

		for(int i=0;i<12;i++) {
			// Copied into a final local so the listener can capture it; it selects the analytics
			// event, while the URL index comes from the tag.
			final int position = i;
			option[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On devices whose manufacturer matches the checked name, tile taps do
					// nothing.
					if (Build.MANUFACTURER.equalsIgnoreCase("Nokia") == false){
						// Go to the play store
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + application_links[Integer.valueOf((String)v.getTag())-1])); 
						browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(browserIntent);	
						talvonixComputingEvent(position);
					}
				}
			});
		}

		// Hides any tile whose package equals the running app's package, compared without regard
		// to case.
		for(int i=0;i<12;i++) {
			if(application_links[i].equalsIgnoreCase(getPackageName())) {
				option[i].setVisibility(View.GONE);
			}
		}	
		show_ad_mob_ad();
	}
	/**
	 * Builds one map with the app's label under AppComputing plus a per-app key, then sends it as
	 * a ThanksGivingComputing event and flushes. Position 3 has no case, so a tap there sends an
	 * empty map.
	 */
	public void talvonixComputingEvent(int position_value) {

		Map<String, String> properties = new HashMap<String, String>();

		switch(position_value) {

		case 0:
			properties.put("AppComputing", "ClickIt");
			properties.put("ClickIt ", "1");
			break;

		case 1:
			properties.put("AppComputing", "Control Me");
			properties.put("Control Me", "1");
			break;	
		case 2:
			properties.put("AppComputing", "Diwali Wishes");
			properties.put("Diwali Wishes", "2");
			break;


		case 4:
			properties.put("AppComputing", "Holi Wishes");
			properties.put("Holi Wishes", "2");
			break;



		case 5:
			properties.put("AppComputing", "Kids Section");
			properties.put("Kids Section", "3");
			break;
		case 6:
			properties.put("AppComputing", "Laughter zone");
			properties.put("Laughter zone", "3");
			break;

		case 7:
			properties.put("AppComputing", "Magic Quotes");
			properties.put("Magic Quotes", "4");
			break;		
			
		case 8:
			properties.put("AppComputing", "Moody Shayari");
			properties.put("Moody Shayari", "4");
			break;		
		case 9:
			properties.put("AppComputing", "New Year");
			properties.put("New Year", "4");
			break;		
			
			
		case 10:
			properties.put("AppComputing", "Hukumnama");
			properties.put("Hukumnama", "4");
			break;		
			
		case 11:
			properties.put("AppComputing", "Xmas NewYear");
			properties.put("Xmas NewYear", "4");
			break;					
		}
		PAgent.onEvent("ThanksGivingComputing",properties);
		PAgent.flush();
	}
	/**
	 * createAdView also attaches the banner to bannersLayout, so this must run after
	 * setContentView has loaded the get_more layout.
	 */
	public void show_ad_mob_ad(){
		   AdRequest adRequest = AdCatalogUtils.createAdRequest();
		    adViewBanner = AdCatalogUtils.createAdView(this);
			adViewBanner.loadAd(adRequest);		
	    }



	public boolean onKeyDown(int keycode, KeyEvent e) {
		boolean keyhandled=false;
		switch(keycode  ) {
		case KeyEvent.KEYCODE_BACK:
			Exit_dialog();
			keyhandled= true;

		}
		if (!keyhandled) {
			keyhandled = super.onKeyDown(keycode, e);
		}
		return keyhandled;
	}
	/**
	 * Yes closes the screen and dismisses the dialog, and No only dismisses it;
	 * setCancelable(true) also lets Back dismiss the dialog.
	 */
	public void Exit_dialog(){
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom_dailog);
		dialog.setCancelable(true);
		final Button okbutton = (Button)dialog.findViewById(R.id.yesButton);
		final Button cancel = (Button)dialog.findViewById(R.id.noButton);
		final TextView tv = (TextView)dialog.findViewById(R.id.TextView);
		tv.setText("Do you want to exit?");
		okbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				dialog.dismiss();
			}

		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
		dialog.show();

	}
	
}
