/*
 * Builds a three-tab home screen in which each tab hosts another activity: a jokes list, saved
 * favourites, and the user's own jokes. onCreate creates the three tab specs, gives each a custom
 * icon-and-label indicator through set_layout_for_tab, adds them to the TabHost, and then paints
 * the tab backgrounds. setTabColor runs again on every tab change, so the current tab always
 * carries the highlight background. Lifecycle callbacks report resume and pause to PAgent, and
 * onStop may finish the activity depending on a stored preference flag.
 */
package com.lanrivel.thanksgiving;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.talvonix.android.PAgent;

/**
 * Tab host activity whose indicators are built in code rather than from XML.
 */
public class Tab_layout extends TabActivity {
	private TabHost tabHost;
	Drawable drawable1;
	private Resources res;

	private ImageView img1, img2, img3;

	/**
	 * Specs are kept in fields because set_layout_for_tab sets their indicators after onCreate has
	 * created them.
	 */
	private TabSpec spec1, spec2, spec3;
	private TabHost mTabHost;
	private RelativeLayout rl, r_uses, r2;
	/**
	 * Static, so it is shared by every instance of this activity and replaced on each onCreate.
	 */
	private static SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_view);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		pref = PreferenceManager.getDefaultSharedPreferences(this);
		res = getResources();

		tabHost = getTabHost();
		// Repaints all tab backgrounds whenever the selection changes, so the highlight follows
		// the current tab.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				setTabColor(tabHost);

			}
		});

		spec1 = tabHost.newTabSpec("Tab 1");
		Intent intent = new Intent(this, Jokes_Text_Screen.class);
		spec1.setContent(intent);

		spec2 = tabHost.newTabSpec("Tab 2");
		intent = new Intent(this, Open_favourite_jokes.class);
		spec2.setContent(intent);

		spec3 = tabHost.newTabSpec("Tab 3");
		intent = new Intent(this, My_Jokes_Screen.class);
		spec3.setContent(intent);
		// Must run before addTab, because TabHost.addTab rejects a spec that has no indicator.
		set_layout_for_tab(0);

		tabHost.addTab(spec1);
		tabHost.addTab(spec2);

		tabHost.addTab(spec3);

		// Called once after the tabs are added, since before that the tab widget has no children
		// to paint.
		setTabColor(tabHost);
	}

	/**
	 * Gives every tab the normal background, then overwrites the current tab's background with the
	 * highlight. The same Drawable object is set on each tab.
	 */
	public void setTabColor(TabHost tabhost) {
		Drawable background = res.getDrawable(R.layout.tab_layout);
		for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
			tabhost.getTabWidget().getChildAt(i).setBackgroundDrawable(background);
		}
		background = res.getDrawable(R.layout.highlight_tab_layout);
		// getCurrentTab selects the child to highlight, so this relies on tab indexes matching the
		// widget's child order.
		tabhost.getTabWidget().getChildAt(tabhost.getCurrentTab()).setBackgroundDrawable(background);
	}

	/**
	 * Builds one RelativeLayout per tab, each holding a centred icon with a label below it, and
	 * sets them as the indicators of spec1, spec2 and spec3, so those specs must already exist.
	 */
	public void set_layout_for_tab(int high_tab) {
		// IDs 998, 999 and 1000 are given to the three icons so each label's BELOW rule can refer
		// to its icon.
		int items_id = 998;
		// Converts 50dp to pixels for the label height; at a density of 2.0 this gives 100 pixels.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, res.getDisplayMetrics());
		int font_size = 16;
		int number_tabs = 3;

		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Integer division, so each tab gets a third of the screen width; a 1000-pixel screen
		// gives 333 pixels per tab, with 1 pixel left over.
		int tab_width = width / number_tabs;

		// Create a new relative layout
		rl = new RelativeLayout(this);
		LayoutParams rl_params = new RelativeLayout.LayoutParams(tab_width, LayoutParams.WRAP_CONTENT);
		rl.setLayoutParams(rl_params);

		// add the image view
		img1 = new ImageView(this);

		if (high_tab == 0) {
			drawable1 = res.getDrawable(R.drawable.home_icon);
		} else {
			drawable1 = res.getDrawable(R.drawable.home_icon);
		}

		img1.setImageDrawable(drawable1);
		img1.setId(items_id++);
		LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params1.topMargin = 5;
		rl.addView(img1, params1);

		// Add a TextView below the ImageView
		TextView txtTab = new TextView(this);
		txtTab.setText("Home");
		txtTab.setTextColor(Color.WHITE);
		txtTab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);

		txtTab.setHeight(px);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		// Places the label directly under the icon by its ID, which is why the icon's setId call
		// must come first.
		params.addRule(RelativeLayout.BELOW, img1.getId());

		rl.addView(txtTab, params);

		r_uses = new RelativeLayout(this);
		LayoutParams r_uses_params = new RelativeLayout.LayoutParams(tab_width, LayoutParams.WRAP_CONTENT);
		r_uses.setLayoutParams(r_uses_params);

		// add the image view
		img3 = new ImageView(this);

		if (high_tab == 1) {
			drawable1 = res.getDrawable(R.drawable.favorite);
		} else {
			drawable1 = res.getDrawable(R.drawable.favorite);
		}

		img3.setImageDrawable(drawable1);
		img3.setId(items_id++);
		LayoutParams params_r_uses = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params_r_uses.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params_r_uses.topMargin = 5;
		r_uses.addView(img3, params_r_uses);

		// Add a TextView below the ImageView
		TextView txtTab3 = new TextView(this);
		// The second indicator belongs to spec2, which opens Open_favourite_jokes.
		txtTab3.setText("Favourite");
		txtTab3.setTextColor(Color.WHITE);
		txtTab3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
		txtTab3.setHeight(px);

		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		params3.addRule(RelativeLayout.BELOW, img3.getId());

		r_uses.addView(txtTab3, params3);

		r2 = new RelativeLayout(this);
		LayoutParams r2_params = new RelativeLayout.LayoutParams(tab_width, LayoutParams.WRAP_CONTENT);
		r2.setLayoutParams(r2_params);

		// add the image view
		img2 = new ImageView(this);

		if (high_tab == 1) {
			drawable1 = res.getDrawable(R.drawable.my_icon);
		} else {
			drawable1 = res.getDrawable(R.drawable.my_icon);
		}

		img2.setImageDrawable(drawable1);
		img2.setId(items_id++);
		LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params2.topMargin = 5;
		r2.addView(img2, params2);

		// Add a TextView below the ImageView
		TextView txtTab2 = new TextView(this);
		// The third indicator belongs to spec3, which opens My_Jokes_Screen.
		txtTab2.setText("Add");
		txtTab2.setTextColor(Color.WHITE);
		txtTab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, font_size);
		txtTab2.setHeight(px);

		RelativeLayout.LayoutParams params21 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params21.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		params21.addRule(RelativeLayout.BELOW, img2.getId());

		r2.addView(txtTab2, params21);

		this.spec1.setIndicator(rl);
		this.spec2.setIndicator(r_uses);

		this.spec3.setIndicator(r2);

	}

	@Override
	public void onResume() {
		super.onResume();
		PAgent.onResume(this);
		Log.v("info", " onResume");

	}

	@Override
	public void onRestart() {
		super.onRestart();

	}

	@Override
	public void onPause() {
		super.onPause();
		PAgent.onPause(this);
		Log.v("info", " onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		Log.v("info", " onPause");
		// When the stored flag is true, the activity finishes on stop instead of remaining in the
		// back stack. The flag defaults to false, so it is kept if the flag has never been set.
		if (pref.getBoolean("is_home_key_pressed", false)) {
			finish();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("info", " onPause");

	}

}
