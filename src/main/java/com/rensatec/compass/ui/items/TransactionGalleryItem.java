/*
 * Shows one account transaction as a detail card: init inflates the layout and caches six text
 * views, and setContents fills them from a TransactionData record. setContents first stores the
 * chosen dates, account names and currency in fields, then writes them out, picks the amount
 * colour and hides the effective date for pending items. init must run before setContents, because
 * setContents writes through the cached view fields. The press and focus state callbacks are
 * empty, and enable switches the click, enabled and focus flags together.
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

public class TransactionGalleryItem extends BaseComponent {

	/**
	 * The date shown as the transaction date: the transaction date for settled credit card
	 * entries, otherwise the init date.
	 */
	protected Date transactionDate;
	protected Date effectiveDate;
	
	/**
	 * Cached in init so that setContents does not repeat findViewById lookups.
	 */
	private TextView amountTextView;
	private TextView fromTextView;
	private TextView toTextView;
	private TextView transactionDateTextView;
	private TextView effectiveDateLabel;
	private TextView effectiveDateTextView;
	
	private String currency;
	private String fromAccount;
	private String toAccount;	
	
	
	
	public TransactionGalleryItem(Context context) {
		super(context);
		init();
		
	}
	
	public TransactionGalleryItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	protected void init() {
		LayoutInflater inflater;
		
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate (R.layout.gallery_item_transaction, this, true);
		
		this.amountTextView = (TextView) findViewById(R.id.amountTextView);
		this.fromTextView = (TextView) findViewById(R.id.fromTextView);
		this.toTextView = (TextView) findViewById(R.id.toTextView);
		this.transactionDateTextView = (TextView) findViewById(R.id.transactionDateTextView);
		// The label with id textView4 is cached so it can be hidden together with the posted date.
		this.effectiveDateLabel = (TextView) findViewById(R.id.textView4);
		this.effectiveDateTextView = (TextView) findViewById(R.id.postedDateTextView);
	}
	
	public void setContents(TransactionData transaction, boolean showPositiveAmount) {
		if (transaction != null) {
			
			double amount = transaction.getAmount();
			String text = null;
			
			// If showPositiveAmount parameter is true, it is needed to show
			// positive amounts.
			if (showPositiveAmount && (amount < 0)) {
				// For example, -25.5 becomes 25.5; positive amounts, or a false flag, leave the
				// value unchanged.
				amount = -amount;
			}
			this.fromAccount = transaction.getAccountFriendlyName();
			this.toAccount = transaction.getDescription();
			this.currency = transaction.getCurrency();
			
			// Pending credit card entries, and all entries that are not credit card entries, use
			// the init date instead.
			if (transaction.isCreditCard() && !transaction.isPending()) {
				this.transactionDate = transaction.getTransactionDate();
			}
			else {
				this.transactionDate = transaction.getInitDate();
			}
			this.effectiveDate = transaction.getPostedDate();
			
			text = Tools.formatAmountWithCurrency(amount, this.currency);  
			if (text != null && !text.trim().equals("")) {
				this.amountTextView.setText(text);
			}
			else {
				this.amountTextView.setText("");
			}
			
			text = fromAccount;
			if (text != null && !text.trim().equals("")) {
				this.fromTextView.setText(text);
			}
			else {
				this.fromTextView.setText("");
			}

			text = toAccount;
			if (text != null && !text.trim().equals("")) {
				// A cleared check description gets its check number appended: "CHECK CLEARED #"
				// followed by getChkno().
				if(text.equals("CHECK CLEARED")){
					StringBuffer sb = new StringBuffer();
					sb.append(text);
					sb.append(" #");
					sb.append(transaction.getChkno());
					text = sb.toString();
				}
				this.toTextView.setText(text);
			}
			else{
				this.toTextView.setText("");
			}
			
			if (this.transactionDate != null) {
				this.transactionDateTextView.setText(Tools.getExtraLongStringFromDate(this.transactionDate));
			}
			else {
				this.transactionDateTextView.setText("");
			}
			if (this.effectiveDate != null) {
				this.effectiveDateTextView.setText(Tools.getExtraLongStringFromDate(this.effectiveDate));
			}
			else {
				this.effectiveDateTextView.setText("");
			}

			// Credit card amounts are shown in black when the transaction asks for it
			if (transaction.isCreditCard()) {
				if (transaction.showBlack()) {
					this.amountTextView.setTextColor(getResources().getColor(R.color.k1));
			
				}
				else {
					this.amountTextView.setTextColor(getResources().getColor(R.color.b2));
				}
			}
			else if (showPositiveAmount) {
				this.amountTextView.setTextColor(getResources().getColor(R.color.b2));
			}
			else {
				this.amountTextView.setTextColor(getResources().getColor(R.color.r));
			}

			// Effective date is not shown in pending transactions
			if (transaction.isPending()) {
				// INVISIBLE, unlike GONE, keeps the views' space, so the card layout stays the
				// same for pending and posted items.
				this.effectiveDateLabel.setVisibility(View.INVISIBLE);
				this.effectiveDateTextView.setVisibility(View.INVISIBLE);
			}
			else {
				this.effectiveDateLabel.setVisibility(View.VISIBLE);
				this.effectiveDateTextView.setVisibility(View.VISIBLE);
			}

		}
		else {
			// A null record clears the stored currency and dates but leaves the text views showing
			// their previous values.
			this.currency = null;
			this.transactionDate = null;
			this.effectiveDate = null;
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
