/*
 * Gallery cell for one check deposit: init inflates gallery_item_chek_detail and caches its five
 * text views, and setContents copies a CheckStatusData record into fields and onto those views. A
 * blank string or a null date becomes empty text, and the amount's color depends on the
 * showRecognizedAmt flag rather than on the data. The four state callbacks from BaseComponent do
 * nothing here.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CheckStatusData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.BaseComponent;

import java.util.Date;

public class DepositCheckGalleryItem extends BaseComponent  {
	
	/**
	 * Fields copied from the last non-null record; a null record resets status, date and account
	 * user but leaves checkTransactionid and the views as they were.
	 */
	private String status;
	private String accountUser;
	private Date dateTime;
	private TextView amountTextView;
	private TextView statusTextView;
	private TextView checkTransactionTextView;
	private TextView accountNumberTextView;
	private TextView dateTextView;
	private String checkTransactionid;

	public DepositCheckGalleryItem(Context context) {
		super(context);
		init();
	}
	
	public DepositCheckGalleryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	/**
	 * Called from both constructors, so the cached views exist before setContents writes to them
	 * without null checks.
	 */
	protected void init() {
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gallery_item_chek_detail, this, true);
		amountTextView = (TextView)findViewById(R.id.amountTextView);
		statusTextView = (TextView)findViewById(R.id.statusTextView);
		dateTextView = (TextView)findViewById(R.id.dateTimeTextView);
		checkTransactionTextView = (TextView)findViewById(R.id.checkTransactionTextView);
		accountNumberTextView = (TextView)findViewById(R.id.accountNumberTextView);
	}
	
	public void setContents(CheckStatusData statusDataInfo, boolean showRecognizedAmt ) {
		if(statusDataInfo!=null){
			double amount = statusDataInfo.getRecognizedAmt();
			// With showRecognizedAmt set, a negative amount is shown as its magnitude: -25.5 is
			// formatted as 25.5 with the main currency symbol. Without the flag the sign is kept.
			if (showRecognizedAmt && amount < 0) {
				amount = -amount;
			}
            status = statusDataInfo.getUserStatus();
            dateTime = statusDataInfo.getSubmissionDt();
            checkTransactionid = statusDataInfo.getTransactionID();
            accountUser = statusDataInfo.getUserAccountNr();
            String amtrsg = Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol());
            amount = statusDataInfo.getRecognizedAmt();
            if (showRecognizedAmt && amount < 0) {
    			double positiveAmount = -amount;
    		}
			if (amtrsg != null && !amtrsg.trim().equals("")) {
				amountTextView.setText(amtrsg);
			} else {
				amountTextView.setText("");
			}
			if (status != null && !status.trim().equals("")) {
				statusTextView.setText(status);
			} else {
				statusTextView.setText("");
			}
			if (accountUser != null && !accountUser.trim().equals("")) {
				// The account number is passed through Tools before display rather than shown as
				// stored.
				accountNumberTextView.setText(Tools.obfuscateAccountNumber(accountUser));
			} else {
				accountNumberTextView.setText("");
			}
			if (dateTime != null) {

				// Use the service's date format
				dateTextView.setText(Tools.formatDateForServerWithParser(dateTime, "yyyy-MM-dd HH:mm:ss"));
			} else {
				dateTextView.setText("");
			}
			if (checkTransactionid != null && !checkTransactionid.trim().equals("")) {
				checkTransactionTextView.setText(checkTransactionid);
			} else {
				checkTransactionTextView.setText("");
			}
			
			// Color follows the flag, not the sign: b2 when showRecognizedAmt is true, r
			// otherwise.
			amountTextView.setTextColor(showRecognizedAmt?getResources().getColor(R.color.b2):getResources().getColor(R.color.r));
		}else{
          status=null;
          dateTime=null;
          accountUser=null;
		}
	}
	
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

	/**
	 * Sets clickable, enabled and focusable from one flag so a single call keeps the three in
	 * step.
	 */
	public void enable(boolean enabled) {
		setClickable(enabled);
		setEnabled(enabled);
		setFocusable(enabled);
	}
}
