/*
 * Lets the user choose an overdraft protection alert option, all advances, advances above an
 * amount, or none, and returns the choice to the caller as a string extra. setup preselects a
 * radio button from the incoming amount. onClick keeps the radio buttons exclusive by hand. When
 * OK is pressed, returnSelectedOption maps the checked button to "ALL", the entered amount or the
 * none_text string and finishes with RESULT_OK. Back finishes with RESULT_CANCELED.
 */
package com.rensatec.compass.ui.alerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;

public class OverdraftProtectionOptionsActivity extends BaseLoggedActivity implements View.OnClickListener {

	/**
	 * Holds the incoming amount from the extra, then is overwritten with the value returned on OK.
	 */
	private String selectedAmount = null;
	private RadioButton allAdvancesOptionButton;
	private RadioButton advancesExceedingOptionButton;
	private RadioButton noneOptionButton;
	private DecimalEditTextComponent advancesExceedingEditText;
	private Button okButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 160: toolbar flags
		super.onCreate(
				savedInstanceState, 
				R.layout.activity_alerts_overdraft_protection_options, 
				this.getString(R.string.overdraft_protection_title), 
				null, 
				160);
		this.initializeUI();
		this.setup();
	}
	
	/**
	 * Initialize the user interface
	 */
	private void initializeUI() {

		allAdvancesOptionButton = (RadioButton) this.findViewById(R.id.allAdvancesButton);
		advancesExceedingOptionButton = (RadioButton) this.findViewById(R.id.advancesExceedingButton);
		noneOptionButton = (RadioButton) this.findViewById(R.id.noneButton);
		advancesExceedingEditText = (DecimalEditTextComponent) this.findViewById(R.id.advancesExceedingDecimalEditText);
		okButton = (Button) this.findViewById(R.id.acceptButton);

		// These digit limits are applied by DecimalEditTextComponent, which handles the entry
		// rules for the amount field.
		advancesExceedingEditText.setMaxDigits(13, 2);
		allAdvancesOptionButton.setOnClickListener(this);
		advancesExceedingOptionButton.setOnClickListener(this);
		noneOptionButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}
	
	/**
	 * Set up options 
	 */
	private void setup() {

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Uses a separate key from the check-number screen, and the same key is used for the
			// result.
			selectedAmount = bundle.getString("com.rensatec.compass.additional_alerts_amount_extra");
		}
		
		if (selectedAmount != null) {
			if (selectedAmount.equals("ALL")) {
				allAdvancesOptionButton.setChecked(true);
			} else {
				try {
					// Only strictly positive amounts select the exceeding option: "25.50" fills
					// the field, while "0", "-1" or unparsable text select none. The checks
					// screen, by contrast, accepts zero.
					if (Float.valueOf(selectedAmount) > 0) {
						advancesExceedingOptionButton.setChecked(true);
						advancesExceedingEditText.setText(selectedAmount);
					} else {
						noneOptionButton.setChecked(true);
					}
				} catch (NumberFormatException e) {
					noneOptionButton.setChecked(true);
				}
			}
		} else {
			noneOptionButton.setChecked(true);
		}

	}

	@Override
	public void onClick(View view) {

		// The OK button is tested first; other unhandled views fall through to the base class
		// onClick.
		if (view.equals(okButton)) {
			// Handle ok button click
			this.returnSelectedOption();
		} else if (view.equals(allAdvancesOptionButton)) {
			allAdvancesOptionButton.setChecked(true);
			advancesExceedingOptionButton.setChecked(false);
			noneOptionButton.setChecked(false);
		} else if (view.equals(advancesExceedingOptionButton)) {
			allAdvancesOptionButton.setChecked(false);
			advancesExceedingOptionButton.setChecked(true);
			noneOptionButton.setChecked(false);
		} else if (view.equals(noneOptionButton)) {
			allAdvancesOptionButton.setChecked(false);
			advancesExceedingOptionButton.setChecked(false);
			noneOptionButton.setChecked(true);
		} else {
			super.onClick(view);
		}
	}
	
	/**
	 * Handle ok button click
	 */
	private void returnSelectedOption() {

		Intent i;

		// The first checked button, tested in the order all, exceeding, none, decides the returned
		// value.
		if (allAdvancesOptionButton.isChecked()) {
			selectedAmount = "ALL";
		} else if (advancesExceedingOptionButton.isChecked()) {
			// The component's getText yields a String directly, which is stored as entered.
			selectedAmount = advancesExceedingEditText.getText();
		} else if (noneOptionButton.isChecked()) {
			selectedAmount = this.getString(R.string.none_text);
		} else if (advancesExceedingOptionButton.isChecked() && Tools.isEmpty(selectedAmount)) {
			selectedAmount = this.getString(R.string.none_text);
		}

		// Unlike the checks screen, the amount is not checked here, so whatever text the field
		// holds, including empty text, is returned with RESULT_OK.
		i = new Intent();
		i.putExtra("com.rensatec.compass.additional_alerts_amount_extra", selectedAmount);
		this.setResult(Activity.RESULT_OK, i);
		this.finishActivity();

	}

	@Override
	public void onBackPressed() {
		// The result is canceled without an intent, so the caller receives no amount extra.
		this.setResult(Activity.RESULT_CANCELED);
		this.finishActivity();
		super.onBackPressed();
	}
	
	
}
