/*
 * Shows up to three label/value rows describing one account's balances, with the rows chosen by
 * the account's numeric type code. setData decides which rows are visible, which label resource
 * each row gets and which balance it shows. For codes it does not list, setData hides every row. A
 * non-empty preformatted balance string from the account is preferred over formatting the numeric
 * value with the account currency. The class extends RelativeLayout directly, so it has none of
 * the BaseComponent press or focus hooks.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

public class BalanceTransactionsComponent extends RelativeLayout {

	public BalanceTransactionsComponent(Context context) {
		super(context);
		init();
	}

	public BalanceTransactionsComponent(Context context, AttributeSet attrs) {
		super(context, attrs);		
		init();		
	}

	public BalanceTransactionsComponent(Context context,
			CompassAccountData accountData) {
		super(context);		
		init();
		// init must run before setData, because setData looks up child views that only exist once
		// the layout has been inflated.
		setData(accountData);
	}

	/**
	 * The account must be non-null, since getCurrency is called on it before any branch. Each
	 * branch sets the visibility of all six views, so a reused component shows no leftover rows
	 * from an earlier account type.
	 */
	public void setData(CompassAccountData account) {
			
		TextView label1  = (TextView) findViewById(R.id.label1);
		TextView label2  = (TextView) findViewById(R.id.label2);
		TextView label3  = (TextView) findViewById(R.id.label3);
		
		TextView textView1  = (TextView) findViewById(R.id.textView1);
		TextView textView2  = (TextView) findViewById(R.id.textView2);
		TextView textView3  = (TextView) findViewById(R.id.textView3);
		
		String currency = account.getCurrency();
		
		int accountType = account.getTypeInt();
		
		// Types 1, 2 and 11 show available and posted balances. Types 61 and 62 show a single
		// current balance. Types 71, 73 and 81 show a current balance and available credit. Types
		// 72 and 74 show payoff balance, next payment date and next payment amount.
		switch (accountType) {
		case 1:
		case 2:
		case 11:{
			double availableBalance = account.getAvailableBalance();
			String availableBalanceString;
			
			// Tools.isEmpty decides between the account's own string and a value formatted from
			// the double with the account currency; the same rule applies to every balance below
			// except the payment due.
			if(!Tools.isEmpty(account.getAvailableBalanceString())){
				availableBalanceString = account.getAvailableBalanceString();
			}else{
				availableBalanceString = Tools.formatAmountWithCurrency(availableBalance, currency);
			}
			
			label1.setVisibility(View.VISIBLE);
			label1.setText(getResources().getString(R.string.available_balance_label));
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(availableBalanceString);
			
			double postedBalance = account.getPostedBalance();
			String postedBalanceString;
			
			if(!Tools.isEmpty(account.getPostedBalanceString())){
				postedBalanceString = account.getPostedBalanceString();
			}else{
				postedBalanceString = Tools.formatAmountWithCurrency(postedBalance, currency);
			}
			
			label2.setVisibility(View.VISIBLE);
			label2.setText(getResources().getString(R.string.posted_balance_label));
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(postedBalanceString);
			
			// These types use only two rows, so the third pair is removed from the layout.
			label3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
		}
		break;
		case 61:
		case 62:{
			
			// For these types, the posted balance is shown under the current-balance label, and it
			// is the only row.
			double postedBalance = account.getPostedBalance();
			String postedBalanceString;
			
			if(!Tools.isEmpty(account.getPostedBalanceString())){
				postedBalanceString = account.getPostedBalanceString();
			}else{
				postedBalanceString = Tools.formatAmountWithCurrency(postedBalance, currency);
			}
			
			label1.setVisibility(View.VISIBLE);
			label1.setText(getResources().getString(R.string.current_balance_label));
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(postedBalanceString);
			
			label2.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			
			label3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);				
		}
		break;
		case 71:
		case 73:
		case 81:{
			
			// The posted balance appears as the current balance, and the available balance appears
			// beneath it under the available-credit label.
			double postedBalance = account.getPostedBalance();
			String postedBalanceString;
			
			if(!Tools.isEmpty(account.getPostedBalanceString())){
				postedBalanceString = account.getPostedBalanceString();
			}else{
				postedBalanceString = Tools.formatAmountWithCurrency(postedBalance, currency);
			}
			
			label1.setVisibility(View.VISIBLE);
			label1.setText(getResources().getString(R.string.current_balance_label));
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(postedBalanceString);
			
			double availableBalance = account.getAvailableBalance();
			String availableBalanceString;
			
			if(!Tools.isEmpty(account.getAvailableBalanceString())){
				availableBalanceString = account.getAvailableBalanceString();
			}else{
				availableBalanceString = Tools.formatAmountWithCurrency(availableBalance, currency);
			}
			
			label2.setVisibility(View.VISIBLE);
			label2.setText(getResources().getString(R.string.available_credit_label));
			textView2.setVisibility(View.VISIBLE);			
			textView2.setText(availableBalanceString);
			
			label3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);				
		}
		break;	
		case 72:
		case 74:{
						
			// For these types, the posted balance is shown as the payoff balance.
			double postedBalance = account.getPostedBalance();
			String postedBalanceString;
			
			if(!Tools.isEmpty(account.getPostedBalanceString())){
				postedBalanceString = account.getPostedBalanceString();
			}else{
				postedBalanceString = Tools.formatAmountWithCurrency(postedBalance, currency);
			}
			
			label1.setVisibility(View.VISIBLE);
			label1.setText(getResources().getString(R.string.payoff_balance_label));
			textView1.setVisibility(View.VISIBLE);
			textView1.setText(postedBalanceString);
			
			// The next payment date comes from getSecondAvailableBalanceDate. When it is null, the
			// row stays visible with an empty value.
			Date nextPaymentDate = account.getSecondAvailableBalanceDate();
			String nextPaymentDateString = "";
			
			if(nextPaymentDate != null){
				nextPaymentDateString = Tools.getShortStringFromDate(nextPaymentDate);
			}
			
			label2.setVisibility(View.VISIBLE);
			label2.setText(getResources().getString(R.string.next_payment_date_label));			
			textView2.setVisibility(View.VISIBLE);
			textView2.setText(nextPaymentDateString);
			textView2.setTextColor(getResources().getColor(R.color.k2));
			
			double nextPayment = account.getPaymentDue();
			String nextPaymentString;
			
			// The payment due is always formatted from the double; no preformatted string is
			// consulted for it.
			nextPaymentString = Tools.formatAmountWithCurrency(nextPayment, currency);			
			
			label3.setVisibility(View.VISIBLE);			
			label3.setText(getResources().getString(R.string.next_payment_amount_label));			
			textView3.setVisibility(View.VISIBLE);
			textView3.setText(nextPaymentString);
			
			// A positive payment due is coloured b2, and zero or a negative value is coloured r.
			if(nextPayment > 0){
				textView3.setTextColor(getResources().getColor(R.color.b2));
			}else{
				textView3.setTextColor(getResources().getColor(R.color.r));
			}
						
		}
		break;		
		// Any other code hides all three rows, while the component itself stays visible.
		default:
			// This default behavior, hide all
			label1.setVisibility(View.GONE);
			textView1.setVisibility(View.GONE);
			
			label2.setVisibility(View.GONE);
			textView2.setVisibility(View.GONE);
			
			label3.setVisibility(View.GONE);
			textView3.setVisibility(View.GONE);
			
			break;
		}		
		
	}
	
	protected void init() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_balance_transaction, this, true);
	}
}
