/*
 * Lets a logged-in user edit two threshold alerts (codes 12 and 18) for one account and choose
 * which of up to four contact points receive them. On create it loads the account from the
 * session, fills the threshold fields and contact checkboxes from the account's current alerts,
 * and shows only the alert sections the catalogue allows. On submit it compares the field values
 * with the stored alerts, sorts each changed alert into add, modify or delete lists, and sends
 * either a full alerts maintenance request or only a contact-point request. Responses arrive
 * through the notification center; a successful profile response may chain the contact-point
 * request, and the final success returns to the starter screen.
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

public class IRAAlertsMaintenanceActivity extends BaseLoggedActivity implements View.OnClickListener {

	/**
	 * Session-wide alerts data; its account list is indexed by the position extra read in setup.
	 */
	private AlertsData alertsData;
	private CheckedTextView primaryMailCheckedTextView;
	private CheckedTextView alternateMailCheckedTextView;
	private PhoneDeliveryPointComponent primaryPhoneComponent;
	private PhoneDeliveryPointComponent alternatePhoneComponent;
	private Button submitButton;
	private EditText contributionNumberEditText;
	private DecimalEditTextComponent contributionTotalEditText;
	private EditText distributionNumberEditText;
	private DecimalEditTextComponent distributionTotalEditText;
	/**
	 * Per-submit request lists, filled by getAlertsToSend through manageAlertToSend and emptied by
	 * clearData after every submit attempt.
	 */
	private ArrayList<AlertData> alertsToAdd;
	private ArrayList<AlertData> alertsToDelete;
	private ArrayList<AlertData> alertsToModify;
	// Slots: primary mail, alternate mail, primary phone, alternate phone
	private boolean[] updatedAssociatedContacts;
	/**
	 * Contact checkbox states as loaded from the account in setDeliveryPointsData.
	 * checkContacDataChanges compares the current checkboxes with these snapshots, and nothing
	 * updates them afterwards.
	 */
	private boolean isPrimaryMailContactDataSelected = false;
	private boolean isSecondaryMailContactDataSelected = false;
	private boolean isPrimaryPhoneContactDataSelected = false;
	private boolean isSecondaryPhoneContactDataSelected = false;
	/**
	 * Alert codes handled here; they are compared with AlertData codes as decimal strings, such as
	 * "12", through String.valueOf.
	 */
	private static final int ALERT_CODE_TYPE_12 = 12;
	private static final int ALERT_CODE_TYPE_18 = 18;
	/**
	 * Operation selectors for manageAlertToSend; any other value is ignored there.
	 */
	private static final int ADDED_ALERT= 0;
	private static final int DELETED_ALERT= 1;
	private static final int MODIFIED_ALERT= 2;
	/**
	 * Holds at most one pending alert per code, because manageModifiedAlert removes any entry with
	 * the same code before it may add a fresh one. clearData leaves it alone, so entries persist
	 * between submits until they are replaced.
	 */
	private ArrayList<AlertData> allTemporaryModifiedAlerts;
	/**
	 * Account chosen on the previous screen; every comparison of old values against new ones reads
	 * this account's alerts and contact flags.
	 */
	private AlertAccountData selectedAlertAccount;
	private AlertsHeaderComponent whenHeader;
	private AlertsHeaderComponent whereHeader;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_alerts_ira_update, null, null, 160);
		// setup must run first, because initializeUI and initializeUIVisibility both read
		// selectedAlertAccount and the session data it loads.
		setup();
		initializeUI();
		initializeUIVisibility();
		notifyMAT("AlertsAccess");
	}
	
	private void setup() {
		alertsData = toolbox.getSession().getAlertsData();
		// A missing position extra falls back to the first account, index 0.
		int accountPos = getIntent().getExtras().getInt("com.rensatec.compass.alerts_account_position_extra", 0);
		selectedAlertAccount = (AlertAccountData) alertsData.getAccountsList().get(accountPos);
		allTemporaryModifiedAlerts = new ArrayList<AlertData>();
		alertsToAdd = new ArrayList<AlertData>();
		alertsToDelete = new ArrayList<AlertData>();
		alertsToModify = new ArrayList<AlertData>();
		// Fresh all-false slot array; getActiveAssociatedContacts only ever sets slots to true, so
		// it relies on starting from false.
		updatedAssociatedContacts = new boolean[4];
		updatedAssociatedContacts[0] = false;
		updatedAssociatedContacts[1] = false;
		updatedAssociatedContacts[2] = false;
		updatedAssociatedContacts[3] = false;
	}

	private void initializeUI() {
		String accountName = selectedAlertAccount.getAccountName();
		String accountNumber = selectedAlertAccount.getAccountNumber();
		// The title uses the account name when present, otherwise the account number passed
		// through Tools. With neither, the title is left unchanged.
		if (!Tools.isEmpty(accountName)) {
			setTitle(accountName, null);
		} else if(!Tools.isEmpty(accountNumber)){
			setTitle(Tools.obfuscateAccountNumber(accountNumber), null);
		}
		whenHeader = (AlertsHeaderComponent)findViewById(R.id.when_alerts_header_text);
		whereHeader = (AlertsHeaderComponent)findViewById(R.id.where_alerts_header_text);
		contributionTotalEditText = (DecimalEditTextComponent)findViewById(R.id.contributionTotalExceedsDecimalEditText);
		contributionNumberEditText = (EditText)findViewById(R.id.contributionNumberEditText);
		distributionTotalEditText = (DecimalEditTextComponent)findViewById(R.id.distributionTotalExceedsDecimalEditText);
		distributionNumberEditText = (EditText)findViewById(R.id.distributionNumberEditText);
		primaryMailCheckedTextView = (CheckedTextView)findViewById(R.id.primaryMailCheckedTextView);
		alternateMailCheckedTextView = (CheckedTextView)findViewById(R.id.alternateMailCheckedTextView);
		primaryPhoneComponent = (PhoneDeliveryPointComponent) findViewById(R.id.primaryPhoneComponent);
		alternatePhoneComponent = (PhoneDeliveryPointComponent) findViewById(R.id.alternatePhoneComponent);
		submitButton = (Button)findViewById(R.id.submitAlertsButton);
		whenHeader.setDialogText(getString(R.string.when_dialog_text));
		whereHeader.setDialogText(getString(R.string.where_dialog_text));
		contributionTotalEditText.setMaxDigits(13, 2);
		distributionTotalEditText.setMaxDigits(13, 2);
		// One length filter caps both transaction-count fields at three characters, so the largest
		// count that can be entered is 999.
		InputFilter numberTransactionsLengthFilter = new InputFilter.LengthFilter(3);
		contributionNumberEditText.setFilters(new InputFilter[]{ numberTransactionsLengthFilter });
		distributionNumberEditText.setFilters(new InputFilter[]{ numberTransactionsLengthFilter });
		// These must run after the findViewById lookups above, since both write into those views.
		setAlertsData();
		setDeliveryPointsData();
		// Only the two mail checkboxes and the submit button use this activity as click listener;
		// the phone components are not registered here.
		primaryMailCheckedTextView.setOnClickListener(this);
		alternateMailCheckedTextView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	private void initializeUIVisibility(){
		LinearLayout alert18Layout = (LinearLayout)findViewById(R.id.alert18_layout);
		LinearLayout alert12Layout = (LinearLayout)findViewById(R.id.alert12_layout);
		AlertsCatalogueData catalogue = toolbox.getSession().getAlertsCatalogueData();
		int accountTypeIDInt = selectedAlertAccount.getTypeInt();
		AlertTypeData alertTypeData = null;
		// Without a catalogue or a matching account type entry, both alert sections are shown.
		// With an entry, only the sections whose code is in its possible alerts are made visible,
		// and codes other than 12 and 18 are skipped.
		if(catalogue != null){
			alertTypeData = catalogue.getAlertTypeDataFromAccountTypeIDInt(accountTypeIDInt);
		}
		if(alertTypeData != null){
			Vector<Integer> possibleAlerts = alertTypeData.getPossibleAlerts();
			for(int i = 0; i < possibleAlerts.size(); i++){
				int code = possibleAlerts.get(i).intValue();
				switch (code) {
				case ALERT_CODE_TYPE_12:
					alert12Layout.setVisibility(View.VISIBLE);
					break;
				case ALERT_CODE_TYPE_18:
					alert18Layout.setVisibility(View.VISIBLE);
					break;
				}
			}
		} else{
			alert18Layout.setVisibility(View.VISIBLE);
			alert12Layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Copies stored thresholds into the fields. For each alert, getNumber2 goes to the total field
	 * and getNumber4 to the count field; code 18 feeds the distribution fields and code 12 the
	 * contribution fields. Empty values leave the field as it is, and alerts with other codes are
	 * ignored.
	 */
	private void setAlertsData() {
		ArrayList<AlertData> alerts = selectedAlertAccount.getAlerts();
		for (int i = 0, alertsSize = alerts.size(); i < alertsSize; i++) {
			AlertData alert = alerts.get(i);
			if(alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_18))){
				String upper = alert.getCustomizations().getNumber2();
				if (!Tools.isEmpty(upper)) {
					distributionTotalEditText.setText(upper);
				}
				String transactionThreshold = alert.getCustomizations().getNumber4();
				if (!Tools.isEmpty(transactionThreshold)) {
					distributionNumberEditText.setText(transactionThreshold);
				}
			} else if(alert.getAlertCode().equals(String.valueOf(ALERT_CODE_TYPE_12))){
				String upper = alert.getCustomizations().getNumber2();
				if (!Tools.isEmpty(upper)) {
					contributionTotalEditText.setText(upper);
				}
				String transactionThreshold = alert.getCustomizations().getNumber4();
				if (!Tools.isEmpty(transactionThreshold)) {
					contributionNumberEditText.setText(transactionThreshold);
				}
			}
		}
	}
	
	/**
	 * Each of the four contact points is shown only when the dashboard has a value for it (a
	 * non-empty mail or non-null phone data). It is pre-checked when the account's matching flag
	 * is set, which also sets the matching snapshot flag, so a hidden contact point keeps its
	 * snapshot false.
	 */
	private void setDeliveryPointsData(){
		LinearLayout primaryMailLayout = (LinearLayout)findViewById(R.id.first_delivery_point_layout);
		String primaryMail = toolbox.getSession().getDashboard().getEmail();
		if (!Tools.isEmpty(primaryMail)) {
			primaryMailLayout.setVisibility(View.VISIBLE);
			primaryMailCheckedTextView.setText(primaryMail);
			if(selectedAlertAccount.isEmail1()){
				primaryMailCheckedTextView.toggle();
				isPrimaryMailContactDataSelected = true;
			}
		} else {
			primaryMailLayout.setVisibility(View.GONE);
		}
		
		LinearLayout alternateMailLayout = (LinearLayout)findViewById(R.id.second_delivery_point_layout);
		String alternateMail = toolbox.getSession().getDashboard().getAlternateEmail();
		if (!Tools.isEmpty(alternateMail)) {
			alternateMailLayout.setVisibility(View.VISIBLE);
			alternateMailCheckedTextView.setText(alternateMail);
			if(selectedAlertAccount.isEmail2()){
				alternateMailCheckedTextView.toggle();
				isSecondaryMailContactDataSelected = true;
			}
		} else {
			alternateMailLayout.setVisibility(View.GONE);
		}
		
		LinearLayout primaryPhoneLayout = (LinearLayout)findViewById(R.id.third_delivery_point_layout);
		PhoneData phoneData1 = toolbox.getSession().getDashboard().getPhoneData();
		if (phoneData1 != null) {
			primaryPhoneLayout.setVisibility(View.VISIBLE);
			primaryPhoneComponent.setData(phoneData1);
			if(selectedAlertAccount.isPhone1()){
				primaryPhoneComponent.toggle();
				isPrimaryPhoneContactDataSelected = true;
			}
		} else{
			primaryPhoneLayout.setVisibility(View.GONE);
		}
		
		LinearLayout alternatePhoneLayout = (LinearLayout)findViewById(R.id.fourth_delivery_point_layout);
		PhoneData phoneData2 = toolbox.getSession().getDashboard().getAlternatePhoneData();
		if (phoneData2 != null) {
			alternatePhoneLayout.setVisibility(View.VISIBLE);
			alternatePhoneComponent.setData(phoneData2);
			if(selectedAlertAccount.isPhone2()){
				alternatePhoneComponent.toggle();
				isSecondaryPhoneContactDataSelected = true;
			}
		} else{
			alternatePhoneLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume registers both maintenance notification names and the matching pause removes
		// them, so listening is tied to the period between the two.
		toolbox.getNotificationCenter().registerListener("kNotificationAlertsProfileMaintenance", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAlertsEndPointMaintenance", this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsProfileMaintenance", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAlertsEndPointMaintenance", this);
	}
	
	@Override
	public void onClick(View v) {
		// The mail checkboxes are toggled by hand here; any other view falls through to the base
		// class handler.
		if(v.equals(submitButton)){
			doSubmit();
		} else if(v.equals(primaryMailCheckedTextView)){
			primaryMailCheckedTextView.toggle();
		} else if(v.equals(alternateMailCheckedTextView)){
			alternateMailCheckedTextView.toggle();
		}else{
			super.onClick(v);
		}
	}
	
	/**
	 * Rebuilds the pending entry for one alert code from the current field values. When the
	 * account has no stored alert of that code, a field counts only if it is non-empty and parses
	 * to a non-zero float. When one is stored, each field is compared as a string with the stored
	 * value, and unchanged values are copied from it. The code is set only when something
	 * qualifies, so an empty code means no change and nothing is queued.
	 */
	private void manageModifiedAlert(int type){
		// Drops the previous pending entry of this code, so a repeated submit replaces it rather
		// than duplicating it.
		for(int i = 0; i < allTemporaryModifiedAlerts.size(); i++){
			if(allTemporaryModifiedAlerts.get(i).getAlertCode().equals(String.valueOf(type))){
				allTemporaryModifiedAlerts.remove(i);
				break;
			}
		}
		AlertData newAlert = new AlertData();
		newAlert.setCustomizations(new AlertCustomizationsData());
		switch (type) {
		case ALERT_CODE_TYPE_12:
			AlertData oldAlert12 = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_12));
			String newUpper12 = contributionTotalEditText.getText();
			String newTransactionThreshold12 = contributionNumberEditText.getText().toString();
			if(oldAlert12 == null){
				AlertCustomizationsData customizations = new AlertCustomizationsData();
				// Example: a count field of "0" parses to 0.0 and is skipped; if the total field
				// is also empty, the alert keeps no code and is not queued. Text that
				// Float.valueOf cannot parse throws NumberFormatException.
				if(!Tools.isEmpty(newTransactionThreshold12) && Float.valueOf(newTransactionThreshold12).floatValue() != 0){
					customizations.setNumber4(newTransactionThreshold12);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_12));
				}
				if(!Tools.isEmpty(newUpper12) && Float.valueOf(newUpper12).floatValue() != 0){
					customizations.setNumber2(newUpper12);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_12));
				}
				newAlert.setCustomizations(customizations);
			} else{
				String oldUpper12 = oldAlert12.getCustomizations().getNumber2();
				String oldTransactionThreshold12 = oldAlert12.getCustomizations().getNumber4();
				AlertCustomizationsData customizations = new AlertCustomizationsData();
				// Null-aware string inequality, true when exactly one side is null or both differ.
				// Example: stored "5" and field "7" mark the alert changed and send "7"; a field
				// of "5" copies the stored "5".
				if(oldTransactionThreshold12 == null && newTransactionThreshold12 != null ||
						oldTransactionThreshold12 != null && newTransactionThreshold12 == null ||
						oldTransactionThreshold12 != null && newTransactionThreshold12 != null &&
						!oldTransactionThreshold12.equals(newTransactionThreshold12)){
					customizations.setNumber4(newTransactionThreshold12);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_12));
				} else{
					customizations.setNumber4(oldTransactionThreshold12);
				}
				// Same comparison for the total. Either field differing is enough to mark the
				// alert, and the unchanged field is still sent with its stored value.
				if(oldUpper12 == null && newUpper12 != null ||
						oldUpper12 != null && newUpper12 == null ||
						oldUpper12 != null && newUpper12 != null &&
						!oldUpper12.equals(newUpper12)){
					customizations.setNumber2(newUpper12);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_12));
				} else{
					customizations.setNumber2(oldUpper12);
				}
				newAlert.setCustomizations(customizations);
			}
			break;
		case ALERT_CODE_TYPE_18:
			AlertData oldAlert18 = selectedAlertAccount.getAlert(String.valueOf(ALERT_CODE_TYPE_18));
			String newUpper18 = distributionTotalEditText.getText();
			String newTransactionThreshold18 = distributionNumberEditText.getText().toString();
			// Mirrors the code 12 branch, using the distribution fields.
			if(oldAlert18 == null){
				AlertCustomizationsData customizations = new AlertCustomizationsData();
				if(!Tools.isEmpty(newTransactionThreshold18) && Float.valueOf(newTransactionThreshold18).floatValue() != 0){
					customizations.setNumber4(newTransactionThreshold18);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_18));
				}
				if(!Tools.isEmpty(newUpper18) && Float.valueOf(newUpper18).floatValue() != 0){
					customizations.setNumber2(newUpper18);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_18));
				}
				newAlert.setCustomizations(customizations);
			} else{
				String oldUpper18 = oldAlert18.getCustomizations().getNumber2();
				String oldTransactionThreshold18 = oldAlert18.getCustomizations().getNumber4();
				AlertCustomizationsData customizations = new AlertCustomizationsData();
				if(oldTransactionThreshold18 == null && newTransactionThreshold18 != null ||
						oldTransactionThreshold18 != null && newTransactionThreshold18 == null ||
						oldTransactionThreshold18 != null && newTransactionThreshold18 != null &&
						!oldTransactionThreshold18.equals(newTransactionThreshold18)){
					customizations.setNumber4(newTransactionThreshold18);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_18));
				} else{
					customizations.setNumber4(oldTransactionThreshold18);
				}
				if(oldUpper18 == null && newUpper18 != null ||
						oldUpper18 != null && newUpper18 == null ||
						oldUpper18 != null && newUpper18 != null &&
						!oldUpper18.equals(newUpper18)){
					customizations.setNumber2(newUpper18);
					newAlert.setAlertCode(String.valueOf(ALERT_CODE_TYPE_18));
				} else{
					customizations.setNumber2(oldUpper18);
				}
				newAlert.setCustomizations(customizations);
			}
			break;
		default:
			break;
		}
		// Only an alert whose code was set above is kept as pending.
		if(!Tools.isEmpty(newAlert.getAlertCode())){
			allTemporaryModifiedAlerts.add(newAlert);
		}
	}
	
	/**
	 * Order matters: pending alerts are rebuilt first, then sorted into the request lists, and
	 * only then is the contact selection checked; with no contact checked, nothing is sent. With
	 * at least one contact, a request goes out when some list is non-empty (full maintenance) or
	 * when the account already has alerts and the checkboxes differ from their loaded state
	 * (contact-point request only). Example: an account with one stored alert, no field changes
	 * and alternate mail newly checked gives empty lists and a contact change, so only the
	 * end-point call is made.
	 */
	private void doSubmit(){
		manageAllModifiedAlerts();
		getAlertsToSend();
		if(getActiveAssociatedContacts()){
			if(alertsToAdd.size() == 0 && alertsToModify.size() == 0 &&
					alertsToDelete.size() == 0 && selectedAlertAccount.getAlerts().size() == 0){
				showMessage(getString(R.string.no_data_changed_alert_message));
			} else if(selectedAlertAccount.getAlerts().size() > 0 && checkContacDataChanges() || alertsToAdd.size() > 0 || alertsToModify.size() > 0 || alertsToDelete.size() > 0){
				if(alertsToAdd.size() == 0 && alertsToModify.size() == 0 &&
						alertsToDelete.size() == 0){
					showProgressDialog();
					toolbox.getUpdater().alertsMaintenanceEndPoint(selectedAlertAccount.getAccountNumber(),
						primaryMailCheckedTextView.isChecked(),alternateMailCheckedTextView.isChecked(),
						primaryPhoneComponent.isChecked(),alternatePhoneComponent.isChecked());
				} else{
					showProgressDialog();
					toolbox.getUpdater().alertsMaintenance(selectedAlertAccount.getAccountNumber(),
							alertsToAdd, alertsToDelete, alertsToModify, updatedAssociatedContacts);
				}
			} else{
				showMessage(getString(R.string.no_data_changed_alert_message));
			}
		} else{
			showMessage(getString(R.string.no_mail_selected_alert_message));
		}
		// Runs on every path, including the message-only ones, so the lists and the slot array
		// start empty on the next submit.
		clearData();
	}
	
	private void manageAllModifiedAlerts(){
		manageModifiedAlert(ALERT_CODE_TYPE_18);
		manageModifiedAlert(ALERT_CODE_TYPE_12);
	}
	
	private void clearData(){
		alertsToAdd.clear();
		alertsToModify.clear();
		alertsToDelete.clear();
		updatedAssociatedContacts = null;
	}
	
	/**
	 * Decides each pending alert's operation by whether the account already holds that code, and
	 * by re-reading the fields rather than the pending customizations. A stored code becomes a
	 * modify when either field is non-empty and non-zero, otherwise a delete with its
	 * customizations cleared; a new code becomes an add only under the same non-zero test.
	 * Example: stored code 18 with total "500" and both fields cleared; manageModifiedAlert marks
	 * it changed because the cleared value differs from "500", and here both fields are empty, so
	 * it is queued for deletion.
	 */
	private void getAlertsToSend(){
		int modifiedAlerts = allTemporaryModifiedAlerts.size();

		for(int i = 0; i < modifiedAlerts; i++){
			AlertData alert = allTemporaryModifiedAlerts.get(i);
			AlertData oldAlert = selectedAlertAccount.getAlert(alert.getAlertCode());
			if(oldAlert != null){
				// Pending entries only carry the codes "12" or "18", so no other case can occur in
				// either switch.
				switch (Integer.valueOf(alert.getAlertCode())) {
				case ALERT_CODE_TYPE_12:
					String newDaily12 = contributionNumberEditText.getText().toString();
					String newUpper12 = contributionTotalEditText.getText();
					if(!Tools.isEmpty(newDaily12) && Float.valueOf(newDaily12).floatValue() != 0 || !Tools.isEmpty(newUpper12) && Float.valueOf(newUpper12).floatValue() != 0){
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else{
						// Deleted alerts are sent without customizations.
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);
					}
					break;
				case ALERT_CODE_TYPE_18:
					String newDaily18 = distributionNumberEditText.getText().toString();
					String newUpper18 = distributionTotalEditText.getText();
					if(!Tools.isEmpty(newDaily18) && Float.valueOf(newDaily18).floatValue() != 0 || !Tools.isEmpty(newUpper18) && Float.valueOf(newUpper18).floatValue() != 0){
						manageAlertToSend(MODIFIED_ALERT, alert);
					} else{
						alert.setCustomizations(null);
						manageAlertToSend(DELETED_ALERT, alert);
					}
					break;
				}
			} else{
				switch (Integer.valueOf(alert.getAlertCode())) {
				case ALERT_CODE_TYPE_12:
					String newDaily12 = contributionNumberEditText.getText().toString();
					String newUpper12 = contributionTotalEditText.getText();
					if(!Tools.isEmpty(newDaily12) && Float.valueOf(newDaily12).floatValue() != 0 || !Tools.isEmpty(newUpper12) && Float.valueOf(newUpper12).floatValue() != 0){
						manageAlertToSend(ADDED_ALERT, alert);
					}
					break;
				case ALERT_CODE_TYPE_18:
					String newDaily18 = distributionNumberEditText.getText().toString();
					String newUpper18 = distributionTotalEditText.getText();
					if(!Tools.isEmpty(newDaily18) && Float.valueOf(newDaily18).floatValue() != 0 || !Tools.isEmpty(newUpper18) && Float.valueOf(newUpper18).floatValue() != 0){
						manageAlertToSend(ADDED_ALERT, alert);
					}
					break;
				} 
			}
		}
		
	}
	
	private void manageAlertToSend(int operation, AlertData alert){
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
	 * Marks the slot of each checked contact point, in the order primary mail, alternate mail,
	 * primary phone, alternate phone, and returns whether any was checked. Slots are never reset
	 * to false here; the array is recreated when clearData has nulled it.
	 */
	private boolean getActiveAssociatedContacts(){
		boolean contactSelected = false;
		if(updatedAssociatedContacts == null){
			updatedAssociatedContacts = new boolean[4];
			updatedAssociatedContacts[0] = false;
			updatedAssociatedContacts[1] = false;
			updatedAssociatedContacts[2] = false;
			updatedAssociatedContacts[3] = false;
		}
		if(primaryMailCheckedTextView.isChecked()){
			updatedAssociatedContacts[0] = true;
			contactSelected = true;
		}
		if(alternateMailCheckedTextView.isChecked()){
			updatedAssociatedContacts[1] = true;
			contactSelected = true;
		}
		if(primaryPhoneComponent.isChecked()){
			updatedAssociatedContacts[2] = true;
			contactSelected = true;
		}
		if(alternatePhoneComponent.isChecked()){
			updatedAssociatedContacts[3] = true;
			contactSelected = true;
		}
		return contactSelected;
	}
	
	/**
	 * Returns true when at least one contact is checked now and the checked state of any of the
	 * four contact points differs from its snapshot taken at load time. With none checked it
	 * returns false even if some were checked at load; doSubmit has already refused that case with
	 * a message. The else-if chain stops at the first difference, which does not change the
	 * result.
	 */
	private boolean checkContacDataChanges() {
		boolean hasChanges = false;
		if(primaryMailCheckedTextView.isChecked() || alternateMailCheckedTextView.isChecked() ||
				primaryPhoneComponent.isChecked() || alternatePhoneComponent.isChecked()){
			if(isPrimaryMailContactDataSelected && !primaryMailCheckedTextView.isChecked()){
				hasChanges = true;
			} else if(isSecondaryMailContactDataSelected && !alternateMailCheckedTextView.isChecked()){
				hasChanges = true;
			} else if(!isPrimaryMailContactDataSelected && primaryMailCheckedTextView.isChecked()){
				hasChanges = true;
			} else if(!isSecondaryMailContactDataSelected && alternateMailCheckedTextView.isChecked()){
				hasChanges = true;
			} else if(isPrimaryPhoneContactDataSelected && !primaryPhoneComponent.isChecked()){
				hasChanges = true;
			} else if(isSecondaryPhoneContactDataSelected && !alternatePhoneComponent.isChecked()){
				hasChanges = true;
			} else if(!isPrimaryPhoneContactDataSelected && primaryPhoneComponent.isChecked()){
				hasChanges = true;
			} else if(!isSecondaryPhoneContactDataSelected && alternatePhoneComponent.isChecked()){
				hasChanges = true;
			}
		}
		return hasChanges;
	}
	
	@Override
	public void notificationPosted(String notification, Object info) {
		// Profile response: errors are shown. On success, a contact-point change chains the
		// end-point request, whose own notification finishes the flow; otherwise the screen
		// finishes at once. A null response, or one that is neither an error nor a success, only
		// hides the progress dialog.
		if ("kNotificationAlertsProfileMaintenance".equals(notification)) {
			hideProgressDialog();
			AlertsProfileMaintenanceResponse response = (AlertsProfileMaintenanceResponse)info; 
			if(response != null){
				AlertsProfileMaintenanceData data = new AlertsProfileMaintenanceData();
				data.updateFromResponse(response);
				if (data.hasError()) {
					showResponseError(data);
				} else if (data.isSuccess()) {
					// The checkbox states are read now, at response time, not taken from the
					// submitted request.
					if(checkContacDataChanges()){
						showProgressDialog();
						toolbox.getUpdater().alertsMaintenanceEndPoint(selectedAlertAccount.getAccountNumber(),
							primaryMailCheckedTextView.isChecked(),alternateMailCheckedTextView.isChecked(),
							primaryPhoneComponent.isChecked(),alternatePhoneComponent.isChecked());
					} else{
						finalizeAlertsMaintenance();
					}
				}
			}
		} else if("kNotificationAlertsEndPointMaintenance".equals(notification)){
			hideProgressDialog();
			AlertsMaintenanceEndPointResponse response = (AlertsMaintenanceEndPointResponse)info; 
			if(response != null){
				AlertsMaintenanceEndPointData data = new AlertsMaintenanceEndPointData();
				data.updateFromResponse(response);
				if (data.hasError()) {
					showResponseError(data);
				} else{
					finalizeAlertsMaintenance();
				}
			}
		}else {
			// Other notifications go to the base activity.
			super.notificationPosted(notification, info);
		}
	}
	
	/**
	 * Returns to the starter screen with tab_id 4. FLAG_ACTIVITY_CLEAR_TOP closes the activities
	 * above an existing starter instance in the task, including this one.
	 */
	private void finalizeAlertsMaintenance(){
		Intent intent = new Intent(this,StarterActivity.class);
		intent.putExtra("tab_id", 4);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
