/*
 * Feeds a list or spinner with rows built from a list of string maps, showing each row's "title"
 * value in white with the shared TextShowScreen font. Rows reuse a recycled view when one is
 * passed and otherwise inflate a new one, and the app name given at construction picks the row
 * background. getItem and getItemId both return the position, so callers look up the map
 * themselves.
 */
package com.lanrivel.thanksgiving;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class Spinner_Custom_adapter extends BaseAdapter{

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater=null;
	Resources res;
	Drawable drawable1;
	String  app ;
	
	public Spinner_Custom_adapter(Context context, ArrayList<HashMap<String, String>> dataList, String App) {
		
		this.app = App;
		
		data=dataList;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return data.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
		  {

		    View vi=convertView;
		    if(convertView==null)
		     vi = inflater.inflate(R.layout.category_list_adapter1, parent, false);
		    RelativeLayout rel_layout = (RelativeLayout)vi.findViewById(R.id.rel4);
		    
		    TextView title = (TextView)vi.findViewById(R.id.row_Title); // title
		    
		    title.setTypeface(TextShowScreen.font);
			title.setTextColor(Color.WHITE);
			
		    // The four recognised names all pick the same color; any other name leaves the
		    // background as inflated, or as a recycled row last had it.
		    if(app.equalsIgnoreCase("SMS")){
				rel_layout.setBackgroundResource(R.color.category6_jokes_list_color);
			}else if(app.equalsIgnoreCase("Shayri")){
				rel_layout.setBackgroundResource(R.color.category6_jokes_list_color);
			}else if(app.equalsIgnoreCase("yoga")){
				rel_layout.setBackgroundResource(R.color.category6_jokes_list_color);
			}else if(app.equalsIgnoreCase("Jokes")){
				rel_layout.setBackgroundResource(R.color.category6_jokes_list_color);
			}
		    
		    HashMap<String, String> item = data.get(position);
		   	String text = item.get("title");
		    title.setText(text);
		  return vi;
		 }
	
}
