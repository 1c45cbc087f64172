/*
 * Asks for a one-time password to confirm adding the payee passed in the intent, then adds that
 * payee. Submitting sends the code through the updater. An OTP response with result OTP_SUCCESS
 * triggers the add-payee request, and the add-payee response shows a confirmation dialog. That
 * dialog's OK button either opens the payment screen for the new payee id or sets the session
 * reload flag and returns to the payee list, depending on the operation-type extra. Both responses
 * are handled only while the screen is resumed, and a progress dialog covers each request.
 */
package com.rensatec.compass.ui.billpayments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AddedPayeeData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.OTPAuthMessageData;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.parsing.getotp.OTPAuthMessage;
import com.rensatec.compass.model.parsing.responses.AddPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.SubmitOTPResultResponse;
import com.rensatec.compass.ui.BaseLoggedActivity;
import com.rensatec.compass.ui.StarterActivity;

public class OneTimePasswordActivity extends BaseLoggedActivity implements View.OnClickListener  {

	/**
	 * Values for the operation-type extra. Bundle.getInt returns 0 for a missing key, so
	 * OTHER_OPERATION is the default.
	 */
	public static int OTHER_OPERATION = 0;
	public static int PICTURE_BILL_PAYMENT_OPERATION = 1;
	
	private EditText otpEditText;
	private Button submitButton;
	private Button cancelButton;
	private ImageButton emailInfoButton;
	private EditText emailEditText;
	
	private int typeOperation;
	private SearchPayeeData searchPayee;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_one_time_password,
				getString(R.string.bill_payment_title), null,
				160);
		
		initializeUI();
	}
	
	private void initializeUI(){
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// Without extras, searchPayee stays null and typeOperation stays 0 (OTHER_OPERATION).
			searchPayee = (SearchPayeeData) extras.getSerializable("com.rensatec.compass.search_payee_extra");
			typeOperation = extras.getInt("com.rensatec.compass.operation_one_time_extra");
		}
		
		
		otpEditText = (EditText) findViewById(R.id.otpEditText);
		submitButton = (Button) findViewById(R.id.submitButton);
		cancelButton = (Button) findViewById(R.id.cancelButton);
		emailInfoButton = (ImageButton) findViewById(R.id.emailInfoButton);
		emailEditText = (EditText) findViewById(R.id.edit_text);
		
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		emailInfoButton.setOnClickListener(this);
		otpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
				boolean res = false;
				// The keyboard's send action submits just like the button. Returning true consumes
				// that action; any other action is left to the default handling.
				if(actionId == EditorInfo.IME_ACTION_SEND) {
					doSubmitOTP();
					res = true;
				}
				return res;
			}
		});
		
		// Prefills the email field from the dashboard stored in the session.
		DashboardData dashboard = toolbox.getSession().getDashboard();
		String email1 = dashboard.getEmail();
		emailEditText.setText(email1);
		
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		toolbox.getNotificationCenter().registerListener("kNotificationSubmitOTPResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAddPayeeResponseReceived", this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationSubmitOTPResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAddPayeeResponseReceived", this);
	}
	
	@Override
	public void onClick(final View view){
		if(view.equals(submitButton)){
			doSubmitOTP();
		}else if(view.equals(cancelButton)){
			cancelOTPtMessage();
		}else if(view.equals(emailInfoButton)){
			showEmailInfo();
		}else{
			super.onClick(view);
		}
	}
	
	private void showEmailInfo(){
		showMessage(getString(R.string.one_time_password_email_info_message));
	}

	//---------------------------------------------------------------------------
	// NOTIFICATION CENTER
	//---------------------------------------------------------------------------
	@Override
	public void notificationPosted(final String eventName, final Object object) {
		if("kNotificationSubmitOTPResponseReceived".equals(eventName)){
			// A notification object of any other type is ignored and the progress dialog stays up.
			if(object instanceof SubmitOTPResultResponse){
				hideProgressDialog();
				
				final SubmitOTPResultResponse response = (SubmitOTPResultResponse) object;
				
				final OTPAuthMessage otpAuthMessage = (OTPAuthMessage) response.getValue("authMessage");

				// When the response carries no auth message, nothing further happens beyond hiding
				// the progress dialog.
				if(otpAuthMessage != null){
					OTPAuthMessageData otpAuthMessageData = new OTPAuthMessageData();
					otpAuthMessageData.updateFromResponse(otpAuthMessage);
					if(otpAuthMessageData.hasError()){
						showResponseError(otpAuthMessageData);
					}else{
						// Only OTP_SUCCESS goes on to add the payee. Any other result shows a
						// failure message and leaves the screen open for another try.
						if("OTP_SUCCESS".equals(otpAuthMessageData.getResult())){
							doAddPayee();
						}else{
							showMessage(getString(R.string.one_time_password_failed_message));
						}
					}
				}	
			}
		}else if("kNotificationAddPayeeResponseReceived".equals(eventName)){
			hideProgressDialog();
			AddPayeeResultResponse addPayeeResultResponse = (AddPayeeResultResponse) object;
			AddedPayeeData addedPayee = new AddedPayeeData();
			addedPayee.updateFromResponse(addPayeeResultResponse);
			// Held in a final local so the OK-button callback can pass the new payee id on.
			final String idPayee = addedPayee.getId();
			
			if(addedPayee != null) {
				if(addedPayee.hasError()){
					showResponseError(addedPayee);
				}else{
					AlertDialog.Builder alert = new AlertDialog.Builder(OneTimePasswordActivity.this);
					AlertDialog dialog = alert.create();
					dialog.setTitle(getString(R.string.info_title));
					dialog.setMessage(getString(R.string.one_time_password_payee_added_message));
					dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, final int id) {
							if(dialog != null){
								dialog.dismiss();
							}
							// A picture bill payment continues to paying the new payee. Otherwise
							// the reload flag makes ManagePayeesActivity refetch in its onResume,
							// so the new payee appears in the list.
							if(typeOperation == PICTURE_BILL_PAYMENT_OPERATION){
								doMakePayment(idPayee);
							}else{
								toolbox.getSession().setPayeeListReloadRequested(true);
								showManagePayee();
							}
						}
					});
					dialog.show();
				}
			}
		}else {
			super.notificationPosted(eventName, object);
		}
	}
	
	/**
	 * Asks before leaving. Yes returns to the starting screen for this operation type; no only
	 * closes the dialog.
	 */
	public void cancelOTPtMessage(){
		AlertDialog.Builder alert = new AlertDialog.Builder(OneTimePasswordActivity.this);
		AlertDialog dialog = alert.create();
		dialog.setTitle(getString(R.string.info_title));
		dialog.setMessage(getString(R.string.one_time_password_cancel_message));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				if(typeOperation == PICTURE_BILL_PAYMENT_OPERATION){
					showMainBillPayment();
				}else{
					showManagePayee();
				}
			}
		});
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, final int id) {
				if(dialog != null){
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * With no searchPayee from the intent, a successful OTP adds nothing and no progress dialog is
	 * shown.
	 */
	private void doAddPayee(){
		if(searchPayee != null){
			showProgressDialog();
			toolbox.getUpdater().addPayee(searchPayee);
		}
	}
	
	private void showManagePayee(){
		Intent intent = new Intent(this, ManagePayeesActivity.class);
		// CLEAR_TOP brings an existing payee-list screen in the task to the front and removes the
		// screens above it, including this one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
	private void showMainBillPayment(){
		Intent intent = new Intent(this, StarterActivity.class);
		// Opens the starter screen with tab_id 2 and finishes this screen so it does not stay on
		// the back stack.
		intent.putExtra("tab_id", 2);
		startActivity(intent);
		finish();
	}
	
	private void doMakePayment(final String idPayee){
		Intent intent = new Intent(this, MakePaymentActivity.class);
		intent.putExtra("com.rensatec.compass.payee_id_selected", idPayee);
		startActivity(intent);
	}
	
	private void doSubmitOTP(){
		String otp = otpEditText.getText().toString();
		// Empty or whitespace-only input is rejected. Otherwise the text is submitted exactly as
		// typed, without trimming.
		if(otp == null || (otp.trim().length() == 0)){
			showMessage(getString(R.string.one_time_password_empty_otp_message));
		}else{
			showProgressDialog();
			toolbox.getUpdater().submitOTP(otp);
		}
	}
}
