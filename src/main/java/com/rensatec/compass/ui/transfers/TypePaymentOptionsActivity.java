/*
 * Lets the user choose between a regular option and a principal option with two radio buttons,
 * then returns the choice to the caller. The initial selection comes from a boolean extra that
 * defaults to true, meaning regular. The same key carries the result back: true when the regular
 * button is checked. Each radio click checks its own button and unchecks the other, so exactly one
 * stays selected.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.rensatec.compass.R;
import com.rensatec.compass.ui.BaseLoggedActivity;

public class TypePaymentOptionsActivity extends BaseLoggedActivity
		implements View.OnClickListener {

	// Main layout
	private RadioButton regularOptionButton;
	private RadioButton principalOptionButton;
	private Button okButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_transfer_type_payment_options,
				getString(R.string.transfer_choose_payment_type_label), null, 160);

		initializeUI();
	}

	private void initializeUI(){
		// A missing extra falls back to true, so the regular option starts checked.
		boolean preselectedIsRegularNumber = this.getIntent().getBooleanExtra("com.rensatec.compass.transfer_to_mortage_is_regular_number_extra", true);

		regularOptionButton = (RadioButton) this.findViewById(R.id.regularOptionButton);
		principalOptionButton = (RadioButton) this.findViewById(R.id.principalOptionButton);
		okButton = (Button) this.findViewById(R.id.acceptButton);

		regularOptionButton.setOnClickListener(this);
		principalOptionButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		if(preselectedIsRegularNumber) {
			regularOptionButton.setChecked(true);
			principalOptionButton.setChecked(false);
		} else {
			principalOptionButton.setChecked(true);
			regularOptionButton.setChecked(false);
		}
	}

	@Override
	public void onClick(View view) {
		if (view.equals(okButton)) {
			returnSelectedOption();
		}
		else if(view.equals(regularOptionButton)){
			regularOptionButton.setChecked(true);
			principalOptionButton.setChecked(false);
		}
		else if(view.equals(principalOptionButton)){
			principalOptionButton.setChecked(true);
			regularOptionButton.setChecked(false);
		}
		else {
			// Views other than these three are passed to the base activity's click handling.
			super.onClick(view);
		}
	}

	private void returnSelectedOption(){
		Intent returnIntent = new Intent();
		// Only the regular button is read; false means the principal option was the one left
		// checked.
		returnIntent.putExtra("com.rensatec.compass.transfer_to_mortage_is_regular_number_extra", regularOptionButton.isChecked());
		setResult(RESULT_OK, returnIntent);
		finishActivity();
	}

	@Override
	public void onBackPressed() {
		// Back sends RESULT_CANCELED with no data, so the caller receives no option extra.
		setResult(RESULT_CANCELED);
		finishActivity();
		super.onBackPressed();
	}
}
