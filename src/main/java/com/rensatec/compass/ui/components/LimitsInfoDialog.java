/*
 * Dialog showing an account's transfer limits in two tables, next-day and standard, each with a
 * bank row and an email-and-phone row of transaction, daily and remaining amounts. The constructor
 * sets the layout and binds the views, then setData fills the cells from the account's limits
 * data, formatting each non-empty amount with the main currency symbol. A bank row's layout is
 * hidden when none of its three amounts is a nonzero number. The OK button dismisses the dialog,
 * and it can also be cancelled.
 */
package com.rensatec.compass.ui.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PopMoneyAccountData;
import com.rensatec.compass.model.data.PopMoneyAccountLimitsData;
import com.rensatec.compass.tools.Tools;

public class LimitsInfoDialog extends Dialog implements View.OnClickListener {
	private LinearLayout nextDayBankLimits;
	private LinearLayout standardBankLimits;
	private TextView subtitle;
	/**
	 * Field names follow the view ids: column123 is table 1, row 2, column 3, so columns 2 to 4
	 * hold the transaction, daily and remaining amounts of each row.
	 */
	private TextView column122;
	private TextView column123;
	private TextView column124;
	private TextView column132;
	private TextView column133;
	private TextView column134;
	private TextView column222;
	private TextView column223;
	private TextView column224;
	private TextView column232;
	private TextView column233;
	private TextView column234;
	private Button button;

	/**
	 * inflateDialog must run first, because findViewById in initializeDialogUI finds nothing until
	 * setContentView has set the layout.
	 */
	public LimitsInfoDialog(Context context) {
		super(context);

		inflateDialog();
		initializeDialogUI();
	}

	@Override
	public void onClick(View v) {
		// Only the OK button has this dialog as its click listener, so this check passes just for
		// that button.
		if (v.equals(button)) {
			dismiss();
		}
	}

	private void inflateDialog() {

		// Android requires window features to be requested before setContentView; reversing these
		// two calls throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_limits_info);

		setCancelable(true);
	}

	private void initializeDialogUI() {
		subtitle = (TextView) findViewById(R.id.subtitle_text1);
		column122 = (TextView) findViewById(R.id.table1_row2_column2_text);
		column123 = (TextView) findViewById(R.id.table1_row2_column3_text);
		column124 = (TextView) findViewById(R.id.table1_row2_column4_text);
		column132 = (TextView) findViewById(R.id.table1_row3_column2_text);
		column133 = (TextView) findViewById(R.id.table1_row3_column3_text);
		column134 = (TextView) findViewById(R.id.table1_row3_column4_text);
		column222 = (TextView) findViewById(R.id.table2_row2_column2_text);
		column223 = (TextView) findViewById(R.id.table2_row2_column3_text);
		column224 = (TextView) findViewById(R.id.table2_row2_column4_text);
		column232 = (TextView) findViewById(R.id.table2_row3_column2_text);
		column233 = (TextView) findViewById(R.id.table2_row3_column3_text);
		column234 = (TextView) findViewById(R.id.table2_row3_column4_text);
		nextDayBankLimits = (LinearLayout) findViewById(R.id.next_day_bank_limits_layout);
		standardBankLimits = (LinearLayout) findViewById(R.id.standard_bank_limits_layout);
		
		button = (Button) findViewById(R.id.okButton);

		button.setOnClickListener(this);
	}

	/**
	 * Sets up the account number subtitle to refer to the selected originating
	 * account.
	 * 
	 * @param account
	 */
	public void setData(PopMoneyAccountData account) {
		String accountNumber = account.getNumber();

		if (!Tools.isEmpty(accountNumber)) {
			String text = getContext().getString(
					R.string.send_money_dialog_subtitle_text1,
					Tools.obfuscateAccountNumber(accountNumber));
			subtitle.setText(text);
		} else {
			subtitle.setVisibility(View.GONE);
		}

		PopMoneyAccountLimitsData limits = account.getLimits();
		// The condition below relies on && binding tighter than ||: the next-day bank row stays
		// visible when at least one of transaction, daily or remaining is non-empty and parses to
		// a nonzero double. For example, "0", "" and "0.00" hide the row, while "0", "" and "250"
		// keep it.
		String value;

		// We'll only show the next day bank limits if any amount is not 0. We
		// assume that if they are all 0, then simply no limits apply.
		if (!Tools.isEmpty(limits.getNextDayLimits().getBankLimits()
				.getTransaction())
				&& Double.valueOf(
						limits.getNextDayLimits().getBankLimits()
								.getTransaction()).doubleValue() != 0 ||
				!Tools.isEmpty(limits.getNextDayLimits().getBankLimits()
						.getDaily())
						&& Double.valueOf(
								limits.getNextDayLimits().getBankLimits()
										.getDaily()).doubleValue() != 0 ||
				!Tools.isEmpty(limits.getNextDayLimits().getBankLimits()
						.getRemaining())
						&& Double.valueOf(
								limits.getNextDayLimits().getBankLimits()
										.getRemaining()).doubleValue() != 0) {
			// Each cell is set only when its value is non-empty, so an empty amount leaves the
			// cell with the text from the layout. Amounts are parsed with Float.valueOf, so they
			// pass through float precision before being formatted.
			value = limits.getNextDayLimits().getBankLimits().getTransaction();
			if (!Tools.isEmpty(value)) {
				value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
				column122.setText(value);
			}
			value = limits.getNextDayLimits().getBankLimits().getDaily();
			if (!Tools.isEmpty(value)) {
				value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
				column123.setText(value);
			}
			value = limits.getNextDayLimits().getBankLimits().getRemaining();
			if (!Tools.isEmpty(value)) {
				value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
				column124.setText(value);
			}
		} else {
			// GONE also removes the row's space from the table, so the email-and-phone row moves
			// up.
			nextDayBankLimits.setVisibility(View.GONE);
		}

		// The email-and-phone row has no all-zero check, so it stays visible even when every
		// amount is 0.
		value = limits.getNextDayLimits().getEmailAndPhoneLimits()
				.getTransaction();
		if (!Tools.isEmpty(value)) {
				value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
				column132.setText(value);
		}
		value = limits.getNextDayLimits().getEmailAndPhoneLimits().getDaily();
		if (!Tools.isEmpty(value)) {
			value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
			column133.setText(value);
		}
		value = limits.getNextDayLimits().getEmailAndPhoneLimits()
				.getRemaining();
		if (!Tools.isEmpty(value)) {
			value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
			column134.setText(value);
		}

		// We'll only show the standard bank limits if any amount is not 0. We
		// assume that if they are all 0, then simply no limits apply.
		if (!Tools.isEmpty(limits.getStandardLimits().getBankLimits()
				.getTransaction())
				&& Double.valueOf(
						limits.getStandardLimits().getBankLimits()
								.getTransaction()).doubleValue() != 0 ||
				!Tools.isEmpty(limits.getStandardLimits().getBankLimits()
						.getDaily())
						&& Double.valueOf(
								limits.getStandardLimits().getBankLimits()
										.getDaily()).doubleValue() != 0 ||
				!Tools.isEmpty(limits.getStandardLimits().getBankLimits()
						.getRemaining())
						&& Double.valueOf(
								limits.getStandardLimits().getBankLimits()
										.getRemaining()).doubleValue() != 0) {
			// The standard table repeats the next-day steps, filling table 2, row 2 and hiding
			// standard_bank_limits_layout under the same nonzero rule.
			value = limits.getStandardLimits().getBankLimits()
					.getTransaction();
			if (!Tools.isEmpty(value)) {
				value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
				column222.setText(value);
			}
			value = limits.getStandardLimits().getBankLimits().getDaily();
			if (!Tools.isEmpty(value)) {
				value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
				column223.setText(value);
			}
			value = limits.getStandardLimits().getBankLimits().getRemaining();
			if (!Tools.isEmpty(value)) {
				value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
				column224.setText(value);
			}
		} else {
			standardBankLimits.setVisibility(View.GONE);
		}

		// As with the next-day table, the standard email-and-phone row is filled without a
		// visibility check.
		value = limits.getStandardLimits().getEmailAndPhoneLimits()
				.getTransaction();
		if (!Tools.isEmpty(value)) {
			value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
			column232.setText(value);
		}
		value = limits.getStandardLimits().getEmailAndPhoneLimits().getDaily();
		if (!Tools.isEmpty(value)) {
			value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
			column233.setText(value);
		}
		value = limits.getStandardLimits().getEmailAndPhoneLimits()
				.getRemaining();
		if (!Tools.isEmpty(value)) {
			value = Tools.formatAmountWithCurrency(Float.valueOf(value),
									Tools.getMainCurrencySymbol());
			column234.setText(value);
		}
	}
}
