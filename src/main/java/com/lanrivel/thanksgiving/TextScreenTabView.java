/*
 * Hosts four tabs, Home, Favourite, Add and Get More, each showing its own activity. onCreate
 * calls setupTab once per name in that order. setupTab asks createTabView for an icon-and-label
 * indicator, picks the content intent by the same name and adds the tab. Both methods match names
 * ignoring case, and any other name falls to the Get More branch. The PAgent events named
 * ...Selected are sent and flushed while each tab is built in onCreate, not when the user picks a
 * tab.
 */
package com.lanrivel.thanksgiving;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvonix.android.PAgent;

public class TextScreenTabView extends TabActivity {
	private TabHost mTabHost;
	 /**
	  * Static, so it is shared across instances; it is reassigned on each onCreate.
	  */
	 private static SharedPreferences pref;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_view);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		mTabHost = getTabHost();

		setupTab(new TextView(this), "Home");
		setupTab(new TextView(this), "Favourite");
		setupTab(new TextView(this), "Add");
		setupTab(new TextView(this), "Get More");
	}

	@SuppressLint("NewApi")
	private void setupTab(final View view, final String tag) {
		View tabview = createTabView(mTabHost.getContext(), tag);

		TabHost.TabSpec spec = mTabHost.newTabSpec(tag).setIndicator(tabview);
		if(tag.equalsIgnoreCase("Home"))
			{
		    Intent tabHome = new Intent(this, Jokes_Text_Screen.class);
            // Home and Favourite content intents carry FLAG_ACTIVITY_NEW_TASK; Add and Get More do
            // not.
            tabHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

             spec.setContent(tabHome);
             
             PAgent.onEvent("HomeSelected");
     		PAgent.flush();
			}
		else if(tag.equalsIgnoreCase("Favourite"))
			{
		    Intent tabFavourite = new Intent(this, Open_favourite_jokes.class);
            tabFavourite.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

             spec.setContent(tabFavourite);
             
             PAgent.onEvent("FavouriteSelected");
     		PAgent.flush();
			}
		else if(tag.equalsIgnoreCase("Add"))
			{
			spec.setContent(new Intent(this, My_Jokes_Screen.class));
			
			PAgent.onEvent("AddSelected");
    		PAgent.flush();
			}
		else
		{
			spec.setContent(new Intent(this, Get_More_Screen.class));
			
			PAgent.onEvent("MoreSelected");
    		PAgent.flush();
		}
		
		mTabHost.addTab(spec);

	}

	private static View createTabView(final Context context, final String text) {
		// Inflated with no parent; the tab host attaches it through setIndicator.
		View view = LayoutInflater.from(context).inflate(R.layout.tab_bg, null);
		TextView tv = (TextView) view.findViewById(R.id.tabsText);
		ImageView icon = (ImageView) view.findViewById(R.id.tab_icon);

		if (text.equalsIgnoreCase("Home")) {
			icon.setImageResource(R.drawable.home_icon);
			tv.setText(text);
			
		} else if (text.equalsIgnoreCase("Favourite")) {
			
			icon.setImageResource(R.drawable.favorite);
			tv.setText(text);
		} else if (text.equalsIgnoreCase("Add")) {
			icon.setImageResource(R.drawable.my_icon);
			tv.setText(text);
			
		} else {
			icon.setImageResource(R.drawable.get_icon);
			tv.setText(text);
			
		}
		return view;
	}
	
	  public void onResume() {
	    	super.onResume();
	    	 PAgent.onResume(this);
	    	Log.v("info", " onResume");
	    }
	    
	    public void onPause() {
	    	super.onPause();
	    	 PAgent.onPause(this);
	    	Log.v("info", " onPause");
	    }
	    
	    public void onStop() {
	    	super.onStop();
	    	
	    	Log.v("info", " onPause");
	    }
	    
	    public void onDestroy() {
	    	super.onDestroy();
	    	
	    	Log.v("info", " onPause");
	    }
	    
}
