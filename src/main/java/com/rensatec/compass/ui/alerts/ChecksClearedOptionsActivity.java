/*
 * Lets the user choose one of three check-cleared alert options, all checks, a specific check
 * number of up to 8 characters, or none, and returns the choice to the caller as a string extra.
 * setup preselects a radio button from the incoming extra. onClick keeps the three radio buttons
 * exclusive by hand. When OK is pressed, returnSelectedOption turns the checked button into "ALL",
 * the typed number or the none_text string, sets RESULT_OK and finishes. Back returns
 * RESULT_CANCELED with no data.
 */
package com.rensatec.compass.ui.alerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.rensatec.compass.R;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;

public class ChecksClearedOptionsActivity extends BaseLoggedActivity implements View.OnClickListener {

	/**
	 * Holds the incoming value from the extra, then is overwritten with the value returned on OK.
	 */
	private String selectedNumber = null;
	private RadioButton allOptionButton;
	private RadioButton checkNumberOptionButton;
	private RadioButton noneOptionButton;
	private EditText checkNumberEditText;
	private Button okButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// 160: toolbar flags
		super.onCreate(
				savedInstanceState, 
				R.layout.activity_alerts_checks_cleared_options, 
				this.getString(R.string.checks_cleared_title), 
				null, 
				160);
		this.initializeUI();
		this.setup();
	}

	private void initializeUI() {

		allOptionButton = (RadioButton) this.findViewById(R.id.allButton);
		checkNumberOptionButton = (RadioButton) this.findViewById(R.id.checkNumberButton);
		noneOptionButton = (RadioButton) this.findViewById(R.id.noneButton);
		checkNumberEditText = (EditText) this.findViewById(R.id.checkNumberEditText);
		okButton = (Button) this.findViewById(R.id.acceptButton);

		// The radio buttons route to this listener so that onClick can uncheck the other two.
		allOptionButton.setOnClickListener(this);
		checkNumberOptionButton.setOnClickListener(this);
		noneOptionButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		// Set length filter.
		InputFilter checkNumberLengthFilter = new InputFilter.LengthFilter(8);
		// setFilters replaces any filters already on the field, capping input at 8 characters.
		checkNumberEditText.setFilters(new InputFilter[] { checkNumberLengthFilter });
	}

	/**
	 * Set up options 
	 */
	private void setup() {

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The same extra key is used for the result, so the caller can pass back the value it
			// received.
			selectedNumber = bundle.getString("com.rensatec.compass.additional_alerts_number_extra");
		}
		
		if (selectedNumber != null) {
			if (selectedNumber.equals("ALL")) {
				allOptionButton.setChecked(true);
			} else {
				try {
					// For example, "1234" or "0" selects the check number option and fills the
					// field, "-5" selects none, and text that does not parse, such as "abc",
					// throws NumberFormatException and also selects none.
					if (Float.valueOf(selectedNumber) >= 0) {
						checkNumberOptionButton.setChecked(true);
						checkNumberEditText.setText(selectedNumber);
					} else {
						noneOptionButton.setChecked(true);
					}
				} catch (NumberFormatException nfe) {
					noneOptionButton.setChecked(true);
				}
			}
		} else {
			noneOptionButton.setChecked(true);
		}

	}

	@Override
	public void onClick(View view) {

		// The OK button is tested first; clicks on views not handled here fall through to the base
		// class onClick.
		if (view.equals(okButton)) {
			// Handle ok button click
			this.returnSelectedOption();
		} else if (view.equals(allOptionButton)) {
			allOptionButton.setChecked(true);
			checkNumberOptionButton.setChecked(false);
			noneOptionButton.setChecked(false);
		} else if (view.equals(checkNumberOptionButton)) {
			allOptionButton.setChecked(false);
			checkNumberOptionButton.setChecked(true);
			noneOptionButton.setChecked(false);
		} else if (view.equals(noneOptionButton)) {
			allOptionButton.setChecked(false);
			checkNumberOptionButton.setChecked(false);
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

		// The buttons are tested in the order all, check number, none, and the first checked
		// button decides the value.
		if (allOptionButton.isChecked()) {
			selectedNumber = "ALL";
		} else if (checkNumberOptionButton.isChecked()) {
			selectedNumber = checkNumberEditText.getText().toString();
		} else if (noneOptionButton.isChecked()) {
			selectedNumber = this.getString(R.string.none_text);
		} else if (checkNumberOptionButton.isChecked() && Tools.isEmpty(selectedNumber)) {
			selectedNumber = this.getString(R.string.none_text);
		}

		// With the check number option, the text must be longer than one character: "12" is
		// returned, but "7" or an empty field only shows a message and the screen stays open.
		if (checkNumberOptionButton.isChecked()) {
			if (selectedNumber.length() > 1) {
				i = new Intent();
				i.putExtra("com.rensatec.compass.additional_alerts_number_extra", selectedNumber);
				this.setResult(Activity.RESULT_OK, i);
				this.finishActivity();
			} else {
				showMessage(this.getString(R.string.check_number_more_two));
			}
		} else {
			// Other choices return at once with RESULT_OK; if no button were checked,
			// selectedNumber would still hold the incoming value.
			i = new Intent();
			i.putExtra("com.rensatec.compass.additional_alerts_number_extra", selectedNumber);
			this.setResult(Activity.RESULT_OK, i);
			this.finishActivity();
		}

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The result is canceled and carries no intent, so the caller receives no extra.
		this.setResult(Activity.RESULT_CANCELED);
		this.finishActivity();
		super.onBackPressed();
	}
	
}
