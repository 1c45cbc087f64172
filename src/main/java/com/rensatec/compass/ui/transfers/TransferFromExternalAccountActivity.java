/*
 * Transfer from one of the user's external accounts into an internal one. initializeUI builds two
 * lists (destinations from the session account list, origins from the session's own-account
 * transfer list), shows the fee and an optional limit notice, and computes a fixed execution date
 * that skips weekends and session holidays. doChooseOrigin and doChooseDestination open
 * TransferAccountListActivity with request codes 0 and 1. onActivityResult uses those codes to
 * look the returned account number up in the external or the internal list. validateData checks
 * the selections, the amount and the limit before doConfirmTransfer sends a type "O" summary
 * carrying the computed date to TransferVerificationActivity.
 */
package com.rensatec.compass.ui.transfers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.HolidayListData;
import com.rensatec.compass.model.data.TransfOwnAcctsFeesData;
import com.rensatec.compass.model.data.TransfOwnAcctsLimitData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class TransferFromExternalAccountActivity extends TransferBaseActivity
{
	/**
	 * Declared here, these fields hide any inherited fields of the same name for this class's
	 * code. doConfirmTransfer therefore hands them to the summary through setters instead of the
	 * constructor.
	 */
	protected AccountData selectedOriginAccount;
	protected AccountData selectedDestinationlAccount;
	/**
	 * The internal list holds the destination candidates; the external list holds the origin
	 * candidates.
	 */
	protected AccountListData accountListInternal;
	protected AccountListData accountListExternal;
	private NavigationComponent frequencyComponent;
	/**
	 * Holds the computed execution date. It is set in initializeUI and read again in
	 * doConfirmTransfer, both for display and for setSelectedDate.
	 */
	private Calendar calendar;
	protected TextView limitTextView;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState, R.layout.activity_transfer_from_external_account, getString(R.string.transfer_from_external_account_title));
	}
	
	@Override
	protected void initializeUI()
	{
		AccountListData auxAccounts;
		AccountData auxAccount;
		TransfOwnAcctsFeesData auxTransfOwnAcctsFeesData;
		TransfOwnAcctsLimitData auxTransfOwnAcctsLimitData;
		StringBuffer sb;
		int tmpD, tmpM, tmpY;
		long actualMillis, correctMillis;
		Calendar correctCalendar;
		SimpleDateFormat formatter;

		super.initializeUI();
		frequencyComponent = (NavigationComponent) findViewById(R.id.frequencyComponent);
		limitTextView = (TextView) findViewById(R.id.limitTextView);

		frequencyComponent.setEnabled(false);
		frequencyComponent.hideArrow();

		auxAccounts = toolbox.getSession().getAccountList();
		accountListInternal = new AccountListData(toolbox.getSession());

		for (int i = 0; i < auxAccounts.getAccountCount(); i++)
		{
			auxAccount = auxAccounts.getAccountAtPosition(i);
			// Only accounts that have bill payment enabled and are not external become destination
			// candidates.
			if(auxAccount.isBillPaymentEnabled() && !auxAccount.isExternal())
				accountListInternal.addAccount(auxAccount);
		}

		accountListExternal = toolbox.getSession().getTransfOwnAccotList();

		linearLayoutLimit.setVisibility(View.VISIBLE);

		auxTransfOwnAcctsFeesData = toolbox.getSession().getTransfOwnAcctsFeesData();
		if(auxTransfOwnAcctsFeesData != null)
		{
			// The fee comes from the session and is shown in USD. Without fees data, both fee and
			// the value text keep what they already held.
			fee = auxTransfOwnAcctsFeesData.getExternalToInternalTransferFee();			
			valueTextView.setText(Tools.formatAmountWithCurrency(fee, "USD"));
		}

		auxTransfOwnAcctsLimitData = toolbox.getSession().getTransfOwnAcctsLimitData();
		if (auxTransfOwnAcctsLimitData != null)
		{
			// A limit of -1 hides the notice here, and validateData skips the amount check for it.
			if(auxTransfOwnAcctsLimitData.getAccountTransferLimit() != -1)
			{
				limitTextView.setVisibility(View.VISIBLE);

				sb = new StringBuffer();
				sb.append(getString(R.string.transfer_from_external_notice_limit_one));
				sb.append(Tools.formatAmountWithCurrency(auxTransfOwnAcctsLimitData.getAccountTransferLimit(), "USD"));
				sb.append(getString(R.string.transfer_from_external_notice_limit_two));
				limitTextView.setText(sb.toString());
			}
			else
				limitTextView.setVisibility(View.GONE);
		}
		else
		{
			limitTextView.setVisibility(View.GONE);
		}	

		// The cutoff is built by copying the device's current year, month and day into a New York
		// calendar set to 22:00:00 of that date. Milliseconds are not reset, so the cutoff keeps
		// the current sub-second fraction. For a device in New York at 23:00 on a Friday, the time
		// is past the cutoff, so two days are added, giving Sunday.
		calendar = Calendar.getInstance();
		tmpD = calendar.get(Calendar.DAY_OF_MONTH);
		tmpM = calendar.get(Calendar.MONTH);
		tmpY = calendar.get(Calendar.YEAR);
		actualMillis = calendar.getTimeInMillis();

		correctCalendar = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
		correctCalendar.set(Calendar.YEAR, tmpY);
		correctCalendar.set(Calendar.MONTH, tmpM);
		correctCalendar.set(Calendar.DAY_OF_MONTH, tmpD);

		correctCalendar.set(Calendar.HOUR_OF_DAY, 22);
		correctCalendar.set(Calendar.MINUTE, 0);
		correctCalendar.set(Calendar.SECOND, 0);

		correctMillis = correctCalendar.getTimeInMillis();

		// Before 22:00 New York time the date moves one day ahead, otherwise two
		if (actualMillis < correctMillis)
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		else
			calendar.add(Calendar.DAY_OF_MONTH, 2);

		// Advances one day at a time until isWorkable accepts the date. The Sunday from the
		// example becomes Monday, or Tuesday if Monday is a session holiday.
		while(!isWorkable(calendar))
		{
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}

		// Uses the same pattern as doConfirmTransfer, so the displayed date and the summary date
		// match.
		formatter = new SimpleDateFormat("MM/dd/yyyy");

		openCalendarComponent.setTexts(formatter.format(calendar.getTime()), null);
		openCalendarComponent.hideArrow();

		infoImageView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		String accountNumber;

		// Code 0 comes from doChooseOrigin and is resolved against the external list. The
		// destination chooser is enabled only after an origin has been resolved. A lookup
		// returning null sets the field to null and leaves the chooser text unchanged.
		if (requestCode == 0)
		{
			try
			{
				accountNumber = data.getStringExtra("com.rensatec.compass.returned_compass_index_extra");

				if (accountNumber != null)
				{
					selectedOriginAccount = accountListExternal.getAccountFromAccountNumber(accountNumber);

					if (selectedOriginAccount != null)
					{
						chooseOriginComponent.setTexts(selectedOriginAccount.getFriendlyName(), null);
						chooseDestinationComponent.setEnabled(true);
					}
				}
			}
			catch (Exception e)
			{
				Tools.logThrowable("TransferBaseActivity", e);
			}
		}
		else if (requestCode == 1 )
		{
			try
			{
				accountNumber = data.getStringExtra("com.rensatec.compass.returned_compass_index_extra");

				if (accountNumber != null)
				{
					selectedDestinationlAccount = accountListInternal.getAccountFromAccountNumber(accountNumber);
					if (selectedDestinationlAccount != null)
					{	
						chooseDestinationComponent.setTexts(selectedDestinationlAccount.getFriendlyName(), null);
					}
				}
			}
			catch (Exception e)
			{
				Tools.logThrowable("TransferBaseActivity", e);
			}
		}
	}

	@Override
	protected void doChooseOrigin()
	{
		Intent i;
		Bundle bundle;

		i = new Intent(this, TransferAccountListActivity.class);
		bundle = new Bundle();
		// The two choosers open the same list screen and differ only in the header string and the
		// request code, which onActivityResult uses to tell the results apart.
		bundle.putSerializable("com.rensatec.compass.transfer_header_extra", getString(R.string.transfer_external));
		i.putExtras(bundle);
		startActivityForResult(i, 0);
	}

	@Override
	protected void doChooseDestination()
	{
		Intent i;
		Bundle bundle;

		i = new Intent(this, TransferAccountListActivity.class);
		bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.transfer_header_extra", getString(R.string.transfer_internal));
		i.putExtras(bundle);

		startActivityForResult(i, 1);
	}

	@Override
	protected void validateData()
	{
		String amountString = amountDecimalEditText.getTextWithDotDecimalSeparator();
		TransfOwnAcctsLimitData auxTransfOwnAcctsLimitData;

		// Checks run in order, and only the first failing check shows its message.
		if (selectedOriginAccount == null)
			showMessage(getString(R.string.transfer_select_origin));
		else if (selectedDestinationlAccount == null)
			showMessage(getString(R.string.transfer_select_destination));
		else if (amountString == null || amountString.trim().equals("") || !Tools.isPositiveNonZeroAmount(amountString))
			showMessage(getString(R.string.transfer_select_amount));
		else
		{
			try
			{
				// Without limit data, neither a message nor the confirmation follows.
				auxTransfOwnAcctsLimitData = toolbox.getSession().getTransfOwnAcctsLimitData();
				if (auxTransfOwnAcctsLimitData != null)
				{
					// A parse failure is caught below and reported as an invalid amount.
					amount = Double.parseDouble(amountString);
					// Only amounts strictly above the limit are rejected. With a limit of 1000, an
					// amount of 1000 passes and 1000.01 is rejected.
					if (auxTransfOwnAcctsLimitData.getAccountTransferLimit() != -1 && amount > auxTransfOwnAcctsLimitData.getAccountTransferLimit())
						showMessage(getString(R.string.transfer_limit_exceeded));
					else
					{
						// Every transfer from this screen goes to verification with showOTP set to
						// false.
						showOTP = false;
						doConfirmTransfer();
					}
				}
			}
			catch(Throwable t)
			{
				Tools.logThrowable("TransferBaseActivity", t);
				showMessage(getString(R.string.transfer_select_amount));
			}
		}
	}

	@Override
	protected void doConfirmTransfer()
	{
		TransferDetailSerialization auxOperationSummaryInfo;

		// Origin, destination and payee are passed as null here and filled in through the setters
		// below.
		auxOperationSummaryInfo = new TransferDetailSerialization(
				"O",

				getString(R.string.transfer_from_external_account_title),
				getString(R.string.transfer_from_external_account_header),
				new String[] {getString(R.string.transfer_from_external_account_detail), ""},
				new String[] {getString(R.string.transfer_verification_from), getString(R.string.transfer_verification_to), getString(R.string.transfer_from_external_account_amount_label), getString(R.string.transfer_verification_fee), getString(R.string.transfer_verification_total_amount), getString(R.string.transfer_verification_frecuency), getString(R.string.transfer_verification_date)},
				new String[] {selectedOriginAccount.getFriendlyName(), selectedDestinationlAccount.getFriendlyName(), Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(fee, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(amount + fee, Tools.getMainCurrencySymbol()), getString(R.string.transfer_frecuency_one_time), new SimpleDateFormat("MM/dd/yyyy").format(calendar.getTime())},
				getString(R.string.transfer_within_bank_made),				
				new String[] {getString(R.string.transfer_details_reference), getString(R.string.transfer_details_from), getString(R.string.transfer_details_to), getString(R.string.transfer_details_transfer_amount), getString(R.string.transfer_details_fee), getString(R.string.transfer_details_total_amount), getString(R.string.transfer_details_frecuency), getString(R.string.transfer_details_date)},
				new String[] {"", selectedOriginAccount.getFriendlyName(), selectedDestinationlAccount.getFriendlyName(), Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(fee, Tools.getMainCurrencySymbol()), Tools.formatAmountWithCurrency(amount + fee, Tools.getMainCurrencySymbol()), getString(R.string.transfer_frecuency_one_time), new SimpleDateFormat("MM/dd/yyyy").format(calendar.getTime())},
				null, null, null, amount, showOTP);

		auxOperationSummaryInfo.setSelectedDate(calendar.getTime());
		auxOperationSummaryInfo.setSelectedOriginAccount(selectedOriginAccount);
		auxOperationSummaryInfo.setSelectedDestinationlAccount(selectedDestinationlAccount);
		
		Intent i = new Intent(this, TransferVerificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.operationSummaryInfo_serialization", auxOperationSummaryInfo);
		i.putExtras(bundle);
		startActivity(i);
	}
	
	/**
	 * Saturday and Sunday are never workable. A weekday is rejected when Tools.compareDate returns
	 * 0 for it against any holiday date loaded into a GMT calendar. Without a holiday list, every
	 * weekday is workable.
	 */
	private boolean isWorkable(Calendar calendar)
	{
		boolean validDate = true;
		int dayWeek = calendar.get(Calendar.DAY_OF_WEEK);
		
		if(dayWeek == Calendar.SATURDAY || dayWeek == Calendar.SUNDAY)
			validDate = false;
		else
		{
			HolidayListData auxHolidayList = toolbox.getSession().getHolidayList();
			if(auxHolidayList != null)
			{
				int count = auxHolidayList.getHolidayCount();
				// One GMT calendar is reused for every holiday in the loop.
				Calendar holidaycalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
				
				for (int i = 0 ; i < count; i++)
				{
					holidaycalendar.setTime(auxHolidayList.getHolidayAtPosition(i).getDate());
					if (Tools.compareDate(holidaycalendar,calendar) == 0)
						validDate = false;	
				}
			}
		}
		
		return validDate;
	}
}
