/*
 * Edits the alert settings of one account chosen from the session's alerts data, then sends the
 * changes to the server. The screen covers two amount-and-count threshold alerts (codes 16 and
 * 10), two on/off alerts (codes 27 and 26) and up to four delivery points (two mails, two phones).
 * At startup it fills the views from the account's saved alerts and the dashboard contact data,
 * and it records which delivery points were selected at the start. On submit it rebuilds one
 * pending record per alert code from the current views and sorts each record into add, modify or
 * delete lists. It then calls the updater and handles the two reply notifications, which can chain
 * a second endpoint call before it returns to the starter screen.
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
import com.rensatec.compass.ui.components.AlertsHeaderComponent;
import com.rensatec.compass.ui.components.DecimalEditTextComponent;
import com.rensatec.compass.ui.components.PhoneDeliveryPointComponent;

import java.util.ArrayList;
import java.util.Vector;

/**
 * This class is responsible for managing alerts maintenance.
 * 
 */
public class CDAlertsMaintenanceActivity extends BaseLoggedActivity implements
		View.OnClickListener {

	/**
	 * Taken from the session in setup; its account list is indexed by the position passed in the
	 * intent extra.
	 */
	private AlertsData alertsData;
	/**
	 * Source of the saved alerts and the initial delivery-point flags; every comparison on submit
	 * is made against this account's stored alerts.
	 */
	private AlertAccountData selectedAlertAccount;
	/**
	 * allTemporaryModifiedAlerts holds at most one record per alert code, because
	 * manageModifiedAlert removes any earlier record for a code before it appends a new one. The
	 * other three lists are filled by getAlertsToSend and emptied by clearData after each submit.
	 */
	private ArrayList<AlertData> allTemporaryModifiedAlerts, alertsToAdd,
			alertsToDelete, alertsToModify;
	private AlertsHeaderComponent whenHeader, whereHeader;
	private DecimalEditTextComponent withdrawalTotalEditText,
			depositTotalEditText;
	private EditText withdrawalNumberEditText, depositNumberEditText;
	private CheckedTextView madurityDateCheckedTextView, redemptionCheckedTextView,
			primaryMailCheckedTextView, alternateMailCheckedTextView;
	private PhoneDeliveryPointComponent primaryPhoneComponent,
			alternatePhoneComponent;
	private Button submitButton;
	/**
	 * Index 0 is the primary mail, 1 the alternate mail, 2 the primary phone and 3 the alternate
	 * phone, following getActiveAssociatedContacts. clearData sets it to null, and
	 * getActiveAssociatedContacts rebuilds it on the next submit.
	 */
	private boolean[] updatedAssociatedContacts;
	/**
	 * Alert codes are matched as decimal strings, such as "16", against AlertData codes.
	 * ADDED_ALERT shares this declaration but is an operation selector for manageAlertToSend,
	 * together with DELETED_ALERT and MODIFIED_ALERT.
	 */
	private static final int ALERT_CODE_TYPE_16 = 16, ALERT_CODE_TYPE_27 = 27,
			ALERT_CODE_TYPE_10 = 10, ALERT_CODE_TYPE_26 = 26, ADDED_ALERT = 0;
	private static final int DELETED_ALERT = 1, MODIFIED_ALERT = 2;
	/**
	 * Records which delivery points were selected when the screen opened, so that
	 * checkContacDataChanges can tell whether the user changed them.
	 */
	private boolean isPrimaryMailContactDataSelected = false,
			isSecondaryMailContactDataSelected = false,
			isPrimaryPhoneContactDataSelected = false,
			isSecondaryPhoneContactDataSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_alerts_cd_update,
				null, null, 160);

		// setup must run first, because initializeUI and initializeUIVisibility both read
		// selectedAlertAccount.
		setup();

		initializeUI();

		initializeUIVisibility();
		
		notifyMAT("AlertsAccess");
	}

	/**
	 * setup
	 */
	private void setup() {
		alertsData = toolbox.getSession().getAlertsData();
		// Position 0 is used when the extra is absent. The extras bundle itself must be present,
		// or the call on it fails.
		int accountPos = getIntent().getExtras().getInt(
				"com.rensatec.compass.alerts_account_position_extra", 0);

		selectedAlertAccount = (AlertAccountData) alertsData.getAccountsList().get(accountPos);

		allTemporaryModifiedAlerts = new ArrayList<AlertData>();

		alertsToAdd = new ArrayList<AlertData>();
		alertsToDelete = new ArrayList<AlertData>();
		alertsToModify = new ArrayList<AlertData>();

		// A new Java boolean array already holds false in every slot; the four assignments below
		// only make that explicit.
		updatedAssociatedContacts = new boolean[4];

		updatedAssociatedContacts[0] = false;
		updatedAssociatedContacts[1] = false;
		updatedAssociatedContacts[2] = false;
		updatedAssociatedContacts[3] = false;
	}

	/**
	 * initializeUI
	 */
	private void initializeUI() {
		String accountName = selectedAlertAccount.getAccountName();
		String accountNumber = selectedAlertAccount.getAccountNumber();

		// The account name wins when present; otherwise the title uses the masked account number.
		// When both are empty the title is left unchanged.
		if (!Tools.isEmpty(accountName)) {
			setTitle(accountName, null);
		} else if (!Tools.isEmpty(accountNumber)) {
			setTitle(Tools.obfuscateAccountNumber(accountNumber), null);
		}

		whenHeader = (AlertsHeaderComponent) findViewById(R.id.when_alerts_header_text);
		whereHeader = (AlertsHeaderComponent) findViewById(R.id.where_alerts_header_text);
		withdrawalTotalEditText = (DecimalEditTextComponent) findViewById(R.id.withdrawalTotalExceedsDecimalEditText);
		withdrawalNumberEditText = (EditText) findViewById(R.id.withdrawalNumberEditText);
		depositTotalEditText = (DecimalEditTextComponent) findViewById(R.id.depositTotalExceedsDecimalEditText);
		depositNumberEditText = (EditText) findViewById(R.id.depositNumberEditText);
		madurityDateCheckedTextView = (CheckedTextView) findViewById(R.id.cdMaturityDateCheckedTextView);
		redemptionCheckedTextView = (CheckedTextView) findViewById(R.id.cdRedemptionCheckedTextView);
		primaryMailCheckedTextView = (CheckedTextView) findViewById(R.id.primaryMailCheckedTextView);
		alternateMailCheckedTextView = (CheckedTextView) findViewById(R.id.alternateMailCheckedTextView);
		primaryPhoneComponent = (PhoneDeliveryPointComponent) findViewById(R.id.primaryPhoneComponent);
		alternatePhoneComponent = (PhoneDeliveryPointComponent) findViewById(R.id.alternatePhoneComponent);
		submitButton = (Button) findViewById(R.id.submitAlertsButton);

		whenHeader.setDialogText(getString(R.string.when_dialog_text));
		whereHeader.setDialogText(getString(R.string.where_dialog_text));
		withdrawalTotalEditText.setMaxDigits(13, 2);
		depositTotalEditText.setMaxDigits(13, 2);

		// limit the number of transactions fields to three characters
		InputFilter numberTransactionsLengthFilter;
		// One filter instance is shared by both count fields, so at most three characters can be
		// typed (for example "999") and the count stays small when parsed with Float.valueOf.
		numberTransactionsLengthFilter = new InputFilter.LengthFilter(3);
		withdrawalNumberEditText
				.setFilters(new InputFilter[] { numberTransactionsLengthFilter });
		depositNumberEditText
				.setFilters(new InputFilter[] { numberTransactionsLengthFilter });

		// The saved values are filled in before the click listeners are attached, so the toggles
		// made while filling do not pass through onClick or manageModifiedAlert.
		setAlertsData();

		setDeliveryPointsData();

		madurityDateCheckedTextView.setOnClickListener(this);
		redemptionCheckedTextView.setOnClickListener(this);
		primaryMailCheckedTextView.setOnClickListener(this);
		alternateMailCheckedTextView.setOnClickListener(this);
		// The phone components get no click listener here; their checked state is read directly at
		// submit time.
		submitButton.setOnClickListener(this);
	}

	private void initializeUIVisibility() {
		LinearLayout alert16Layout = (LinearLayout) findViewById(R.id.alert16_layout);
		LinearLayout alert27Layout = (LinearLayout) findViewById(R.id.alert27_layout);
		LinearLayout alert26Layout = (LinearLayout) findViewById(R.id.alert26_layout);
		LinearLayout alert10Layout = (LinearLayout) findViewById(R.id.alert10_layout);

		AlertsCatalogueData catalogue = toolbox.getSession()
				.getAlertsCatalogueData();

		// The account's numeric type selects the catalogue entry that lists which alert codes this
		// account may use.
		int accountTypeIDInt = selectedAlertAccount.getTypeInt();

		AlertTypeData alertTypeData = null;

		if (catalogue != null) {
			alertTypeData = catalogue
					.getAlertTypeDataFromAccountTypeIDInt(accountTypeIDInt);
		}

		if (alertTypeData != null) {
			Vector<Integer> possibleAlerts = alertTypeData.getPossibleAlerts();

			// Only codes 16, 27, 26 and 10 have a layout here; any other code in the catalogue
			// list is ignored. For example, possible alerts {27, 26} make only the two on/off rows
			// visible.
			for (int i = 0; i < possibleAlerts.size(); i++) {
				int code = (int) possibleAlerts.get(i);
				switch (code) {
				case ALERT_CODE_TYPE_16:
					alert16Layout.setVisibility(View.VISIBLE);
					break;
				case ALERT_CODE_TYPE_27:
					alert27Layout.setVisibility(View.VISIBLE);
					break;
				case ALERT_CODE_TYPE_26:
					alert26Layout.setVisibility(View.VISIBLE);
					break;
				case ALERT_CODE_TYPE_10:
					alert10Layout.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}

			}
		} else { // no catalogue information: show every alert
			alert16Layout.setVisibility(View.VISIBLE);
			alert10Layout.setVisibility(View.VISIBLE);
			alert27Layout.setVisibility(View.VISIBLE);
			alert26Layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * setAlertsData
	 */
	private void setAlertsData() {
		// Fills the views from the account's saved alerts. Number2 holds the total amount and
		// Number4 holds the transaction count for the threshold alerts 16 and 10.
		ArrayList<AlertData> alerts = selectedAlertAccount.getAlerts();
		int alertsSize = alerts.size();

		for (int i = 0; i < alertsSize; i++) {
			AlertData alert = alerts.get(i);
			if (alert.getAlertCode().equals(
					String.valueOf(ALERT_CODE_TYPE_16))) {
				String upper = alert.getCustomizations().getNumber2();
				// An empty saved value leaves the field as it is, so it counts as empty on submit
				// unless the user types something.
				if(!Tools.isEmpty(upper)) {
					withdrawalTotalEditText.setText(upper);
				}
				String transactionThreshold = alert.getCustomizations()
						.getNumber4();
				if (!Tools.isEmpty(transactionThreshold)) {
					withdrawalNumberEditText.setText(transactionThreshold);
				}
			} else if (alert.getAlertCode().equals(
					String.valueOf(ALERT_CODE_TYPE_27))) {
				// toggle flips the current state, so an active saved alert turns a view that
				// starts unchecked into a checked one. Inactive alerts leave the view untouched.
				if (alert.getStatus()) {
					madurityDateCheckedTextView.toggle();
				}
			} else if (alert.getAlertCode().equals(
					String.valueOf(ALERT_CODE_TYPE_26))) {
				if (alert.getStatus()) {
					redemptionCheckedTextView.toggle();
				}
			} else if (alert.getAlertCode().equals(
					String.valueOf(ALERT_CODE_TYPE_10))) {
				String upper = alert.getCustomizations().getNumber2();
				if(!Tools.isEmpty(upper)) {
					depositTotalEditText.setText(upper);
				}
				String transactionThreshold = alert.getCustomizations()
						.getNumber4();
				if (!Tools.isEmpty(transactionThreshold)) {
					depositNumberEditText.setText(transactionThreshold);
				}
			}
		}
	}

	private void setDeliveryPointsData() {

		LinearLayout primaryMailLayout = (LinearLayout) findViewById(R.id.first_delivery_point_layout);
		// Each of the four delivery points follows the same pattern. Its row is shown only when
		// the dashboard has that contact, it is pre-checked when the account flag is set, and the
		// matching is*ContactDataSelected flag records the starting state.
		String primaryMail = toolbox.getSession().getDashboard().getEmail();
		if (!Tools.isEmpty(primaryMail)) {
			primaryMailLayout.setVisibility(View.VISIBLE);
			primaryMailCheckedTextView.setText(primaryMail);
			if (selectedAlertAccount.isEmail1()) {
				primaryMailCheckedTextView.toggle();
				isPrimaryMailContactDataSelected = true;
			}
		} else {
			primaryMailLayout.setVisibility(View.GONE);
		}

		LinearLayout alternateMailLayout = (LinearLayout) findViewById(R.id.second_delivery_point_layout);
		String alternateMail = toolbox.getSession().getDashboard()
				.getAlternateEmail();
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

		LinearLayout primaryPhoneLayout = (LinearLayout) findViewById(R.id.third_delivery_point_layout);
		PhoneData phoneData1 = toolbox.getSession().getDashboard()
				.getPhoneData();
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

		LinearLayout alternatePhoneLayout = (LinearLayout) findViewById(R.id.fourth_delivery_point_layout);
		PhoneData phoneData2 = toolbox.getSession().getDashboard()
				.getAlternatePhoneData();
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
	protected void onResume() {
		super.onResume();
		// Registration here pairs with the unregistration in onPause, so reply notifications reach
		// notificationPosted only while the screen is in front.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationAlertsProfileMaintenance", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationAlertsEndPointMaintenance", this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAlertsProfileMaintenance", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAlertsEndPointMaintenance", this);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(submitButton)) {
			doSubmit();
		} else if (view.equals(madurityDateCheckedTextView)) {
			// The view is toggled before manageModifiedAlert runs, because that method reads
			// isChecked to set the record's status.
			madurityDateCheckedTextView.toggle();
			manageModifiedAlert(ALERT_CODE_TYPE_27);

		} else if (view.equals(redemptionCheckedTextView)) {
			redemptionCheckedTextView.toggle();
			manageModifiedAlert(ALERT_CODE_TYPE_26);
		} else if (view.equals(primaryMailCheckedTextView)) {
			// The mail checkboxes only flip here. Their state is read at submit time by
			// getActiveAssociatedContacts and checkContacDataChanges.
			primaryMailCheckedTextView.toggle();
		} else if (view.equals(alternateMailCheckedTextView)) {
			alternateMailCheckedTextView.toggle();
		} else {
			super.onClick(view);
		}
	}

	/**
	 * manageModifiedAlert: Managing CD alerts modification.
	 * 
	 * @param type
	 *            Alert code
	 */
	private void manageModifiedAlert(int type) {
		AlertData newAlert;

		// Drops any earlier record for this code, so a rebuild replaces it instead of adding a
		// second one.
		for (int i = 0; i < allTemporaryModifiedAlerts.size(); i++) {
			if (allTemporaryModifiedAlerts.get(i).getAlertCode()
					.equals(String.valueOf(type))) {
				allTemporaryModifiedAlerts.remove(i);
				break;
			}
		}

		// A record is kept only if it ends with a non-empty alert code. The threshold branches set
		// the code only when something qualifies, while the on/off branches always set it.
		newAlert = new AlertData();
		newAlert.setCustomizations(new AlertCustomizationsData());

		switch (type) {
		case ALERT_CODE_TYPE_16:
			AlertData oldAlert16 = selectedAlertAccount
					.getAlert(String.valueOf(ALERT_CODE_TYPE_16));

			String newUpper16 = withdrawalTotalEditText.getText();
			String newTransactionThreshold16 = withdrawalNumberEditText
					.getText().toString();

			// With no saved alert, the code is set only for a non-zero count or amount. For
			// example, count "5" and amount "" give Number4 "5", no Number2, and code "16". Both
			// fields empty or zero leave the code unset, so no record is stored. Float.valueOf
			// throws NumberFormatException on text it cannot parse.
			if (oldAlert16 == null) {
				AlertCustomizationsData customizations = new AlertCustomizationsData();
				if (!Tools.isEmpty(newTransactionThreshold16)
						&& Float.valueOf(newTransactionThreshold16) != 0) {
					customizations.setNumber4(newTransactionThreshold16);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_16));
				}
				if (!Tools.isEmpty(newUpper16)
						&& Float.valueOf(newUpper16) != 0) {
					customizations.setNumber2(newUpper16);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_16));
				}
				newAlert.setCustomizations(customizations);

			} else {
				String oldUpper16 = oldAlert16.getCustomizations().getNumber2();
				String oldTransactionThreshold16 = oldAlert16
						.getCustomizations().getNumber4();

				AlertCustomizationsData customizations = new AlertCustomizationsData();

				// The text of an EditText is never null, so the null cases mostly reduce to "old
				// value missing or string not equal". For example, an old count "3" and a new
				// count "3" keep "3", while an old amount "100.00" and a new amount "250.00" store
				// "250.00" and set the code. The comparison is textual, so "100" and "100.00"
				// count as a change.
				if (oldTransactionThreshold16 == null
						&& newTransactionThreshold16 != null
						|| oldTransactionThreshold16 != null
						&& newTransactionThreshold16 == null
						|| oldTransactionThreshold16 != null
						&& newTransactionThreshold16 != null
						&& !oldTransactionThreshold16
								.equals(newTransactionThreshold16)) {
					customizations.setNumber4(newTransactionThreshold16);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_16));
				} else {
					customizations.setNumber4(oldTransactionThreshold16);
				}
				if (oldUpper16 == null && newUpper16 != null
						|| oldUpper16 != null && newUpper16 == null
						|| oldUpper16 != null && newUpper16 != null
						&& !oldUpper16.equals(newUpper16)) {
					customizations.setNumber2(newUpper16);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_16));
				} else {
					customizations.setNumber2(oldUpper16);
				}
				newAlert.setCustomizations(customizations);
			}

			break;
		case ALERT_CODE_TYPE_10:
			AlertData oldAlert10 = selectedAlertAccount
					.getAlert(String.valueOf(ALERT_CODE_TYPE_10));

			String newUpper10 = depositTotalEditText.getText();
			String newTransactionThreshold10 = depositNumberEditText.getText()
					.toString();

			// Same rules as code 16, applied to the deposit fields.
			if (oldAlert10 == null) {
				AlertCustomizationsData customizations = new AlertCustomizationsData();
				if (!Tools.isEmpty(newTransactionThreshold10)
						&& Float.valueOf(newTransactionThreshold10) != 0) {
					customizations.setNumber4(newTransactionThreshold10);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_10));
				}
				if (!Tools.isEmpty(newUpper10)
						&& Float.valueOf(newUpper10) != 0) {
					customizations.setNumber2(newUpper10);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_10));
				}
				newAlert.setCustomizations(customizations);

			} else {
				String oldUpper10 = oldAlert10.getCustomizations().getNumber2();
				String oldTransactionThreshold10 = oldAlert10
						.getCustomizations().getNumber4();

				AlertCustomizationsData customizations = new AlertCustomizationsData();

				if (oldTransactionThreshold10 == null
						&& newTransactionThreshold10 != null
						|| oldTransactionThreshold10 != null
						&& newTransactionThreshold10 == null
						|| oldTransactionThreshold10 != null
						&& newTransactionThreshold10 != null
						&& !oldTransactionThreshold10
								.equals(newTransactionThreshold10)) {
					customizations.setNumber4(newTransactionThreshold10);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_10));
				} else {
					customizations.setNumber4(oldTransactionThreshold10);
				}
				if (oldUpper10 == null && newUpper10 != null
						|| oldUpper10 != null && newUpper10 == null
						|| oldUpper10 != null && newUpper10 != null
						&& !oldUpper10.equals(newUpper10)) {
					customizations.setNumber2(newUpper10);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_10));
				} else {
					customizations.setNumber2(oldUpper10);
				}
				newAlert.setCustomizations(customizations);
			}

			break;
		case ALERT_CODE_TYPE_26:
			// The on/off alerts always get a record carrying the current checked state, even when
			// it is unchanged; getAlertsToSend drops the unchanged ones.
			newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_26));
			newAlert.setStatus(redemptionCheckedTextView.isChecked());
			break;
		case ALERT_CODE_TYPE_27:
			newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_27));
			newAlert.setStatus(madurityDateCheckedTextView.isChecked());
			break;
		default:
			break;
		}

		if (!Tools.isEmpty(newAlert.getAlertCode())) {
			allTemporaryModifiedAlerts.add(newAlert);
		}

	}

	/**
	 * doSubmit: Tap on the submit button.
	 */
	private void doSubmit() {
		// The order matters. First the records are rebuilt from the current views, then sorted
		// into lists, and finally the contact array is filled, which is needed by the maintenance
		// call.
		manageAllModifiedAlerts();

		getAlertsToSend();

		if (getActiveAssociatedContacts()) {

			// Nothing to add, modify or delete, and no saved alerts on the account, means there is
			// nothing to update at all.
			if (alertsToAdd.size() == 0 && alertsToModify.size() == 0
					&& alertsToDelete.size() == 0
					&& selectedAlertAccount.getAlerts().size() == 0) {
				showMessage(getString(R.string.no_data_changed_alert_message));

			} else if (selectedAlertAccount.getAlerts().size() > 0
					&& checkContacDataChanges() || alertsToAdd.size() > 0
					|| alertsToModify.size() > 0 || alertsToDelete.size() > 0) {

				// Only the delivery points changed, so just the endpoint call is made. Otherwise
				// the full maintenance call is made, and notificationPosted adds the endpoint call
				// afterwards if the contacts changed too.
				if (alertsToAdd.size() == 0 && alertsToModify.size() == 0
						&& alertsToDelete.size() == 0) {
					showProgressDialog();
					toolbox.getUpdater().alertsMaintenanceEndPoint(
							selectedAlertAccount.getAccountNumber(),
							primaryMailCheckedTextView.isChecked(),
							alternateMailCheckedTextView.isChecked(),
							primaryPhoneComponent.isChecked(),
							alternatePhoneComponent.isChecked());
				} else {
					showProgressDialog();
					toolbox.getUpdater().alertsMaintenance(
							selectedAlertAccount.getAccountNumber(),
							alertsToAdd, alertsToDelete, alertsToModify,
							updatedAssociatedContacts);

				}

			} else {
				showMessage(getString(R.string.no_data_changed_alert_message));
			}
		} else {
			showMessage(getString(R.string.no_mail_selected_alert_message));
		}
		// Runs on every path, including right after a request is started, so the next submit
		// starts from empty lists and a fresh contact array.
		clearData();
	}

	/**
	 * manageAllModifiedAlerts
	 */
	private void manageAllModifiedAlerts() {
		// All four codes are rebuilt on each submit, because the amount and count fields have no
		// listeners and only the on/off views update their records when clicked. The records end
		// up in this order: 16, 10, 27, 26.
		manageModifiedAlert(ALERT_CODE_TYPE_16);
		manageModifiedAlert(ALERT_CODE_TYPE_10);
		manageModifiedAlert(ALERT_CODE_TYPE_27);
		manageModifiedAlert(ALERT_CODE_TYPE_26);
	}

	/**
	 * clearData
	 */
	private void clearData() {
		alertsToAdd.clear();
		alertsToModify.clear();
		alertsToDelete.clear();
		updatedAssociatedContacts = null;
	}

	/**
	 * getAlertsToSend
	 */
	private void getAlertsToSend() {

		// Each pending record is sorted by whether the account already has an alert with that
		// code. A saved threshold alert whose two fields are both empty or zero is deleted;
		// otherwise it is modified. A saved on/off alert is deleted when it is switched off,
		// modified when it is switched on, and skipped when unchanged. A new alert is added only
		// when it has a non-zero value or is checked.
		int modifiedAlerts = allTemporaryModifiedAlerts.size();

		for (int i = 0; i < modifiedAlerts; i++) {
			AlertData alert = allTemporaryModifiedAlerts.get(i);
			AlertData oldAlert = selectedAlertAccount.getAlert(alert
					.getAlertCode());

			if (oldAlert != null) {

				switch (Integer.valueOf(alert.getAlertCode())) {
				case ALERT_CODE_TYPE_10:
					String newTransactionThreshold10 = depositNumberEditText
							.getText().toString();
					String newUpper10 = depositTotalEditText.getText();
					if ((Tools.isEmpty(newTransactionThreshold10) || Float
							.valueOf(newTransactionThreshold10) == 0)
							&& (Tools.isEmpty(newUpper10) || Float
									.valueOf(newUpper10) == 0)) {
						// The customizations are cleared from a record that is being deleted. For
						// example, count "0" and amount "" on a saved alert 10 go into
						// alertsToDelete without customizations.
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);

					} else {
						manageAlertToSend(MODIFIED_ALERT, alert);
					}

					break;
				case ALERT_CODE_TYPE_16:
					String newTransactionThreshold16 = withdrawalNumberEditText
							.getText().toString();
					String newUpper16 = withdrawalTotalEditText.getText();
					if ((Tools.isEmpty(newTransactionThreshold16) || Float
							.valueOf(newTransactionThreshold16) == 0)
							&& (Tools.isEmpty(newUpper16) || Float
									.valueOf(newUpper16) == 0)) {

						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);

					} else {
						manageAlertToSend(MODIFIED_ALERT, alert);
					}

					break;

				case ALERT_CODE_TYPE_26:
					boolean status26 = oldAlert.getStatus();
					// Status true saved and the view now unchecked gives a delete. Status false
					// saved and the view now checked gives a modify. Equal states send nothing.
					if (status26 != redemptionCheckedTextView.isChecked()
							&& !redemptionCheckedTextView.isChecked()) {
						manageAlertToSend(DELETED_ALERT, alert);
					} else if (status26 != redemptionCheckedTextView
							.isChecked()) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					}
					break;

				case ALERT_CODE_TYPE_27:
					boolean status27 = oldAlert.getStatus();
					if (status27 != madurityDateCheckedTextView.isChecked()
							&& !madurityDateCheckedTextView.isChecked()) {

						manageAlertToSend(DELETED_ALERT, alert);
					} else if (status27 != madurityDateCheckedTextView
							.isChecked()) {
						manageAlertToSend(MODIFIED_ALERT, alert);
					}
					break;

				default:
					break;
				}
			} else {
				switch (Integer.valueOf(alert.getAlertCode())) {
				case ALERT_CODE_TYPE_10:
					String newTransactionThreshold10 = depositNumberEditText
							.getText().toString();
					String newUpper10 = depositTotalEditText.getText();

					// With no saved alert, only a non-zero count or amount queues an add. Records
					// built by manageModifiedAlert already meet this test, so it repeats the same
					// check against the views.
					if (!Tools.isEmpty(newTransactionThreshold10)
							&& Float.valueOf(newTransactionThreshold10) != 0
							|| !Tools.isEmpty(newUpper10)
							&& Float.valueOf(newUpper10) != 0) {

						manageAlertToSend(ADDED_ALERT, alert);
					}
					break;
				case ALERT_CODE_TYPE_16:
					String newTransactionThreshold16 = withdrawalNumberEditText
							.getText().toString();
					String newUpper16 = withdrawalTotalEditText.getText();

					if (!Tools.isEmpty(newTransactionThreshold16)
							&& Float.valueOf(newTransactionThreshold16) != 0
							|| !Tools.isEmpty(newUpper16)
							&& Float.valueOf(newUpper16) != 0) {
						manageAlertToSend(ADDED_ALERT, alert);
					}
					break;
				case ALERT_CODE_TYPE_26:
					if (redemptionCheckedTextView.isChecked()) {
						manageAlertToSend(ADDED_ALERT, alert);
					}
					break;
				case ALERT_CODE_TYPE_27:
					if (madurityDateCheckedTextView.isChecked()) {
						manageAlertToSend(ADDED_ALERT, alert);
					}
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * manageAlertToSend
	 * 
	 * @param operation
	 * @param alert
	 */
	private void manageAlertToSend(int operation, AlertData alert) {
		// Operations other than the three known ones are ignored.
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

		default:
			break;
		}
	}

	/**
	 * getActiveAssociatedContacts
	 * 
	 * @return if there is no contact data selected, returns <code>FALSE</code>;
	 *         otherwise, <code>TRUE</code>
	 */
	private boolean getActiveAssociatedContacts() {
		// Only ever sets slots to true, reading the four delivery-point views. The return value is
		// true when at least one is checked; doSubmit refuses to send when none is.
		boolean contactSelected = false;
		if (updatedAssociatedContacts == null) {
			updatedAssociatedContacts = new boolean[4];

			updatedAssociatedContacts[0] = false;
			updatedAssociatedContacts[1] = false;
			updatedAssociatedContacts[2] = false;
			updatedAssociatedContacts[3] = false;
		}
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
	 * checkContacDataChanges
	 * 
	 * @return <code>true</code> if contact data selected changes after user's
	 *         selection; otherwise, <code>false</code>
	 */
	private boolean checkContacDataChanges() {
		boolean changed = false;

		// When no delivery point is checked, the result is false even if some were selected at the
		// start. doSubmit has already refused that case.
		if (primaryMailCheckedTextView.isChecked()
				|| alternateMailCheckedTextView.isChecked()
				|| primaryPhoneComponent.isChecked()
				|| alternatePhoneComponent.isChecked()) {
			// The first difference found between a starting flag and the current state ends the
			// chain. For example, a primary mail selected at the start but now unchecked returns
			// true, whatever the other points show.
			if (isPrimaryMailContactDataSelected
					&& !primaryMailCheckedTextView.isChecked()) {
				changed = true;
			} else if (isSecondaryMailContactDataSelected
					&& !alternateMailCheckedTextView.isChecked()) {
				changed = true;
			} else if (!isPrimaryMailContactDataSelected
					&& primaryMailCheckedTextView.isChecked()) {
				changed = true;
			} else if (!isSecondaryMailContactDataSelected
					&& alternateMailCheckedTextView.isChecked()) {
				changed = true;
			} else if (isPrimaryPhoneContactDataSelected
					&& !primaryPhoneComponent.isChecked()) {
				changed = true;
			} else if (isSecondaryPhoneContactDataSelected
					&& !alternatePhoneComponent.isChecked()) {
				changed = true;
			} else if (!isPrimaryPhoneContactDataSelected
					&& primaryPhoneComponent.isChecked()) {
				changed = true;
			} else if (!isSecondaryPhoneContactDataSelected
					&& alternatePhoneComponent.isChecked()) {
				changed = true;
			}
		}

		return changed;

	}

	@Override
	public void notificationPosted(String notification, Object info) {
		if ("kNotificationAlertsProfileMaintenance".equals(notification)) {
			hideProgressDialog();

			// A null response only hides the progress dialog. A reply that has no error and is not
			// a success leaves the screen open with no message.
			AlertsProfileMaintenanceResponse response = (AlertsProfileMaintenanceResponse) info;
			if (response != null) {
				AlertsProfileMaintenanceData data = new AlertsProfileMaintenanceData();
				data.updateFromResponse(response);
				if (data.hasError()) {
					showResponseError(data);
				} else if (data.isSuccess()) {
					// After the alerts are saved, a change to the delivery points needs a second
					// call. Its reply arrives as the endpoint notification, and that path finishes
					// the flow.
					if (checkContacDataChanges()) {
						showProgressDialog();
						toolbox.getUpdater().alertsMaintenanceEndPoint(
								selectedAlertAccount.getAccountNumber(),
								primaryMailCheckedTextView.isChecked(),
								alternateMailCheckedTextView.isChecked(),
								primaryPhoneComponent.isChecked(),
								alternatePhoneComponent.isChecked());
					} else {
						finalizeAlertsMaintenance();

					}
				} 
			}
		} else if ("kNotificationAlertsEndPointMaintenance"
				.equals(notification)) {
			hideProgressDialog();
			AlertsMaintenanceEndPointResponse response = (AlertsMaintenanceEndPointResponse) info;
			if (response != null) {
				AlertsMaintenanceEndPointData data = new AlertsMaintenanceEndPointData();
				data.updateFromResponse(response);
				// Any reply without an error ends the flow, with no separate success check.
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

	/**
	 * finalizeAlertsMaintenance
	 */
	private void finalizeAlertsMaintenance() {
		// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing StarterActivity in the
		// task, this one included, and brings it back with the tab_id extra set to 4.
		Intent newTabIntent = new Intent(CDAlertsMaintenanceActivity.this,
				StarterActivity.class);
		newTabIntent.putExtra("tab_id", 4);
		newTabIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newTabIntent);
	}
	

}
