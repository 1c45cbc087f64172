/*
 * Shows a single contact channel string in a dialog list row whose layout is inflated at
 * construction.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;

public class ContactSelectionDialogListItem extends LinearLayout{
	
	public ContactSelectionDialogListItem(Context context){
		super(context);
		this.init();
	}
	
	public ContactSelectionDialogListItem(Context context, AttributeSet atts){
		super(context, atts);
		this.init();
	}
	
	/**
	 * A null or whitespace-only channel gives empty text. Any other value is shown untrimmed, and
	 * the text view is looked up again on every call.
	 */
	public void setData(String contactChannel){
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		if(contactChannel!=null && !contactChannel.trim().equals("")){
			
			textView1.setText(contactChannel);
			
		} else {
			textView1.setText("");
		}
		
	}
	
	protected void init(){
		LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_contact_selection_dialog, this, true);
	}
}
