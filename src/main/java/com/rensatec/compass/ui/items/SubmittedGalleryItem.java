/*
 * Inflates a detail card for one submitted transfer and fills its text views from a
 * SumbittedBTSData record in a single setContents pass. The constructors keep the hosting
 * BaseActivity so setContents can read the session dashboard to name the source account and can
 * load string resources. Each field is written every time, either with a formatted value or with
 * an empty string, so a reused view never keeps text from an earlier record. One StringBuffer is
 * shared by the date, location, funds-date and exchange-rate lines and is cleared before each
 * reuse.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.BaseComponent;

import java.util.Date;

public class SubmittedGalleryItem extends BaseComponent {

	/**
	 * Host activity taken from the constructor context; setContents uses it to reach the toolbox
	 * session and to load resources.
	 */
	private BaseActivity activity;
	
	public SubmittedGalleryItem(Context context) {
		super(context);
		// The context must be a BaseActivity, or this cast throws ClassCastException while the
		// view is being built.
		activity = (BaseActivity) context;
		
		init();
		
	}
	
	public SubmittedGalleryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (BaseActivity) context;
		
		init();
	}
	
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout as children of this view, which must happen before any findViewById
		// call in setContents.
		inflater.inflate (R.layout.gallery_item_submitted, this, true);		
	}
	
	/**
	 * Does nothing when the record is null, so the views keep what they showed. A negative amount
	 * counts as absent and produces empty text instead of a formatted value.
	 */
	public void setContents(SumbittedBTSData sumbittedBTSData) {
		if (sumbittedBTSData != null) {
			TextView textView = null;
			String text = null;
			StringBuffer buff = new StringBuffer();
			
			textView = (TextView) findViewById(R.id.amountTextView);
			// Read once and reused for the origin, fee and total amounts, so every amount line
			// shows the same symbol.
			final String currency = Tools.getMainCurrencySymbol();
    		if ( sumbittedBTSData.getOriginAmt() >= 0 ) {
    			String amountStr = "";
    			// String.valueOf turns the numeric amount into its decimal text, for example 125.5
    			// becomes "125.5", which formatAmount then renders with the currency symbol.
    			try {
    			 amountStr = String.valueOf( sumbittedBTSData.getOriginAmt());
    			} catch(Exception e) {}
    			textView.setText(Tools.formatAmount(amountStr,currency));
    			
    			// The same origin amount is shown a second time in this view.
    			textView = (TextView) findViewById(R.id.textView14);
    			textView.setText(Tools.formatAmount(amountStr,currency));
    		}
    		else {
    			textView.setText("");
    			
    			textView = (TextView) findViewById(R.id.textView14);
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView1);
    		final String fromAccountNumber = sumbittedBTSData.getFromAccountNumber();
    		final DashboardData currentDashboard = activity.toolbox.getSession().getDashboard();
    		// Looks up the source account by number with type 1; when the dashboard has no match,
    		// the name line is left blank.
    		final CompassAccountData account = currentDashboard.getAccountFromAccountNumberAndType(fromAccountNumber, 1);
    		if (account !=  null) {
    			text = account.getFriendlyName();
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView2);
			text = sumbittedBTSData.getCreationDt();
			// Reorders a yyyy-MM-dd date into MM/dd/yyyy
			if (text != null && text.length() > 9) {					
				// The length check guarantees that index 9 exists, so subSequence(8,10) stays in
				// range; characters 5-6, then 8-9, then 0-3 are taken in that order.
				buff.append(text.subSequence(5,7));
				buff.append("/");
				buff.append(text.subSequence(8,10));
				buff.append("/");
				buff.append(text.subSequence(0,4));
				
	    		textView.setText(buff.toString());
			}
			else {
	    		textView.setText("");
			}
    		
			textView = (TextView) findViewById(R.id.textView3);
			text = sumbittedBTSData.getStatusDs();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView4);
			text = sumbittedBTSData.getRecipientFullNm();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView5);
			text = sumbittedBTSData.getRecipientAddress();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView6);			
			// Clears the reformatted date that is still in the buffer before the location line is
			// built.
			buff.setLength(0);
			// Builds "city, state zip"; unlike the nearby fields there is no blank check, so each
			// part is appended exactly as returned.
			buff.append(sumbittedBTSData.getRecipientCity());
			buff.append(", ");
			buff.append(sumbittedBTSData.getRecipientStateDescription());
			buff.append(" ");
			buff.append(sumbittedBTSData.getRecipientZipCode());
			text = buff.toString();
    		textView.setText(text);
    		
			textView = (TextView) findViewById(R.id.textView7);
			text = sumbittedBTSData.getRecipientCountryDescription();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView8);
			text = sumbittedBTSData.getRecipientCountryDescription();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView9);
			text = sumbittedBTSData.getProductDs();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView10);
			text = sumbittedBTSData.getPaymentTypeDs();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView11);
			text = sumbittedBTSData.getAgentDs();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView12);
			text = sumbittedBTSData.getConfirmationNr();
    		if (text != null && !text.trim().equals("")) {
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}

			textView = (TextView) findViewById(R.id.textView13);
    		Date testDate = sumbittedBTSData.getFundsAvailableDate();
    		if (testDate != null) {
    			buff.setLength(0);
    			// The short date is followed by a trailing comma.
    			buff.append( Tools.getShortStringFromDate(testDate) );
    			buff.append(",");
    			text = buff.toString();
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView15);
    		if ( sumbittedBTSData.getFeeAmt() >= 0 ) {
    			String amountStr = "";
    			try {
    			 amountStr = String.valueOf( sumbittedBTSData.getFeeAmt());
    			} catch(Exception e) {}
    			// The fee is shown with a leading plus sign.
    			textView.setText("+" + Tools.formatAmount(amountStr, currency));
    		}
    		else {
    			textView.setText("");
    		}
    		
			textView = (TextView) findViewById(R.id.textView16);
			// This line always shows a zero amount with a leading plus sign, whatever the record
			// holds.
			float dummy = 0;
			textView.setText("+" + Tools.formatAmount(String.valueOf(dummy), currency));

			textView = (TextView) findViewById(R.id.textView17);
    		if ( sumbittedBTSData.getTotalAmt() >= 0 ) {
    			    String amountStr = "";
    			    try {
    			     amountStr =  String.valueOf( sumbittedBTSData.getTotalAmt() );
    			    } catch(Exception e) {}
	    			text = Tools.formatAmount(amountStr, currency);
	    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    		
			// Read before the exchange-rate branch because that branch shortens it, and the
			// destination-amount line below reuses the shortened value.
			String exchangeRateDestSys = sumbittedBTSData.getProductDs();
    		textView = (TextView) findViewById(R.id.textView18);
    		if ( sumbittedBTSData.getExchangeRate() >= 0 ) {
    			String amountStr = "";
    			try {
    			 amountStr = String.valueOf(  sumbittedBTSData.getExchangeRate() );
    			} catch(Exception e) {}
    			buff.setLength(0);
    			// Builds "<label> <rate> <suffix>" from a string resource, the rate text and the
    			// last three characters of the product description.
    			buff.append( activity.getResources().getString(R.string.bts_details_exchange_rate_static) );
    			buff.append( " ");
    			buff.append( amountStr );
    			buff.append(" ");
    			int length = 0;
    			// Keeps only the last three characters of the product description
    			if( exchangeRateDestSys != null  ){
    				length = exchangeRateDestSys.length();
    				if( length > 3 ){
    					// For example, a 12-character description gives subSequence(9, 12), its
    					// last three characters; descriptions of three characters or fewer are
    					// kept whole.
    					exchangeRateDestSys = (String) exchangeRateDestSys.subSequence(length-3, length );
    				}
    				
    			}
    			buff.append( exchangeRateDestSys );
    			text = buff.toString();
    			textView.setText(text );
    		}
    		else {
    			textView.setText("");
    		}
			
			textView = (TextView) findViewById(R.id.textView19);
    		if ( sumbittedBTSData.getDestinationAmt() >= 0 ) {
    			String amountStr = "";
    			try {
    			 amountStr =  String.valueOf(sumbittedBTSData.getDestinationAmt() );
    			} catch(Exception e) {}
    			buff.setLength(0);
    			buff.append( amountStr );
    			buff.append(" ");
    			// Uses the suffix left by the exchange-rate branch; when the rate was negative,
    			// that branch did not run and the full product description is appended instead.
    			buff.append( exchangeRateDestSys );
    			text = buff.toString();
    			textView.setText(text);
    		}
    		else {
    			textView.setText("");
    		}
    	}
	}
	
	//
	// BaseComponent methods
	//
	@Override
	public void stateNormal() {
	}

	@Override
	public void statePressed() {
	}

	@Override
	public void stateFocused() {
	}

	@Override
	public void statePressedFocused() {
	}
	
	//
	// public methods
	//
	
	public void enable(boolean enabled) {
		// Click.
		setClickable(enabled);
		// Enable.
		setEnabled(enabled);
		// Focus.
		setFocusable(enabled);		
	}
}
