/*
 * Runs the deposits screen, which routes the four menu buttons to the check deposit, recent
 * deposits and deposit limits flows and gates them behind the legal terms for MRDC. Each flow
 * sends an asynchronous request through toolbox.getUpdater() and ends in notificationPosted, which
 * reads the result from the session or from the sender and opens the next screen or dialog. The
 * check deposit path runs in this order: camera check, deposit limits, eligibility, operation
 * account list, limits dialog, instructions dialog, then account selection. The flags
 * isDepositCheckOption and isPersonalDepositsOption are set on each tap and read later by the
 * notification handlers and dialog buttons. Listeners are registered in onResume and removed in
 * onPause, and the terms check runs on every resume.
 */
package com.rensatec.compass.ui.deposits;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.CheckStatuesListData;
import com.rensatec.compass.model.data.ConsumerDepositsListData;
import com.rensatec.compass.model.data.DepositLimitData;
import com.rensatec.compass.model.data.SmallBusinessDepositsListData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseOperationLegalTermsActivity;
import com.rensatec.compass.ui.BaseTabActivity;
import com.rensatec.compass.ui.StarterActivity;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.util.Date;

/**
 * Obtains the user's limits and eligibility and redirects to the MRDC camera
 * functionality.
 * 
 */
public class DepositsActivity extends BaseTabActivity {

	/*
	 * Constants
	 */
	/** Tag for logs. */
	private static final String TAG = "DepositsActivity";
	/**
	 * Request code passed to startActivityForResult for the terms screen and matched in
	 * onActivityResult; all three places that launch that screen use it.
	 */
	private static final int DEPOSIT_LEGAL_TERMS_RESULT = 0;

	/*
	 * Attributes
	 */
	private NavigationComponent depositCheckComponent;
	/**
	 * Each NavigationComponent is a tappable row, and onClick tells them apart by identity.
	 */
	private NavigationComponent recentPersonalDepositsComponent;
	private NavigationComponent recentBusinessDepositsComponent;
	private NavigationComponent depositLimitsComponent;
	/**
	 * Set on each tap of the deposit check or limits row, and read when the limits dialog's OK
	 * button runs, to decide whether the flow continues to the instructions dialog.
	 */
	private boolean isDepositCheckOption = false;
	/**
	 * Chooses which list, personal or business, the recent statuses response is checked against,
	 * and is passed on to DepositsRecentsActivity.
	 */
	private boolean isPersonalDepositsOption = false;
	/**
	 * Holds whichever dialog was shown last, either the limits dialog or the instructions dialog;
	 * the limits dialog's views are looked up through it.
	 */
	private AlertDialog tooltipDialog;
	/**
	 * These are fields rather than locals because the OK Runnable reads hasError and infoSeverity
	 * when the button is pressed, after showLimitDataDialog has returned.
	 */
	private boolean hasError = false;
	private boolean infoSeverity = true;
	private String errorMessage = null;
	/**
	 * Rebuilt on each showLimitDataDialog call; the dialog button listeners only forward to them.
	 */
	private Runnable callRunnable = null;
	private Runnable okRunnable = null;

	/**
	 * Method invoked on the creation of the activity. It implements the
	 * configuration of the visual elements in screen.
	 * 
	 * @param savedInstanceState
	 *            a typical {@link Bundle} that contains the state of the
	 *            activity before the event that caused this creation.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initializeUI follows this call because it looks up views from
		// R.layout.activity_deposits, which is passed to the base class here.
		super.onCreate(savedInstanceState, R.layout.activity_deposits,
				getString(R.string.deposits_title), null, 4192);
		initializeUI();
	}

	/**
	 * Initializes the visual elements in this activity's UI and sets the
	 * information in them.
	 */
	private void initializeUI() {
		// The casts assume these ids are NavigationComponent views in the layout.
		depositCheckComponent = (NavigationComponent) findViewById(R.id.depositCheckComponent);
		recentPersonalDepositsComponent = (NavigationComponent) findViewById(R.id.recentPersonalDepositsComponent);
		recentBusinessDepositsComponent = (NavigationComponent) findViewById(R.id.recentBusinessDepositsComponent);
		depositLimitsComponent = (NavigationComponent) findViewById(R.id.depositLimitsComponent);

		// The activity is the single listener for all four rows, so any click on a row ends up in
		// onClick below.
		depositCheckComponent.setOnClickListener(this);
		recentPersonalDepositsComponent.setOnClickListener(this);
		recentBusinessDepositsComponent.setOnClickListener(this);
		depositLimitsComponent.setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		checkTab(3);
		// Registers to the notification center.
		toolbox.getNotificationCenter().registerListener("kNotificationMRDCLimits", this);
		toolbox.getNotificationCenter().registerListener("kNotificationMRDCCheckStatuses", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAcceptTerms", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().registerListener("kNotificationOperationAccountListResponseReceived", this);
		// Runs after registration, so that the kNotificationAcceptedTermsDate and
		// kNotificationAcceptTerms branches are listening before any terms request is sent.
		checkDepositLegalTerms();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters from the notification center.
		toolbox.getNotificationCenter().unregisterListener("kNotificationMRDCLimits", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationMRDCCheckStatuses", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptTerms", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationOperationAccountListResponseReceived", this);
	}

	/*
	 * Event Handling
	 */

	@Override
	public void onClick(View v) {
		// Validates if the tapped view is the DepositCheckComponent.
		if (v.equals(depositCheckComponent)) {
			// When the camera check fails, no request is sent and only a message is shown.
			if(canHandleCameraIntent()){
				// Prepares the updater for getting the deposit limits and redirect for
				// depositing checks.
				isDepositCheckOption = true;
				doGetDepositLimits();
			} else {
				showMessage(getString(R.string.checked_camera_not_available));
			}
		}// Validates if the tapped view is the RecentPersonalDepositsComponent.
		else if (v.equals(recentPersonalDepositsComponent)) {
			// Prepares the updater for getting the recent deposits and redirect
			// for listing them.
			isPersonalDepositsOption = true;
			doRecentsDeposits();
			// Both recent-deposit rows report the same event name, and only the flag set above
			// tells them apart.
			notifyMAT("RecentDeposits");
		} else if (v.equals(recentBusinessDepositsComponent)) {
			// Prepares the updater for getting the recent deposits and redirect
			// for listing them.
			isPersonalDepositsOption = false;
			doRecentsDeposits();
			notifyMAT("RecentDeposits");
		} else if (v.equals(depositLimitsComponent)) {
			// Prepares the updater for getting the deposit limits and redirect
			// for displaying them.
			isDepositCheckOption = false;
			// This uses the same request and notification path as the deposit check row, except
			// that the flag is false, so the OK button of the limits dialog later does nothing.
			doGetDepositLimits();
		} else {
			// Views other than the four rows are passed to the base class.
			super.onClick(v);
		}
	}
	
	/**
	 * Initiates the deposit limits request.
	 */
	private void doGetDepositLimits() {
		// The progress dialog is hidden in the notification branch that matches this request.
		showProgressDialog();
		toolbox.getUpdater().getDepositLimits();
	}

	/**
	 * This is the last step of the deposit check flow, reached only from the OK button of the
	 * instructions dialog.
	 */
	private void doChooseAccount() {
		Intent intentDeposit = new Intent(DepositsActivity.this,DepositOriginOperationAccountListActivity.class);	
		startActivity(intentDeposit);
	}
	/**
	 * Initiates the recents deposits request
	 */
	private void doRecentsDeposits() {
		// The progress dialog stays up until the kNotificationMRDCCheckStatuses branch hides it,
		// whatever the outcome.
		showProgressDialog();
		toolbox.getUpdater().getCheckStatusesList();		
	}
	
	/**
	 * Called only after the limits response shows the user is eligible; its notification is what
	 * opens the limits dialog.
	 */
	private void doGetAccounts() {
		showProgressDialog();
		toolbox.getUpdater().obtainOperationAccountList();
	}
	
	/*
	 * Notification Center Implementation
	 */

	@Override
	public void notificationPosted(String notificationName, Object sender) {
		// Limits response: severity 1 or 2 errors stop here with showResponseError. Any other
		// result with an error flag, such as severity 0 or 3, continues to the eligibility check
		// and is shown later in the limits dialog.
		if ("kNotificationMRDCLimits".equals(notificationName)) {
			// Hides the progress dialog.
			hideProgressDialog();
	
			// If the session holds no limits data, the progress dialog is hidden and nothing else
			// happens.
			DepositLimitData depositLimitsData = toolbox.session.getDepositLimitData();
			if (depositLimitsData != null) {
	
				if (depositLimitsData.hasError() 
						&& (depositLimitsData.getErrorSeverity() == 2 ||
						depositLimitsData.getErrorSeverity() == 1)) {
					showResponseError(depositLimitsData);
				}
				else if(toolbox.getSession().getDepositLimitData().getDepositEligibilityInformationData().isEligible()){
					doGetAccounts();
				} else {
					showIneligibleUserMessage();
				}
			}
		} else if ("kNotificationMRDCCheckStatuses".equals(notificationName)) {
			// The recent statuses response is read from the session. A null response shows
			// nothing, but the progress dialog is still hidden at the end of this branch.
			CheckStatuesListData responseObject = toolbox.session.getCheckStatuesList();
			if (responseObject != null) {
	
				if (responseObject.hasError()) {
					showResponseError(responseObject);
				} else {
					ConsumerDepositsListData consumerDepositList = responseObject.getConsumerDepositsListData();
					SmallBusinessDepositsListData smallBusinessDepositList = responseObject.getSmallBusinessDepositsListData();
					
					// Only the list matching the tapped row counts. For example, with the personal
					// flag true and a consumer list of 0 entries, the warning is shown even when
					// the business list has entries.
					if ((isPersonalDepositsOption && consumerDepositList!=null && consumerDepositList.getStatuesCount() > 0)
							||(!isPersonalDepositsOption && smallBusinessDepositList!=null && smallBusinessDepositList.getStatuesCount() > 0)) {
						// Redirects to the recents deposits view only on a valid response.
						Intent intent = new Intent(DepositsActivity.this,
								DepositsRecentsActivity.class);
						// Tells DepositsRecentsActivity which of the two lists to display.
						intent.putExtra("com.rensatec.compass.recent_deposit_type_extra", isPersonalDepositsOption);
						startActivity(intent);
					}else{
						showMessage(getString(R.string.warning_not_recent_deposits));
					}
				}
			}
			// Hides the progress dialog.
			hideProgressDialog();
		} else if ("kNotificationOperationAccountListResponseReceived".equals(notificationName)) {
			hideProgressDialog();
			// Reaching this point means limits data is already in the session, because
			// doGetAccounts is called only from the limits branch.
			showLimitDataDialog();
		} else if ("kNotificationAcceptedTermsDate".equals(notificationName)) {
			hideProgressDialog();
			// Unlike the other responses, the terms date arrives as the sender, not through the
			// session.
			AcceptedTermsDateResponse responseObject = (AcceptedTermsDateResponse) sender;
			if (responseObject != null) {
				Date retrievedMRDCLastTermsDate = toolbox.getSession().getRetrievedMRDCLastLegalTermsDate();
				if (responseObject.getTermsDate() != null) {
					Date mRDCAcceptedTermsDate = responseObject.getTermsDate();
					// Terms are shown again when no published date is known, as on resume, or when
					// it is strictly after the date the user accepted. Equal dates do not prompt.
					if (retrievedMRDCLastTermsDate == null || retrievedMRDCLastTermsDate.after(mRDCAcceptedTermsDate)) {
						// Waits for a result so that onActivityResult can record acceptance or
						// leave the screen.
						Intent legalTermsIntent = new Intent(DepositsActivity.this,
								BaseOperationLegalTermsActivity.class);
						legalTermsIntent.putExtra("legal_terms_acceptance_extra", true);
						// The index 1 entry of Constants.TC_NAME identifies these terms in every
						// request and extra in this class.
						legalTermsIntent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[1]);
						startActivityForResult(legalTermsIntent,
								DEPOSIT_LEGAL_TERMS_RESULT);
					}
				} else {
					// A response with no terms date always opens the terms screen.
					Intent legalTermsIntent = new Intent(DepositsActivity.this,
							BaseOperationLegalTermsActivity.class);
					legalTermsIntent.putExtra("legal_terms_acceptance_extra", true);
					legalTermsIntent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[1]);
					startActivityForResult(legalTermsIntent,
							DEPOSIT_LEGAL_TERMS_RESULT);
				}
			}
		} else if ("kNotificationAcceptTerms".equals(notificationName)) {
			hideProgressDialog();
			AcceptsTermsResponse responseObject = (AcceptsTermsResponse) sender;
			if (responseObject != null) {
				// Storing the accepted date lets the next checkDepositLegalTerms call on resume
				// compare against it instead of asking the backend again.
				toolbox.getSession().setLastMRDCLegalTermsDate(responseObject.getTermsDate());
			}
		} else {
			// Notifications not handled here are passed to the base class.
			super.notificationPosted(notificationName, sender);
		}
	}
	
	/**
	 * Does nothing once the terms were accepted in this session. Otherwise it either asks the
	 * backend for the accepted date, which is handled in the kNotificationAcceptedTermsDate
	 * branch, or opens the terms screen directly when no retrieved terms date exists.
	 */
	private void checkDepositLegalTerms() { 
		// Get session flag of accepted terms and conditions.
		boolean mRDCAcceptedSession = toolbox.getSession().isAcceptedMRDCTermsandConditionsInCurrentSession();
		// If terms and conditions were accepted in current session don't check the terms and conditions again.
		if (!mRDCAcceptedSession) {
			// Obtain the last MRDC terms and conditions date from the session.
			Date lastMRDCLegalTermsAcceptedDate = toolbox.getSession().getLastMRDCLegalTermsDate();
			// No accepted date stored yet: ask the backend for the last accepted terms date.
			if (lastMRDCLegalTermsAcceptedDate.getTime() == 0) {
				showProgressDialog();
				toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[1]);
			}  else {
				//Validate with backend to verify if legal terms is different than last date
				Date retrievedMRDCLastTermsDate = toolbox.getSession().getRetrievedMRDCLastLegalTermsDate();
				// With a stored accepted date, a request is sent only if the retrieved terms date
				// is strictly later. Equal or earlier dates need no action.
				if (retrievedMRDCLastTermsDate != null) {
					if (retrievedMRDCLastTermsDate.after(lastMRDCLegalTermsAcceptedDate)) {
						showProgressDialog();
						toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[1]);
					}
				} else {
					// With no retrieved terms date, the terms screen is opened without first
					// asking the backend.
					Intent legalTermsIntent = new Intent(DepositsActivity.this,	BaseOperationLegalTermsActivity.class);
					legalTermsIntent.putExtra("legal_terms_acceptance_extra", true);
					legalTermsIntent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[1]);
					startActivityForResult(legalTermsIntent, DEPOSIT_LEGAL_TERMS_RESULT);
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the terms request code is handled; any other request code just passes through the
		// base class call.
		super.onActivityResult(requestCode, resultCode, data);
		// Check which request we're responding to
		if (requestCode == DEPOSIT_LEGAL_TERMS_RESULT) {
			try {
				// If the terms screen returns no Intent, getBooleanExtra throws, the exception is
				// caught and logged, and the user stays on this screen without a request being
				// sent.
				boolean isAccepted = data.getBooleanExtra("legal_terms_acceptance_extra",false);
				if (isAccepted) {
					showProgressDialog();
					// The acceptance response is handled in the kNotificationAcceptTerms branch,
					// which stores the returned terms date.
					toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[1]);
				} else {
					// Declining sends the user to StarterActivity at tab 0.
					// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing StarterActivity
					// instance, including this one.
					Intent intent = new Intent(DepositsActivity.this,
							StarterActivity.class);
					intent.putExtra("tab_id", 0);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			} catch (Exception e) {
				Tools.logThrowable(TAG, e);
			}
		}
	}

	/** Show dialog message for user ineligibility for mobile deposit feature.
	 * 
	 */
	private void showIneligibleUserMessage() {
		// The first Runnable dials the number without a confirmation step; the second is empty, so
		// that button does nothing beyond what showOKCancelMessage itself does.
		showOKCancelMessage(
				getString(R.string.call_cust_svc_label),
				getString(R.string.ok_button),
				getString(R.string.ineligible_user_message),
				new Runnable() {

					@Override
					public void run() {
						phoneCallWithoutConfirmationDialog("1 800 555 0100");
					}
				}, new Runnable() {

					@Override
					public void run() {
					}
				});
	}

	private void showDepositInstructionsDialog() {
		// The only button is OK, and it continues to account selection, so dismissing the dialog
		// any other way ends the deposit flow.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton(getString(R.string.ok_button),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						doChooseAccount();
					}
				});

		builder.setTitle(getString(R.string.instructions_deposit_dialog_title));
		builder.setInverseBackgroundForced(true);
		// Inflated with no parent; the dialog hosts the view.
		builder.setView(getLayoutInflater().inflate(R.layout.dialog_instructions_deposit, null));
		tooltipDialog = builder.create();
		tooltipDialog.show();
		
	}
	
	private void showLimitDataDialog() {
		// The session data is read again here, not passed in, so it reflects the latest limits
		// response.
		DepositLimitData depositLimitData = toolbox.session.getDepositLimitData();
		
		// Reset on every call so that the flags from an earlier dialog cannot carry over. Severity
		// 0 gives no error; severity 3 gives hasError true and infoSeverity false; any other error
		// severity gives hasError true and infoSeverity true.
		hasError = false;
		infoSeverity = true;
		callRunnable = null;
		if(depositLimitData.hasError()) {
			hasError = true;
			errorMessage = depositLimitData.getErrorDescription();
			// Severity 0 is informational, so the error flag is cleared and the dialog behaves as
			// a success. Severity 3 marks a blocking error, which adds the call button and the
			// error text. Any other severity leaves infoSeverity true.
			if(depositLimitData.getErrorSeverity() == 0) {
				infoSeverity = true;
				hasError = false;
			} else if(depositLimitData.getErrorSeverity() == 3) {
				infoSeverity = false;
			}
		}
		
		// For the deposit check row, OK continues to the instructions dialog unless the error is
		// severity 3, in which case OK does nothing. For the limits row, OK always does nothing.
		if(isDepositCheckOption) {
			okRunnable = new Runnable() {
				@Override
				public void run() {
					if(hasError) {
						if(infoSeverity) {
							showDepositInstructionsDialog();
						}
					} else {
						showDepositInstructionsDialog();
					}
				}
			};
		} else {
			okRunnable = new Runnable() {
				
				@Override
				public void run() {}
			};
		}
		
		// This is true only for a severity 3 error, so the call button appears only then.
		if(hasError && !infoSeverity) {
			callRunnable = new Runnable() {
				@Override
				public void run() {
					phoneCallWithoutConfirmationDialog("1 800 555 0100");
				}
			};
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		
		// The call button is the positive button and is added only when needed; the OK button is
		// always the negative button.
		if(callRunnable != null) {
			builder.setPositiveButton(getString(R.string.call_cust_svc_label),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int id) {
							callRunnable.run();
						}
					});		
		}
		
		builder.setNegativeButton(getString(R.string.ok_button),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						okRunnable.run();
					}
				});

	
		builder.setTitle(getString(R.string.deposit_limit_title));
		builder.setInverseBackgroundForced(true);
		builder.setView(getLayoutInflater().inflate(R.layout.dialog_deposit_limits, null));
		tooltipDialog = builder.create();
		tooltipDialog.show();
		
		// The lookups come after show(), once the dialog has installed the inflated limits view.
		LinearLayout consumerLimitsLayout = (LinearLayout) tooltipDialog.findViewById(R.id.consumer_deposits_layout);
		LinearLayout smallBusinessLimitsLayout = (LinearLayout) tooltipDialog.findViewById(R.id.business_deposits_layout);		
		TextView consumerDepositPerCheckAmountText = (TextView) tooltipDialog.findViewById(R.id.personal_deposit_per_check_amount_text);
		TextView consumerDepositPerAnyAmountText = (TextView) tooltipDialog.findViewById(R.id.personal_deposit_per_any_amount_text);
		TextView consumerDepositAmountRemainingText = (TextView) tooltipDialog.findViewById(R.id.personal_deposit_remaining_available_amount_text);
		TextView smallBusinessDepositPerCheckAmountText = (TextView) tooltipDialog.findViewById(R.id.business_deposit_per_check_amount_text);
		TextView smallBusinessPerAnyAmountText = (TextView) tooltipDialog.findViewById(R.id.business_deposit_per_any_amount_text);
		TextView smallBusinessRemAvailableText = (TextView) tooltipDialog.findViewById(R.id.business_deposit_remaining_available_amount_text);
		TextView errorMsgTxt = (TextView) tooltipDialog.findViewById(R.id.error_message_text);
		
		// The error text appears only for a severity 3 error with a non-empty description;
		// otherwise the view keeps the visibility it has in the layout.
		if(hasError && !Tools.isEmpty(errorMessage) && !infoSeverity) {
			errorMsgTxt.setText(errorMessage);
			errorMsgTxt.setVisibility(View.VISIBLE);
		}
		
		//Set Deposit Limits for each closure
		if(depositLimitData.getDepositEligibilityInformationData()
				.isConsumerEligible() 
				&& depositLimitData.getDepositEligibilityInformationData()
				.isSmallBusinessEligible()) {			
			// When both sides are eligible, both sections are filled and shown. The else branch
			// below fills each side only when that side is eligible, so a side that is not
			// eligible keeps the layout's default visibility.
			consumerDepositPerCheckAmountText.setText(
					Tools.formatAmountWithCurrency(
							depositLimitData.getDepositLimitsInformationData()
							.getConsumerLimitsInformationData()
							.getPerDepositLimit(), "$"));
			consumerDepositPerAnyAmountText.setText(
					Tools.formatAmountWithCurrency(
							depositLimitData.getDepositLimitsInformationData()
							.getConsumerLimitsInformationData()
							.getMonthlyLimit(), "$"));
			String consumerAggregate30DayTotal = depositLimitData.getDepositLimitsInformationData()
													.getConsumerLimitsInformationData()
													.getAggregate30DayTotal();
			// Remaining amount equals the monthly limit minus the 30-day total. For example, a
			// limit of 5000 and a total of "1250.50" give 3749.50. A null or blank total leaves
			// the remaining text as it is in the layout.
			if (consumerAggregate30DayTotal != null && !consumerAggregate30DayTotal.trim().equals("")) {
				try {
					double consumeAggregate30DayTotal = Double.parseDouble(consumerAggregate30DayTotal);
					double amountLeft = (depositLimitData.getDepositLimitsInformationData()
											.getConsumerLimitsInformationData()
											.getMonthlyLimit() - consumeAggregate30DayTotal);
					// Clamped at zero: a limit of 5000 with a total of 6000 gives -1000, which is
					// shown as 0.00.
					amountLeft = amountLeft < 0 ? 0.00 : amountLeft;
					consumerDepositAmountRemainingText.setText(
							Tools.formatAmountWithCurrency(amountLeft, "$"));
				} catch (Exception e) {
				}
			}
			smallBusinessDepositPerCheckAmountText.setText(
					Tools.formatAmountWithCurrency(
							depositLimitData.getDepositLimitsInformationData()
							.getSmallBusinessLimitsInformationData()
							.getPerDepositLimit(), "$"));
			smallBusinessPerAnyAmountText.setText(
					Tools.formatAmountWithCurrency(
							depositLimitData.getDepositLimitsInformationData()
							.getSmallBusinessLimitsInformationData()
							.getMonthlyLimit(), "$"));
			String smallBusinessAggregate30DayTotal = depositLimitData.getDepositLimitsInformationData()
																.getSmallBusinessLimitsInformationData()
																.getAggregate30DayTotal();
			
			// Same calculation as the consumer side, using the small business limit and total.
			if (smallBusinessAggregate30DayTotal != null && !smallBusinessAggregate30DayTotal.trim().equals("")) {
				try {
					double smallBusinessAggregate30Days = Double.parseDouble(smallBusinessAggregate30DayTotal);
					double salmountLeft = (depositLimitData.getDepositLimitsInformationData()
											.getSmallBusinessLimitsInformationData()
											.getMonthlyLimit() - smallBusinessAggregate30Days);
					salmountLeft = salmountLeft < 0 ? 0.00 : salmountLeft;
					smallBusinessRemAvailableText.setText(
							Tools.formatAmountWithCurrency(salmountLeft, "$"));
					} catch (Exception e) {
					}
			}
			
			consumerLimitsLayout.setVisibility(View.VISIBLE);
			smallBusinessLimitsLayout.setVisibility(View.VISIBLE);
		} else {
			// Consumer only: fills and shows the consumer section with the same rules as above.
			if(depositLimitData.getDepositEligibilityInformationData()
					.isConsumerEligible()) {
				consumerDepositPerCheckAmountText.setText(
						Tools.formatAmountWithCurrency(
								depositLimitData.getDepositLimitsInformationData()
								.getConsumerLimitsInformationData()
								.getPerDepositLimit(), "$"));
				consumerDepositPerAnyAmountText.setText(
						Tools.formatAmountWithCurrency(
								depositLimitData.getDepositLimitsInformationData()
								.getConsumerLimitsInformationData()
								.getMonthlyLimit(), "$"));
				String consumerAggregate30DayTotal = depositLimitData.getDepositLimitsInformationData()
														.getConsumerLimitsInformationData()
														.getAggregate30DayTotal();
				// Same rules as above: a blank total leaves the text unset, and a negative result
				// is clamped to zero.
				if (consumerAggregate30DayTotal != null && !consumerAggregate30DayTotal.trim().equals("")) {
					try {
						double consumeAggregate30DayTotal = Double.parseDouble(consumerAggregate30DayTotal);
						double amountLeft = (depositLimitData.getDepositLimitsInformationData()
												.getConsumerLimitsInformationData()
												.getMonthlyLimit() - consumeAggregate30DayTotal);
						amountLeft = amountLeft < 0 ? 0.00 : amountLeft;
						consumerDepositAmountRemainingText.setText(
								Tools.formatAmountWithCurrency(amountLeft, "$"));
					} catch (Exception e) {
					}
				}
				consumerLimitsLayout.setVisibility(View.VISIBLE);
			} 
			// Checked on its own, not as an else, so a user eligible on only one side sees just
			// that section.
			if (depositLimitData.getDepositEligibilityInformationData()
					.isSmallBusinessEligible()) {
				smallBusinessDepositPerCheckAmountText.setText(
						Tools.formatAmountWithCurrency(
								depositLimitData.getDepositLimitsInformationData()
								.getSmallBusinessLimitsInformationData()
								.getPerDepositLimit(), "$"));
				smallBusinessPerAnyAmountText.setText(
						Tools.formatAmountWithCurrency(
								depositLimitData.getDepositLimitsInformationData()
								.getSmallBusinessLimitsInformationData()
								.getMonthlyLimit(), "$"));
				String smallBusinessAggregate30DayTotal = depositLimitData.getDepositLimitsInformationData()
																	.getSmallBusinessLimitsInformationData()
																	.getAggregate30DayTotal();
				
				// Same calculation as above, using the small business figures.
				if (smallBusinessAggregate30DayTotal != null && !smallBusinessAggregate30DayTotal.trim().equals("")) {
					try {
						double smallBusinessAggregate30Days = Double.parseDouble(smallBusinessAggregate30DayTotal);
						double salmountLeft = (depositLimitData.getDepositLimitsInformationData()
												.getSmallBusinessLimitsInformationData()
												.getMonthlyLimit() - smallBusinessAggregate30Days);
						salmountLeft = salmountLeft < 0 ? 0.00 : salmountLeft;
						smallBusinessRemAvailableText.setText(
								Tools.formatAmountWithCurrency(salmountLeft, "$"));
						} catch (Exception e) {
						}
				}
				// Made visible even when the remaining amount could not be computed, in which case
				// its text keeps the layout default.
				smallBusinessLimitsLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
