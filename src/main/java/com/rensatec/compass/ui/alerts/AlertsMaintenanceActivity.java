/*
 * Lets a logged-in user edit the alerts of one account from the session's alerts data and sends
 * the differences to the server. Startup reads the account, fills the form from its stored alerts
 * and the session's contact data, and shows only the alert sections that the catalogue allows for
 * the account type. Each edit, dialog choice or sub-screen result goes through
 * manageModifiedAlert, which replaces any earlier pending entry for the same alert code in
 * allTemporaryModifiedAlerts. On submit, doSubmit rebuilds the pending entries from the fields,
 * getAlertsToSend sorts them into add, modify and delete lists by comparing them with the stored
 * alerts, and doSubmitFinish picks a server call. Replies arrive in notificationPosted, which can
 * chain a delivery-point call after the profile call before it returns to the starter screen.
 */
package com.rensatec.compass.ui.alerts;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AlertAccountData;
import com.rensatec.compass.model.data.AlertCustomizationsData;
import com.rensatec.compass.model.data.AlertData;
import com.rensatec.compass.model.data.AlertTypeData;
import com.rensatec.compass.model.data.AlertsCatalogueData;
import com.rensatec.compass.model.data.AlertsData;
import com.rensatec.compass.model.data.AlertsMaintenanceEndPointData;
import com.rensatec.compass.model.data.AlertsProfileMaintenanceData;
import com.rensatec.compass.model.data.PhoneData;
import com.rensatec.compass.model.parsing.responses.AlertsMaintenanceEndPointResponse;
import com.rensatec.compass.model.parsing.responses.AlertsProfileMaintenanceResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.AccountSummarySelectionDialog;
import com.rensatec.compass.ui.components.AlertsHeaderComponent;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.NavigationSlimTextsComponent;
import com.rensatec.compass.ui.components.PhoneDeliveryPointComponent;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Listens for clicks on its own widgets and for the frequency choice from
 * AccountSummarySelectionDialog; server replies come through the notificationPosted override of
 * the base class.
 */
public class AlertsMaintenanceActivity extends BaseLoggedActivity implements View.OnClickListener,
		AccountSummarySelectionDialog.AccountSummarySelectionListItemListener {
	/**
	 * Request codes for the two option sub-screens; onActivityResult tells the two replies apart
	 * by these values, so they must stay distinct.
	 */
	private static final int OVERDRAFT_PROTECTION_RESULT = 1100;
	private static final int CHECKS_CLEARED_RESULT = 2200;

	/**
	 * Display labels, indexed by the FREQUENCY_* values. The array is static, so it is shared by
	 * every instance and is rebuilt from resources on each onCreate.
	 */
	public static String frequencyTexts[] = null;

	/** Server values for account summary options */
	public static String frequencyServerValues[] = null;

	/** Options for frequency */
	private int FREQUENCY_NEVER = 0;
	/**
	 * Indices into frequencyTexts and frequencyServerValues; they must match the order in which
	 * setup builds both arrays.
	 */
	private int FREQUENCY_DAILY = 1;
	private int FREQUENCY_MONTH = 2;
	/**
	 * Starts at never. setAlertsData moves it to daily or month only when the stored code-4 alert
	 * holds a matching server value, and onAccountSummaryItemClick sets it from the dialog index.
	 */
	private int selectedFrequencyOption = FREQUENCY_NEVER;

	/**
	 * Alert codes as numbers. AlertData stores them as strings, so every comparison goes through
	 * String.valueOf of these constants.
	 */
	private static final int ALERT_CODE_TYPE_1 = 1;
	private static final int ALERT_CODE_TYPE_3 = 3;
	private static final int ALERT_CODE_TYPE_4 = 4;
	/**
	 * ALERT_CODE_TYPE_5 holds code 6 and ALERT_CODE_TYPE_6 holds code 5. Throughout the file, code
	 * 6 drives the insufficient-funds box and alert6Layout, and code 5 drives the failed-transfer
	 * box and alert5Layout.
	 */
	private static final int ALERT_CODE_TYPE_5 = 6;
	private static final int ALERT_CODE_TYPE_6 = 5;
	private static final int ALERT_CODE_TYPE_8 = 8;
	private static final int ALERT_CODE_TYPE_20 = 20;
	private static final int ALERT_CODE_TYPE_14 = 14;
	private static final int ALERT_CODE_TYPE_25 = 25;
	private static final int ALERT_CODE_TYPE_23 = 23;
	private static final int ALERT_CODE_TYPE_24 = 24;

	/**
	 * Shows the label of the current summary frequency (code 4); tapping it opens the frequency
	 * selection dialog.
	 */
	private NavigationSlimTextsComponent accountSummaryComponent;

	/**
	 * Operation selectors for manageAlertToSend, which uses them to pick the list that receives an
	 * alert.
	 */
	private static final int ADDED_ALERT = 0;
	private static final int DELETED_ALERT = 1;
	private static final int MODIFIED_ALERT = 2;

	/**
	 * Filled by getAlertsToSend during a submit and emptied by clearData at the end of every
	 * submit attempt.
	 */
	private ArrayList<AlertData> alertsToAdd;
	private ArrayList<AlertData> alertsToDelete;
	private ArrayList<AlertData> alertsToModify;
	/**
	 * Pending per-code alerts built by manageModifiedAlert. clearData does not empty this list, so
	 * entries made from the sub-screens (codes 23 and 24) stay in place for a later submit.
	 */
	private ArrayList<AlertData> allTemporaryModifiedAlerts;
	/**
	 * Four flags, in the order primary mail, alternate mail, primary phone, alternate phone,
	 * passed to the full maintenance call. clearData sets it to null and
	 * getActiveAssociatedContacts builds it again.
	 */
	private boolean[] updatedAssociatedContacts;

	private AlertsData alertsData;
	/**
	 * The account being edited, picked from alertsData by the position extra; all old-versus-new
	 * comparisons read its stored alerts.
	 */
	private AlertAccountData selectedAlertAccount;

	private AlertsHeaderComponent whenHeader;
	private AlertsHeaderComponent whereHeader;

	/**
	 * Amount fields; the code reads their getText as a String and parses it with Float.valueOf or
	 * Double.parseDouble.
	 */
	private DecimalEditTextComponent balanceFallsBellowEditText;
	private DecimalEditTextComponent balanceExceedsEditText;

	private DecimalEditTextComponent depositExceedsEditText;
	/**
	 * Plain text field for the deposit count threshold (code 8), limited to three characters in
	 * initializeUI.
	 */
	private EditText depositNumberEditText;
	private DecimalEditTextComponent depositTotalExceedsEditText;

	private CheckedTextView failedTransferCheckedTextView;
	private CheckedTextView insufficientFundsCheckedTextView;

	private DecimalEditTextComponent withdrawalAmountExceedsEditText;
	/**
	 * Plain text field for the withdrawal count threshold (code 14), limited to three characters
	 * in initializeUI.
	 */
	private EditText withdrawalNumberEditText;
	private DecimalEditTextComponent withdrawalTotalExceedsEditText;

	private CheckedTextView fraudPreventionCheckedTextView;

	/**
	 * Show the current overdraft (code 24) and checks-cleared (code 23) choices; tapping either
	 * one opens a sub-screen whose result comes back through onActivityResult.
	 */
	private NavigationSlimTextsComponent overdraftProtectionComponent;
	private NavigationSlimTextsComponent checksClearedComponent;

	/**
	 * The four delivery points. Their checked states decide whether a submit may go ahead and are
	 * sent to the server.
	 */
	private CheckedTextView primaryMailCheckedTextView;
	private CheckedTextView alternateMailCheckedTextView;
	private PhoneDeliveryPointComponent primaryPhoneComponent;
	private PhoneDeliveryPointComponent alternatePhoneComponent;

	private Button submitButton;

	/**
	 * Visible only for accounts whose type number is 1; see initializeUIVisibility.
	 */
	private LinearLayout newDebitCheckLayout;

	/** Variables for managing if the user selected or desselected a delivery point */
	private boolean isPrimaryMailContactDataSelected = false;
	/**
	 * These four flags, together with isPrimaryMailContactDataSelected, hold the checked state of
	 * each delivery point at load time. setDeliveryPointsData sets them only for points that are
	 * shown and already used by the account, and nothing changes them later, so
	 * checkContacDataChanges can compare against them.
	 */
	private boolean isSecondaryMailContactDataSelected = false;
	private boolean isPrimaryPhoneContactDataSelected = false;
	private boolean isSecondaryPhoneContactDataSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base class inflates the given layout; the three extra arguments are passed through
		// without any interpretation here.
		super.onCreate(savedInstanceState, R.layout.activity_alerts_update, null, null, 160);

		// The order matters: setup must run first because initializeUI reads selectedAlertAccount
		// and the frequency arrays, and initializeUIVisibility uses the layouts and the account
		// loaded before it.
		setup();
		initializeUI();
		initializeUIVisibility();

		// Reports an event named AlertsAccess through the base class once the screen is built.
		notifyMAT("AlertsAccess");
	}

	/**
	 * Sets up the data
	 */
	private void setup() {
		// The order never, daily, month must match the FREQUENCY_* indices; labels and server
		// values are paired by position.
		frequencyTexts = new String[] { getString(R.string.account_summary_never_text),
				getString(R.string.account_summary_daily_text), getString(R.string.account_summary_month_text) };

		// setAlertsData lower-cases the stored frequency before it compares it with these values,
		// so a match needs these resource strings to be lower-case as well.
		frequencyServerValues = new String[] { getString(R.string.account_summary_never_server_value),
				getString(R.string.account_summary_daily_server_value),
				getString(R.string.account_summary_month_server_value) };

		alertsData = toolbox.getSession().getAlertsData();
		// The launching intent must carry extras; when the position is missing it falls back to 0,
		// the first account in the list.
		int accountPos = getIntent().getExtras().getInt("com.rensatec.compass.alerts_account_position_extra", 0);
		selectedAlertAccount = (AlertAccountData) alertsData.getAccountsList().get(accountPos);
		allTemporaryModifiedAlerts = new ArrayList<AlertData>();

		alertsToAdd = new ArrayList<AlertData>();
		alertsToDelete = new ArrayList<AlertData>();
		alertsToModify = new ArrayList<AlertData>();
		// Starts with all four delivery points off; getActiveAssociatedContacts later sets a flag
		// to true for each checked point.
		updatedAssociatedContacts = new boolean[4];
		updatedAssociatedContacts[0] = false;
		updatedAssociatedContacts[1] = false;
		updatedAssociatedContacts[2] = false;
		updatedAssociatedContacts[3] = false;
	}

	/**
	 * Initialize the UI
	 */
	private void initializeUI() {

		// set the title
		String accountName = selectedAlertAccount.getAccountName();
		String accountNumber = selectedAlertAccount.getAccountNumber();

		// Prefers the account name, then the account number passed through a Tools helper; when
		// both are empty the title is left as the base class set it.
		if (!Tools.isEmpty(accountName)) {
			setTitle(accountName, null);
		} else if (!Tools.isEmpty(accountNumber)) {
			setTitle(Tools.obfuscateAccountNumber(accountNumber), null);
		}

		// get references
		whenHeader = (AlertsHeaderComponent) findViewById(R.id.whenAlertsHeader);
		// Each cast needs the layout to declare the id with this view class; a mismatch throws
		// ClassCastException during onCreate.
		balanceFallsBellowEditText = (DecimalEditTextComponent) findViewById(R.id.balanceFallsBelowDecimalEditText);
		balanceExceedsEditText = (DecimalEditTextComponent) findViewById(R.id.balanceExceedDecimalEditText);
		accountSummaryComponent = (NavigationSlimTextsComponent) findViewById(R.id.accountSummaryComponent);
		failedTransferCheckedTextView = (CheckedTextView) findViewById(R.id.failedTransferCheckedTextView);
		withdrawalAmountExceedsEditText = (DecimalEditTextComponent) findViewById(R.id.withdrawalAmountExceedsDecimalEditText);
		withdrawalTotalExceedsEditText = (DecimalEditTextComponent) findViewById(R.id.withdrawalTotalExceedsDecimalEditText);
		withdrawalNumberEditText = (EditText) findViewById(R.id.withdrawalNumberDecimalEditText);
		depositExceedsEditText = (DecimalEditTextComponent) findViewById(R.id.depositExceedDecimalEditText);
		depositTotalExceedsEditText = (DecimalEditTextComponent) findViewById(R.id.depositTotalExceedsDecimalEditText);
		depositNumberEditText = (EditText) findViewById(R.id.depositNumberDecimalEditText);
		fraudPreventionCheckedTextView = (CheckedTextView) findViewById(R.id.fraudPreventionCheckedTextView);
		overdraftProtectionComponent = (NavigationSlimTextsComponent) findViewById(R.id.overdraftProtectionComponent);
		checksClearedComponent = (NavigationSlimTextsComponent) findViewById(R.id.checksClearedComponent);
		newDebitCheckLayout = (LinearLayout) findViewById(R.id.newDebitCheckLayout);
		insufficientFundsCheckedTextView = (CheckedTextView) findViewById(R.id.unsufficientFundsCheckedTextView);
		whereHeader = (AlertsHeaderComponent) findViewById(R.id.whereAlertsHeader);
		primaryMailCheckedTextView = (CheckedTextView) findViewById(R.id.primaryMailCheckedTextView);
		alternateMailCheckedTextView = (CheckedTextView) findViewById(R.id.alternateMailCheckedTextView);
		primaryPhoneComponent = (PhoneDeliveryPointComponent) findViewById(R.id.primaryPhoneComponent);
		alternatePhoneComponent = (PhoneDeliveryPointComponent) findViewById(R.id.alternatePhoneComponent);
		submitButton = (Button) findViewById(R.id.submitAlertsButton);

		// initialize data
		whenHeader.setDialogText(getString(R.string.when_dialog_text));
		whereHeader.setDialogText(getString(R.string.where_dialog_text));

		// All six amount fields get the same digit limits, so the two balance thresholds that
		// doSubmit compares share one format.
		balanceFallsBellowEditText.setMaxDigits(13, 2);
		balanceExceedsEditText.setMaxDigits(13, 2);
		withdrawalAmountExceedsEditText.setMaxDigits(13, 2);
		withdrawalTotalExceedsEditText.setMaxDigits(13, 2);
		depositExceedsEditText.setMaxDigits(13, 2);
		depositTotalExceedsEditText.setMaxDigits(13, 2);

		// LengthFilter counts characters, so the count fields accept values up to 999; one filter
		// instance serves both fields.
		final int maxNumberTransactions = 3;
		InputFilter numberTransactionsLengthFilter = new InputFilter.LengthFilter(maxNumberTransactions);
		withdrawalNumberEditText.setFilters(new InputFilter[] { numberTransactionsLengthFilter });
		depositNumberEditText.setFilters(new InputFilter[] { numberTransactionsLengthFilter });

		// Default label before setAlertsData, which replaces it only when a stored frequency alert
		// exists.
		accountSummaryComponent.setText(frequencyTexts[FREQUENCY_NEVER]);

		// The fields are filled from stored data before any listener is attached; setText and
		// toggle calls made here do not go through onClick, so the loaded values create no pending
		// alerts.
		setAlertsData();
		setDeliveryPointsData();

		// set on listener
		accountSummaryComponent.setOnClickListener(this);
		insufficientFundsCheckedTextView.setOnClickListener(this);
		failedTransferCheckedTextView.setOnClickListener(this);
		primaryMailCheckedTextView.setOnClickListener(this);
		alternateMailCheckedTextView.setOnClickListener(this);
		fraudPreventionCheckedTextView.setOnClickListener(this);
		overdraftProtectionComponent.setOnClickListener(this);
		checksClearedComponent.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Initialize the visibility of the different UI elements based on the
	 * possible alerts for the selected account
	 */
	private void initializeUIVisibility() {

		// check if we have to show or not the 'debit check alerts' layout based on the account type
		if (selectedAlertAccount.getTypeInt() == 1) {
			newDebitCheckLayout.setVisibility(View.VISIBLE);
		} else {
			newDebitCheckLayout.setVisibility(View.GONE);
		}

		// These layouts start with whatever visibility the layout file gives them; the code below
		// only makes them visible or, for alert24Layout, hides it.
		LinearLayout alert1Layout = (LinearLayout) findViewById(R.id.alert1_layout);
		LinearLayout alert3Layout = (LinearLayout) findViewById(R.id.alert3_layout);
		LinearLayout alert4Layout = (LinearLayout) findViewById(R.id.alert4_layout);
		LinearLayout alert5Layout = (LinearLayout) findViewById(R.id.alert5_layout);
		LinearLayout alert6Layout = (LinearLayout) findViewById(R.id.alert6_layout);
		LinearLayout alert25Layout = (LinearLayout) findViewById(R.id.alert25_layout);
		LinearLayout alert14Layout = (LinearLayout) findViewById(R.id.alert14_layout);
		LinearLayout alert8Layout = (LinearLayout) findViewById(R.id.alert8_layout);
		LinearLayout alert20Layout = (LinearLayout) findViewById(R.id.alert20_layout);
		LinearLayout alert24Layout = (LinearLayout) findViewById(R.id.alert24_layout);
		LinearLayout alert23Layout = (LinearLayout) findViewById(R.id.alert23_layout);

		// The catalogue may be missing from the session, and the lookup may find no entry for the
		// account type; both cases leave alertTypeData null and show every section.
		AlertsCatalogueData catalogue = toolbox.getSession().getAlertsCatalogueData();
		int accountTypeIDInt = selectedAlertAccount.getTypeInt();
		AlertTypeData alertTypeData = null;

		if (catalogue != null) {
			alertTypeData = catalogue.getAlertTypeDataFromAccountTypeIDInt(accountTypeIDInt);
		}

		// When the catalogue knows the account type, only the listed codes are shown. A code with
		// no matching case is ignored, because the switch has no default.
		if (alertTypeData != null) {
			// iterate possible alerts and make them visible
			Vector<Integer> possibleAlerts = alertTypeData.getPossibleAlerts();

			for (int i = 0; i < possibleAlerts.size(); i++) {
				int code = possibleAlerts.get(i).intValue();

				// Code 5 (ALERT_CODE_TYPE_6) shows alert5Layout and code 6 (ALERT_CODE_TYPE_5)
				// shows alert6Layout, so each layout follows the numeric code, not the constant's
				// name.
				switch (code) {
				case ALERT_CODE_TYPE_1:
					alert1Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_3:
					alert3Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_4:
					alert4Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_6:
					alert5Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_5:
					alert6Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_25:
					alert25Layout.setVisibility(View.VISIBLE);
					break;
				case ALERT_CODE_TYPE_14:
					alert14Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_8:
					alert8Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_20:
					alert20Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_24:
					alert24Layout.setVisibility(View.VISIBLE);
					break;

				case ALERT_CODE_TYPE_23:
					alert23Layout.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else {
			// just show all alerts
			alert1Layout.setVisibility(View.VISIBLE);
			alert3Layout.setVisibility(View.VISIBLE);
			alert4Layout.setVisibility(View.VISIBLE);
			alert5Layout.setVisibility(View.VISIBLE);
			alert6Layout.setVisibility(View.VISIBLE);
			alert25Layout.setVisibility(View.VISIBLE);
			alert14Layout.setVisibility(View.VISIBLE);
			alert8Layout.setVisibility(View.VISIBLE);
			alert20Layout.setVisibility(View.VISIBLE);
			alert24Layout.setVisibility(View.VISIBLE);
			alert23Layout.setVisibility(View.VISIBLE);
		}

		// Account type 11 hides the static alerts and the code-24 section. For every other type
		// both are set visible, which shows alert24Layout even when the catalogue did not list
		// code 24.
		final int CC_TYPE = 11;
		LinearLayout staticAlertsLayout = (LinearLayout) findViewById(R.id.staticAlertsLayout);

		if (selectedAlertAccount.getTypeInt() == CC_TYPE) {
			staticAlertsLayout.setVisibility(View.GONE);
			alert24Layout.setVisibility(View.GONE);
		} else {
			staticAlertsLayout.setVisibility(View.VISIBLE);
			alert24Layout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registering in onResume and unregistering in onPause means server replies that arrive
		// while the screen is paused do not reach notificationPosted here. The names must match
		// those tested in notificationPosted.
		toolbox.getNotificationCenter().registerListener("kNotificationAlertsProfileMaintenance", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAlertsEndPointMaintenance", this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsProfileMaintenance", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsEndPointMaintenance", this);
	}

	/**
	 * Set the data for the alerts
	 */
	private void setAlertsData() {
		// Walks the stored alerts once and fills the field that belongs to each code. The branches
		// for codes 1, 3 and 4 call getCustomizations without a null check, so those stored alerts
		// must carry customizations.
		ArrayList<AlertData> alerts = selectedAlertAccount.getAlerts();
		int alertsSize = alerts.size();

		for (int i = 0; i < alertsSize; i++) {
			AlertData alert = alerts.get(i);

			if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_1))) {
				String lower = alert.getCustomizations().getNumber1();

				if (!Tools.isEmpty(lower)) {
					balanceFallsBellowEditText.setText(lower);
				}

				String upper = alert.getCustomizations().getNumber2();

				if (!Tools.isEmpty(upper)) {
					balanceExceedsEditText.setText(upper);
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_3))) {
				String upper = alert.getCustomizations().getNumber2();

				if (!Tools.isEmpty(upper)) {
					depositExceedsEditText.setText(upper);
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_4))) {
				// getNumber3 is lower-cased before the emptiness check, so a stored code-4 alert
				// needs a non-null number3. A value that matches neither daily nor month leaves
				// the option at its current value, and the label is set from it anyway.
				String freq = alert.getCustomizations().getNumber3().toLowerCase(Tools.getStringCaseComparisonLocale());

				if (!Tools.isEmpty(freq)) {
					if (freq.equals(frequencyServerValues[FREQUENCY_DAILY])) {
						selectedFrequencyOption = FREQUENCY_DAILY;
					} else if (freq.equals(frequencyServerValues[FREQUENCY_MONTH])) {
						selectedFrequencyOption = FREQUENCY_MONTH;
					}

					accountSummaryComponent.setText(frequencyTexts[selectedFrequencyOption]);
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_5))) {
				// toggle flips the current state, so showing an active alert as checked relies on
				// the box starting unchecked in the layout.
				if (alert.getStatus()) {
					insufficientFundsCheckedTextView.toggle();
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_6))) {
				if (alert.getStatus()) {
					failedTransferCheckedTextView.toggle();
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_25))
					&& alert.getCustomizations() != null) {

				String upper = alert.getCustomizations().getNumber2();

				if (!Tools.isEmpty(upper)) {
					withdrawalAmountExceedsEditText.setText(upper);
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_14))
					&& alert.getCustomizations() != null) {
				String upper = alert.getCustomizations().getNumber2();

				if (!Tools.isEmpty(upper)) {
					withdrawalTotalExceedsEditText.setText(upper);
				}

				String number = alert.getCustomizations().getNumber4();

				if (!Tools.isEmpty(number)) {
					withdrawalNumberEditText.setText(number);
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_8))
					&& alert.getCustomizations() != null) {
				String upper = alert.getCustomizations().getNumber2();

				if (!Tools.isEmpty(upper)) {
					depositTotalExceedsEditText.setText(upper);
				}

				String number = alert.getCustomizations().getNumber4();

				if (!Tools.isEmpty(number)) {
					depositNumberEditText.setText(number);
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_20))) {
				if (alert.getStatus()) {
					fraudPreventionCheckedTextView.toggle();
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_24))
					&& alert.getCustomizations() != null) {

				// Code 24 keeps its choice in number2. The stored value "ALL" shows the
				// all-advances label; a parsed value of 0 or more shows the raw number with no
				// prefix, unlike onActivityResult; a negative value such as "-1", or text that
				// does not parse, shows the none label.
				String selectedAmount = alert.getCustomizations().getNumber2();

				if (selectedAmount != null && selectedAmount.equals("ALL")) {
					selectedAmount = getString(R.string.all_advances_text);
					overdraftProtectionComponent.setText(selectedAmount);
				} else {
					try {
						float amount = Float.valueOf(selectedAmount);

						if (amount >= 0) {
							overdraftProtectionComponent.setText(selectedAmount);
						} else {
							selectedAmount = getString(R.string.none_text);
							overdraftProtectionComponent.setText(selectedAmount);
						}

					} catch (NumberFormatException e) {
						selectedAmount = getString(R.string.none_text);
						overdraftProtectionComponent.setText(getString(R.string.none_text));
					}
				}
			} else if (alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_23))
					&& alert.getCustomizations() != null) {

				// Code 23 keeps its choice in number7 and uses the same display rules as code 24,
				// with the all label and no prefix.
				String selectedNumber = alert.getCustomizations().getNumber7();

				if (selectedNumber != null && selectedNumber.equals("ALL")) {
					selectedNumber = getString(R.string.all_text);
					checksClearedComponent.setText(selectedNumber);
				} else {
					try {
						float number = Float.valueOf(selectedNumber);

						if (number >= 0) {
							checksClearedComponent.setText(selectedNumber);
						} else {
							selectedNumber = getString(R.string.none_text);
							checksClearedComponent.setText(selectedNumber);
						}
					} catch (NumberFormatException e) {
						selectedNumber = getString(R.string.none_text);
						checksClearedComponent.setText(getString(R.string.none_text));
					}
				}
			}
		}
	}

	/**
	 * Set the delivery points data. Create the structure for the fields that contain the different contact mails and phones.
	 */
	private void setDeliveryPointsData() {
		// first delivery point
		LinearLayout primaryMailLayout = (LinearLayout) findViewById(R.id.first_delivery_point_layout);
		// The primary mail comes from the session dashboard. The point is shown only when that
		// address is non-empty, and it is pre-checked only when the account already sends alerts
		// to it.
		String primaryMail = toolbox.getSession().getDashboard().getEmail();

		if (!Tools.isEmpty(primaryMail)) {
			primaryMailLayout.setVisibility(View.VISIBLE);
			primaryMailCheckedTextView.setText(primaryMail);

			if (selectedAlertAccount.isEmail1()) {
				primaryMailCheckedTextView.toggle();

				isPrimaryMailContactDataSelected = true;
			}
		} else {
			// A hidden point stays unchecked and its flag stays false, so it never counts as
			// selected or changed.
			primaryMailLayout.setVisibility(View.GONE);
		}

		// second delivery point
		LinearLayout alternateMailLayout = (LinearLayout) findViewById(R.id.second_delivery_point_layout);
		String alternateMail = toolbox.getSession().getDashboard().getAlternateEmail();

		if (!Tools.isEmpty(alternateMail)) {
			alternateMailLayout.setVisibility(View.VISIBLE);
			alternateMailCheckedTextView.setText(alternateMail);

			if (selectedAlertAccount.isEmail2()) {
				alternateMailCheckedTextView.toggle();

				isSecondaryMailContactDataSelected = true;
			}
		} else {
			alternateMailLayout.setVisibility(View.GONE);
		}

		// third delivery point
		LinearLayout primaryPhoneLayout = (LinearLayout) findViewById(R.id.third_delivery_point_layout);
		// The phone points follow the same rule, keyed on the presence of a PhoneData object
		// rather than on a non-empty string.
		PhoneData phoneData1 = toolbox.getSession().getDashboard().getPhoneData();

		if (phoneData1 != null) {
			primaryPhoneLayout.setVisibility(View.VISIBLE);
			primaryPhoneComponent.setData(phoneData1);

			if (selectedAlertAccount.isPhone1()) {
				primaryPhoneComponent.toggle();

				isPrimaryPhoneContactDataSelected = true;
			}
		} else {
			primaryPhoneLayout.setVisibility(View.GONE);
		}

		// fourth delivery point
		LinearLayout alternatePhoneLayout = (LinearLayout) findViewById(R.id.fourth_delivery_point_layout);
		PhoneData phoneData2 = toolbox.getSession().getDashboard().getAlternatePhoneData();

		if (phoneData2 != null) {
			alternatePhoneLayout.setVisibility(View.VISIBLE);
			alternatePhoneComponent.setData(phoneData2);

			if (selectedAlertAccount.isPhone2()) {
				alternatePhoneComponent.toggle();

				isSecondaryPhoneContactDataSelected = true;
			}
		} else {
			alternatePhoneLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		// Views are matched by equals against the stored references; any view not handled here
		// goes to the base class.
		if (view.equals(submitButton)) {
			doSubmit();
		} else if (view.equals(accountSummaryComponent)) {
			doShowSelectionDialog();
		} else if (view.equals(insufficientFundsCheckedTextView)) {
			// The box is toggled first so that manageModifiedAlert reads the new checked state
			// when it builds the pending code-6 alert.
			insufficientFundsCheckedTextView.toggle();

			manageModifiedAlert(ALERT_CODE_TYPE_5, null);
		} else if (view.equals(failedTransferCheckedTextView)) {
			failedTransferCheckedTextView.toggle();

			manageModifiedAlert(ALERT_CODE_TYPE_6, null);
		} else if (view.equals(primaryMailCheckedTextView)) {
			// Mail checkboxes create no pending alert; contact changes are detected at submit by
			// checkContacDataChanges against the load-time flags.
			primaryMailCheckedTextView.toggle();
		} else if (view.equals(alternateMailCheckedTextView)) {
			alternateMailCheckedTextView.toggle();
		} else if (view.equals(overdraftProtectionComponent)) {
			// A pending code-24 alert is preferred over the stored one, so reopening the
			// sub-screen shows the last unsaved choice. A pending alert always has customizations,
			// because manageModifiedAlert sets them before anything else.
			Intent intent = new Intent(this, OverdraftProtectionOptionsActivity.class);

			AlertData alert = null;

			for (int i = 0; i < allTemporaryModifiedAlerts.size(); i++) {
				if (allTemporaryModifiedAlerts.get(i).getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_24))) {
					alert = allTemporaryModifiedAlerts.get(i);
					break;
				}
			}

			if (alert == null) {
				alert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_24));
			}

			// With neither a pending nor a stored alert, the sub-screen starts without a current
			// amount.
			if (alert != null) {
				intent.putExtra("com.rensatec.compass.additional_alerts_amount_extra", alert.getCustomizations()
						.getNumber2());
			}

			startActivityForResult(intent, OVERDRAFT_PROTECTION_RESULT);
		} else if (view.equals(checksClearedComponent)) {
			// Same lookup as for overdraft protection, for code 23, passing number7 as the current
			// choice.
			Intent intent = new Intent(this, ChecksClearedOptionsActivity.class);

			AlertData alert = null;

			for (int i = 0; i < allTemporaryModifiedAlerts.size(); i++) {
				if (allTemporaryModifiedAlerts.get(i).getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_23))) {
					alert = allTemporaryModifiedAlerts.get(i);
					break;
				}
			}

			if (alert == null) {
				alert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_23));
			}

			if (alert != null) {
				intent.putExtra("com.rensatec.compass.additional_alerts_number_extra", alert.getCustomizations()
						.getNumber7());
			}

			startActivityForResult(intent, CHECKS_CLEARED_RESULT);
		} else if (view.equals(fraudPreventionCheckedTextView)) {
			// No pending alert is recorded here; manageAllModifiedAlerts includes code 20 and
			// reads this box at submit time.
			fraudPreventionCheckedTextView.toggle();
		} else {
			super.onClick(view);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK is handled; a cancelled sub-screen leaves both the label and the pending
		// alerts as they were.
		if (resultCode == RESULT_OK) {
			if (requestCode == OVERDRAFT_PROTECTION_RESULT) {
				String selectedAmount = null;

				if (data != null) {
					selectedAmount = data.getStringExtra("com.rensatec.compass.additional_alerts_amount_extra");
				}

				// For "ALL", the value "ALL" is passed on with the all-advances label. For "100",
				// the label becomes the overdraft-exceeding text followed by "100", and "100" is
				// passed on. A missing extra, a negative value or text that does not parse passes
				// the none label text on instead, which getAlertsToSend treats as no alert.
				if (selectedAmount != null) {
					if (selectedAmount.equals("ALL")) {
						selectedAmount = "ALL";

						overdraftProtectionComponent.setText(getString(R.string.all_advances_text));
					} else {
						try {
							float amount = Float.valueOf(selectedAmount);

							if (amount >= 0) {
								overdraftProtectionComponent.setText(getString(R.string.overdraft_exceeding_text)
										+ selectedAmount);
							} else {
								selectedAmount = getString(R.string.none_text);
								overdraftProtectionComponent.setText(selectedAmount);
							}

						} catch (NumberFormatException e) {
							selectedAmount = getString(R.string.none_text);
							overdraftProtectionComponent.setText(getString(R.string.none_text));
						}
					}
				} else {
					selectedAmount = getString(R.string.none_text);
					overdraftProtectionComponent.setText(getString(R.string.none_text));
				}

				// Records the choice as a pending code-24 alert; this result is the only source of
				// code-24 entries, because manageAllModifiedAlerts skips that code.
				manageModifiedAlert(ALERT_CODE_TYPE_24, selectedAmount);
			} else if (requestCode == CHECKS_CLEARED_RESULT) {
				String selectedNumber = null;

				if (data != null) {
					selectedNumber = data.getStringExtra("com.rensatec.compass.additional_alerts_number_extra");
				}

				// Same rules as for overdraft protection, except that a number is shown with no
				// prefix; the none label text is again passed on when no valid number is chosen.
				if (selectedNumber != null) {
					if (selectedNumber.equals("ALL")) {
						selectedNumber = "ALL";
						checksClearedComponent.setText(getString(R.string.all_text));
					} else {
						try {
							float number = Float.valueOf(selectedNumber);

							if (number >= 0) {
								checksClearedComponent.setText(selectedNumber);
							} else {
								selectedNumber = getString(R.string.none_text);
								checksClearedComponent.setText(selectedNumber);
							}
						} catch (NumberFormatException e) {
							selectedNumber = getString(R.string.none_text);
							checksClearedComponent.setText(getString(R.string.none_text));
						}
					}
				} else {
					selectedNumber = getString(R.string.none_text);
					checksClearedComponent.setText(getString(R.string.none_text));
				}

				manageModifiedAlert(ALERT_CODE_TYPE_23, selectedNumber);
			}
		}
	}

	/**
	 * Creates or modifies allTemporaryModifiedAlerts, allowing us to save all transactions made ONLY in one or several EditText, calling the function with just 2
	 * parameters not "null" ('type' and 'data'), parameter 'type' indicates the code of the alert to be modified, parameter 'data' will always be an string with the
	 * given information from Intents.
	 * 
	 * @param type
	 *            - Alert code
	 * @param data
	 *            - String containing data from Intents, it's value remains "null" if the alert is modified directly from EditTexts or any other component
	 */
	private void manageModifiedAlert(int type, String data) {
		// Drops any earlier pending entry for this code, so the new entry below replaces it rather
		// than adding a second one.
		for (int i = 0; i < allTemporaryModifiedAlerts.size(); i++) {
			if (allTemporaryModifiedAlerts.get(i).getAlertCode().equals(String.valueOf(type))) {
				allTemporaryModifiedAlerts.remove(i);
			}
		}

		AlertData newAlert = new AlertData();
		newAlert.setCustomizations(new AlertCustomizationsData());
		String oldLower1;
		String oldUpper1;
		String newLower1;
		String newUpper1;
		String oldUpper3;
		String newUpper3;
		String newTotalExceeds8;
		String newTotalExceeds14;
		String newTransactionThresholdOp8;
		String newTransactionThresholdOp14;
		String oldTotalExceeds8;
		String oldTotalExceeds14;
		String oldTransactionThesholdOp8;
		String oldTransactionThresholdOp14;
		String newCheckNumber;
		String oldUpper24;
		String newUpper24;
		String oldUpper23;
		String oldUpper25;
		String newUpper25;

		AlertData oldAlert;

		switch (type) {
		// Code 1 holds the low balance in number1 and the high balance in number2. With no stored
		// alert, a value is kept only if it is non-empty and not zero: lower "50.00" with an empty
		// upper gives number1 "50.00" and sets the code, while two empty or zero fields set no
		// code.
		case ALERT_CODE_TYPE_1:
			oldAlert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_1));

			newLower1 = balanceFallsBellowEditText.getText();
			newUpper1 = balanceExceedsEditText.getText();

			if (oldAlert == null) {
				AlertCustomizationsData customizations = new AlertCustomizationsData();

				if (!Tools.isEmpty(newLower1) && Float.valueOf(newLower1) != 0) {
					customizations.setNumber1(newLower1);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_1));
				}

				if (!Tools.isEmpty(newUpper1) && Float.valueOf(newUpper1) != 0) {
					customizations.setNumber2(newUpper1);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_1));
				}

				newAlert.setCustomizations(customizations);
			} else {
				oldLower1 = oldAlert.getCustomizations().getNumber1();
				oldUpper1 = oldAlert.getCustomizations().getNumber2();

				AlertCustomizationsData customizations = new AlertCustomizationsData();

				// Each bound counts as changed when exactly one of old and new is null or both
				// differ. For example, old lower "10.00" with new "10.00", and old upper "500.00"
				// with new "600.00", keep number1 "10.00", take number2 "600.00", and set the
				// code.
				if ((oldLower1 == null && newLower1 != null) || (oldLower1 != null && newLower1 == null)
						|| (oldLower1 != null && newLower1 != null && !oldLower1.equals(newLower1))) {
					customizations.setNumber1(newLower1);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_1));
				} else {
					customizations.setNumber1(oldLower1);
				}

				if ((oldUpper1 == null && newUpper1 != null) || (oldUpper1 != null && newUpper1 == null)
						|| (oldUpper1 != null && newUpper1 != null && !oldUpper1.equals(newUpper1))) {
					customizations.setNumber2(newUpper1);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_1));
				} else {
					customizations.setNumber2(oldUpper1);
				}

				newAlert.setCustomizations(customizations);
			}

			break;
		case ALERT_CODE_TYPE_3:
			oldAlert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_3));

			newUpper3 = depositExceedsEditText.getText();

			// With no stored code-3 alert, a non-empty, non-zero amount creates one. With a stored
			// alert, an entry is made only when both values are non-null and differ.
			if (oldAlert == null) {
				if (!Tools.isEmpty(newUpper3) && Float.valueOf(newUpper3) != 0) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_3));

					AlertCustomizationsData customizations = new AlertCustomizationsData(newUpper3, null);
					newAlert.setCustomizations(customizations);
				}
			} else {
				oldUpper3 = oldAlert.getCustomizations().getNumber2();

				if (oldUpper3 != null && newUpper3 != null && !oldUpper3.equals(newUpper3)) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_3));

					AlertCustomizationsData customizations = new AlertCustomizationsData(newUpper3, null);
					newAlert.setCustomizations(customizations);
				}
			}

			break;
		case ALERT_CODE_TYPE_4:
			// Frequency, the two status boxes and fraud prevention always produce a pending entry
			// holding the current state; getAlertsToSend decides later whether anything is sent.
			newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_4));
			newAlert.getCustomizations().setNumber3(frequencyServerValues[selectedFrequencyOption]);

			break;
		case ALERT_CODE_TYPE_5:
			newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_5));
			newAlert.setStatus(insufficientFundsCheckedTextView.isChecked());

			break;
		case ALERT_CODE_TYPE_6:
			newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_6));
			newAlert.setStatus(failedTransferCheckedTextView.isChecked());

			break;
		case ALERT_CODE_TYPE_8:
			oldAlert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_8));

			newTotalExceeds8 = depositTotalExceedsEditText.getText();
			newTransactionThresholdOp8 = depositNumberEditText.getText().toString();

			// Code 8 holds the deposit total in number2 and the count in number4; the rules match
			// code 1, with the count read as text and parsed with Float.valueOf.
			if (oldAlert == null) {
				AlertCustomizationsData customizations = new AlertCustomizationsData();

				if (!Tools.isEmpty(newTotalExceeds8) && Float.valueOf(newTotalExceeds8) != 0) {
					customizations.setNumber2(newTotalExceeds8);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_8));
				}

				if (!Tools.isEmpty(newTransactionThresholdOp8) && Float.valueOf(newTransactionThresholdOp8) != 0) {
					customizations.setNumber4(newTransactionThresholdOp8);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_8));
				}

				newAlert.setCustomizations(customizations);
			} else {
				oldTotalExceeds8 = oldAlert.getCustomizations().getNumber2();
				oldTransactionThesholdOp8 = oldAlert.getCustomizations().getNumber4();

				AlertCustomizationsData customizations = new AlertCustomizationsData();

				if ((oldTotalExceeds8 == null && newTotalExceeds8 != null) || (oldTotalExceeds8 != null && newTotalExceeds8 == null)
						|| (oldTotalExceeds8 != null && newTotalExceeds8 != null && !oldTotalExceeds8.equals(newTotalExceeds8))) {

					customizations.setNumber2(newTotalExceeds8);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_8));
				} else {
					customizations.setNumber2(oldTotalExceeds8);
				}

				if ((oldTransactionThesholdOp8 == null && newTransactionThresholdOp8 != null)
						|| (oldTransactionThesholdOp8 != null && newTransactionThresholdOp8 == null)
						|| ((oldTransactionThesholdOp8 != newTransactionThresholdOp8) && newTransactionThresholdOp8 != null && !oldTransactionThesholdOp8
								.equals(newTransactionThresholdOp8))) {

					customizations.setNumber4(newTransactionThresholdOp8);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_8));
				} else {
					customizations.setNumber4(oldTransactionThesholdOp8);
				}

				newAlert.setCustomizations(customizations);
			}

			break;
		case ALERT_CODE_TYPE_14:
			oldAlert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_14));

			newTotalExceeds14 = withdrawalTotalExceedsEditText.getText();
			newTransactionThresholdOp14 = withdrawalNumberEditText.getText().toString();

			// Code 14 follows the same rules as code 8, using the withdrawal total and count
			// fields.
			if (oldAlert == null) {
				AlertCustomizationsData customizations = new AlertCustomizationsData();

				if (!Tools.isEmpty(newTotalExceeds14) && Float.valueOf(newTotalExceeds14) != 0) {
					customizations.setNumber2(newTotalExceeds14);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_14));
				}

				if (!Tools.isEmpty(newTransactionThresholdOp14) && Float.valueOf(newTransactionThresholdOp14) != 0) {
					customizations.setNumber4(newTransactionThresholdOp14);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_14));
				}

				newAlert.setCustomizations(customizations);
			} else {
				oldTotalExceeds14 = oldAlert.getCustomizations().getNumber2();
				oldTransactionThresholdOp14 = oldAlert.getCustomizations().getNumber4();

				AlertCustomizationsData customizations = new AlertCustomizationsData();

				if ((oldTotalExceeds14 == null && newTotalExceeds14 != null) || (oldTotalExceeds14 != null && newTotalExceeds14 == null)
						|| (oldTotalExceeds14 != null && newTotalExceeds14 != null && !oldTotalExceeds14.equals(newTotalExceeds14))) {

					customizations.setNumber2(newTotalExceeds14);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_14));
				} else {
					customizations.setNumber2(oldTotalExceeds14);
				}

				if ((oldTransactionThresholdOp14 == null && newTransactionThresholdOp14 != null)
						|| (oldTransactionThresholdOp14 != null && newTransactionThresholdOp14 == null)
						|| ((oldTransactionThresholdOp14 != null && newTransactionThresholdOp14 != null) && !oldTransactionThresholdOp14
								.equals(newTransactionThresholdOp14))) {

					customizations.setNumber4(newTransactionThresholdOp14);

					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_14));
				} else {
					customizations.setNumber4(oldTransactionThresholdOp14);
				}

				newAlert.setCustomizations(customizations);
			}

			break;
		case ALERT_CODE_TYPE_20:
			newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_20));
			newAlert.setStatus(fraudPreventionCheckedTextView.isChecked());

			break;
		case ALERT_CODE_TYPE_24:
			oldAlert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_24));

			// For codes 24 and 23 the new value is the data argument from onActivityResult, not a
			// field. A stored alert produces an entry only when old and new are both non-null and
			// differ.
			newUpper24 = data;

			if (oldAlert == null) {
				if (!Tools.isEmpty(newUpper24)) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_24));

					try {
						if (newUpper24.equals(getString(R.string.all_advances_text))) {
							AlertCustomizationsData customizations = new AlertCustomizationsData("ALL", null);
							newAlert.setCustomizations(customizations);
						} else {
							AlertCustomizationsData customizations = new AlertCustomizationsData(newUpper24, null);
							newAlert.setCustomizations(customizations);
						}
					} catch (NumberFormatException e) {
					}
				}
			} else {
				oldUpper24 = oldAlert.getCustomizations().getNumber2();

				if (oldUpper24 != null && newUpper24 != null && !oldUpper24.equals(newUpper24)) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_24));

					AlertCustomizationsData customizations = new AlertCustomizationsData(newUpper24, null);
					newAlert.setCustomizations(customizations);
				}
			}

			break;
		case ALERT_CODE_TYPE_23:
			oldAlert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_23));

			newCheckNumber = data;

			if (oldAlert == null) {
				if (!Tools.isEmpty(newCheckNumber)) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_23));

					try {
						// "ALL" and any other choice both go into the same constructor position;
						// only non-empty data creates an entry when no code-23 alert is stored.
						if (newCheckNumber.equals("ALL")) {
							AlertCustomizationsData customizations = new AlertCustomizationsData(null, null, null,
									"ALL", null, null, null);
							newAlert.setCustomizations(customizations);
						} else {
							AlertCustomizationsData customizations = new AlertCustomizationsData(null, null, null,
									newCheckNumber, null, null, null);
							newAlert.setCustomizations(customizations);
						}
					} catch (NumberFormatException e) {
					}
				}
			} else {
				oldUpper23 = oldAlert.getCustomizations().getNumber7();

				if (oldUpper23 != null && newCheckNumber != null && !oldUpper23.equals(newCheckNumber)) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_23));

					AlertCustomizationsData customizations = new AlertCustomizationsData(null, null, null, newCheckNumber,
							null, null, null);
					newAlert.setCustomizations(customizations);
				}
			}

			break;
		// Code 25 (single withdrawal amount) follows the code-3 rules, using the withdrawal amount
		// field.
		case ALERT_CODE_TYPE_25:
			oldAlert = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_25));

			newUpper25 = withdrawalAmountExceedsEditText.getText();

			if (oldAlert == null) {
				if (!Tools.isEmpty(newUpper25) && Float.valueOf(newUpper25) != 0) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_25));

					AlertCustomizationsData customizations = new AlertCustomizationsData(newUpper25, null);
					newAlert.setCustomizations(customizations);
				}
			} else {
				oldUpper25 = oldAlert.getCustomizations().getNumber2();

				if (oldUpper25 != null && newUpper25 != null && !oldUpper25.equals(newUpper25)) {
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_25));

					AlertCustomizationsData customizations = new AlertCustomizationsData(newUpper25, null);
					newAlert.setCustomizations(customizations);
				}
			}

			break;
		}

		// Only entries with an alert code join the pending list; an unchanged or empty field
		// therefore leaves no pending entry for its code.
		if (!Tools.isEmpty(newAlert.getAlertCode())) {
			allTemporaryModifiedAlerts.add(newAlert);
		}
	}

	/**
	 * Performs a submit change request. Determines first if there is data to be send to the server.
	 */
	private void doSubmit() {
		// The pending entries are rebuilt from the current fields first, so getAlertsToSend sorts
		// values that match the form.
		manageAllModifiedAlerts();
		getAlertsToSend();

		String falls = balanceFallsBellowEditText.getText();
		String exceeds = balanceExceedsEditText.getText();

		boolean thresholds = false;

		// The low-versus-high check runs only when both balance fields hold text; if either is
		// empty the submit goes ahead without comparing them.
		if (falls == null || falls.trim().equals("") || exceeds == null || exceeds.trim().equals("")) {
			thresholds = true;
		}

		double fallsDouble = 0;
		double exceedsDouble = 0;

		if (!thresholds) {
			try {
				fallsDouble = Double.parseDouble(falls);
				exceedsDouble = Double.parseDouble(exceeds);
			} catch (NumberFormatException e) {
				doSubmitFinish();
			}

			// A low threshold above the high one, for example falls "500" with exceeds "100",
			// shows an error and empties the send lists without any server call; falls "100" with
			// exceeds "500" goes on to doSubmitFinish.
			if (fallsDouble > exceedsDouble) {
				showMessage(getString(R.string.upper_and_lower_thresholds_error));
				clearData();
			} else {
				doSubmitFinish();
			}
		} else {
			doSubmitFinish();
		}
	}

	/**
	 * Finishes the submit of a change request, calling the correct service depending if the service has a profile/email/phone change or only an
	 * alert/frequency change or also has a change in a setting it had due to the profile/email/phone change
	 */
	private void doSubmitFinish() {
		// At least one delivery point must be checked; the call also fills
		// updatedAssociatedContacts for the full maintenance request.
		if (getActiveAssociatedContacts()) {
			// Empty send lists on an account with no stored alerts mean there is nothing to
			// change, even if delivery points were toggled.
			if (alertsToAdd.size() == 0 && alertsToModify.size() == 0 && alertsToDelete.size() == 0
					&& selectedAlertAccount.getAlerts().size() == 0) {

				showMessage(getString(R.string.no_data_changed_alert_message));

			} else if ((selectedAlertAccount.getAlerts().size() > 0 && checkContacDataChanges()) || alertsToAdd.size() > 0 || alertsToModify.size() > 0
					|| alertsToDelete.size() > 0) {

				// Only delivery points changed (for example, the user unchecked the alternate mail
				// and left the primary one checked), so only the endpoint call is made with the
				// four checked states. Any alert change instead goes to the full maintenance call,
				// and notificationPosted may follow it with the endpoint call.
				if (alertsToAdd.size() == 0 && alertsToModify.size() == 0 && alertsToDelete.size() == 0) {
					showProgressDialog();
					toolbox.getUpdater().alertsMaintenanceEndPoint(selectedAlertAccount.getAccountNumber(),
							primaryMailCheckedTextView.isChecked(), alternateMailCheckedTextView.isChecked(),
							primaryPhoneComponent.isChecked(), alternatePhoneComponent.isChecked());
				} else {
					showProgressDialog();
					toolbox.getUpdater().alertsMaintenance(selectedAlertAccount.getAccountNumber(), alertsToAdd,
							alertsToDelete, alertsToModify, updatedAssociatedContacts);
				}
			} else {
				showMessage(getString(R.string.no_data_changed_alert_message));
			}
		} else {
			showMessage(getString(R.string.no_mail_selected_alert_message));
		}

		// Runs on every branch, so each submit attempt starts with empty send lists and a fresh
		// contact array.
		clearData();

	}

	/**
	 * Covers the codes whose values live in fields, checkboxes or the frequency choice. Codes 23
	 * and 24 are left out because their pending entries come only from onActivityResult and would
	 * otherwise be rebuilt without their data.
	 */
	private void manageAllModifiedAlerts() {
		manageModifiedAlert(ALERT_CODE_TYPE_1, null);
		manageModifiedAlert(ALERT_CODE_TYPE_3, null);
		manageModifiedAlert(ALERT_CODE_TYPE_4, null);
		manageModifiedAlert(ALERT_CODE_TYPE_5, null);
		manageModifiedAlert(ALERT_CODE_TYPE_6, null);
		manageModifiedAlert(ALERT_CODE_TYPE_25, null);
		manageModifiedAlert(ALERT_CODE_TYPE_14, null);
		manageModifiedAlert(ALERT_CODE_TYPE_8, null);
		manageModifiedAlert(ALERT_CODE_TYPE_20, null);
	}

	/**
	 * The pending list is left as it is. Setting the contact array to null makes
	 * getActiveAssociatedContacts build an all-false array on the next submit.
	 */
	private void clearData() {
		alertsToAdd.clear();
		alertsToModify.clear();
		alertsToDelete.clear();

		updatedAssociatedContacts = null;
	}

	/** Searches for differences between the selected alert account data and those selected on the UI and store them on the corresponding list depending if the
	 * alerts got deleted, added or modified. */
	private void getAlertsToSend() {
		// Each pending alert is compared with the stored alert of the same code. Integer.valueOf
		// parses every pending code, because manageModifiedAlert only ever sets codes from
		// String.valueOf of an int constant.
		int modifiedAlerts = allTemporaryModifiedAlerts.size();

		for (int i = 0; i < modifiedAlerts; i++) {
			AlertData alert = allTemporaryModifiedAlerts.get(i);

			AlertData oldAlert = selectedAlertAccount.getAlert(alert.getAlertCode());

			String oldLower, oldUpper, newLower, newUpper, oldFrequency;
			String newTotalExceeds8, newTransactionThresholdOp8, newDailyOp8, newTotalExceeds14, newDailyOp14;

			if (oldAlert != null) {
				switch (Integer.valueOf(alert.getAlertCode())) {
				case ALERT_CODE_TYPE_1:
					newLower = balanceFallsBellowEditText.getText();
					newUpper = balanceExceedsEditText.getText();

					// For stored amount alerts (codes 1, 3, 8, 14 and 25), any non-empty, non-zero
					// value in the fields makes a modify. Otherwise the alert is sent as a delete
					// with its customizations cleared.
					if ((!Tools.isEmpty(newLower) && Float.valueOf(newLower) != 0) || (!Tools.isEmpty(newUpper) && Float.valueOf(newUpper) != 0)) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else {
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_3:
					newUpper = depositExceedsEditText.getText();

					if (!Tools.isEmpty(newUpper) && Float.valueOf(newUpper) != 0) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else {
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_4:
					// The stored frequency is lower-cased before it is compared with the new
					// server value. An unchanged frequency sends nothing, a change to never sends
					// a delete, and a change to daily or month sends a modify.
					oldFrequency = oldAlert.getCustomizations().getNumber3().toLowerCase(Tools.getStringCaseComparisonLocale());

					if (!oldFrequency.equals(alert.getCustomizations().getNumber3())) {
						if (alert.getCustomizations().getNumber3().equals(frequencyServerValues[FREQUENCY_NEVER])) {
							manageAlertToSend(DELETED_ALERT, alert);
						} else {
							manageAlertToSend(MODIFIED_ALERT, alert);
						}
					}

					break;
				case ALERT_CODE_TYPE_6:
					// A stored status alert whose box has gone from checked to unchecked is sent
					// as a delete.
					boolean status6 = oldAlert.getStatus();
					if (status6 != failedTransferCheckedTextView.isChecked()) {
						if (!failedTransferCheckedTextView.isChecked()) {
							manageAlertToSend(DELETED_ALERT, alert);
						}
					}

					break;
				case ALERT_CODE_TYPE_5:
					boolean status5 = oldAlert.getStatus();
					if (status5 != insufficientFundsCheckedTextView.isChecked()) {
						if (!insufficientFundsCheckedTextView.isChecked()) {
							manageAlertToSend(DELETED_ALERT, alert);
						}
					}

					break;
				case ALERT_CODE_TYPE_8:
					newTotalExceeds8 = depositTotalExceedsEditText.getText();
					newTransactionThresholdOp8 = depositNumberEditText.getText().toString();

					if ((!Tools.isEmpty(newTotalExceeds8) && Float.valueOf(newTotalExceeds8) != 0)
							|| (!Tools.isEmpty(newTransactionThresholdOp8) && Float.valueOf(newTransactionThresholdOp8) != 0)) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else {
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_14:
					newTotalExceeds14 = withdrawalTotalExceedsEditText.getText();
					newDailyOp14 = withdrawalNumberEditText.getText().toString();

					if ((!Tools.isEmpty(newTotalExceeds14) && Float.valueOf(newTotalExceeds14) != 0)
							|| (!Tools.isEmpty(newDailyOp14) && Float.valueOf(newDailyOp14) != 0)) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else {
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_20:
					boolean status20 = oldAlert.getStatus();
					// Fraud prevention sends a delete when it is turned off and a modify when it
					// is turned on; no change sends nothing.
					if (status20 != fraudPreventionCheckedTextView.isChecked()) {
						if (!fraudPreventionCheckedTextView.isChecked()) {
							manageAlertToSend(DELETED_ALERT, alert);
						} else {
							manageAlertToSend(MODIFIED_ALERT, alert);
						}
					}

					break;
				case ALERT_CODE_TYPE_23:
					oldLower = oldAlert.getCustomizations().getNumber7();
					newLower = alert.getCustomizations().getNumber7();

					// The none label text marks "no alert". With a stored "100", a new none label
					// sends a delete, while a new "ALL" or a number sends a modify; a value equal
					// to the stored one also counts as a modify.
					if ((!Tools.isEmpty(newLower) && !newLower.equals(getString(R.string.none_text))) || oldLower.equals(newLower)) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else {
						manageAlertToSend(DELETED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_24:
					oldUpper = oldAlert.getCustomizations().getNumber2();
					newUpper = alert.getCustomizations().getNumber2();

					if ((!Tools.isEmpty(newUpper) && !newUpper.equals(getString(R.string.none_text))) || oldUpper.equals(newUpper)) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else {
						manageAlertToSend(DELETED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_25:
					newUpper = withdrawalAmountExceedsEditText.getText();

					if (!Tools.isEmpty(newUpper) && Float.valueOf(newUpper) != 0) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else {
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);
					}

					break;
				}
			} else {
				String newCheckNumber23;

				// With no stored alert, only meaningful new values are added: non-zero amounts, a
				// frequency other than never, checked boxes, and code 23 or 24 choices that are
				// neither empty nor the none label.
				switch (Integer.valueOf(alert.getAlertCode())) {
				case ALERT_CODE_TYPE_1:
					newLower = balanceFallsBellowEditText.getText();
					newUpper = balanceExceedsEditText.getText();

					if ((!Tools.isEmpty(newLower) && Float.valueOf(newLower) != 0) || (!Tools.isEmpty(newUpper) && Float.valueOf(newUpper) != 0)) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_3:
					newUpper = depositExceedsEditText.getText();

					if (!Tools.isEmpty(newUpper) && Float.valueOf(newUpper) != 0) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_4:

					if (!alert.getCustomizations().getNumber3().equals(frequencyServerValues[FREQUENCY_NEVER])) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_6:

					if (failedTransferCheckedTextView.isChecked()) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_5:

					if (insufficientFundsCheckedTextView.isChecked()) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_8:
					newTotalExceeds8 = depositTotalExceedsEditText.getText();
					newDailyOp8 = depositNumberEditText.getText().toString();

					if ((!Tools.isEmpty(newTotalExceeds8) && Float.valueOf(newTotalExceeds8) != 0) || (!Tools.isEmpty(newDailyOp8) && Float.valueOf(newDailyOp8) != 0)) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_14:
					newTotalExceeds14 = withdrawalTotalExceedsEditText.getText();
					newDailyOp14 = withdrawalNumberEditText.getText().toString();

					if ((!Tools.isEmpty(newTotalExceeds14) && Float.valueOf(newTotalExceeds14) != 0)
							|| (!Tools.isEmpty(newDailyOp14) && Float.valueOf(newDailyOp14) != 0)) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_20:

					if (fraudPreventionCheckedTextView.isChecked()) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_23:
					newCheckNumber23 = alert.getCustomizations().getNumber7();

					if (!Tools.isEmpty(newCheckNumber23) && !newCheckNumber23.equals(getString(R.string.none_text))) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_24:
					newUpper = alert.getCustomizations().getNumber2();

					if (!Tools.isEmpty(newUpper) && !newUpper.equals(getString(R.string.none_text))) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_25:
					newUpper = withdrawalAmountExceedsEditText.getText();

					if (!Tools.isEmpty(newUpper) && Float.valueOf(newUpper) != 0) {
						manageAlertToSend(ADDED_ALERT, alert);
					}

					break;
				}
			}
		}
	}

	/**
	 * An operation value other than the three constants is silently ignored.
	 */
	private void manageAlertToSend(int operation, AlertData alert) {
		switch (operation) {
		case ADDED_ALERT:
			alertsToAdd.add(alert);
			break;
		case DELETED_ALERT:
			alertsToDelete.add(alert);
			break;
		case MODIFIED_ALERT:
			alertsToModify.add(alert);
			break;
		}
	}

	/**
	 * Returns an array of the correctly ordered associated contacts and a boolean indicating if at least 1 contact was selected or not.
	 * 
	 * @return A boolean indicating if at least 1 contact was selected
	 */
	private boolean getActiveAssociatedContacts() {
		boolean contactSelected = false;

		// After clearData the array is null, so it is rebuilt all false. The checks below only
		// ever set flags to true, which relies on the array starting fresh for each submit.
		if (updatedAssociatedContacts == null) {
			updatedAssociatedContacts = new boolean[4];
			updatedAssociatedContacts[0] = false;
			updatedAssociatedContacts[1] = false;
			updatedAssociatedContacts[2] = false;
			updatedAssociatedContacts[3] = false;
		}

		// For example, with only the primary phone checked the flags become false, false, true,
		// false and the method returns true.
		if (primaryMailCheckedTextView.isChecked()) {
			updatedAssociatedContacts[0] = true;
			contactSelected = true;
		}

		if (alternateMailCheckedTextView.isChecked()) {
			updatedAssociatedContacts[1] = true;
			contactSelected = true;
		}

		if (primaryPhoneComponent.isChecked()) {
			updatedAssociatedContacts[2] = true;
			contactSelected = true;
		}

		if (alternatePhoneComponent.isChecked()) {
			updatedAssociatedContacts[3] = true;
			contactSelected = true;
		}

		return contactSelected;
	}

	/**
	 * Determines if data from the selected alert account associated contacts has changed or not
	 * */
	private boolean checkContacDataChanges() {
		boolean contactDataChanged = false;

		// With no point checked the result is false; doSubmitFinish has already rejected that case
		// before it calls this method.
		if (primaryMailCheckedTextView.isChecked() || alternateMailCheckedTextView.isChecked()
				|| primaryPhoneComponent.isChecked() || alternatePhoneComponent.isChecked()) {
			// The first point whose current checked state differs from its load-time flag ends the
			// check. For example, an account loaded with the primary mail selected, where the user
			// unchecks it and checks the alternate mail, returns true at the first test.
			if (isPrimaryMailContactDataSelected && !primaryMailCheckedTextView.isChecked()) {
				contactDataChanged = true;
			} else if (isSecondaryMailContactDataSelected && !alternateMailCheckedTextView.isChecked()) {
				contactDataChanged = true;
			} else if (!isPrimaryMailContactDataSelected && primaryMailCheckedTextView.isChecked()) {
				contactDataChanged = true;
			} else if (!isSecondaryMailContactDataSelected && alternateMailCheckedTextView.isChecked()) {
				contactDataChanged = true;
			} else if (isPrimaryPhoneContactDataSelected && !primaryPhoneComponent.isChecked()) {
				contactDataChanged = true;
			} else if (isSecondaryPhoneContactDataSelected && !alternatePhoneComponent.isChecked()) {
				contactDataChanged = true;
			} else if (!isPrimaryPhoneContactDataSelected && primaryPhoneComponent.isChecked()) {
				contactDataChanged = true;
			} else if (!isSecondaryPhoneContactDataSelected && alternatePhoneComponent.isChecked()) {
				contactDataChanged = true;
			}
		}

		return contactDataChanged;
	}

	/**
	 * Called when user selects the frequency dialog.
	 */
	private void doShowSelectionDialog() {
		// The dialog reports the chosen index back through onAccountSummaryItemClick on this
		// activity.
		AccountSummarySelectionDialog dialog = new AccountSummarySelectionDialog(this, this);

		dialog.show();
	}

	@Override
	public void onAccountSummaryItemClick(int freqOption) {
		// The index is used directly to look up frequencyTexts, so it must be 0, 1 or 2.
		selectedFrequencyOption = freqOption;
		accountSummaryComponent.setText(frequencyTexts[selectedFrequencyOption]);

		// Records the new frequency as a pending code-4 entry right away; manageAllModifiedAlerts
		// rebuilds it again at submit.
		manageModifiedAlert(ALERT_CODE_TYPE_4, null);
	}

	@Override
	public void notificationPosted(String notification, Object info) {
		if ("kNotificationAlertsProfileMaintenance".equals(notification)) {
			// The progress dialog is hidden before the reply is checked; a null reply stops here
			// with no message.
			hideProgressDialog();

			AlertsProfileMaintenanceResponse response = (AlertsProfileMaintenanceResponse) info;

			if (response != null) {
				AlertsProfileMaintenanceData data = new AlertsProfileMaintenanceData();
				data.updateFromResponse(response);

				// A reply that is neither an error nor a success does nothing further.
				if (data.hasError()) {
					showResponseError(data);
				} else if (data.isSuccess()) {
					// A successful alert update is followed by a second, endpoint call when
					// delivery points also changed. That call's own notification then ends the
					// flow, so finalizeAlertsMaintenance runs only once.
					if (checkContacDataChanges()) {
						showProgressDialog();
						toolbox.getUpdater().alertsMaintenanceEndPoint(selectedAlertAccount.getAccountNumber(),
								primaryMailCheckedTextView.isChecked(), alternateMailCheckedTextView.isChecked(),
								primaryPhoneComponent.isChecked(), alternatePhoneComponent.isChecked());
					} else {
						finalizeAlertsMaintenance();
					}
				}
			}
		} else if ("kNotificationAlertsEndPointMaintenance".equals(notification)) {
			hideProgressDialog();

			AlertsMaintenanceEndPointResponse response = (AlertsMaintenanceEndPointResponse) info;

			if (response != null) {
				AlertsMaintenanceEndPointData data = new AlertsMaintenanceEndPointData();
				data.updateFromResponse(response);

				// Any reply without an error completes the flow, whether it follows the profile
				// call or came from an endpoint-only submit.
				if (data.hasError()) {
					showResponseError(data);
				} else {
					finalizeAlertsMaintenance();
				}
			}
		} else {
			super.notificationPosted(notification, info);
		}
	}
	
	private void finalizeAlertsMaintenance() {
		Intent intent = new Intent(this, StarterActivity.class);

		intent.putExtra("tab_id", 4);
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing starter instance, this
		// screen included, so the user lands on the given tab.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
