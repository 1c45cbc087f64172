/*
 * Form for transferring to an external account, built on TransferBaseActivity. initializeUI locks
 * the frequency row and shows the session's transfer limit and fixed transfer date.
 * doConfirmTransfer packages the selection and amounts held by the base class into a
 * TransferDetailSerialization of type "A" and opens TransferVerificationActivity with it. It works
 * like the domestic wire form but has no memo field.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.model.data.TransferPropertiesData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.NavigationComponent;

public class TransferExternalToAccountActivity extends TransferBaseActivity 
{
	/**
	 * Copied from the session transfer properties in initializeUI. It stays empty if the session
	 * has none, which leaves a blank date in the summary.
	 */
	private String transferDate = "";
	private NavigationComponent frequencyComponent;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState, R.layout.activity_transfer_to_external_account, getString(R.string.transfer_to_external_account_title));
	}
	
	@Override
	protected void initializeUI()
	{
		super.initializeUI();
		frequencyComponent = (NavigationComponent) findViewById(R.id.frequencyComponent);
		// The frequency row is only a display: disabled and without an arrow, because the summary
		// always states a one-time frequency.
		frequencyComponent.setEnabled(false);
		frequencyComponent.hideArrow();
		TransferPropertiesData auxTransferProperties = toolbox.getSession().getTransferProperties();
		if(auxTransferProperties != null)
		{
			// The value text shows the transfer limit here, not a fee.
			valueTextView.setText(Tools.formatAmountWithCurrency(auxTransferProperties.getTransferLimit(), Tools.getMainCurrencySymbol()));
			transferDate = auxTransferProperties.getTransferDate();
			openCalendarComponent.setTexts(transferDate, null);
			openCalendarComponent.hideArrow();
		}
        // notifyMAT is told about this screen under its own access name, just as the wire screen
        // uses its own.
        notifyMAT("AchOtherAccess");
	}

	@Override
	protected void doConfirmTransfer()
	{
		// Labels and values pair by position: 7 entries for verification, and 8 for details with
		// an empty leading reference value. The total is amount + fee, for example 40 + 3 = 43.
		// The completion message reuses the within-bank string.
		TransferDetailSerialization auxOperationSummaryInfo = new TransferDetailSerialization(
				"A",
				
				getString(R.string.transfer_to_external_account_title),
				getString(R.string.transfer_to_external_account_header),
				new String[] {getString(R.string.transfer_to_external_account_detail), ""},
				new String[] {getString(R.string.transfer_verification_from), getString(R.string.transfer_verification_to), getString(R.string.transfer_verification_transfer_amount), getString(R.string.transfer_verification_fee), getString(R.string.transfer_verification_total_amount), getString(R.string.transfer_verification_frecuency), getString(R.string.transfer_verification_date)},
				new String[] {selectedOriginAccount.getFriendlyName(), selectedDestinationPayee.getFriendlyName(), Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(fee, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(amount + fee, Tools.getMainCurrencySymbol()), getString(R.string.transfer_frecuency_one_time), transferDate},
				getString(R.string.transfer_within_bank_made),
				new String[] {getString(R.string.transfer_details_reference), getString(R.string.transfer_details_from), getString(R.string.transfer_details_to), getString(R.string.transfer_details_transfer_amount), getString(R.string.transfer_details_fee), getString(R.string.transfer_details_total_amount), getString(R.string.transfer_details_frecuency), getString(R.string.transfer_details_date)},
				new String[] {"", selectedOriginAccount.getFriendlyName(), selectedDestinationPayee.getFriendlyName(), Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(fee, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(amount + fee, Tools.getMainCurrencySymbol()), getString(R.string.transfer_frecuency_one_time), transferDate},
				selectedOriginAccount, null, selectedDestinationPayee, amount,showOTP);
		
		Intent i = new Intent(this, TransferVerificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.operationSummaryInfo_serialization", auxOperationSummaryInfo);
		i.putExtras(bundle);
		startActivity(i);
	}

    
}
