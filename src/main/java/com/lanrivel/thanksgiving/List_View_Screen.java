/*
 * Category picker that lists names from Jokes_Text_Screen.data_tag.category_name and returns the
 * tapped one to its caller as an activity result. While is_save_pressed is false, it first appends
 * TextBaseFeatureActivity.My_App to that shared list and shows one extra row. Otherwise it shows
 * exactly total_categories rows. A tap puts the position and name in a RESULT_OK intent, finishes,
 * and records an analytics event.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvonix.android.PAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class List_View_Screen extends  Activity implements View.OnClickListener{
ListView myList;
ArrayAdapter<String> adapter;
String delete_item;
public ArrayAdapter<String> arrayadapter;
public   ArrayList<String> menuitem_array;
public static  SharedPreferences pref;
public String category_name;
public  static String[] menuItems;
static String tag="AD: CallSettingsLocal ";
String str;
Bundle b;
ArrayList<String> backup;

public void onCreate(Bundle savedInstanceState) 
{
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.list_view_layout);
	pref = PreferenceManager.getDefaultSharedPreferences(this);		
	// The shared list must then hold at least total_categories+1 names; for example, 5 categories
	// give six rows read from indices 0 to 5.
	if (Jokes_Text_Screen.is_save_pressed == false){ 
		Jokes_Text_Screen.data_tag.category_name.add(TextBaseFeatureActivity.My_App);
	menuItems = new String[Jokes_Text_Screen.total_categories+1];
	for (int i=0;i<(Jokes_Text_Screen.total_categories+1);i++){
		menuItems[i] = Jokes_Text_Screen.data_tag.category_name.get(i);
	}
	}else{
		menuItems = new String[Jokes_Text_Screen.total_categories];
		for (int i=0;i<(Jokes_Text_Screen.total_categories);i++){
			menuItems[i] = Jokes_Text_Screen.data_tag.category_name.get(i);
		}
	}
	b = getIntent().getExtras();  
		myList = (ListView) findViewById(R.id.sub_list);
		adapter = new ArrayAdapter<String>(this,R.layout.category_list_adapter1,R.id.row_Title,menuItems);
		myList.setAdapter(adapter);					
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					Log.v("info", tag+position);
					// menuItems is static but rebuilt on each onCreate, so the position indexes
					// the same rows this adapter was built with.
					category_name = menuItems[position];   
					action_on_list_item_select(position,category_name);
					talvonixCountingEvent(category_name);
				}
		});		
	}
public void talvonixCountingEvent(String category_pressed_name) {
	Map<String, String> properties = new HashMap<String, String>();
	properties.put("ThanksParam", category_pressed_name);
	PAgent.onEvent("Thanksgiving Popular Category", properties);
	PAgent.flush();
}

/**
 * The caller reads category_position and category_name from the result extras; position is the row
 * index in menuItems.
 */
public void action_on_list_item_select(int position,String cat_name) { 
	
	Intent resultData = new Intent();
	resultData.putExtra("category_position", position);  
	resultData.putExtra("category_name", cat_name);
	setResult(Activity.RESULT_OK, resultData);
	finish();
}

public void onClick(View v) {
	
}
@Override
public void onResume() {
	super.onResume();
	// Analytics sessions are paired with the activity lifecycle, resuming here and pausing in
	// onPause.
	PAgent.onResume(this);
	Log.v("info", tag+" onResume");
}

@Override
public void onPause() {
	super.onPause();
	PAgent.onPause(this);
	Log.v("info",tag+" onPause");
}

}
