/*
 * Fills a read-only detail card for a money transfer from one of three sources: an activity
 * record, a to-do record, or loose strings for a send-money confirmation. Construction inflates
 * the layout and caches every text view and row container once, so init must run before any
 * setter. setData picks a path by the runtime type of its argument. The to-do and confirmation
 * paths hide rows that do not apply by setting their containers to GONE, and no method here sets a
 * container visible again. Amounts and fees are parsed as floats, with empty strings read as zero,
 * and formatted with the main currency symbol.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyActivityData;
import com.rensatec.compass.model.data.PopMoneyToDoData;
import com.rensatec.compass.tools.Tools;

import java.util.Date;

public class PopMoneyDetailsComponent extends BaseComponent {

	private TextView header;
	private TextView name;
	private TextView amount;
	private TextView message;
	
	private TextView status;
	private TextView from;
	private TextView sent;
	private TextView fee;
	private TextView totalDebit;
	private TextView transactionID;
	
	/**
	 * Each container is hidden as a whole row; the delivered row has no matching text view in this
	 * class.
	 */
	private LinearLayout statusLayoutContanier;
	private LinearLayout fromLayoutContanier;
	private LinearLayout sentLayoutContanier;
	private LinearLayout deliveredLayoutContanier;
	private LinearLayout feeLayoutContanier;
	private LinearLayout totalDebitLayoutContanier;
	private LinearLayout transactionIDLayoutContanier;

	
	public PopMoneyDetailsComponent(Context context) {
		super(context);
		init();
		
		setEnabled(false);
	}

	public PopMoneyDetailsComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		
		setEnabled(false);
	}
	
	/**
	 * Inflating with attachToRoot true makes the layout's views children of this component, so
	 * findViewById on this finds them; every field below is null until this runs.
	 */
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_pop_money_details, this, true);
        
        header = (TextView) this.findViewById(R.id.title_text);
        
        name = (TextView) this.findViewById(R.id.name_text);
        amount = (TextView) this.findViewById(R.id.amount_text);
        message = (TextView) this.findViewById(R.id.message_text);
        
        status = (TextView) this.findViewById(R.id.status_text);
        from = (TextView) this.findViewById(R.id.from_text);
        sent = (TextView) this.findViewById(R.id.sent_text);
        fee = (TextView) this.findViewById(R.id.fee_text);
        totalDebit = (TextView) this.findViewById(R.id.total_debit_text);
        transactionID = (TextView) this.findViewById(R.id.transaction_id_text);
        
        statusLayoutContanier = (LinearLayout) this.findViewById(R.id.status_layout_container);
        fromLayoutContanier = (LinearLayout) this.findViewById(R.id.from_layout_container);
        sentLayoutContanier = (LinearLayout) this.findViewById(R.id.sent_layout_container);
        deliveredLayoutContanier = (LinearLayout) this.findViewById(R.id.delivered_layout_container);
        feeLayoutContanier = (LinearLayout) this.findViewById(R.id.fee_layout_container);
        totalDebitLayoutContanier = (LinearLayout) this.findViewById(R.id.total_debit_layout_container);
        transactionIDLayoutContanier = (LinearLayout) this.findViewById(R.id.transaction_id_layout_container);
	}

	/**
	 * An argument of any other type, or null, is ignored and leaves the card as it was.
	 */
	public void setData(Object object) {
		
		if(object instanceof PopMoneyActivityData) {
			setActivityData((PopMoneyActivityData) object);
		} else if(object instanceof PopMoneyToDoData) {
			setToDoData((PopMoneyToDoData) object);
		}
		
	}

	/**
	 * The parameter named from hides the field of the same name, so inside this method this.from
	 * is the TextView and from is the record.
	 */
	private void setActivityData(PopMoneyActivityData from) {

		String name = null;
		String lastName = null;
		if(from.getContact() != null) {
			name = from.getContact().getFirstName();
			lastName = from.getContact().getLastName();
		}
		// Missing parts become empty strings but the separating space is always kept, e.g. first
		// name "Ann" with no last name gives "Ann ", and no contact gives " ".
		this.name.setText("" + ((Tools.isEmpty(name)) ? "" : name) + " " + ((Tools.isEmpty(lastName)) ? "" : lastName));
		
		String amount = from.getAmount();
		// An empty amount is formatted as 0; a non-numeric string makes Float.valueOf throw
		// NumberFormatException.
		this.amount.setText(Tools.formatAmountWithCurrency(Float.valueOf((Tools.isEmpty(amount))?"0":amount), Tools.getMainCurrencySymbol()));
		
		String message = from.getComments();
		// An empty comment leaves whatever text the message view already held.
		if(!Tools.isEmpty(message))
			this.message.setText(message);
		
		String status = from.getTransactionStatus();
		this.status.setText(((Tools.isEmpty(status))?"":status));
		
		String fromAccountName = null;
		String fromAccountNumber = null;
		if(from.getFromAccount() != null) {
			fromAccountName = from.getFromAccount().getNickname();
			fromAccountNumber = from.getFromAccount().getAccountNumber();
		}
		this.from.setText(getResources().getString(R.string.activity_account_text, ((Tools.isEmpty(fromAccountName))?"":fromAccountName), ((Tools.isEmpty(fromAccountNumber))?"":Tools.obfuscateAccountNumber(fromAccountNumber))));
		
		Date sendDate = from.getSendDate();
		this.sent.setText((sendDate==null)?"":Tools.getShortStringFromDate(sendDate));
		
		String fee = from.getFee();
		this.fee.setText(Tools.formatAmountWithCurrency(Float.valueOf((Tools.isEmpty(fee))?"0":fee), Tools.getMainCurrencySymbol()));
		
		// The strings are parsed again here rather than read back from the views, e.g. amount
		// "10.50" and fee "0.99" give 11.49 before formatting.
		float totalDebitValue = Float.valueOf((Tools.isEmpty(amount))?"0":amount) + Float.valueOf((Tools.isEmpty(fee))?"0":fee);
		this.totalDebit.setText(Tools.formatAmountWithCurrency(totalDebitValue, Tools.getMainCurrencySymbol()));
		
		String transactionID = from.getTransactionID();
		this.transactionID.setText((Tools.isEmpty(transactionID))?"":transactionID);
	}

	/**
	 * Handles name, amount and message as setActivityData does, then picks a header by to-do type
	 * and hides the rows that to-do items do not fill.
	 */
	private void setToDoData(PopMoneyToDoData from) {

		String name = null;
		String lastName = null;
		if(from.getContact() != null) {
			name = from.getContact().getFirstName();
			lastName = from.getContact().getLastName();
		}
		this.name.setText("" + ((Tools.isEmpty(name)) ? "" : name) + " " + ((Tools.isEmpty(lastName)) ? "" : lastName));
		
		String amount = from.getAmount();
		this.amount.setText(Tools.formatAmountWithCurrency(Float.valueOf(Tools.isEmpty(amount)?"0":amount), Tools.getMainCurrencySymbol()));
		
		String message = from.getComments();
		if(!Tools.isEmpty(message))
			this.message.setText(message);

		// Only type 4 with a non-null send date fills this; in every other case the sent view
		// keeps its old text.
		String sent = null;
		Date sentDate = from.getSendDate();

		// The header text depends on the to-do type code
		switch(from.getToDoType()) {
		// Types 0, 1, 2, 3 and 5 hide the sent row; type 4 keeps it and hides the delivered row
		// instead. Any other code leaves the header text and both rows as they were.
		case 5:
			header.setText(getResources().getString(R.string.payments_to_expire_detail_text));
	        sentLayoutContanier.setVisibility(View.GONE);
			
			break;
		case 0:
			header.setText(getResources().getString(R.string.incoming_payments_to_deposit_detail_text));
	        sentLayoutContanier.setVisibility(View.GONE);
			break;
		case 1:
			header.setText(getResources().getString(R.string.manual_deposits_detail_text));
	        sentLayoutContanier.setVisibility(View.GONE);
			break;
		case 2:
			header.setText(getResources().getString(R.string.incoming_payment_request_detail_text));
	        sentLayoutContanier.setVisibility(View.GONE);
			break;
		case 3:
			header.setText(getResources().getString(R.string.incoming_invoice_requests_detail_text));
	        sentLayoutContanier.setVisibility(View.GONE);
			break;
		case 4:
			header.setText(getResources().getString(R.string.incoming_gift_card_requests_detail_text));
			if(sentDate != null)
				sent = Tools.getShortStringFromDate(sentDate);
	        deliveredLayoutContanier.setVisibility(View.GONE);
			break;
		}
		
		if(sent != null)
			this.sent.setText(sent);
		
        // These five rows are hidden for every to-do item, whatever its type.
        statusLayoutContanier.setVisibility(View.GONE);
        fromLayoutContanier.setVisibility(View.GONE);
        feeLayoutContanier.setVisibility(View.GONE);
        totalDebitLayoutContanier.setVisibility(View.GONE);
        transactionIDLayoutContanier.setVisibility(View.GONE);
	}
	
	/**
	 * An empty toName or fromName keeps the text already in that view; the message view and the
	 * status and transaction ID rows are hidden.
	 */
	public void setSendMoneyConfirmationData(String toName, String amount, String fromName, String deliveryDate, String fee) {
		
		if(!Tools.isEmpty(toName))
			name.setText(toName);

		this.amount.setText(Tools.formatAmountWithCurrency(Float.valueOf((Tools.isEmpty(amount))?"0":amount), Tools.getMainCurrencySymbol()));
		
		this.message.setVisibility(View.GONE);
        statusLayoutContanier.setVisibility(View.GONE);
		
		if(!Tools.isEmpty(fromName))
			from.setText(fromName);
		
		sent.setText(Tools.getTodayDate());
		
		this.fee.setText(Tools.formatAmountWithCurrency(Float.valueOf(Tools.isEmpty(fee)? "0" : fee), Tools.getMainCurrencySymbol()));
		
		// Same sum as in setActivityData: an empty amount or fee counts as 0, e.g. "25" and ""
		// give 25.
		float totalDebitValue = Float.valueOf(Tools.isEmpty(amount)? "0" : amount)
				+ Float.valueOf(Tools.isEmpty(fee)? "0" : fee);
		totalDebit.setText(Tools.formatAmountWithCurrency(totalDebitValue, Tools.getMainCurrencySymbol()));

        transactionIDLayoutContanier.setVisibility(View.GONE);
	}
	
}
