/*
 * Runs a two-step password reset: an account number is sent with resetValidate, and the reply,
 * read from the session's auth message, either shows a security question or ends in success. The
 * answer is sent with resetChallenge together with the account number saved by the first step.
 * Replies arrive as notifications only while the activity is resumed. On success a dialog that
 * cannot be cancelled returns the result to the caller and closes the activity. procedureStep
 * tracks the visible panel so that Back on the question panel returns to the account form.
 */
package com.rensatec.compass.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.ui.BaseActivity;

/**
 * This class represent the Forgot Password feature.
 */
public class ForgotPasswordActivity extends BaseActivity implements TextWatcher {

	// Procedures.
	private static final int SHOWING_FORGOT_PASSWORD_FORM = 1;	
	/**
	 * Values for procedureStep: 1 for the account-number form, 2 for the security question panel.
	 */
	private static final int SHOWING_SECURITY_QUESTION_FORM = 2;

	// Controls.
	private EditText accountNumberEditText;	
	private EditText answerEditText;
	private Button continueButton;
	private Button sendAnswerButton;
	private TextView questionTextView;
	private ImageView imageView;
	private CheckedTextView rememberDeviceCheckedTextView;
	
	// Layouts.
	private ViewGroup forgotPasswordForm;
	private ViewGroup securityQuestionForm;
	
	// Session data.
	private int procedureStep;
	/**
	 * Set on each Continue press and reused by doInvokeResetChallenge, so the challenge always
	 * pairs the answer with the last number sent to resetValidate.
	 */
	private String accountNumber;
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Must come before initializeUI, which looks up views in this layout.
		super.onCreate(savedInstanceState, R.layout.activity_forgot_password, getString(R.string.forgot_password_title), null, 160);
		
		initializeUI();
	}	
	
	/**
	 * 	Initialize UI components.
	 */
	private void initializeUI() {
		forgotPasswordForm = (ViewGroup)findViewById(R.id.forgotLayout);
		accountNumberEditText = (EditText)findViewById(R.id.accountNumberEditText);
		continueButton = (Button)findViewById(R.id.continueButton);
		securityQuestionForm = (ViewGroup)findViewById(R.id.securityQuestionLayout);
		questionTextView = (TextView)findViewById(R.id.questionTextView);
		answerEditText = (EditText)findViewById(R.id.answerEditText);
		imageView = (ImageView)findViewById(R.id.imageView);
		rememberDeviceCheckedTextView = (CheckedTextView)findViewById(R.id.rememberDeviceCheckedTextView);
		sendAnswerButton = (Button)findViewById(R.id.sendAnswerButton);

		// Both buttons start disabled; afterTextChanged enables each one only while its own field
		// is non-empty.
		continueButton.setEnabled(false);
		sendAnswerButton.setEnabled(false);

		continueButton.setOnClickListener(this);
		sendAnswerButton.setOnClickListener(this);
		
		accountNumberEditText.addTextChangedListener(this);
		answerEditText.addTextChangedListener(this);

		// The 20-character cap applies only to the account number; the answer field has no length
		// filter and is only masked.
		InputFilter lengthFilter = new InputFilter.LengthFilter(20);
		
		accountNumberEditText.setFilters(new InputFilter[] { lengthFilter });
		
		answerEditText.setTypeface(Typeface.DEFAULT);
		answerEditText.setTransformationMethod(new PasswordTransformationMethod());
		
		// Both views are hidden here and nothing in this class shows them again.
		imageView.setVisibility(View.GONE);
		rememberDeviceCheckedTextView.setVisibility(View.GONE);

		showForgotPasswordForm();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed = false;

		if (keyCode == KeyEvent.KEYCODE_BACK && procedureStep == SHOWING_SECURITY_QUESTION_FORM){
			// Returns to the account form instead of leaving the screen; the typed answer stays in
			// its field.
			showForgotPasswordForm();
			isProcessed = true;
		}
		
		if (!isProcessed) {
			isProcessed = super.onKeyDown(keyCode, event);
		}

		return isProcessed;
	}
	
	/**
	 * Display Security Question UI.
	 */
	private void showSecurityQuestionForm() {
		// The title follows the panel, and each show method restores its own title so going Back
		// also switches the title back.
		setTitle(getString(R.string.security_question_title), null);
		
		if (forgotPasswordForm.getVisibility() != View.GONE) {
			forgotPasswordForm.setVisibility(View.GONE);
		}
		
		if (securityQuestionForm.getVisibility() != View.VISIBLE) {
			securityQuestionForm.setVisibility(View.VISIBLE);
			answerEditText.requestFocus();
		}
		procedureStep = SHOWING_SECURITY_QUESTION_FORM;

		notifyMAT("ForgotPassword2");
	}
	
	/**
	 * Displays Forgot Password UI.
	 */
	private void showForgotPasswordForm() {
		setTitle(getString(R.string.forgot_password_title), null);
		
		if (securityQuestionForm.getVisibility() != View.GONE) {
			securityQuestionForm.setVisibility(View.GONE);
		}
		
		if (forgotPasswordForm.getVisibility() != View.VISIBLE) {
			forgotPasswordForm.setVisibility(View.VISIBLE);
			accountNumberEditText.requestFocus();
		}
		procedureStep = SHOWING_FORGOT_PASSWORD_FORM;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and removed in onPause; the names must match the strings tested in
		// notificationPosted.
		toolbox.getNotificationCenter().registerListener("kNotificationResetValidateResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationResetChallengeResponseReceived", this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onPause() {
		super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationResetValidateResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationResetChallengeResponseReceived", this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(continueButton)) {
			doInvokeResetValidate();
		} else if (view.equals(sendAnswerButton)) {
			doInvokeResetChallenge();
		} else {
			super.onClick(view);
		}
	} 
	
	/**
	 * Invocation for ResetValidate feature.
	 */
	private void doInvokeResetValidate() {
		// Saved before validation, so an empty or blank entry still overwrites the stored number
		// even though no request is sent.
		accountNumber = accountNumberEditText.getText().toString();	
		if ("".equals(accountNumber.trim())) {
			showMessage(getString(R.string.account_empty_message));
		} else {
			showProgressDialog();
			toolbox.getUpdater().resetValidate(accountNumber);
		}
	}
	
	/**
	 *	Invocation for ResetChallenge feature.
	 */
	private void doInvokeResetChallenge() {
		String answer = answerEditText.getText().toString();
		if ("".equals(answer.trim())) {
			showMessage(getString(R.string.answer_empty_message));
		} else {
			showProgressDialog();
			toolbox.getUpdater().resetChallenge(accountNumber, answer);
		}
	} 
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void notificationPosted(String notification, Object info) {
		// A reply with an error shows it; otherwise CHALLENGE shows the question and SUCCESS ends
		// the flow, and any other result only hides the progress dialog.
		if ("kNotificationResetValidateResponseReceived".equals(notification)) {
			hideProgressDialog();
			AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
			if (authMessage != null) {
				String result = authMessage.getResult();
				if (authMessage.hasError()) {
					showResponseError(authMessage);
				} else {
					if ("CHALLENGE".equals(result)) {
						String question = authMessage.getChallengeQuestionText();
						questionTextView.setText(question);
						showSecurityQuestionForm();			
					} else if ("SUCCESS".equals(result)) {			
						showSuccessResult(result);
					} 
				}
			}
		} else if ("kNotificationResetChallengeResponseReceived".equals(notification)) {
			hideProgressDialog();
			AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
			if (authMessage != null) {
				 // A question in the challenge reply means the answer was not accepted: the
				 // question text is refreshed and an error is shown, while the user stays on the
				 // question panel.
				 if (authMessage.getChallengeQuestionText() != null) {
					String question = authMessage.getChallengeQuestionText();
					questionTextView.setText(question);
					if (authMessage.hasError()) {
						showResponseError(authMessage);
					} else {
						showMessage(getString(R.string.question_error_message));
					}
				 } else {
					 // With no question returned, an error is shown, SUCCESS ends the flow, and
					 // any other result does nothing further.
					 String result = authMessage.getResult();
					 if (authMessage.hasError()) {
						 showResponseError(authMessage);
					 } else {
						 if ("SUCCESS".equals(result)) {			
							 showSuccessResult(result);
						 }
					 }
				 }
			}
		} else {
			super.notificationPosted(notification, info);
		}
	}	
	
	/**
	 * The dialog cannot be cancelled, so OK is the only way out. It returns RESULT_OK with the
	 * result under "com.rensatec.compass.result" and closes the activity.
	 */
	private void showSuccessResult(final String result) {
		// MAT notification.
		notifyMAT("ForgotPassword3");
		
		// Success Dialog.
		AlertDialog dialog = new AlertDialog.Builder(ForgotPasswordActivity.this).create();
		dialog.setTitle(getString(R.string.forgot_password_message_title));
		dialog.setMessage(getString(R.string.forgot_password_message_body));
		// With cancelling off, Back cannot dismiss the dialog, so the positive button is its only
		// exit.
		dialog.setCancelable(false);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				Intent intent = new Intent();
				intent.putExtra("com.rensatec.compass.result", result);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		dialog.show();		
	}
	
	/**
	 * This method does not have any mapping Action, but is implemented to satisfy {@link TextWatcher}.   
	 * {@inheritDoc}
	 */    
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Not being used.
	}

	/**
	 * This method does not have any mapping Action, but is implemented to satisfy {@link TextWatcher}.   
	 * {@inheritDoc}
	 */    
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Not being used.
	}

	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void afterTextChanged(Editable editable) {  				
    	// Each field toggles only its own button; for example, clearing the answer disables Send
    	// but leaves Continue as it is.
    	if (accountNumberEditText.getEditableText() == editable) {
    		int size = editable.length();
    		continueButton.setEnabled(size > 0);
    	} else if (answerEditText.getEditableText() == editable) {
    		int size = editable.length();
    		sendAnswerButton.setEnabled(size > 0);
    	}
    }
    
    /**
	 * {@inheritDoc}
	 */    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the menu is empty.
		return true;
	}
}
