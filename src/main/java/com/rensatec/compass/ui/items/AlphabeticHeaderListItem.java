/*
 * Inflates a header row and shows one string in it, or nothing when the string is null or
 * whitespace.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

public class AlphabeticHeaderListItem extends LinearLayout{
	
	public AlphabeticHeaderListItem(Context context){
		super(context);
		this.init(context);
	}
	
	public AlphabeticHeaderListItem(Context context, AttributeSet atts){
		super(context, atts);
		this.init(context);
	}
	
	public AlphabeticHeaderListItem(Context context, String fis){
		super(context);
		this.init(context);
		this.setData(fis);
	}
	
	/**
	 * Blankness is judged on the trimmed string, but the untrimmed string is what gets shown, so "
	 * B " keeps its spaces. The text view is looked up on each call rather than cached.
	 */
	public void setData(String fis){
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		if(fis!=null && !fis.trim().equals("")){
			textView1.setText(fis);
		} else {
			textView1.setText("");
		}
		
	}
	
	protected void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.list_item_alphabetic_header, this, true);
	}
}
