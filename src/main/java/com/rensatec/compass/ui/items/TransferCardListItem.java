package com.rensatec.compass.ui.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountSummaryData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.StatementSummaryData;
import com.rensatec.compass.model.data.SummaryInfoData;
import com.rensatec.compass.tools.Tools;

/**
 * This class manages a list item showing a card for transfers.
 */
public class TransferCardListItem extends RelativeLayout {

	// Name TextView
	protected TextView nameTextView;
	// Label TextViews
	protected TextView label1, label2, label3;
	// Value TextViews
	protected TextView textView1, textView2, textView3;

	/**
	 * Constructor.
	 *
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 */
	public TransferCardListItem(final Context context) {
		// init() must run before anything reads the TextView fields, because it is what looks them
		// up.
		super(context);
		init();
	}

	/**
	 * Constructor.
	 *
	 * @param context The Context the view is running in, through which it can
	 *        access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public TransferCardListItem(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Constructor that also sets the card data.
	 *
	 * @param context The Context the view is running in.
	 * @param source Card data.
	 */
    public TransferCardListItem(Context context, CompassAccountData source) {
    	super(context);
    	// init() has to come before setData(), which writes into the TextViews that init()
    	// assigns.
    	init();
    	setData(source);
    }
    
    /**
     * Sets the card contents into the view.
     * 
     * @param card Card data.
     */
    public void setData(CompassAccountData card) {
    	// On a null card, payment summary or currency nothing is written, so a reused item keeps
    	// whatever text it showed before.
    	if (card != null) {
			SummaryInfoData summaryCard = card.getSummaryCardPaymentData();
			if (summaryCard != null) {
				String currency = card.getCurrency();
				if (currency != null) {
					String accountFriendlyName = card.getFriendlyName();
					// The name is written only when a currency is present, even though formatting
					// the name does not use it.
					nameTextView.setText(accountFriendlyName);
					StatementSummaryData statementSummaryData = summaryCard.getStatementSummaryData();
					// The statement and account summaries are checked separately: a missing one
					// leaves only its own fields untouched.
					if (statementSummaryData != null) {
						String minAmountDue = Tools.formatAmountWithCurrency(
								statementSummaryData.getPaymentDueMinAmt(), currency);
						textView1.setText(minAmountDue); 
						String totalAmount = Tools.formatAmountWithCurrency(
								statementSummaryData.getPaymentDueTotalAmt(), currency);
						textView2.setText(totalAmount);
					}
					AccountSummaryData accountSummaryData = summaryCard.getAccountSummaryData();
					if (accountSummaryData != null) {
						String curentBalance = Tools.formatAmountWithCurrency(
								accountSummaryData.getCurrentBalance(), currency);
						textView3.setText(curentBalance);
					}
				}
			}
		}
    }

	/**
	 * Initialize Components.
	 */
	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this item and
		// findViewById on this finds them.
		inflater.inflate(R.layout.list_item_transfer_card, this, true);
		nameTextView = (TextView) findViewById(R.id.transferAccountNameTextView);
		label1 = (TextView) findViewById(R.id.transferLabel1);
		label2 = (TextView) findViewById(R.id.transferLabel2);
		label3 = (TextView) findViewById(R.id.transferLabel3);
		textView1 = (TextView) findViewById(R.id.transferTextView1);
		textView2 = (TextView) findViewById(R.id.transferTextView2);
		textView3 = (TextView) findViewById(R.id.transferTextView3);
	}
}
