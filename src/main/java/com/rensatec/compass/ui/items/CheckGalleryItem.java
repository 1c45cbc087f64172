/*
 * Renders one transaction as a gallery card showing the amount with its currency, the from and to
 * text, the transaction date and the posted date. init inflates the layout and caches the text
 * views. setContents then copies fields from a TransactionData into member fields and writes them
 * out, hiding the posted date row for pending items. The four state callbacks from BaseComponent
 * do nothing, so pressed or focused states change nothing on screen. enable switches clickable,
 * enabled and focusable together.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.BaseComponent;

import java.util.Date;

public class CheckGalleryItem extends BaseComponent {
	
	private String fromAccount;
	private String toAccount;
	private String currency;
	protected Date transactionDate;
	protected Date effectiveDate;
	private TextView amountTextView;
	private TextView fromTextView;
	private TextView toTextView;
	private TextView transactionDateTextView;
	private TextView effectiveDateTextView;
	private TextView effectiveDateLabel;
	
	public CheckGalleryItem(Context context) {
		super(context);
		init();
	}
	
	public CheckGalleryItem(Context context, AttributeSet atts) {
		super(context, atts);
		init();
	}
	
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.gallery_item_transaction, this, true);
		
		amountTextView = (TextView) findViewById(R.id.amountTextView);
		fromTextView = (TextView) findViewById(R.id.fromTextView);
		toTextView = (TextView) findViewById(R.id.toTextView);
		transactionDateTextView = (TextView) findViewById(R.id.transactionDateTextView);
		// The posted date label uses the generic id textView4, and pending items hide it together
		// with postedDateTextView.
		effectiveDateLabel = (TextView) findViewById(R.id.textView4);
		effectiveDateTextView = (TextView) findViewById(R.id.postedDateTextView);
	}

	/**
	 * With showPositiveAmount set, a negative amount is flipped before formatting, so -12.5 is
	 * shown as 12.5 with its currency. A positive amount is shown unchanged either way.
	 */
	public void setContents(TransactionData transactionData, boolean pending, boolean showPositiveAmount) {
		if(transactionData != null){
			
			double amount = transactionData.getAmount();
			if(showPositiveAmount && amount < 0.0){
				amount = -amount;
			}
			this.fromAccount = transactionData.getAccountFriendlyName();
			this.toAccount = transactionData.getDescription();
			this.currency = transactionData.getCurrency();
			this.transactionDate = transactionData.getInitDate();
			this.effectiveDate =  transactionData.getPostedDate();
			
			String amountString = "";
			amountString = Tools.formatAmountWithCurrency(amount, this.currency);
			
			amount = transactionData.getAmount();
			if(showPositiveAmount && amount < 0.0){
				amount = -amount;
			}
			
			if(amountString!=null && !amountString.trim().equals("")){
				amountTextView.setText(amountString);
			} else {
				amountTextView.setText("");
			}
			
			if(fromAccount!=null && !fromAccount.trim().equals("")){
				fromTextView.setText(fromAccount);
			} else {
				fromTextView.setText("");
			}
			
			if(toAccount!=null && !toAccount.trim().equals("")){
				toTextView.setText(toAccount);
			} else {
				toTextView.setText("");
			}	
			
			// Both date views are written only when the transaction date exists. Without it, they
			// keep whatever text they held before.
			if(this.transactionDate != null){
				transactionDateTextView.setText(Tools.getExtraLongStringFromDate(this.transactionDate));
				// Posted date falls back to the transaction date when missing
				Date postedDate = this.effectiveDate != null ? this.effectiveDate : this.transactionDate;
				effectiveDateTextView.setText(Tools.getExtraLongStringFromDate(postedDate));
			}
			
			// The amount colour depends only on showPositiveAmount, not on the sign of the amount.
			amountTextView.setTextColor(showPositiveAmount ? this.getResources().getColor(R.color.b2) : this.getResources().getColor(R.color.r));
			
			// INVISIBLE rather than GONE keeps the posted date row's space, so the card keeps the
			// same size for pending and posted items.
			if(pending){
				effectiveDateLabel.setVisibility(View.INVISIBLE);
				effectiveDateTextView.setVisibility(View.INVISIBLE);
			} else {
				effectiveDateLabel.setVisibility(View.VISIBLE);
				effectiveDateTextView.setVisibility(View.VISIBLE);
			}
			
		}else{
			// With null data, only the currency and the two dates are reset. The account fields
			// and every text view keep their previous values.
			this.currency = null;
			this.transactionDate = null;
			this.effectiveDate =  null;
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
	
	public void enable(boolean enable){
		this.setClickable(enable);
		this.setEnabled(enable);
		this.setFocusable(enable);
	}

}
