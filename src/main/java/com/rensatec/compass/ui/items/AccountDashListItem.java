/*
 * Renders one account row: a name plus up to three label/value pairs, filled from one of three
 * account data types. Every constructor calls init(), which inflates the layout and binds the
 * seven TextViews. The data constructors then call the matching setData overload. Subclasses can
 * override init to supply a different layout that fills the same field roles. Each setData
 * overload chooses which pairs are visible from the account's type code or external flag, and
 * formats balances with the account's currency.
 */
package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.OperationAccountData;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

public class AccountDashListItem  extends RelativeLayout {

	/**
	 * Protected so that a subclass's init can bind these fields to views from its own layout.
	 * label1 to label3 hold the captions and textView1 to textView3 the matching values, paired by
	 * index.
	 */
	protected TextView nameTextView;

	protected TextView label1;
	protected TextView label2;
	protected TextView label3;

	protected TextView textView1;
	protected TextView textView2;
	protected TextView textView3;


	public AccountDashListItem(Context context) {
		super(context);
		this.init();
	}


	public AccountDashListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}
	
	
	public AccountDashListItem(Context context, CompassAccountData data) {
		super(context);
		this.init();
		this.setData(data);
	}


	
	public AccountDashListItem(Context context, OperationAccountData data) {
		super(context);
		this.init();
		this.setData(data);
	}
	
	

	public AccountDashListItem(Context context, AccountData data) {
		super(context);
		this.init();
		this.setData(data);
	}

	
	
	/**
	 * Balances arrive here as strings and are parsed, then reformatted with the currency. Null
	 * data leaves the row untouched.
	 */
	public void setData(OperationAccountData data) {
		if (data != null) {
			// Nombre de la cuenta
			String name = data.getFriendlyName();	
			this.nameTextView.setText(name);

			String currency = data.getCurrency();
			
			int type = data.getTypeInt();
			// Type codes are grouped as follows: 1, 2 and 11 show available and posted; 61 and 62
			// show current only; 71, 73 and 81 show current and available credit; 72 and 74 show
			// payoff. Any other code hides all three pairs.
			switch (type) {
			case 1:
			case 2:
			case 11:
				
				String available = "";
				available = data.getAvailableBalance();
				// Example: "1500.25" parses to 1500.25 and is formatted with the currency. A null
				// string throws NullPointerException and "abc" throws NumberFormatException; both
				// are caught and shown as the not-available label.
				try {
					double availableD = Double.parseDouble(available);
					available = Tools.formatAmountWithCurrency(availableD, currency);
				}
				catch (Exception e) {
					available = this.getResources().getString(R.string.not_available_label);
				}

				this.label1.setVisibility(VISIBLE);
				this.label1.setText(getResources().getString(R.string.available_balance_label));
				this.textView1.setVisibility(VISIBLE);
				this.textView1.setText(available);

				String posted = "";
				posted = data.getPostedBalance();
				try {
					double postedD = Double.parseDouble(posted);
					posted = Tools.formatAmountWithCurrency(postedD, currency);
				}
				catch (Exception e) {	
					posted = this.getResources().getString(R.string.not_available_label);
				}

				this.label2.setVisibility(VISIBLE);
				this.label2.setText(getResources().getString(R.string.posted_balance_label));
				this.textView2.setVisibility(VISIBLE);
				this.textView2.setText(posted);

				// Every case sets the visibility of all three pairs, so calling setData again on
				// the same view leaves no state from an earlier account type.
				this.label3.setVisibility(GONE);
				this.textView3.setVisibility(GONE);
				
				break;
				
			case 61:
			case 62:
				
				String credit = "";
				// The current balance shown for these types is read from the posted balance field.
				credit =  data.getPostedBalance();
				try {
					double creditD = Double.parseDouble(credit);	
					credit = Tools.formatAmountWithCurrency(creditD, currency);
				}
				catch (Exception e) {		
					credit = this.getResources().getString(R.string.not_available_label);
				}

				this.label1.setVisibility(VISIBLE);
				this.label1.setText(getResources().getString(R.string.current_balance_label));
				this.textView1.setVisibility(VISIBLE);
				this.textView1.setText(credit);

				this.label2.setVisibility(GONE);
				this.textView2.setVisibility(GONE);				

				this.label3.setVisibility(GONE);
				this.textView3.setVisibility(GONE);			

				break;

			case 71:
			case 73:
			case 81:
				
				// CURRENT
				String current = "";
				// Slot 1 shows the posted balance under the current-balance caption. Slot 2 shows
				// the available balance under the available-credit caption.
				current = data.getPostedBalance();
				try {
					double currentD = Double.parseDouble(current);
					current = Tools.formatAmountWithCurrency(currentD, currency);
				}
				catch (Exception e) {		
					current = this.getResources().getString(R.string.not_available_label);
				}

				this.label1.setVisibility(VISIBLE);
				this.label1.setText(getResources().getString(R.string.current_balance_label));
				this.textView1.setVisibility(VISIBLE);
				this.textView1.setText(current);

				// AVAILABLE
				String available1 = "";
				available1 = data.getAvailableBalance();
				try {
					double available1D = Double.parseDouble(available1);
					available1 = Tools.formatAmountWithCurrency(available1D, currency);
				}
				catch (Exception e) {	
					available1 = this.getResources().getString(R.string.not_available_label);
				}

				this.label2.setVisibility(VISIBLE);
				this.label2.setText(getResources().getString(R.string.available_credit_label));
				this.textView2.setVisibility(VISIBLE);
				this.textView2.setText(available1);

				this.label3.setVisibility(GONE);
				this.textView3.setVisibility(GONE);
				
				break;

			case 72:
			case 74:
				
				String payoff = "";
				// The payoff figure is likewise read from the posted balance field.
				payoff = data.getPostedBalance();
				try {
					double payoffD = Double.parseDouble(payoff);
					payoff = Tools.formatAmountWithCurrency(payoffD, currency);
				}
				catch (Exception e) {	
					payoff = this.getResources().getString(R.string.not_available_label);
				}

				this.label1.setVisibility(VISIBLE);
				this.label1.setText(getResources().getString(R.string.payoff_balance_label));
				this.textView1.setVisibility(VISIBLE);
				this.textView1.setText(payoff);

				this.label2.setVisibility(GONE);
				this.textView2.setVisibility(GONE);				
				
				this.label3.setVisibility(GONE);
				this.textView3.setVisibility(GONE);				
				break;
				
			default:
				// hide unused part of the view
				this.label1.setVisibility(View.GONE);
				this.textView1.setVisibility(View.GONE);
				this.label2.setVisibility(View.GONE);
				this.textView2.setVisibility(View.GONE);
				this.label3.setVisibility(View.GONE);
				this.textView3.setVisibility(View.GONE);
				break;
			}
			
			// Third-party accounts only accept deposits
			if (data.getHasThirdParty()) {		
				this.textView1.setText(getResources().getString(R.string.accounts_deposit_only));
				this.textView2.setText(getResources().getString(R.string.accounts_deposit_only));
				this.textView3.setText(getResources().getString(R.string.accounts_deposit_only));
			}
		}
	}
		
	
	
	/**
	 * This type carries numeric balances plus optional preformatted strings. When Tools.isEmpty
	 * reports a preformatted string as not empty, it is used as-is; otherwise the number is
	 * formatted with the currency.
	 */
	public void setData(CompassAccountData data) {
		// Nombre de la cuenta
		String name = data.getFriendlyName();	
		this.nameTextView.setText(name);

		String currency = data.getCurrency();
		Date dueDate = null;
		
		int type = data.getTypeInt();
		switch (type) {
		case 1:
		case 2:
		case 11:
			
			// Example: if getAvailableBalanceString() is empty and the numeric balance is 20.0,
			// the text comes from formatAmountWithCurrency(20.0, currency).
			double availableD = data.getAvailableBalance();
			String available = "";
	
			if (!Tools.isEmpty(data.getAvailableBalanceString())) {
				available = data.getAvailableBalanceString();
			}
			else {
				available = Tools.formatAmountWithCurrency(availableD, currency);
			}		

			this.label1.setVisibility(VISIBLE);
			this.label1.setText(getResources().getString(R.string.available_balance_label));
			this.textView1.setVisibility(VISIBLE);
			this.textView1.setText(available);

			double postedD = data.getPostedBalance();
			String posted = "";
			if (!Tools.isEmpty(data.getPostedBalanceString())) {
				posted = data.getPostedBalanceString();
			}
			else {		
				posted = Tools.formatAmountWithCurrency(postedD, currency);
			}		

			this.label2.setVisibility(VISIBLE);
			this.label2.setText(getResources().getString(R.string.posted_balance_label));
			this.textView2.setVisibility(VISIBLE);
			this.textView2.setText(posted);

			this.label3.setVisibility(GONE);
			this.textView3.setVisibility(GONE);
			
			break;
			
		case 61:
		case 62:

			double creditD = data.getPostedBalance();

			String credit = "";
			if (!Tools.isEmpty(data.getPostedBalanceString())) {
				credit = data.getPostedBalanceString();
			}
			else {
				credit =  Tools.formatAmountWithCurrency(creditD, currency);
			}

			this.label1.setVisibility(VISIBLE);
			this.label1.setText(getResources().getString(R.string.current_balance_label));
			this.textView1.setVisibility(VISIBLE);
			this.textView1.setText(credit);

			this.label2.setVisibility(GONE);
			this.textView2.setVisibility(GONE);				
			
			this.label3.setVisibility(GONE);
			this.textView3.setVisibility(GONE);			

			break;

		case 71:
		case 73:
		case 81:
			
			// CURRENT
			double currentD = data.getPostedBalance();
			String current = "";
			if (!Tools.isEmpty(data.getPostedBalanceString())) {
				current = data.getPostedBalanceString();
			}
			else {		
				current = Tools.formatAmountWithCurrency(currentD, currency);
			}		

			this.label1.setVisibility(VISIBLE);
			this.label1.setText(getResources().getString(R.string.current_balance_label));
			this.textView1.setVisibility(VISIBLE);
			this.textView1.setText(current);

			// AVAILABLE
			double available1D = data.getAvailableBalance();
			String available1 = "";
			if (!Tools.isEmpty(data.getAvailableBalanceString())) {
				available1 = data.getAvailableBalanceString();
			}
			else {	
				available1 = Tools.formatAmountWithCurrency(available1D, currency);
			}			

			this.label2.setVisibility(VISIBLE);
			this.label2.setText(getResources().getString(R.string.available_credit_label));
			this.textView2.setVisibility(VISIBLE);
			this.textView2.setText(available1);
			
			this.label3.setVisibility(GONE);
			this.textView3.setVisibility(GONE);
						
			break;

		// Unlike the OperationAccountData overload, these types show three pairs: payoff, next
		// payment date and payment due.
		case 72:
		case 74:
			double paid1D = data.getPostedBalance();
			String paid1 = "";
			
			if (!Tools.isEmpty(data.getPostedBalanceString())) {
				paid1 = data.getPostedBalanceString();
			}
			else {	
				paid1 = Tools.formatAmountWithCurrency(paid1D, currency);
			}		

			this.label1.setVisibility(VISIBLE);
			this.label1.setText(getResources().getString(R.string.payoff_balance_label));
			this.textView1.setVisibility(VISIBLE);
			this.textView1.setText(paid1);
			
			dueDate = data.getSecondAvailableBalanceDate();
			String dueDateString = "";
			
			// A null date leaves the value empty while its caption is still shown.
			if (dueDate != null) {	
				dueDateString = Tools.getShortStringFromDate(dueDate);	
			}
			this.label2.setVisibility(VISIBLE);
			this.label2.setText(getResources().getString(R.string.next_payment_date_label));
			this.textView2.setVisibility(VISIBLE);
			this.textView2.setText(dueDateString);
			
			double paymentDueD = data.getPaymentDue();
			String paymentDue = "";
			// The payment-due amount has no preformatted-string override and is always formatted
			// from the number.
			paymentDue = Tools.formatAmountWithCurrency(paymentDueD, currency);		

			this.label3.setVisibility(VISIBLE);
			this.label3.setText(getResources().getString(R.string.next_payment_amount_label));
			this.textView3.setVisibility(VISIBLE);
			this.textView3.setText(paymentDue);
			break;
			
		default:
			// hide unused part of the view
			this.label1.setVisibility(View.GONE);
			this.textView1.setVisibility(View.GONE);
			this.label2.setVisibility(View.GONE);
			this.textView2.setVisibility(View.GONE);
			this.label3.setVisibility(View.GONE);
			this.textView3.setVisibility(View.GONE);
			break;
		}
	}
	
	
	

	/**
	 * Has no type switch. External accounts hide the first two pairs, although their texts are
	 * still set below, and the third pair is always hidden. Slot 1 holds the posted balance and
	 * slot 2 the available balance, the reverse of the first group in the other overloads.
	 */
	public void setData(AccountData data) {
		// Nombre de la cuenta
		String name = data.getFriendlyName();	
		this.nameTextView.setText(name);
		
		if(data.isExternal()){
			this.label1.setVisibility(GONE);
			this.textView1.setVisibility(GONE);
			this.label2.setVisibility(GONE);
			this.textView2.setVisibility(GONE);
		}
		else{
			this.label1.setVisibility(VISIBLE);
			this.textView1.setVisibility(VISIBLE);
			this.label2.setVisibility(VISIBLE);
			this.textView2.setVisibility(VISIBLE);
		}
		
		this.label3.setVisibility(GONE);
		this.textView3.setVisibility(GONE);

		String currency = data.getCurrency();
		
		this.label1.setText(getResources().getString(R.string.posted_balance_label));
		double postedD = data.getPostedBalance();
		String posted = "";

		if (!Tools.isEmpty(data.getPostedBalanceString())) {
			posted = data.getPostedBalanceString();
		}
		else {
			posted =  Tools.formatAmountWithCurrency(postedD, currency);
		}		
		this.textView1.setText(posted);

		this.label2.setText(getResources().getString(R.string.available_balance_label));
		double availableD = data.getAvailableBalance();
		String available = "";
		if (!Tools.isEmpty(data.getAvailableBalanceString())) {
			available = data.getAvailableBalanceString();
		}
		else {		
			available =  Tools.formatAmountWithCurrency(availableD, currency);
		}		
		this.textView2.setText(available);
	}	
	
	
	/**
	 * Inflating with attachToRoot true adds the layout's children into this RelativeLayout, so the
	 * findViewById calls below can find them. Every constructor calls this method, so an override
	 * replaces both the layout and the field bindings.
	 */
	protected void init() {

		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.list_item_account_dash, this, true);

		this.nameTextView = (TextView) this.findViewById(R.id.accountNameTextView);

		this.label1 = (TextView) this.findViewById(R.id.accountLabel1);
		this.label2 = (TextView) this.findViewById(R.id.accountLabel2);
		this.label3 = (TextView) this.findViewById(R.id.accountLabel3);

		this.textView1 = (TextView) this.findViewById(R.id.accountTextView1);
		this.textView2 = (TextView) this.findViewById(R.id.accountTextView2);
		this.textView3 = (TextView) this.findViewById(R.id.accountTextView3);
	}
}
