/*
 * Inflates a compact row for one submitted transfer and fills in its recipient name, transfer date
 * and origin amount from a SubmittedData record. The data constructor inflates before calling
 * setData, because setData looks up views by id in the inflated layout.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.SubmittedData;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

public class SubmittedListItem extends LinearLayout {

	public SubmittedListItem(Context context) {
		super(context);
		
		init();
	}
	
	public SubmittedListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public SubmittedListItem(Context context, final SubmittedData submittedData) {
		super(context);
		init();
		setData(submittedData);
	}

	/**
	 * A null record leaves the row untouched; blank names, missing dates and negative amounts each
	 * become empty text.
	 */
	public void setData(final SubmittedData submittedData) {
		if (submittedData != null) {
			TextView textView = null;
			String text = null;
    		
			textView = (TextView) findViewById(R.id.textView1);
			text = submittedData.getRecipientFullName();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView2);
    		Date testDate = submittedData.getIdtransferDate();
    		if (testDate != null) {
    			text = Tools.getShortStringFromDate(testDate);
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView3);
			// The currency literal, not the symbol, is passed to formatAmount for this row.
			text = Tools.getMainCurrencyLiteral();
    		if ( submittedData.getOriginAmount() >= 0 ) {
    			String amountStr = "";
    			try {
    			 // String.valueOf turns the amount into its decimal text before it is formatted.
    			 amountStr = String.valueOf(submittedData.getOriginAmount());
    			} catch(Exception e) {}
    			textView.setText(Tools.formatAmount(amountStr, text));
    			
    		}
    		else {
    			textView.setText("");
    		}
    	}
	}

	/**
	 * Initializes the list item. Inflates the list tem.
	 */
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate (R.layout.list_item_submitted, this, true);
	}
}
