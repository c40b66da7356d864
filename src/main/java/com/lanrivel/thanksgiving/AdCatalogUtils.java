/*
 * Static helpers that prepare the AdMob banner used by the screens. createAdRequest picks a test
 * or normal request from TextBaseFeatureActivity.is_ad_mob_test_mode. createAdView builds a
 * banner, attaches it to the calling activity's layout and returns it, so the caller can load a
 * request into it.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdCatalogUtils {
	/**
	 * The private constructor keeps the class to its static methods only.
	 */
	private AdCatalogUtils(){
		
	}

	/**
	 * Masks out every screenLayout bit except the size class, then compares it against
	 * SCREENLAYOUT_SIZE_XLARGE.
	 */
	public static boolean isExtraLargeScreen(Context context){
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 
				Configuration.SCREENLAYOUT_SIZE_XLARGE;  
	}
	
	public static AdRequest createAdRequest() {
		AdRequest adRequest;
		// In test mode the emulator and one listed device id are registered as test devices;
		// otherwise a plain builder is used.
		if (TextBaseFeatureActivity.is_ad_mob_test_mode){
			adRequest = new AdRequest.Builder().
					addTestDevice(AdRequest.DEVICE_ID_EMULATOR).
					addTestDevice("INSERT_YOUR_HASHED_DEVICE_ID_HERE").build();	
		}else{
			adRequest = new AdRequest.Builder().build();
		}			
		return adRequest;
	}

	public static AdView createAdView(Activity activity){
		AdView adView = new AdView(activity);	
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(getAdmobId(activity));
		// The activity's current content view must contain a RelativeLayout with id bannersLayout,
		// or this lookup yields null and addView throws.
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.bannersLayout);
		layout.addView(adView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		return adView;
	}

	/**
	 * Chooses between two ad unit ids kept in string resources, using a case-insensitive match on
	 * Build.MANUFACTURER.
	 */
	private static String getAdmobId(Activity activity){
		if (Build.MANUFACTURER.equalsIgnoreCase("Nokia")){
			return activity.getResources().getString(R.string.admob_id_nokia);
		}else{
			return activity.getResources().getString(R.string.admob_id_playstore);
		}
	}
}
