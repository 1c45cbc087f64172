/*
 * Shows the transfers menu and takes each menu choice through a chain of asynchronous server
 * requests before opening the matching transfer screen. A click stores a one-letter flow code in
 * typeTransfer and then either sends a request through the updater or first checks that the user
 * has accepted the terms for that product, which may open a legal-terms screen for a result.
 * Responses come back through notificationPosted, which branches on the notification name and
 * reads typeTransfer, onlyDashboardReload and the account lists built from the dashboard to choose
 * the next request or screen. Listeners are added in onResume and removed in onPause, so a
 * response posted while this activity is paused is not handled here. Results from the legal-terms
 * and activation screens return through onActivityResult, which sends the acceptance and rejoins
 * the same chain.
 */
package com.rensatec.compass.ui.transfers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CompassAccountListData;
import com.rensatec.compass.model.data.CustomerData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.InquiryProfileData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PayeeAccountListData;
import com.rensatec.compass.model.data.SubmittedData;
import com.rensatec.compass.model.data.SubmittedListData;
import com.rensatec.compass.model.data.TransfOwnAcctsFeesData;
import com.rensatec.compass.model.data.TransfOwnAcctsLimitData;
import com.rensatec.compass.model.data.TransferPropertiesData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.model.parsing.responses.BTSCustomerStatusResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSubmittedListResultResponse;
import com.rensatec.compass.model.parsing.responses.ProfileInquiryResultResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseOperationLegalTermsActivity;
import com.rensatec.compass.ui.BaseTabActivity;
import com.rensatec.compass.ui.billpayments.ManageAccountsActivity;
import com.rensatec.compass.ui.components.NavigationComponent;

import java.util.Calendar;
import java.util.Date;

/**
 * Transfers Activity - Begins the request for transfer
 * information
 */
public class TransfersActivity extends BaseTabActivity implements
		View.OnClickListener {
	
	/**
	 * Menu rows looked up in initializeUI; onClick tells them apart by reference, so each field
	 * must hold the view actually shown in the layout.
	 */
	private NavigationComponent transferWithinBankComponent;
	private NavigationComponent transferFromExternalAccountComponent;
	private NavigationComponent transferToExternalAccountComponent;
	private NavigationComponent domesticWiresComponent;
	private NavigationComponent bTSTransferComponent;
	private NavigationComponent reviewBTSTransferComponent;
	/**
	 * Accounts that may act as the source of a transfer. The dashboard handler rebuilds it on each
	 * non-reload dashboard response, and the payee and properties handlers later pass it to the
	 * next screen.
	 */
	protected CompassAccountListData filterAccountListOrigin;
	/**
	 * Possible destination accounts, built only for flows other than "B"; the "T" payee branch
	 * reads it and expects it to be non-null by then.
	 */
	protected CompassAccountListData filterAccountListDestination;
	/**
	 * Payee list read from the session when the payee response arrives; it stays set after that
	 * handler returns.
	 */
	private PayeeAccountListData payeeAccountList;
	private static final String TAG = "TransfersActivity";
	/**
	 * Request codes for startActivityForResult. onActivityResult dispatches on them, so all five
	 * must stay distinct.
	 */
	private static final int BTS_LEGAL_TERMS_RESULT=0;
	private static final int BTS_ACTIVATE_CUSTOMER_RESULT=1;
	private static final int TRANSFER_EXTERNAL_TO_ACCOUNT_LEGAL_TERMS_RESULT = 2;
	private static final int TRANSFER_FROM_EXTERNAL_ACCOUNT_LEGAL_TERMS_RESULT = 3;
	private static final int TRANSFER_DOMESTIC_WIRES_LEGAL_TERMS_RESULT = 4;
	/**
	 * One-letter code of the flow in progress: "T", "A", "O", "W" or "B", set by the matching menu
	 * click and set again in onActivityResult before terms are sent. It starts empty, so a
	 * response arriving before any click takes the final else branches of the type checks.
	 */
	private String typeTransfer = "";
	/**
	 * Set to true when the "T" profile check passes and sent on to TransferWithinBankActivity.
	 * Nothing in this class sets it back to false, so once true it keeps that value for later "T"
	 * flows of the same activity instance.
	 */
	private boolean inqueryTransferAccount=false;
	/**
	 * Tells the dashboard handler whether the dashboard was only reloaded as a step before
	 * getBankAccounts (true, set in dataRequired) or should be used to build the account lists
	 * (false). Every other getDashboard call sets it to false first.
	 */
	private boolean onlyDashboardReload = false;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initializeUI must run after this call, because its findViewById lookups depend on the
		// layout passed here.
		super.onCreate(savedInstanceState, R.layout.activity_transfers, getString(R.string.transfer_title), null,
				96);
		initializeUI();
	}

	/**
	 * Initialize UI Variables
	 */
	private void initializeUI(){
		// Each cast assumes the view with that id is a NavigationComponent; any other view type
		// throws ClassCastException here.
		transferWithinBankComponent = (NavigationComponent) findViewById(R.id.transferWithinBankComponent);
		transferFromExternalAccountComponent = (NavigationComponent) findViewById(R.id.transferFromExternalAccountComponent);
		transferToExternalAccountComponent = (NavigationComponent) findViewById(R.id.transferToExternalAccountComponent);
		domesticWiresComponent = (NavigationComponent) findViewById(R.id.domesticWiresComponent);
		bTSTransferComponent = (NavigationComponent) findViewById(R.id.bTSTransferComponent);
		reviewBTSTransferComponent = (NavigationComponent) findViewById(R.id.reviewBTSTransferComponent);
		// All six rows share this activity as their listener, so a new row needs a branch in
		// onClick as well as this registration.
		transferWithinBankComponent.setOnClickListener(this);
		transferFromExternalAccountComponent.setOnClickListener(this);
		transferToExternalAccountComponent.setOnClickListener(this);
		domesticWiresComponent.setOnClickListener(this);
		bTSTransferComponent.setOnClickListener(this);
		reviewBTSTransferComponent.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkTab(1);
		// Every name registered here has a matching unregister in onPause. A new response type
		// needs both calls, or it is either never received or kept after the screen pauses.
		toolbox.getNotificationCenter().registerListener(
				"kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationProfileInquiryResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationBTSCustomerStatusResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTansferPayees", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTansferProperties", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationAcceptTerms", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationBTSGetSubmittedsResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationOperationAccountListResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationAccountListResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTransOwnListResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTransOwnTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().registerListener(
				"kNotificationTransOwnLimitsResponseReceived", this);
		
		// Assumes the session already holds a dashboard. Because the check runs on each resume, a
		// changed payee-management flag takes effect when the user comes back to this screen.
		boolean canManageTransferPayees = toolbox.getSession()
				.getDashboard().canManageTransferPayees();
		// The three rows that depend on payee management are shown or hidden together; the
		// within-bank and BTS rows are always left visible.
		if (canManageTransferPayees) {
			transferFromExternalAccountComponent.setVisibility(View.VISIBLE);
			transferToExternalAccountComponent.setVisibility(View.VISIBLE);
			domesticWiresComponent.setVisibility(View.VISIBLE);
		} else {
			transferFromExternalAccountComponent.setVisibility(View.GONE);
			transferToExternalAccountComponent.setVisibility(View.GONE);
			domesticWiresComponent.setVisibility(View.GONE);
		} 
		transferFromExternalAccountComponent.setEnabled(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Because of these removals, a response that arrives after another screen has opened over
		// this one does not reach this activity's handler.
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationProfileInquiryResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationBTSCustomerStatusResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTansferPayees", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTansferProperties", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAcceptTerms", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationBTSGetSubmittedsResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationOperationAccountListResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationAccountListResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTransOwnListResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTransOwnTransactionsResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener(
				"kNotificationTransOwnLimitsResponseReceived", this);
	}


	@Override
	public void onClick(View view) {
		// Views are matched by identity against the stored rows; clicks on any other view are
		// passed to the base class.
		if (view.equals(transferWithinBankComponent)) {
				// The within-bank flow skips the terms check and goes straight to the profile
				// inquiry; the dashboard request follows from the profile handler.
				typeTransfer = "T";
				showProgressDialog();
				toolbox.getUpdater().profileInquiry();
		} else if (view.equals(transferToExternalAccountComponent)) {
			notifyMAT("AchOtherMenuClick");
			typeTransfer = "A";
			checkTransferToExternalAccountLegalTerms();
		} else if (view.equals(transferFromExternalAccountComponent)) {
			typeTransfer = "O";
			checkTransferFromExternalAccountLegalTerms();
		} else if (view.equals(domesticWiresComponent)) {
			notifyMAT("DomesticMenuClick");
			typeTransfer = "W";
			checkDomesticWiresLegalTerms();
		} else if (view.equals(bTSTransferComponent)) {
			notifyMAT("BTSTransferAccess");
			typeTransfer = "B";
			checkBTSLegalTerms();
		} else if (view.equals(reviewBTSTransferComponent)) {
			notifyMAT("BTSTransferReview");
			showProgressDialog();
			toolbox.getUpdater().getBTSSubmittedList();
		} else {
			super.onClick(view);
		}
	}
	
	/**
	 * Check the current status of the BTS terms and conditions acceptance
	 */
	private void checkBTSLegalTerms(){
		// Decides whether BTS terms must be shown before continuing. If they were accepted in this
		// session, the customer status is requested. Otherwise a stored date of epoch zero counts
		// as no recorded acceptance and the server date is fetched. With a stored date but no
		// retrieved date, the terms screen opens at once. If the retrieved date is after the
		// stored one the server date is fetched again, else the status request goes ahead.
		// Example: stored day 10 and retrieved day 20 gives a fetch; stored day 20 and retrieved
		// day 10 gives the status request.
		boolean acceptedBTSTermsandConditionsInCurrentSession=toolbox.getSession().isAcceptedBTSTermsandConditionsInCurrentSession();
		if(acceptedBTSTermsandConditionsInCurrentSession){
			showProgressDialog();
			toolbox.getUpdater().getBTSCustomerStatus();
		}else{
			Date BTSLastLegalTermsDate=toolbox.getSession().getLastBTSLastLegalTermsDate();
			// Assumes the session returns a non-null Date here; only the retrieved date is
			// null-checked.
			if(BTSLastLegalTermsDate.getTime()!=0){
				Date retrievedBTSLastLegalTermsDate=toolbox.getSession().getRetrievedBTSLastLegalTermsDate();
				if(retrievedBTSLastLegalTermsDate!=null){
					if(retrievedBTSLastLegalTermsDate.after(BTSLastLegalTermsDate)){
						showProgressDialog();
						// The answer arrives as kNotificationAcceptedTermsDate, where the
						// TC_NAME[8] branch makes the final choice between the terms screen and
						// the status request.
						toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[8]); 
					}else{//confirm that terms acceptance is on
						showProgressDialog();
						toolbox.getUpdater().getBTSCustomerStatus();
					}
				}else{
					//show the dialog
					Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
					intent.putExtra("legal_terms_acceptance_extra", true);
					intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[8]);
					// Comes back through onActivityResult as BTS_LEGAL_TERMS_RESULT, which sends
					// the acceptance when the screen reports it.
					startActivityForResult(intent, BTS_LEGAL_TERMS_RESULT);
				}
			}else{//not accept yet
				showProgressDialog();
				toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[8]);
			}
		}
	}
	
	/**
	 * Check the current status of the Transfer To External Account terms and conditions acceptance
	 */
	private void checkTransferToExternalAccountLegalTerms(){
		// Same decision tree as checkBTSLegalTerms, using the TC_NAME[5] dates; the accepted path
		// goes to the profile inquiry instead of the BTS status request.
		boolean acceptedTransferToExternalAccountTermsandConditionsInCurrentSession=toolbox.getSession().isAcceptedTransferToExternalAccountTermsandConditionsInCurrentSession();
		if(acceptedTransferToExternalAccountTermsandConditionsInCurrentSession){
			showProgressDialog();
			toolbox.getUpdater().profileInquiry();
		}else{
			Date transferToExternalAccountLastLegalTermsDate=toolbox.getSession().getLastTransferToExternalAccountLegalTermsDate();
			if(transferToExternalAccountLastLegalTermsDate.getTime()!=0){
				Date retrievedTransferToExternalAccountLastLegalTermsDate=toolbox.getSession().getRetrievedTransferToExternalAccountLastLegalTermsDate();
				if(retrievedTransferToExternalAccountLastLegalTermsDate!=null){
					if(retrievedTransferToExternalAccountLastLegalTermsDate.after(transferToExternalAccountLastLegalTermsDate)){
						showProgressDialog();
						toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[5]); 
					}else{//confirm that terms acceptance is on
						showProgressDialog();
						toolbox.getUpdater().profileInquiry();
					}
				}else{
					//show the dialog
					Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
					intent.putExtra("legal_terms_acceptance_extra", true);
					intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[5]);
					startActivityForResult(intent, TRANSFER_EXTERNAL_TO_ACCOUNT_LEGAL_TERMS_RESULT);
				}
			}else{//not accept yet
				showProgressDialog();
				toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[5]);
			}
		}
	}
	
	/**
	 * Check the current status of the Transfer From External Account terms and conditions acceptance
	 */
	private void checkTransferFromExternalAccountLegalTerms(){
		// Same decision tree for TC_NAME[6], except that the accepted paths call dataRequired,
		// which shows its own progress dialog and chooses the account request.
		boolean acceptedTransferFromExternalAccountTermsandConditionsInCurrentSession=toolbox.getSession().isAcceptedTransferFromExternalAccountTermsandConditionsInCurrentSession();
		if(acceptedTransferFromExternalAccountTermsandConditionsInCurrentSession){
			dataRequired();
		}else{
			Date transferFromExternalAccountLastLegalTermsDate=toolbox.getSession().getLastTransferFromExternalAccountLegalTermsDate();
			if(transferFromExternalAccountLastLegalTermsDate.getTime()!=0){
				Date retrievedTransferFromExternalAccountLastLegalTermsDate=toolbox.getSession().getRetrievedTransferFromExternalAccountLastLegalTermsDate();
				if(retrievedTransferFromExternalAccountLastLegalTermsDate!=null){
					if(retrievedTransferFromExternalAccountLastLegalTermsDate.after(transferFromExternalAccountLastLegalTermsDate)){
						showProgressDialog();
						toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[6]); 
					}else{//confirm that terms acceptance is on
						dataRequired();
					}
				}else{
					//show the dialog
					Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
					intent.putExtra("legal_terms_acceptance_extra", true);
					intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[6]);
					startActivityForResult(intent, TRANSFER_FROM_EXTERNAL_ACCOUNT_LEGAL_TERMS_RESULT);
				}
			}else{//not accept yet
				showProgressDialog();
				toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[6]);
			}
		}
	}
	
	/**
	 * Check the current status of the Domestic Wires terms and conditions acceptance
	 */
	private void checkDomesticWiresLegalTerms(){
		// Same decision tree for TC_NAME[7]; an accepted state leads to the profile inquiry, like
		// the "A" flow.
		boolean acceptedDomesticWiresTermsandConditionsInCurrentSession=toolbox.getSession().isAcceptedDomesticWiresTermsandConditionsInCurrentSession();
		if(acceptedDomesticWiresTermsandConditionsInCurrentSession){
			showProgressDialog();
			toolbox.getUpdater().profileInquiry();
		}else{
			Date domesticWiresLastLegalTermsDate=toolbox.getSession().getLastDomesticWiresLegalTermsDate();
			if(domesticWiresLastLegalTermsDate.getTime()!=0){
				Date retrievedDomesticWiresLastLegalTermsDate=toolbox.getSession().getRetrievedDomesticWiresLastLegalTermsDate();
				if(retrievedDomesticWiresLastLegalTermsDate!=null){
					if(retrievedDomesticWiresLastLegalTermsDate.after(domesticWiresLastLegalTermsDate)){
						showProgressDialog();
						toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[7]); 
					}else{//confirm that terms acceptance is on
						showProgressDialog();
						toolbox.getUpdater().profileInquiry();
					}
				}else{
					//show the dialog
					Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
					intent.putExtra("legal_terms_acceptance_extra", true);
					intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[7]);
					startActivityForResult(intent, TRANSFER_DOMESTIC_WIRES_LEGAL_TERMS_RESULT);
				}
			}else{//not accept yet
				showProgressDialog();
				toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[7]);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// resultCode is never read; only the extras in the returned intent decide whether the flow
		// goes on.
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode==BTS_ACTIVATE_CUSTOMER_RESULT){
			// If the launched screen finishes without result data, intent is null and reading the
			// extra throws; the catch logs it and the flow simply stops.
			try{
				// The default is -1 when the extra is missing. A value of 0 goes on to the
				// TC_NAME[9] date check, 2 shows the locked-customer message, and any other value
				// does nothing.
				int customerAccepted=intent.getIntExtra("com.rensatec.compass.returned_accept_transfer_bts_activate_customer", -1);
				if (customerAccepted == 0) {
					showProgressDialog();
					toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[9]);
				} else if (customerAccepted == 2) {
					showLockedCustomerMessage(getString(R.string.bts_activate_locked_customer));
				}
			}catch(Exception e){
				Tools.logThrowable(TAG, e);
			}
			
		}else if(requestCode == BTS_LEGAL_TERMS_RESULT){
			try{
				// A missing extra reads as false, which is treated the same as a refusal: nothing
				// is sent.
				boolean acceptLegalTems=intent.getBooleanExtra("legal_terms_acceptance_extra", false);
				if(acceptLegalTems){
					// The flow code is set again before the request so that the later responses
					// take the branches for this flow.
					typeTransfer = "B";
					showProgressDialog();
					// The kNotificationAcceptTerms handler stores the returned date in the session
					// and then requests the BTS customer status.
					toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[8]);
				}
			}catch(Exception e){
				Tools.logThrowable(TAG, e);
			}
			
		} else if (requestCode == TRANSFER_EXTERNAL_TO_ACCOUNT_LEGAL_TERMS_RESULT) {
			try{
				boolean acceptLegalTems = intent.getBooleanExtra("legal_terms_acceptance_extra", false);
				if(acceptLegalTems){
					typeTransfer = "A";
					showProgressDialog();
					// After acceptance the session date is updated and the profile inquiry
					// follows, as in the accepted path of
					// checkTransferToExternalAccountLegalTerms.
					toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[5]);
				}
			}catch(Exception e){
				Tools.logThrowable(TAG, e);
			}
			
		} else if (requestCode == TRANSFER_DOMESTIC_WIRES_LEGAL_TERMS_RESULT) {
			try{
				boolean acceptLegalTems=intent.getBooleanExtra("legal_terms_acceptance_extra", false);
				if(acceptLegalTems){
					typeTransfer = "W";
					showProgressDialog();
					// Same continuation as the "A" result: the stored date is updated and then the
					// profile inquiry runs.
					toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[7]);
				}
			}catch(Exception e){
				Tools.logThrowable(TAG, e);
			}
			
		} else if (requestCode == TRANSFER_FROM_EXTERNAL_ACCOUNT_LEGAL_TERMS_RESULT) {
			try{
				boolean acceptLegalTems = intent.getBooleanExtra("legal_terms_acceptance_extra", false);
				if(acceptLegalTems){
					typeTransfer = "O";
					showProgressDialog();
					// After the stored date is updated, the acceptance handler calls dataRequired
					// to carry on with the "O" flow.
					toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[6]);
					
				}
			}catch(Exception e){
				Tools.logThrowable(TAG, e);
			}
			
		}
	}
	
	

	/**
	 * Display a message in case of locked customer or mismatch
	 * 
	 * @param message
	 *            Message to display
	 */
	private void showLockedCustomerMessage(String message) {
		// Shows the message with a call-customer-service choice and a plain OK choice. The first
		// runnable starts a phone call; the second is empty, so that choice only closes the
		// message.
		showOKCancelMessage(
				getString(R.string.call_cust_svc_label),
				getString(R.string.ok_button),
				message,
				new Runnable() {
					public void run() {
						// ACTION_CALL needs call permission. Any Throwable from starting the call,
						// such as a permission failure, is logged here instead of crashing the
						// activity.
						try {
							String url = "tel:1 800 555 0199";
							Intent callIntent = new Intent(
									Intent.ACTION_CALL, Uri
											.parse(url));
							startActivity(callIntent);
						} catch (Throwable t) {
							Tools.logThrowable(this, t);
						}
					}
				}, 
				new Runnable() {
					public void run() {
					}
				});
	}
	
	/**
	 * Returns a new list holding only the entries whose idtransferDate is strictly after a cutoff
	 * of 190 days before now; the input list is not changed. Example: an entry dated 10 days ago
	 * is kept and one dated 200 days ago is dropped, and one exactly at the cutoff instant is
	 * dropped because before() is strict.
	 */
	private SubmittedListData filtedSumitteds(SubmittedListData submittedList){
		SubmittedListData auxSubmittedListData = new SubmittedListData();
		SubmittedData submittedData;
		int count = submittedList.getSubmittedCount();
		Date oldDate = null;
		Calendar calendar = Calendar.getInstance();
		// Calendar.add with a negative day count moves back across month and year boundaries, so
		// the cutoff is always 190 calendar days back.
		calendar.add(Calendar.DAY_OF_MONTH, -190);
		oldDate = calendar.getTime();
		
		for (int i=0; i<count; ++i) {
    		submittedData = submittedList.getSubmittedAtPosition(i);
    		// Null entries are skipped rather than copied.
    		if(submittedData != null){
    			if (oldDate.before(submittedData.getIdtransferDate()))
    				auxSubmittedListData.addRecipient(submittedData);
    		}
		}
		return auxSubmittedListData;
	}

	/**
	 * Chooses the first request of the "O" flow. With bill pay and a pending reload request, the
	 * flag is cleared before the dashboard is fetched, and the dashboard handler then calls
	 * getBankAccounts. With bill pay and no pending reload, getBankAccounts runs at once. Without
	 * bill pay, the operation account list is fetched, which leads to account management or the
	 * no-accounts dialog.
	 */
	private void dataRequired() {
		if (toolbox.getSession().getDashboard().hasBillpay()) {
			if (toolbox.getSession().isDashboardReloadRequested()) {
				// Clearing the flag before the request means a second call does not reload the
				// dashboard again.
				toolbox.getSession().setDashboardReloadRequested(false);
				showProgressDialog();
				// Must be set before getDashboard so the dashboard handler takes the reload-only
				// branch rather than building account lists.
				onlyDashboardReload = true;
				toolbox.getUpdater().getDashboard();
			}else{
				showProgressDialog();
				toolbox.getUpdater().getBankAccounts();
			}
		} else {
			showProgressDialog();
			toolbox.getUpdater().obtainOperationAccountList();
		}
	}
	
	private void doShowAccountManagement() {
        final Intent intent = new Intent(this, ManageAccountsActivity.class);
        // The integer extra is read by ManageAccountsActivity; its meaning is not set here.
        intent.putExtra("com.rensatec.compass.enrolling_details_extra", 2);
        TransfersActivity.this.startActivity(intent);
    }
	
	/**
	 * Load Above message for No Accounts available
	 */
	public void showNoAccountsMessage() {
		// Information dialog whose only button dismisses it; it starts no further requests.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(getString(R.string.info_title));
		dialog.setMessage(getString(R.string.no_pay_accounts_found_message));

		dialog.setButton(DialogInterface.BUTTON_POSITIVE,
				getString(R.string.accept_label),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

		dialog.show();
	}

	/**
	 * This method receives a notification sent by NotificationCenter, it is in
	 * charge to determine whether it is a response for a previous request or if
	 * it is triggered by some other event.
	 * 
	 * @param notification
	 *            String, received notification
	 * @param info
	 *            Object, passed data
	 */
	@Override
	public void notificationPosted(String notification, Object info) {
		// Profile response for the "T", "A" and "W" flows. For "T" the dashboard is always
		// requested next; the profile only decides inqueryTransferAccount. For other flows the
		// value must be non-blank and at least 25 characters long, with neither index 16 nor 24
		// equal to 'Y'; otherwise a message is shown and the flow stops. Example: a 30-character
		// value with 'Y' at index 24 stops "A" and "W", while for "T" it leaves the flag
		// unchanged.
		if ("kNotificationProfileInquiryResponseReceived"
				.equals(notification)) {
			hideProgressDialog();
			ProfileInquiryResultResponse profileInquiryResponse = (ProfileInquiryResultResponse)info;
			InquiryProfileData inquiryProfile = new InquiryProfileData();
			inquiryProfile.updateFromResponse(profileInquiryResponse);
			if (inquiryProfile != null) {
				if(inquiryProfile.hasError()){
					showResponseError(inquiryProfile);
				}else{
					String conttitle = inquiryProfile.getConttitle();
					if(typeTransfer.equals("T")){
						// The length check of at least 25 keeps charAt(24) in range; the null and
						// blank checks come first so the later calls cannot throw.
						if(conttitle != null && !conttitle.trim().equals("") && conttitle.length() >= 25
								&& conttitle.charAt(16) != 'Y' && conttitle.charAt(24) != 'Y'){
							inqueryTransferAccount=true;
						}
						showProgressDialog();
						// Cleared so that the dashboard handler builds the account lists instead
						// of going on to getBankAccounts.
						onlyDashboardReload = false;
						toolbox.getUpdater().getDashboard(); 
					}else{
						if(conttitle != null && !conttitle.trim().equals("") && conttitle.length() >= 25){
							if((conttitle.charAt(16) =='Y' || conttitle.charAt(24) =='Y')){
								showMessage(getString(R.string.transfer_inquiry_profile));
							}else{
								showProgressDialog();
								onlyDashboardReload = false;
								toolbox.getUpdater().getDashboard();
							}
						}else{
							showMessage(getString(R.string.transfer_inquiry_profile));
						}
					}
				}
			}
		}else if ("kNotificationDashboardResponseReceived"
				.equals(notification)) {
			// The dashboard is read from the session, not from info. In the reload-only case it
			// goes on to the bank accounts; otherwise it filters accounts for the current flow.
			hideProgressDialog();
			DashboardData dashboard = toolbox.getSession().getDashboard();
			if (dashboard != null) {
				if(dashboard.hasError()){
					showResponseError(dashboard);
				}else{
					if (dashboard != null) {
						// Reload-only path started by dataRequired. The flag is left as it is,
						// because each getDashboard call sets it first.
						if (onlyDashboardReload) {
							showProgressDialog();
							toolbox.getUpdater().getBankAccounts();
						}else{
							int count = dashboard.getAccountCount();
							// With no accounts at all, "B" gets the locked-customer message and
							// the other flows get a no-accounts message.
							if (count > 0) {
								filterAccountListOrigin = new CompassAccountListData();
								CompassAccountData account;
								// BTS keeps only accounts that are shown, have no third party,
								// allow transfers from, have type code 1 and have a consumer.
								// There is no payee step: a non-empty list goes straight to
								// BTSMakeActivity.
								if(typeTransfer.equals("B")){
									for (int i=0; i<count; ++i) {
										account = dashboard.getAccountAtPosition(i);
										if(account != null && account.getShowStatus()
												&& !account.getHasThirdParty()
													&& account.getTransferFromStatus()
													&& account.getTypeInt() == 1){
											if(account.getHasConsumer())
												filterAccountListOrigin.addCompassAccountData(account);
										}
									}
									if (filterAccountListOrigin.getCompassAccountDataCount() > 0) {
										Intent intent = new Intent(this, BTSMakeActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable(
												"com.rensatec.compass.transfer_operation_accounts_origin_extra",
												filterAccountListOrigin);
										intent.putExtras(bundle);
										startActivity(intent);						
									} else {
										showLockedCustomerMessage(getString(R.string.transfer_accounts_mis_match_error));
									}
								}else{
									// The other flows fill two lists in one pass, and an account
									// may land in both. Origin needs transfer-from and type 1, 2,
									// 11 or 73; destination needs transfer-to and any type in the
									// wider list. Example: a shown type 2 account without third
									// party and with both flags goes into both lists, while a type
									// 71 account with only transfer-to goes only into destination.
									filterAccountListDestination = new CompassAccountListData();
									for (int i=0; i<count; ++i) {
										account = dashboard.getAccountAtPosition(i);
										if(account != null){
											if(account.getShowStatus()
													&& !account.getHasThirdParty()
														&& account.getTransferFromStatus()
														&& (account.getTypeInt() == 1
														|| account.getTypeInt() == 2
														|| account.getTypeInt() == 11
														|| account.getTypeInt() == 73)){
												filterAccountListOrigin.addCompassAccountData(account);
											}
											if(account.getShowStatus()
													&& !account.getHasThirdParty()
														&& account.getTransferToStatus()
														&& (account.getTypeInt() == 1
														|| account.getTypeInt() == 2
														|| account.getTypeInt() == 11
														|| account.getTypeInt() == 71
														|| account.getTypeInt() == 72
														|| account.getTypeInt() == 73
														|| account.getTypeInt() == 74
														|| account.getTypeInt() == 81)) {
												filterAccountListDestination.addCompassAccountData(account);
											}
										}
									}
									// Only the origin list decides whether to go on; an empty
									// destination list is handled later in the payee step.
									if (filterAccountListOrigin.getCompassAccountDataCount() > 0) {
										showProgressDialog();
										// The payee request carries the flow code, and its
										// response is handled in the kNotificationTansferPayees
										// branch.
										toolbox.getUpdater().obtainPayeeAccountList(typeTransfer);
									} else {
										if(typeTransfer.equals("T")){
											showMessage(getString(R.string.transfer_account_no_found_whithin_bank));
										}else{
											showMessage(getString(R.string.transfer_account_no_found));
										}
									}
								}
							}else{
								if(typeTransfer.equals("B")){
									showLockedCustomerMessage(getString(R.string.transfer_accounts_mis_match_error));
								}else if(typeTransfer.equals("T")){
									showMessage(getString(R.string.transfer_account_no_found_whithin_bank));
								}else{
									showMessage(getString(R.string.transfer_account_no_found));
								}
							}
						}
					}
				}
			}
		} else if ("kNotificationTansferPayees".equals(notification)) {
			// For "T" the next screen opens directly unless nothing is available. For other flows
			// at least one payee is needed before the transfer properties are requested.
			hideProgressDialog();
			payeeAccountList = toolbox.getSession().getPayeeAccountList();
			if (payeeAccountList != null) {
				if(payeeAccountList.hasError()){
					showResponseError(payeeAccountList);
				}else{
					if(typeTransfer.equals("T")){
						// Stops only when there are neither destination accounts nor payees;
						// either one alone is enough to go on.
						if(filterAccountListDestination.getCompassAccountDataCount() == 0
								&&  payeeAccountList.getPayeeCount() == 0){
							showMessage(getString(R.string.info_title), getString(R.string.transfer_payees_no_found_whithin_bank));
						}else{
							// With a single origin and a single destination that share the same
							// number, the only own target is the source itself, so at least one
							// payee is required. Example: both lists hold the same account and
							// there are 0 payees, so the message is shown.
							if(filterAccountListOrigin.getCompassAccountDataCount() == 1 && filterAccountListDestination.getCompassAccountDataCount() == 1){
								if(filterAccountListDestination.getCompassAccountDataAtPosition(0).getNumber().equals(filterAccountListOrigin.getCompassAccountDataAtPosition(0).getNumber())){
									if(payeeAccountList.getPayeeCount() == 0){
										showMessage(getString(R.string.info_title), getString(R.string.transfer_payees_no_found_whithin_bank));
									}else{
										Intent intent = new Intent(this, TransferWithinBankActivity.class);
										Bundle bundle = new Bundle();
										bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra", filterAccountListOrigin);
										bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra", filterAccountListDestination);
										bundle.putSerializable("com.rensatec.compass.inquery_transfers_whithin_bank_extra", inqueryTransferAccount);
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}else{
									Intent intent = new Intent(this, TransferWithinBankActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra", filterAccountListOrigin);
									bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra", filterAccountListDestination);
									bundle.putSerializable("com.rensatec.compass.inquery_transfers_whithin_bank_extra", inqueryTransferAccount);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}else{
								Intent intent = new Intent(this, TransferWithinBankActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_origin_extra", filterAccountListOrigin);
								bundle.putSerializable("com.rensatec.compass.transfer_operation_accounts_destination_extra", filterAccountListDestination);
								bundle.putSerializable("com.rensatec.compass.inquery_transfers_whithin_bank_extra", inqueryTransferAccount);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}else{
						// A payee count of 0 ends the "A", "W" or "O" flow with the no-payees
						// message.
						if (payeeAccountList.getPayeeCount() > 0) {
							showProgressDialog();
							toolbox.getUpdater().getTransferProperties(typeTransfer);
						} else {
							showMessage(getString(R.string.transfer_payees_no_found));
						}
					}
				}
				}

		} else if ("kNotificationTansferProperties".equals(notification)) {
			// Opens the screen for "A", "O" or "W", passing only the origin list; any other flow
			// code does nothing after the properties arrive.
			hideProgressDialog();
			TransferPropertiesData transferProperties = toolbox.getSession()
					.getTransferProperties();
			if (transferProperties != null) {
				if(transferProperties.hasError()){
					showResponseError(transferProperties);
				}else{
					if (typeTransfer.equals("A")) {
						Intent intent = new Intent(this,
								TransferExternalToAccountActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"com.rensatec.compass.transfer_operation_accounts_origin_extra",
								filterAccountListOrigin);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (typeTransfer.equals("O")) {
						Intent intent = new Intent(this,
								TransferFromExternalAccountActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"com.rensatec.compass.transfer_operation_accounts_origin_extra",
								filterAccountListOrigin);
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (typeTransfer.equals("W")) {
						Intent intent = new Intent(this, TransferDomesticWiresActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable(
								"com.rensatec.compass.transfer_operation_accounts_origin_extra",
								filterAccountListOrigin);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			}
		} else if ("kNotificationBTSCustomerStatusResponseReceived"
				.equals(notification)) {
			// The response is used only when info has the expected type; the customer is stored in
			// the session before the branch, whatever its status.
			hideProgressDialog();
			if (info instanceof BTSCustomerStatusResultResponse) {
				BTSCustomerStatusResultResponse response = (BTSCustomerStatusResultResponse) info;
				if (response != null) {
					CustomerData customer = new CustomerData();
					customer.updateFromResponse(response);
					if (customer != null) {
						if(customer.hasError()){
							showResponseError(customer);
						}else{
							toolbox.getSession().setBTSCustomerStatus(customer);
							// An active customer goes on to the TC_NAME[9] date check. An inactive
							// one is sent to BTSActivateActivity, whose result returns as
							// BTS_ACTIVATE_CUSTOMER_RESULT.
							if(customer.isActive()){
								showProgressDialog();
								toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[9]);
							}else {
		                        final Intent intent = new Intent(this, BTSActivateActivity.class);
		                        startActivityForResult(intent, BTS_ACTIVATE_CUSTOMER_RESULT);
		                    } 
						}
					}
				}
			}
		}else if("kNotificationAcceptedTermsDate".equals(notification)){
			// Server answer to getLastAcceptedTermsDate. For TC_NAME[5] to [8], the terms screen
			// opens when the server date is null or the retrieved date is after it; otherwise the
			// flow for that product goes on. Example: server day 10 and retrieved day 20 opens the
			// terms screen. The retrieved session date is read without a null check, so it must
			// already be set.
			hideProgressDialog();
			AcceptedTermsDateResponse response=(AcceptedTermsDateResponse)info;
			if(response!=null){
				// The response names the terms type, so several checks can be in flight and each
				// answer is matched by type rather than by typeTransfer.
				String type = response.getTypee();
				if(type.equals(Constants.TC_NAME[6])){
					Date retrievedTransferFromExternalAccountLastLegalTermsDate=toolbox.getSession().getRetrievedTransferFromExternalAccountLastLegalTermsDate();
					Date transferFromExternalAccountLastLegalTermsDate=response.getTermsDate();
					if(transferFromExternalAccountLastLegalTermsDate!=null){
						if(retrievedTransferFromExternalAccountLastLegalTermsDate.after(transferFromExternalAccountLastLegalTermsDate)){
							//show the dialog
							Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
							intent.putExtra("legal_terms_acceptance_extra", true);
							intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[6]);
							startActivityForResult(intent, TRANSFER_FROM_EXTERNAL_ACCOUNT_LEGAL_TERMS_RESULT);
						}else{
							// Server acceptance is current, so the "O" flow goes on without
							// showing the terms.
							dataRequired();
						}
					}else{
						//show the dialog
						Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
						intent.putExtra("legal_terms_acceptance_extra", true);
						intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[6]);
						startActivityForResult(intent, TRANSFER_FROM_EXTERNAL_ACCOUNT_LEGAL_TERMS_RESULT);
					}
				}else if(type.equals(Constants.TC_NAME[5])){
					Date retrievedTransferToExternalAccountLastLegalTermsDate=toolbox.getSession().getRetrievedTransferToExternalAccountLastLegalTermsDate();
					Date transferToExternalAccountLastLegalTermsDate=response.getTermsDate();
					if(transferToExternalAccountLastLegalTermsDate!=null){
						if(retrievedTransferToExternalAccountLastLegalTermsDate.after(transferToExternalAccountLastLegalTermsDate)){
							//show the dialog
							Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
							intent.putExtra("legal_terms_acceptance_extra", true);
							intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[5]);
							startActivityForResult(intent, TRANSFER_EXTERNAL_TO_ACCOUNT_LEGAL_TERMS_RESULT);
						}else{
							showProgressDialog();
							toolbox.getUpdater().profileInquiry();
						}
					}else{
						//show the dialog
						Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
						intent.putExtra("legal_terms_acceptance_extra", true);
						intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[5]);
						startActivityForResult(intent, TRANSFER_EXTERNAL_TO_ACCOUNT_LEGAL_TERMS_RESULT);
					}
				}else if(type.equals(Constants.TC_NAME[7])){
					Date retrievedDomesticWiresLastLegalTermsDate=toolbox.getSession().getRetrievedDomesticWiresLastLegalTermsDate();
					Date domesticWiresLastLegalTermsDate=response.getTermsDate();
					if(domesticWiresLastLegalTermsDate!=null){
						if(retrievedDomesticWiresLastLegalTermsDate.after(domesticWiresLastLegalTermsDate)){
							//show the dialog
							Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
							intent.putExtra("legal_terms_acceptance_extra", true);
							intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[7]);
							startActivityForResult(intent, TRANSFER_DOMESTIC_WIRES_LEGAL_TERMS_RESULT);
						}else{
							showProgressDialog();
							toolbox.getUpdater().profileInquiry();
						}
					}else{
						//show the dialog
						Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
						intent.putExtra("legal_terms_acceptance_extra", true);
						intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[7]);
						startActivityForResult(intent, TRANSFER_DOMESTIC_WIRES_LEGAL_TERMS_RESULT);
					}
				}else if(type.equals(Constants.TC_NAME[8])){
					Date retrievedBTSLastLegalTermsDate=toolbox.getSession().getRetrievedBTSLastLegalTermsDate();
					Date BTSLastLegalTermsDate=response.getTermsDate();
					if(BTSLastLegalTermsDate!=null){
						if(retrievedBTSLastLegalTermsDate.after(BTSLastLegalTermsDate)){
							//show the dialog
							Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
							intent.putExtra("legal_terms_acceptance_extra", true);
							intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[8]);
							startActivityForResult(intent, BTS_LEGAL_TERMS_RESULT);
						}else{
							//confirm that terms acceptance is on
							showProgressDialog();
							toolbox.getUpdater().getBTSCustomerStatus();
						}
					}else{
						//show the dialog
						Intent intent = new Intent(this, BaseOperationLegalTermsActivity.class);
						intent.putExtra("legal_terms_acceptance_extra", true);
						intent.putExtra("type_legal_terms_acceptance_extra", Constants.TC_NAME[8]);
						startActivityForResult(intent, BTS_LEGAL_TERMS_RESULT);
					}
				} else if (type.equals(Constants.TC_NAME[9])) {
					// Second step after an active BTS customer: with no TC_NAME[9] date,
					// TC_NAME[10] is checked next, without a progress dialog; with a date, the
					// dashboard is fetched.
					if(response.getTermsDate()==null){
						toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[10]);
					}else{
						showProgressDialog();
						onlyDashboardReload = false;
						// With onlyDashboardReload false and typeTransfer still "B", the dashboard
						// handler builds the BTS origin list and opens BTSMakeActivity.
						toolbox.getUpdater().getDashboard();
					}
				}else if (type.equals(Constants.TC_NAME[10])) {
					if(response.getTermsDate()==null){
						// No TC_NAME[10] date sends the user to email verification, which ends the
						// chain here.
						Intent intent = new Intent(this, BTSEmailVerificationActivity.class);
						startActivity(intent);
					}else{
						showProgressDialog();
						onlyDashboardReload = false;
						toolbox.getUpdater().getDashboard();
					}
				}
			}
		}else if("kNotificationAcceptTerms".equals(notification)){
			// Handles the acceptance sent from onActivityResult. The returned date is stored as
			// the last accepted date so that later checks find a non-zero date, and then the same
			// next step as an already-accepted state runs. Only TC_NAME[5] to [8] are handled;
			// other types are ignored.
			hideProgressDialog();
			AcceptsTermsResponse response=(AcceptsTermsResponse)info;
			if(response!=null){
				String type = response.getTypee();
				if(type.equals(Constants.TC_NAME[6])){
					toolbox.getSession().setLastTransferFromExternalAccountLegalTermsDate(response.getTermsDate());
					dataRequired();
				}else if(type.equals(Constants.TC_NAME[5])){
					toolbox.getSession().setLastTransferToExternalAccountLegalTermsDate(response.getTermsDate());
					showProgressDialog();
					toolbox.getUpdater().profileInquiry();
				}else if(type.equals(Constants.TC_NAME[8])){
					toolbox.getSession().setLastBTSLegalTermsDate(response.getTermsDate());
					showProgressDialog();
					toolbox.getUpdater().getBTSCustomerStatus();
				}else if(type.equals(Constants.TC_NAME[7])){
					toolbox.getSession().setLastDomesticWiresLegalTermsDate(response.getTermsDate());
					showProgressDialog();
					toolbox.getUpdater().profileInquiry();
				}
			}
		}else if ("kNotificationBTSGetSubmittedsResponseReceived"
				.equals(notification)) {
			// Review flow. A non-empty list is cut to the last 190 days and opens
			// BTSReviewActivity only if something remains; an empty result, before or after
			// filtering, shows the same message.
			hideProgressDialog();
			if (info instanceof BTSSubmittedListResultResponse) {
				BTSSubmittedListResultResponse response = (BTSSubmittedListResultResponse) info;
				if (response != null) {
					SubmittedListData submittedList = new SubmittedListData();
					submittedList.updateFromResponse(response);
					if (submittedList != null) {
						if(submittedList.hasError()){
							showResponseError(submittedList);
						}else{
							int count = submittedList.getSubmittedCount();
							if (count > 0) {
								submittedList = filtedSumitteds(submittedList);
								if(submittedList.getSubmittedCount() > 0){
									Intent intent = new Intent(this, BTSReviewActivity.class);
									Bundle bundle = new Bundle();
									bundle.putSerializable("com.rensatec.compass.submitted_transfers_extra", submittedList);
									intent.putExtras(bundle);
									startActivity(intent);
								}else{
									showMessage(getString(R.string.transfer_no_submitted_found));
								}
							}else{
								showMessage(getString(R.string.transfer_no_submitted_found));
							}
						}
					}
				}
			}
		}else if("kNotificationOperationAccountListResponseReceived"
				.equals(notification)){
			hideProgressDialog();
			// Reached from dataRequired when there is no bill pay; account management opens only
			// if a checking account is available.
			OperationAccountListData operationAccountList = toolbox.session.getOperationAccountList();
			if (operationAccountList != null) {
				if(operationAccountList.hasError()){
					showResponseError(operationAccountList);
				}else{
					if(operationAccountList != null && operationAccountList.areThereCheckingAccountsAvailable())
						doShowAccountManagement();
					else
						showNoAccountsMessage();
				}
			}
		}else if("kNotificationAccountListResponseReceived"
				.equals(notification)){
			hideProgressDialog();
			// Counts accounts that allow bill payment, are not external and are confirmed; only
			// the count is used, and at least one is needed before own-account transfer data is
			// requested.
			AccountListData receivedAccountListData = toolbox.getSession().getAccountList();
			if(receivedAccountListData!=null){
				if (!receivedAccountListData.hasError()) {
					AccountListData billEnabledAccounts=new AccountListData(toolbox.getSession());
					for(int i=0;i<(receivedAccountListData.getAccountCount());i++){
						AccountData account=receivedAccountListData.getAccountAtPosition(i);
						if(account.isBillPaymentEnabled()&&!account.isExternal()){
							if(account.isConfirmedStatus())
								billEnabledAccounts.addAccount(account); 
						}
					}
					if(billEnabledAccounts.getAccountCount()>0){
						showProgressDialog();
						toolbox.getUpdater().getTransOwnAcctsBankAccounts();
					}else{
						showMessage(getString(R.string.transfer_from_external_account_dont_account_internal));
					}
				}else{
					showResponseError(receivedAccountListData);
				}
			}
		}else if("kNotificationTransOwnListResponseReceived"
				.equals(notification)){
			hideProgressDialog();
			// Own-account list for the "O" flow; an empty list ends it with a message, otherwise
			// the limits are requested.
			AccountListData receivedAccountListData = toolbox.getSession().getTransfOwnAccotList();
			if(receivedAccountListData!=null){
				if (receivedAccountListData.hasError()) {
					showResponseError(receivedAccountListData);
				}else{
					if(receivedAccountListData.getAccountCount()>0){
						showProgressDialog();
						toolbox.getUpdater().getTransOwnAcctsLimits();
					}else{
						showMessage(getString(R.string.info_title),getString(R.string.transfer_from_external_account_dont_account_external));
					}
				}
			}
		}else if("kNotificationTransOwnTransactionsResponseReceived"
				.equals(notification)){
			hideProgressDialog();
			// Reads the limit data held in the session; if it carries no error, the fees are
			// requested next.
			TransfOwnAcctsLimitData limitData = toolbox.getSession().getTransfOwnAcctsLimitData();
			if(limitData != null){
				if (limitData.hasError()) {
					showResponseError(limitData);
				}
				else{
					showProgressDialog();
					toolbox.getUpdater().getTransOwnAcctsFees();
				}
			}
		}else if("kNotificationTransOwnLimitsResponseReceived"
				.equals(notification)){
			hideProgressDialog();
			// Reads the fee data from the session. A fee of exactly -1 shows the general error;
			// any other value, 0 included, opens TransferFromExternalAccountActivity.
			TransfOwnAcctsFeesData feesData = toolbox.getSession().getTransfOwnAcctsFeesData();
			if(feesData != null){
				if (feesData.hasError())
					showResponseError(feesData);
				else{
					if(feesData.getExternalToInternalTransferFee() != -1){
						Intent intent = new Intent(this, TransferFromExternalAccountActivity.class);
						startActivity(intent);
					}else{
						showMessage(getString(R.string.general_error));
					}
				}
			}
		}else {
			// Names not handled above go to the base class.
			super.notificationPosted(notification, info);
		}
	}



}
