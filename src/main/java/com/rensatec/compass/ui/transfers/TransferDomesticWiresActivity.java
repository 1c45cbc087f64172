/*
 * Domestic wire form built on TransferBaseActivity. initializeUI adds a memo field, locks the
 * frequency row and shows the session's transfer limit and fixed transfer date, so the user cannot
 * pick either. doConfirmTransfer combines the account, payee, amount, fee and OTP flag held by the
 * base class with the memo and date into a TransferDetailSerialization of type "W". It then starts
 * TransferVerificationActivity with that summary. The date used in the summary is the one stored
 * by initializeUI.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.model.data.TransferPropertiesData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.NavigationComponent;

public class TransferDomesticWiresActivity extends TransferBaseActivity 
{
	private EditText messageEditText;	
	private NavigationComponent frequencyComponent;
	/**
	 * Starts empty and stays empty when the session has no transfer properties, in which case the
	 * summary shows a blank date.
	 */
	private String transferDate = "";

	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState, R.layout.activity_transfer_domestic_wire, getString(R.string.transfer_domestic_wire_title));
	}
	
	@Override
	protected void initializeUI()
	{
		super.initializeUI();
		messageEditText = (EditText) findViewById(R.id.messageEditText);
		frequencyComponent = (NavigationComponent) findViewById(R.id.frequencyComponent);
		// Frequency is fixed: the row is disabled and has no arrow, matching the one-time
		// frequency text written into the summary.
		frequencyComponent.setEnabled(false);
		frequencyComponent.hideArrow();
		TransferPropertiesData auxTransferProperties = toolbox.getSession().getTransferProperties();
		if(auxTransferProperties != null)
		{
			// On this screen the value text shows the transfer limit, formatted with the main
			// currency symbol.
			valueTextView.setText(Tools.formatAmountWithCurrency(auxTransferProperties.getTransferLimit(), Tools.getMainCurrencySymbol()));
			transferDate = auxTransferProperties.getTransferDate();
			// The calendar row only displays the session's date; hiding the arrow signals that it
			// cannot be changed.
			openCalendarComponent.setTexts(transferDate, null);
			openCalendarComponent.hideArrow();
		}
        notifyMAT("DomesticAccess");
	}
	
	@Override
	protected void doConfirmTransfer()
	{
		String memo = messageEditText.getText().toString();
		TransferDetailSerialization auxOperationSummaryInfo;
		
		// A blank or whitespace-only memo becomes "". The memo label in both label arrays is then
		// also "", so the summary ends with an empty pair instead of a labelled empty memo. A
		// non-blank memo is kept untrimmed.
		if (memo == null || memo.trim().length() == 0)
			memo = "";
		
		// Labels and values are paired by position: 8 entries each for verification and 9 for
		// details. The details values start with an empty reference slot. The total is amount +
		// fee, so an amount of 100 and a fee of 25 give 125, formatted with the main currency
		// symbol.
		auxOperationSummaryInfo = new TransferDetailSerialization(
				"W",
				
				getString(R.string.transfer_domestic_wire_title),
				getString(R.string.transfer_domestic_wire_header),
				new String[] {getString(R.string.transfer_domestic_wire_detail), ""},
				new String[] {getString(R.string.transfer_verification_from), getString(R.string.transfer_verification_to), getString(R.string.transfer_verification_transfer_amount), getString(R.string.transfer_verification_fee), getString(R.string.transfer_verification_total_amount), getString(R.string.transfer_verification_frecuency), getString(R.string.transfer_verification_date), (memo.equals("") ? "" : getString(R.string.transfer_verification_memo))},
				new String[] {selectedOriginAccount.getFriendlyName(), selectedDestinationPayee.getFriendlyName(), Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(fee, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(amount + fee, Tools.getMainCurrencySymbol()), getString(R.string.transfer_frecuency_one_time), transferDate, memo},
				getString(R.string.transfer_domestic_wirek_made),
				new String[] {getString(R.string.transfer_details_reference), getString(R.string.transfer_details_from), getString(R.string.transfer_details_to), getString(R.string.transfer_details_transfer_amount), getString(R.string.transfer_details_fee), getString(R.string.transfer_details_total_amount), getString(R.string.transfer_details_frecuency), getString(R.string.transfer_details_date), (memo.equals("") ? "" : getString(R.string.transfer_details_memo))},
				new String[] {"", selectedOriginAccount.getFriendlyName(), selectedDestinationPayee.getFriendlyName(), Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(fee, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(amount + fee, Tools.getMainCurrencySymbol()), getString(R.string.transfer_frecuency_one_time), transferDate, memo},
				selectedOriginAccount, null, selectedDestinationPayee, amount, showOTP);
		
		// The memo is also stored on the summary through setMemo, besides appearing as the last
		// entry of the value arrays.
		auxOperationSummaryInfo.setMemo(memo);
		
		Intent i = new Intent(this, TransferVerificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.operationSummaryInfo_serialization", auxOperationSummaryInfo);
		i.putExtras(bundle);
		startActivity(i);
	}
}
