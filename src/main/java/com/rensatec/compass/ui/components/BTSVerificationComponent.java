/*
 * Fills a transfer verification summary with the amount, account name, today's date, fee, a fixed
 * zero second charge, total, exchange rate and amount received. Source-currency values go through
 * Tools.formatAmount with the main currency symbol. Destination values are written as raw numbers
 * followed by the data's own currency symbol. Each view is either filled or set to an empty
 * string, so calling setContents again overwrites earlier values. The hosting context must be a
 * BaseActivity, because the exchange-rate label is read from its resources.
 */
package com.rensatec.compass.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.BTSDetailSerialization;
import com.rensatec.compass.model.data.TransferFeeFxData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.util.Date;

public class BTSVerificationComponent extends BaseComponent {

	private BaseActivity activity;

	public BTSVerificationComponent(Context context) {
		super(context);
		// The cast throws ClassCastException unless the component is created inside a
		// BaseActivity; setContents uses this reference for the exchange-rate label string.
		this.activity = (BaseActivity) context;
		init();
	}

	public BTSVerificationComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.activity = (BaseActivity) context;
		init();
	}

	protected void init() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The layout is attached to this component, so the findViewById lookups in setContents
		// only work after init has run from a constructor.
		inflater.inflate(R.layout.component_bts_verification, this, true);
	}

	/**
	 * With null data, every view keeps its previous text; with any other data, every field is
	 * rewritten.
	 */
	public void setContents(BTSDetailSerialization data) {
		if (data != null) {
			TransferFeeFxData fxData = data.getTransferFeeFxData();
			TextView amountTextView = (TextView) findViewById(R.id.amountTextView);
			String srcCurSym = Tools.getMainCurrencySymbol();
			String dstCurSym = data.getCurrencySymbol();
			String amount = data.getSelectedAmount();
			// An amount that is null, empty or only whitespace clears the field instead of being
			// formatted.
			if (amount != null && !amount.trim().equals("")) {
				amountTextView.setText(Tools.formatAmount(amount, srcCurSym));
			} else {
				amountTextView.setText("");
			}

			TextView textView1 = (TextView) findViewById(R.id.textView1);

			String accountName = data.getNameAccount();
			if (accountName != null && !accountName.trim().equals("")) {
				textView1.setText(accountName);
			} else {
				textView1.setText("");
			}

			TextView textView2 = (TextView) findViewById(R.id.textView2);
			// Current date

			Date current = Tools.getToday();
			if (current != null) {
				textView2.setText(Tools.getShortStringFromDate(current));
			} else {
				textView2.setText("");
			}

			TextView textView3 = (TextView) findViewById(R.id.textView3);

			// The same source amount is shown a second time in this row.
			if (amount != null && !amount.trim().equals("")) {
				textView3.setText(Tools.formatAmount(amount, srcCurSym));
			} else {
				textView3.setText("");
			}

			TextView textView4 = (TextView) findViewById(R.id.textView4);
			// Fees

			double fees = fxData.getFeeAmount();
			// A negative fee counts as absent and clears the row; a zero fee still shows with a
			// leading "+".
			if (fees >= 0) {
				String sFees = "";
				try {
					sFees = String.valueOf(fees);
				} catch (Exception e) {
				}

				textView4.setText("+" + Tools.formatAmount(sFees, srcCurSym));
			} else {
				textView4.setText("");
			}

			TextView textView5 = (TextView) findViewById(R.id.textView5);
			// This row never varies: String.valueOf((float) 0) gives "0.0", which is formatted in
			// the source currency behind a "+".
			textView5.setText("+"
					+ Tools.formatAmount(String.valueOf((float) 0), srcCurSym));

			TextView textView6 = (TextView) findViewById(R.id.textView6);
			// Total
			double total = (amount != null && !amount.trim().equals(""))
					? Double.parseDouble(amount) + fees : -1;
			// The total is the parsed amount plus the fee, so amount "100" with fee 2.5 gives
			// 102.5. A blank amount yields -1, which clears the row.
			if (total >= 0) {
				String sTotal = "";
				try {
					sTotal = String.valueOf(total);
				} catch (Exception e) {
				}

				textView6.setText(Tools.formatAmount(sTotal, srcCurSym));
			} else {
				textView6.setText("");
			}

			TextView textView7 = (TextView) findViewById(R.id.textView7);
			// Exchange rate
			double exchangeRate = fxData.getRetailExchangeRate();
			if (exchangeRate >= 0) {
				String sExchangeRate = "";
				try {
					sExchangeRate = String.valueOf(exchangeRate);
				} catch (Exception e) {
				}

				// Builds the label resource, the rate and the destination symbol, separated by
				// spaces; rate 1.25 gives "<label> 1.25 <symbol>".
				StringBuffer buffer = new StringBuffer();
				buffer.append(activity.getResources().getString(
						R.string.bts_details_exchange_rate_static));
				buffer.append(" ");
				buffer.append(sExchangeRate);
				buffer.append(" ");
				buffer.append(dstCurSym);

				textView7.setText(buffer.toString());
			} else {
				textView7.setText("");
			}

			TextView textView8 = (TextView) findViewById(R.id.textView8);
			// Amount received, in the destination currency
			double reciptTotal = fxData.getDestinationAmount();
			// The received amount is not passed through Tools.formatAmount, so 80 shows as "80.0
			// <symbol>".
			if (reciptTotal >= 0) {
				String sReciptTotal = "";
				try {
					sReciptTotal = String.valueOf(reciptTotal);
				} catch (Exception e) {
				}

				StringBuffer buffer = new StringBuffer();

				buffer.append(sReciptTotal);
				buffer.append(" ");
				buffer.append(dstCurSym);

				textView8.setText(buffer.toString());
			} else {
				textView8.setText("");
			}

		}

	}

	/**
	 * All four state hooks are empty, so press and focus changes do not change how this component
	 * looks.
	 */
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
	 * Enables or disables the component (clickable, enabled and focusable).
	 * 
	 * @param enabled
	 *            boolean
	 */
	public void enable(boolean enabled) {
		// setEnabled goes through BaseComponent, which then calls stateFocused, stateNormal or
		// stateDisabled; in this class those calls have no effect.
		setClickable(enabled);
		setEnabled(enabled);
		setFocusable(enabled);
	}
}
