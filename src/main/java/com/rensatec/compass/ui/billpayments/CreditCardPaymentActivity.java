/*
 * Collects a credit card payment from a form with four parts: origin account, card, amount and
 * payment date. Each choice is made on a child screen started for a result, and onActivityResult
 * routes each answer back by its request code. Changing the origin or the card clears any date
 * already picked, so a stale date never reaches the payment. The continue button validates the
 * form in a fixed order. When every check passes, it packs the choices into a
 * TransferDetailSerialization and hands it to the verification screen.
 */
package com.rensatec.compass.ui.billpayments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.rensatec.compass.R;
import com.rensatec.compass.model.activitycommunication.TransferDetailSerialization;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.NavigationComponent;
import com.rensatec.compass.ui.transfers.TransferCompassAccountListActivity;
import com.rensatec.compass.ui.transfers.TransferVerificationActivity;

import java.util.Date;

/**
 * Pays one of the credit cards that BillPaymentActivity found in the card summary. The origin
 * accounts and the cards come in the intent; the payment date is chosen in
 * CreditCardPaymentDateActivity, and the payment is confirmed and sent by
 * TransferVerificationActivity as a type "C" transfer.
 */
public class CreditCardPaymentActivity extends BaseLoggedActivity {

	private static final String TAG = "CreditCardPaymentActivity";

	/**
	 * Request codes that onActivityResult uses to tell which child screen answered; they must stay
	 * distinct.
	 */
	private static final int ORIGIN_LIST_RESULT = 0;
	private static final int CARD_LIST_RESULT = 1;
	private static final int PAYMENT_DATE_RESULT = 2;

	private CompassAccountListData accountListOrigin;
	private CompassAccountListData cardList;
	private CompassAccountData selectedOriginAccount;
	private CompassAccountData selectedCard;

	/**
	 * Date and option returned by CreditCardPaymentDateActivity. An option of 0 means no date has
	 * been chosen yet.
	 */
	private Date selectedDate;
	private int selectedDateType = 0;

	private NavigationComponent chooseOriginComponent;
	private NavigationComponent chooseDestinationComponent;
	private NavigationComponent openCalendarComponent;
	private DecimalEditTextComponent amountDecimalEditText;
	private Button continueButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_credit_card_payment,
				getString(R.string.credit_card_payment_title), null, 160);

		// Missing extras or lists become empty lists, so the count and position calls below never
		// run on null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			accountListOrigin = (CompassAccountListData) extras
					.getSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra");
			cardList = (CompassAccountListData) extras
					.getSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra");
		}
		if (accountListOrigin == null) {
			accountListOrigin = new CompassAccountListData();
		}
		if (cardList == null) {
			cardList = new CompassAccountListData();
		}

		initializeUI();
	}

	private void initializeUI() {
		chooseOriginComponent = (NavigationComponent) findViewById(R.id.chooseOriginComponent);
		chooseDestinationComponent = (NavigationComponent) findViewById(R.id.chooseDestinationComponent);
		openCalendarComponent = (NavigationComponent) findViewById(R.id.openCalendarComponent);
		amountDecimalEditText = (DecimalEditTextComponent) findViewById(R.id.amountDecimalEditText);
		continueButton = (Button) findViewById(R.id.continueButton);

		amountDecimalEditText.setMaxDigits(7, 2);

		// All four views report to onClick below, which dispatches by identity.
		chooseOriginComponent.setOnClickListener(this);
		chooseDestinationComponent.setOnClickListener(this);
		openCalendarComponent.setOnClickListener(this);
		continueButton.setOnClickListener(this);

		chooseOriginComponent.setTexts(getString(R.string.credit_card_payment_choose_account_label), null);
		chooseDestinationComponent.setTexts(getString(R.string.credit_card_payment_choose_card_label), null);
		openCalendarComponent.setTexts(getString(R.string.credit_card_payment_choose_payment_date_label), null);

		// A single origin or a single card is chosen already.
		if (accountListOrigin.getCompassAccountDataCount() == 1) {
			setOrigin(accountListOrigin.getCompassAccountDataAtPosition(0));
		}
		if (cardList.getCompassAccountDataCount() == 1) {
			setCard(cardList.getCompassAccountDataAtPosition(0));
		}

		// The date options depend on the card's statement, so the date waits for a card.
		openCalendarComponent.setEnabled(selectedCard != null);
	}

	/**
	 * A null account is ignored, and the previous choice and date are kept.
	 */
	private void setOrigin(CompassAccountData account) {
		if (account != null) {
			selectedOriginAccount = account;
			chooseOriginComponent.setTexts(account.getFriendlyName(), null);
			// Quick pay today depends on the origin account, so the date is chosen again.
			resetDate();
		}
	}

	/**
	 * A null card is ignored; a real card also turns on the date picker, which initializeUI left
	 * disabled.
	 */
	private void setCard(CompassAccountData card) {
		if (card != null) {
			selectedCard = card;
			chooseDestinationComponent.setTexts(card.getFriendlyName(), null);
			openCalendarComponent.setEnabled(true);
			// The due date belongs to the card, so the date is chosen again.
			resetDate();
		}
	}

	/**
	 * Clearing both the date and the option makes validateData stop at the date check until a new
	 * date comes back.
	 */
	private void resetDate() {
		selectedDate = null;
		selectedDateType = 0;
		openCalendarComponent.setTexts(getString(R.string.credit_card_payment_choose_payment_date_label), null);
	}

	@Override
	public void onClick(View v) {
		// Any view not handled here, such as parts of the base layout, falls through to the
		// parent's handler.
		if (v.equals(chooseOriginComponent)) {
			doChooseAccount(accountListOrigin, false, ORIGIN_LIST_RESULT);
		} else if (v.equals(chooseDestinationComponent)) {
			doChooseAccount(cardList, true, CARD_LIST_RESULT);
		} else if (v.equals(openCalendarComponent)) {
			doChooseDate();
		} else if (v.equals(continueButton)) {
			validateData();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * The whole list is sent along, and the chosen position comes back as an index into that same
	 * list. The lists must therefore not change between the call and the result.
	 */
	private void doChooseAccount(CompassAccountListData accounts, boolean isCards, int requestCode) {
		Intent intent = new Intent(this, TransferCompassAccountListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.transfer_compass_accounts_extra", accounts);
		intent.putExtras(bundle);
		intent.putExtra("com.rensatec.compass.transfer_type_card_extra", isCards);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Current choices are passed so the date screen can start from them; the origin may still be
	 * null if only a card has been picked.
	 */
	private void doChooseDate() {
		if (selectedCard != null) {
			Intent intent = new Intent(this, CreditCardPaymentDateActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("com.rensatec.compass.transfer_destination_date_index_extra", selectedDateType);
			bundle.putSerializable("com.rensatec.compass.transfer_destination_date_extra", selectedDate);
			bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra", selectedOriginAccount);
			bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra", selectedCard);
			intent.putExtras(bundle);
			startActivityForResult(intent, PAYMENT_DATE_RESULT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled child screen, or one that returns no data, leaves every choice as it was.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// An index outside the list, or a failed cast, is logged and the current choices stay
		// unchanged.
		try {
			if (requestCode == ORIGIN_LIST_RESULT || requestCode == CARD_LIST_RESULT) {
				// The list returns -1 when nothing was picked.
				int index = data.getIntExtra("com.rensatec.compass.returned_compass_index_extra", -1);
				if (index >= 0) {
					if (requestCode == ORIGIN_LIST_RESULT) {
						setOrigin(accountListOrigin.getCompassAccountDataAtPosition(index));
					} else {
						setCard(cardList.getCompassAccountDataAtPosition(index));
					}
				}
			} else if (requestCode == PAYMENT_DATE_RESULT) {
				Date date = (Date) data.getSerializableExtra("com.rensatec.compass.returned_credit_payment_date_extra");
				if (date != null) {
					selectedDate = date;
					// If the option is missing it reads as 0. The date still counts as chosen and
					// is shown as a plain date.
					selectedDateType = data.getIntExtra("com.rensatec.compass.returned_credit_payment_date_type_extra", 0);
					openCalendarComponent.setTexts(getDateText(), null);
				}
			}
		} catch (Exception e) {
			Tools.logThrowable(TAG, e);
		}
	}

	/**
	 * Quick pay today is shown by its name, any other option by its date.
	 */
	private String getDateText() {
		// For example, an option equal to QUICK_PAY_TODAY_INDEX shows the quick pay label; any
		// other option with a chosen date shows the short date text.
		if (selectedDateType == CreditCardPaymentDateActivity.QUICK_PAY_TODAY_INDEX) {
			return getString(R.string.credit_card_payment_date_quick_pay);
		}
		return Tools.getShortStringFromDate(selectedDate);
	}

	/**
	 * Checks run in order: origin, card, a positive amount within the origin's available
	 * balance, then the date.
	 */
	private void validateData() {
		// The dot separator matches what Double.parseDouble expects, whatever decimal separator
		// the user typed.
		String amountText = amountDecimalEditText.getTextWithDotDecimalSeparator();

		if (selectedOriginAccount == null) {
			showMessage(getString(R.string.transfer_select_origin));
		} else if (selectedCard == null) {
			showMessage(getString(R.string.transfer_select_destination));
		} else if (amountText == null || amountText.trim().equals("") || !Tools.isPositiveNonZeroAmount(amountText)) {
			showMessage(getString(R.string.transfer_select_amount));
		} else {
			try {
				double amount = Double.parseDouble(amountText);
				// The check is strict: with 100.00 available, 100.00 passes but 100.01 shows the
				// exceed message.
				if (amount > selectedOriginAccount.getAvailableBalance()) {
					showMessage(getString(R.string.transfer_amount_exceed));
				} else if (selectedDate == null) {
					showMessage(getString(R.string.credit_card_payment_select_date_message));
				} else {
					doConfirmPayment(amount);
				}
			} catch (Throwable t) {
				Tools.logThrowable(TAG, t);
				showMessage(getString(R.string.transfer_select_amount));
			}
		}
	}

	/**
	 * Header and value arrays are built in matching order. The confirmation lists four pairs; the
	 * result lists five, whose first value is left empty. Reordering one array without the other
	 * mislabels the values.
	 */
	private void doConfirmPayment(double amount) {
		String origin = selectedOriginAccount.getFriendlyName();
		String card = selectedCard.getFriendlyName();
		String amountText = Tools.formatAmountWithCurrency(amount, Tools.getMainCurrencySymbol());
		String dateText = getDateText();

		TransferDetailSerialization paymentData = new TransferDetailSerialization(
				"C",
				getString(R.string.credit_card_payment_title),
				getString(R.string.credit_card_payment_header),
				new String[] { getString(R.string.credit_card_payment_detail), "" },
				new String[] {
						getString(R.string.credit_card_payment_from_account_header),
						getString(R.string.credit_card_payment_to_card_header),
						getString(R.string.credit_card_payment_payment_amount_header),
						getString(R.string.credit_card_payment_payment_date_header) },
				new String[] { origin, card, amountText, dateText },
				getString(R.string.credit_card_payment_made),
				new String[] {
						getString(R.string.transfer_details_reference),
						getString(R.string.credit_card_payment_from_account_header),
						getString(R.string.credit_card_payment_to_card_header),
						getString(R.string.credit_card_payment_payment_amount_header),
						getString(R.string.credit_card_payment_payment_date_header) },
				new String[] { "", origin, card, amountText, dateText },
				selectedOriginAccount, selectedCard, null, amount, false);

		// The chosen date and whether it is the quick pay option travel with the payment,
		// alongside the date text used for display.
		paymentData.setSelectedDate(selectedDate);
		paymentData.setQuickPayTransfer(selectedDateType == CreditCardPaymentDateActivity.QUICK_PAY_TODAY_INDEX);

		Intent intent = new Intent(this, TransferVerificationActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("com.rensatec.compass.operationSummaryInfo_serialization", paymentData);
		intent.putExtras(bundle);
		// The screen is started without a result, so nothing here reacts to the outcome, and the
		// form keeps its choices.
		startActivity(intent);
	}
}
