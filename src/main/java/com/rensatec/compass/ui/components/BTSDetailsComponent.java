/*
 * Fills the receipt layout of a submitted transfer from one SumbittedBTSData. Negative amounts
 * count as missing through formatAmount, and every field passes through setText, which blanks null
 * or blank text. The name of the origin account comes from the session's dashboard, reached
 * through the hosting activity. The destination currency is cut from the product description and
 * appended to the exchange rate and the destination amount.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.SumbittedBTSData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.util.Date;

/**
 * Receipt of a confirmed transfer abroad, filled from the SumbittedBTSData that
 * BTSDetailsActivity receives. A field with no value is left empty.
 */
public class BTSDetailsComponent extends BaseComponent {

	/**
	 * The hosting activity, used for the session lookup and for string resources.
	 */
	private BaseActivity activity;

	public BTSDetailsComponent(Context context) {
		super(context);
		// The context must be a BaseActivity: the origin account name comes from its session.
		this.activity = (BaseActivity) context;
		init();
	}

	public BTSDetailsComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
		init();
	}

	protected void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.component_bts_details, this, true);
	}

	/**
	 * A null argument leaves every view as it was.
	 */
	public void setContents(SumbittedBTSData data) {
		if (data != null) {
			final String currency = Tools.getMainCurrencySymbol();

			String amount = formatAmount(data.getOriginAmt(), currency);
			setText(R.id.amountTextView, amount);
			// The same formatted amount fills two fields of the layout.
			setText(R.id.textView14, amount);

			CompassAccountData account = activity.toolbox.getSession().getDashboard()
					.getAccountFromAccountNumberAndType(data.getFromAccountNumber(), 1);
			// When the dashboard has no matching account, the name field is left empty.
			setText(R.id.textView1, account != null ? account.getFriendlyName() : null);

			// The creation date comes as yyyy-MM-dd and is shown as MM/dd/yyyy.
			String created = data.getCreationDt();
			if (created != null && created.length() > 9) {
				created = created.substring(5, 7) + "/" + created.substring(8, 10) + "/" + created.substring(0, 4);
			} else {
				created = null;
			}
			setText(R.id.textView2, created);

			setText(R.id.textView3, data.getStatusDs());
			setText(R.id.textView4, data.getRecipientFullNm());
			setText(R.id.textView5, data.getRecipientAddress());
			// The parts are joined before setText, and the separators keep the result from ever
			// being blank, so this field is never emptied.
			setText(R.id.textView6, data.getRecipientCity() + ", " + data.getRecipientStateDescription() + " "
					+ data.getRecipientZipCode());
			setText(R.id.textView7, data.getRecipientCountryDescription());
			setText(R.id.textView9, data.getProductDs());
			setText(R.id.textView10, data.getPaymentTypeDs());
			setText(R.id.textView11, data.getAgentDs());
			setText(R.id.textView12, data.getConfirmationNr());

			Date fundsAvailable = data.getFundsAvailableDate();
			// A missing date leaves the field empty.
			setText(R.id.textView13, fundsAvailable != null ? Tools.getShortStringFromDate(fundsAvailable) : null);

			String fee = formatAmount(data.getFeeAmt(), currency);
			// A negative fee gives null from formatAmount and so an empty field; otherwise a
			// leading "+" is added to the amount.
			setText(R.id.textView15, fee != null ? "+" + fee : null);
			// No taxes are charged on these transfers.
			setText(R.id.textView16, "+" + Tools.formatAmount(String.valueOf((float) 0), currency));
			setText(R.id.textView17, formatAmount(data.getTotalAmt(), currency));

			// The destination currency is the last three characters of the product description.
			String destinationCurrency = data.getProductDs();
			if (destinationCurrency != null && destinationCurrency.length() > 3) {
				// Example: "Transfer XYZ" gives "XYZ"; a description of three characters or fewer
				// is used whole.
				destinationCurrency = destinationCurrency.substring(destinationCurrency.length() - 3);
			}
			// A negative rate empties the field, but a rate of zero is still shown; the
			// destination amount below follows the same rule.
			if (data.getExchangeRate() >= 0) {
				setText(R.id.textView18, activity.getString(R.string.bts_details_exchange_rate_static) + " "
						+ data.getExchangeRate() + " " + destinationCurrency);
			} else {
				setText(R.id.textView18, null);
			}
			if (data.getDestinationAmt() >= 0) {
				setText(R.id.textView19, data.getDestinationAmt() + " " + destinationCurrency);
			} else {
				setText(R.id.textView19, null);
			}
		}
	}

	/**
	 * Formats a non-negative amount; a negative one gives null.
	 */
	private String formatAmount(double amount, String currency) {
		// Example: -1 gives null and so an empty field, while 0 is still formatted.
		return amount >= 0 ? Tools.formatAmount(String.valueOf(amount), currency) : null;
	}

	private void setText(int id, String text) {
		TextView textView = (TextView) findViewById(id);
		textView.setText(text != null && !text.trim().equals("") ? text : "");
	}
}
