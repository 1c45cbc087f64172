package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

/**
 * Transaction list item.
 *
 */
public class TransactionListItem extends RelativeLayout {

	private ImageView checkImage;
	
	
	/**
	 * Constructor
	 * @param context
	 */
	public TransactionListItem(Context context) {
		super(context);
		
		init();
	}

	/**
	 * Constructor
	 * @param context
	 * @param attrs
	 */
	public TransactionListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	/**
	 * Constructor
	 * @param context
	 * @param source
	 */
	public TransactionListItem(Context context, TransactionData source) {
		super(context);
		init();
		setData(source);
	}
	
	/**
	 * Sets the data for the item.
	 * @param source
	 */
	public void setData(TransactionData source) {
		TextView textView = null;
		double amount;
		String name = null;
		String amountStr = null;
		String date = "";
		Date auxDate = null;
		// Initializes check image
		this.checkImage = (ImageView) this.findViewById(R.id.checkImageView);
		// If transaction has a check, shows the image. Else, collapses it.
		if ( source.hasCheck() ){
			checkImage.setVisibility(View.VISIBLE);
		}
		else {
			// GONE frees the image's space when there is no check.
			checkImage.setVisibility(View.GONE);
		}
		
		textView = (TextView) findViewById(R.id.textView1);
		// Sets transaction name
		amount = source.getAmount();
		name = source.getDescription();
		// The amount is formatted with two decimals, in the transaction's own currency.
		amountStr = Tools.formatAmountWithCurrency(amount, 2, source.getCurrency());
		
		// A pending item shows its init date; otherwise the posted date. Credit cards get no
		// special case here.
		if (source.isPending()) {
			auxDate = source.getInitDate();
		}
		else {
			auxDate = source.getPostedDate();
		}
		// Sets date for the transaction
		if (auxDate != null) {
			date = Tools.getExtraLongStringFromDate(auxDate);
		}
		
		// A description of exactly "CHECK CLEARED" gets " #" and the check number appended.
		if (name != null && !name.trim().equals("")) {
			if(name.equals("CHECK CLEARED")){
				StringBuffer sb = new StringBuffer();
				sb.append(name);
				sb.append(" #");
				sb.append(source.getChkno());
				textView.setText(sb.toString());
			}else{
				textView.setText(name);
			}
		}
		else {
			textView.setText("");
		}
				
		textView = (TextView) findViewById(R.id.amountTextView);
		if (amountStr != null && !amountStr.trim().equals("")) {
			textView.setText(amountStr);		
		}
		else {
			textView.setText("");
		}
		
		// Credit card amounts are shown in black when the transaction asks for it
		if (source.isCreditCard()) {
			if (source.showBlack()) {
				textView.setTextColor(getResources().getColor(R.color.k1));
		
			}
			else {
				textView.setTextColor(getResources().getColor(R.color.b2));
			}
		}
		else if (amount > 0) {
			textView.setTextColor(getResources().getColor(R.color.b2));
		}
		else {
			textView.setTextColor(getResources().getColor(R.color.r));
		}
		// Set transaction date
		textView = (TextView) findViewById(R.id.dateLabel);
		// date starts as "" and stays empty when no date exists, so the field is cleared.
		if (date != null && !date.trim().equals("")) {
			textView.setText(date);		
		}
		else {
			textView.setText("");
		}
	}

	/**
	 * Initializes the list item. Inflates the list tem.
	 */
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate (R.layout.list_item_transaction, this, true);
	}
	
}
