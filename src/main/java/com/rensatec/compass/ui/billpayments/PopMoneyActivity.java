/*
 * Collects the inputs for sending a PopMoney payment and starts the send. The user picks an origin
 * account and a destination contact on other screens opened for a result; onActivityResult stores
 * each choice and sets its selection flag, and once both flags are set checkLimitsFlags shows the
 * daily and remaining limits for the contact's channel. Choosing a destination first asks the
 * updater for PopMoney contacts, then loads phone contacts with GetPhoneContactsTask, and only
 * then opens a picker. The send request also goes through the updater, and its answer arrives as a
 * notification that opens PopMoneyVerificationActivity.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.PhoneContactsListData;
import com.rensatec.compass.model.data.PopMoneyAccountData;
import com.rensatec.compass.model.data.PopMoneyAccountLimitsData;
import com.rensatec.compass.model.data.PopMoneyContactData;
import com.rensatec.compass.model.data.PopMoneyContactsListData;
import com.rensatec.compass.model.data.SendPopMoneyStartData;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyStartResponse;
import com.rensatec.compass.tools.GetPhoneContactsTask;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.LimitsInfoDialog;
import com.rensatec.compass.ui.components.NavigationComponent;
import com.rensatec.compass.ui.components.NavigationIconComponent;

public class PopMoneyActivity extends BaseLoggedActivity implements
		View.OnClickListener, NavigationIconComponent.NavigationIconListener, GetPhoneContactsTask.GetPhoneContactsListener {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult uses them to tell the
	 * origin picker's result from the destination picker's.
	 */
	private static final int POP_MONEY_ORIGIN_ACCOUNT_LIST_RESULT = 0;
	private static final int POP_MONEY_DESTINATION_LIST_RESULT = 1;

	/**
	 * Channel type values read from the destination picker's result; onActivityResult uses them to
	 * choose the message length filter.
	 */
	public static final int ACCOUNT_CHANNEL_TYPE_RESULT = 0;
	public static final int EMAIL_CHANNEL_TYPE_RESULT = 1;
	public static final int PHONE_CHANNEL_TYPE_RESULT = 2;

	private NavigationComponent fromComponent;
	private NavigationComponent toComponent;
	private NavigationComponent dateComponent;
	private DecimalEditTextComponent amountDecimalEditText;
	private EditText messageEditText;
	private Button sendMoneyButton;
	private NavigationIconComponent remainingLimitComponent;
	private NavigationIconComponent dailyLimitComponent;
	private LinearLayout limitsLayout;

	/**
	 * Message length limits: 200 characters for email destinations, and 20 for account and phone
	 * destinations, which is also the filter the field starts with.
	 */
	private InputFilter messageEmailLengthFilter = new InputFilter.LengthFilter(200);
	private InputFilter messageMobileLengthFilter = new InputFilter.LengthFilter(20);

	/**
	 * Set from the pickers' results and read by checkLimitsFlags, doSendMoney, the verification
	 * extras and the limits dialog.
	 */
	private PopMoneyAccountData originAccount;
	private PopMoneyContactData popMoneyContact;

	/**
	 * Both selection flags must be true before the limits appear and before doSendMoney sends.
	 * isPopMoneyContactsEmpty records that a contacts fetch returned no PopMoney contacts, and
	 * channelToken holds the destination token from the picker.
	 */
	private boolean isOriginSelected = false;
	private boolean isDestinationSelected = false;
	private boolean isPopMoneyContactsEmpty = false;
	private String channelToken = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_pop_money,
				getString(R.string.pay_people_title), null,
				160);

		initializeUI();
		notifyMAT("PayPeopleSendMoney");
	}

	private void initializeUI() {
		fromComponent = (NavigationComponent) findViewById(R.id.fromComponent);
		toComponent = (NavigationComponent) findViewById(R.id.toComponent);
		dateComponent = (NavigationComponent) findViewById(R.id.dateComponent);
		amountDecimalEditText = (DecimalEditTextComponent) findViewById(R.id.amountDecimalEditText);
		messageEditText = (EditText) findViewById(R.id.messageEditText);
		sendMoneyButton = (Button) findViewById(R.id.sendMoneyButton);
		limitsLayout = (LinearLayout) findViewById(R.id.limits_layout);
		dailyLimitComponent = (NavigationIconComponent) findViewById(R.id.dailyLimitComponent);
		remainingLimitComponent = (NavigationIconComponent) findViewById(R.id.remainingLimitComponent);

		// Limits stay hidden until both an origin and a destination are chosen. The date field is
		// disabled, and onClick has no branch for it.
		limitsLayout.setVisibility(View.GONE);
		dailyLimitComponent.setNavigationIconListener(this);
		remainingLimitComponent.setNavigationIconListener(this);
		messageEditText.setFilters(new InputFilter[] { messageMobileLengthFilter } );
		amountDecimalEditText.setMaxDigits(6, 2);
		fromComponent.setOnClickListener(this);
		toComponent.setOnClickListener(this);
		dateComponent.setOnClickListener(this);
		sendMoneyButton.setOnClickListener(this);
		dateComponent.setEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity listens for the contacts and send-start notifications only while resumed;
		// onPause removes the same two listeners, so each registration has a matching removal.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationPopMoneyContacts", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationSendMoneyStart", this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationPopMoneyContacts", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationSendMoneyStart", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// A cancelled picker changes nothing, and checkLimitsFlags runs only after a RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == POP_MONEY_ORIGIN_ACCOUNT_LIST_RESULT) {
				try {
					// The picker returns a position in the session's PopMoney account list. The
					// default of -1 means no position was sent, and then the stored account and
					// its flag keep their old values.
					int accountIndex = intent.getIntExtra(
							"com.rensatec.compass.returned_pop_money_account_index_extra",
							-1);
					if (accountIndex >= 0) {
						originAccount = toolbox.getSession()
								.getPopMoneyAccounts()
								.getAccountAtPosition(accountIndex);

						if (originAccount != null) {
							fromComponent.setTexts(
									originAccount.getFriendlyName(), null);
						}

						isOriginSelected = true;
					}

				} catch (Exception e) {
				}

			} else if ((requestCode == POP_MONEY_DESTINATION_LIST_RESULT)
					|| (requestCode == POP_MONEY_ORIGIN_ACCOUNT_LIST_RESULT)) {
				try {
					// The contact is looked up at the returned position in the session's PopMoney
					// contact list. The channel type and token extras say how that contact is
					// reached.
					int accounIndex = intent
							.getExtras()
							.getInt("com.rensatec.compass.returned_pop_money_destination_contact_position_extra",
									-1);

					popMoneyContact = toolbox.getSession()
							.getPopMoneyContacts()
							.getContactAtPosition(accounIndex);
					toComponent.setTexts(popMoneyContact.getFriendlyName(),
							null);

					final int typeChannelResult = intent
							.getExtras()
							.getInt("com.rensatec.compass.returned_pop_money_destination_channel_type_extra",
									-1);
					// Kept for doSendMoney, which passes it to sendPopMoneyStart as the
					// destination.
					channelToken = intent
							.getExtras()
							.getString("com.rensatec.compass.returned_pop_money_destination_channel_token_extra");

					/*
					 * Change the max length for the Description field
					 * depending of the channel to send:
					 * 		EMAIL: 200 characters
					 * 		ACCOUNT: 20 characters 
					 * 		PHONE: 20 characters
					 */
					if (accounIndex != -1) {
						// For example, a 35-character message typed while an email channel was
						// chosen is cleared when the user switches to a phone channel, while a
						// 15-character message is kept. An unknown channel type leaves the current
						// filter in place.
						switch (typeChannelResult) {
							case ACCOUNT_CHANNEL_TYPE_RESULT:
								messageEditText.setFilters(new InputFilter[] { messageMobileLengthFilter });
								// If the text length is great than the max length for this field, will be erase.
								if (messageEditText.getText().toString().length() > 20) {
									messageEditText.setText("");
								}
								break;
							case EMAIL_CHANNEL_TYPE_RESULT:
								messageEditText.setFilters(new InputFilter[] { messageEmailLengthFilter });
								break;
							case PHONE_CHANNEL_TYPE_RESULT:
								messageEditText.setFilters(new InputFilter[] { messageMobileLengthFilter });
								// If the text length is great than the max length for this field, will be erase.
								if (messageEditText.getText().toString().length() > 20) {
									messageEditText.setText("");
								}
								break;
						}
					}

					// Set last, so an exception anywhere above, such as missing extras, leaves the
					// flag unchanged.
					isDestinationSelected = true;

				} catch (Exception e) {
				}
			}

			// Runs after either picker returns, so the limits appear as soon as the second choice
			// is made, whichever order the user picks in.
			checkLimitsFlags();
		}
	}

	/**
	 * Chooses which limit pair applies from the destination contact: bank limits when it has
	 * accounts, and email-and-phone limits when it has only emails or phones. Accounts take
	 * priority, so a contact with both an account and an email shows bank limits.
	 */
	private void checkLimitsFlags() {
		if (isDestinationSelected && isOriginSelected) {
			limitsLayout.setVisibility(View.VISIBLE);

			PopMoneyAccountLimitsData limits = originAccount.getLimits();

			// If the origin account has no limits, the layout is still made visible but its texts
			// are not updated.
			if (limits != null) {
				String amountDaily = null;
				String amountRemaining = null;

				if (popMoneyContact != null) {
					if (popMoneyContact.getAccounts() != null
							&& popMoneyContact.getAccounts().size() > 0) {
						amountDaily = limits.getStandardLimits()
								.getBankLimits().getDaily();
						amountRemaining = limits.getStandardLimits()
								.getBankLimits().getRemaining();
					} else if ((popMoneyContact.getEmails() != null && popMoneyContact
							.getEmails().size() > 0)
							|| (popMoneyContact.getPhones() != null && popMoneyContact
									.getPhones().size() > 0)) {
						amountDaily = limits.getStandardLimits()
								.getEmailAndPhoneLimits().getDaily();
						amountRemaining = limits.getStandardLimits()
								.getEmailAndPhoneLimits().getRemaining();
					}

				} else {
					// Without a contact the layout is hidden again; both amounts stay null and the
					// texts below fall back to zero.
					limitsLayout.setVisibility(View.GONE);
				}

				// Limit amounts arrive as strings. For example, "250.00" is parsed to 250.0 and
				// formatted with the main currency symbol, while a value that Tools.isEmpty
				// rejects shows zero.
				if (!Tools.isEmpty(amountDaily)) {
					dailyLimitComponent.setTexts(Tools.formatAmountWithCurrency(
							Float.valueOf(amountDaily),
							Tools.getMainCurrencySymbol()));

				} else {
					dailyLimitComponent.setTexts(Tools.formatAmountWithCurrency(0f,Tools.getMainCurrencySymbol()));
				}

				if (!Tools.isEmpty(amountRemaining)) {
					remainingLimitComponent.setTexts(Tools
							.formatAmountWithCurrency(
									Float.valueOf(amountRemaining),
									Tools.getMainCurrencySymbol()));
				}
				else {
					remainingLimitComponent.setTexts(Tools.formatAmountWithCurrency(0f,Tools.getMainCurrencySymbol()));
				}
			}

		}
	}

	@Override
	protected void doNavigateTo(Object object) {
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched against the stored views, and any other view goes to the base class.
		if (v.equals(fromComponent)) {
			doObtainPopMoneyAccount();

		} else if (v.equals(toComponent)) {
			doGetPopMoneyContacts();

		} else if (v.equals(sendMoneyButton)) {
			doSendMoney();

		} else {
			super.onClick(v);
		}
	}

	/*
	 * Open a new Activity to select the Origin account from the available account's list
	 */
	private void doObtainPopMoneyAccount() {
		Intent i = new Intent(this, PopMoneyOriginListActivity.class);
		startActivityForResult(i, POP_MONEY_ORIGIN_ACCOUNT_LIST_RESULT);
	}

	/*
	 * Get the list of suggested PopMoney contacts.
	 */
	private void doGetPopMoneyContacts() {
		// The progress dialog stays up until the contacts notification arrives; notificationPosted
		// hides it and may show a new one for the phone contacts task.
		showProgressDialog();
		toolbox.getUpdater().getPopMoneyContacts();
	}

    /*
     * SendMoneyStart transaction, according to the flow SendMoneyStart, new screen (PopMoneyVerificationActivity) is showed,
     * whether or not it requires OTP
     */
	private void doSendMoney() {
		// Checks run in order and stop at the first failure: origin, destination, empty amount,
		// amount below 1.00, and amount above the origin's available balance.
		String amount = amountDecimalEditText.getText().toString();
		String description = messageEditText.getText().toString();

		/*
		 * The amount entered should be greater or equal to $1.00
		 * The amount should not exceed above available account balance
		 */
		if (!isOriginSelected) {
			showMessage(getString(R.string.empty_account_field_error_message));

		} else if (!isDestinationSelected) {
			showMessage(getString(R.string.empty_destination_field_error_message));

		} else if (Tools.isEmpty(amount)) {
			showMessage(getString(R.string.empty_amount_field_error_message));

		} else if ((!Tools.isEmpty(amountDecimalEditText.getText()))
				&& (Float.valueOf(amountDecimalEditText.getText()) < 1.0F)) {
			showMessage(getString(R.string.min_amount_message));

		} else if ((!Tools.isEmpty(amountDecimalEditText.getText()))
				&& (Float.valueOf(amountDecimalEditText.getText()) > originAccount
						.getAvailableBalanceAmt())) {
			showMessage(getString(R.string.max_amount_message));

		} else {
			// The amount and message text are sent as typed; the reply arrives as the
			// kNotificationSendMoneyStart notification.
			showProgressDialog();
			toolbox.getUpdater().sendPopMoneyStart(originAccount, channelToken, amount, description);
		}

	}

	@Override
	public void notificationPosted(String notification, Object object) {
		// This branch reads only the contacts list stored in the session and ignores the
		// notification's object. A null list leaves the progress dialog hidden and opens nothing.
		if ("kNotificationPopMoneyContacts".equals(notification)) {
			hideProgressDialog();

			PopMoneyContactsListData popMoneyContacts = toolbox.getSession().getPopMoneyContacts();
			if (popMoneyContacts != null) {
				if (popMoneyContacts.hasError()) {
					showResponseError(popMoneyContacts);
				} else {
					// A new progress dialog covers the phone contacts load, and
					// onGetPhoneContactsFinish hides it. The task runs even when there are no
					// PopMoney contacts, because the picker chosen there depends on both lists.
					showProgressDialog();
					// Get the list of contacts into the phone
					if (popMoneyContacts.getContactsCount() == 0) {
						isPopMoneyContactsEmpty = true;
					}

					GetPhoneContactsTask getPhoneContactsTask = new GetPhoneContactsTask(this, this);
					getPhoneContactsTask.execute();
				}
			}

		} else if ("kNotificationSendMoneyStart".equals(notification)) {
			hideProgressDialog();
			// The response object is cast directly; a null response only hides the progress
			// dialog.
			SendPopMoneyStartResponse response =
					(SendPopMoneyStartResponse) object;

			if (response != null) {
				SendPopMoneyStartData sendPopMoneyStartData = new SendPopMoneyStartData();
				sendPopMoneyStartData.updateFromResponse(response);

				if (sendPopMoneyStartData.hasError()) {
					showResponseError(sendPopMoneyStartData);

				} else {
					// The verification screen gets display values: contact name, amount text,
					// account name, fee, whether an OTP is needed, and the short delivery date, or
					// an empty string when the date is null. This screen then calls
					// finishActivity.
					Intent i = new Intent(PopMoneyActivity.this, PopMoneyVerificationActivity.class);
					i.putExtra("com.rensatec.compass.send_pop_money_destination_name_extra", popMoneyContact.getFriendlyName());
					i.putExtra("com.rensatec.compass.send_pop_money_amount_extra", amountDecimalEditText.getText());
					i.putExtra("com.rensatec.compass.send_pop_money_origin_account_name_extra", originAccount.getFriendlyName());
					i.putExtra("com.rensatec.compass.send_pop_money_fee_extra", sendPopMoneyStartData.getFee());
					i.putExtra("com.rensatec.compass.send_pop_money_otp_requirement_extra", sendPopMoneyStartData.isOtpRequired());
					i.putExtra("com.rensatec.compass.send_pop_money_delivery_date_extra", (sendPopMoneyStartData.getDeliveryDate() == null ? "" : Tools.getShortStringFromDate(sendPopMoneyStartData.getDeliveryDate())));

					startActivity(i);
					finishActivity();
				}
			}

		} else {
			super.notificationPosted(notification, object);
		}

	}

	/*
	 * Called after the task that loads the phone contacts has finished.
	 * 
	 * If there are neither PopMoney contacts nor phone contacts, offers to create
	 * a new contact in PopMoneyNewContactActivity; otherwise opens PopMoneySelectContactActivity.
	 */
	@Override
	public void onGetPhoneContactsFinish() {
		// The UI work is posted with runOnUiThread so it runs on the main thread, whatever thread
		// the task calls back on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideProgressDialog();
				PhoneContactsListData contactList = toolbox.getSession().getPhoneContacts();
				if (contactList != null) {
					// The create-contact prompt appears only when both the phone contacts and the
					// PopMoney contacts are empty; in every other case the select-contact screen
					// opens. Both screens use the destination request code, so onActivityResult
					// handles their result the same way.
					if ((contactList.getContactsCount() == 0) && isPopMoneyContactsEmpty) {
						showOKCancelMessage(getString(R.string.accept_label), getString(R.string.cancel_label),
											getResources().getString(R.string.no_contacts_message_text),
							new Runnable() {
								@Override
								public void run() {
									try {
										Intent i = new Intent(PopMoneyActivity.this, PopMoneyNewContactActivity.class);
										i.putExtra("com.rensatec.compass.pop_money_contact_activity_mode_extra", 0);
										startActivityForResult(i, POP_MONEY_DESTINATION_LIST_RESULT);

									} catch (Throwable e) {
										Tools.logThrowable(this, e);
									}
								}
							}, new Runnable() {
								@Override
								public void run() {
								}
							});
					} else {
						Intent i = new Intent(PopMoneyActivity.this, PopMoneySelectContactActivity.class);
						startActivityForResult(i, POP_MONEY_DESTINATION_LIST_RESULT);
					}
				}
			}
		});
	}

	@Override
	public void onNavigationIconClickListener() {
		// Both limit components share this listener, so either icon opens the same dialog, built
		// from the current origin account.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				showLimitsInfoDialog();
			}
		});

	}

	private void showLimitsInfoDialog() {
		LimitsInfoDialog limitsInfoDialog = new LimitsInfoDialog(
				PopMoneyActivity.this);
		limitsInfoDialog.setData(originAccount);
		limitsInfoDialog.show();
	}
}
