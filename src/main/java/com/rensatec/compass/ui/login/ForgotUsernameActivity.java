/*
 * Runs a two-step recovery of a forgotten username: the user enters an account number and email, a
 * validation request returns a security question, and the answer is then sent in a challenge
 * request. Both forms sit in one layout and are swapped by visibility, with procedureStep
 * recording which one is shown so the back key can step back. Requests go through the toolbox
 * updater, and their replies arrive as notifications, after which the result is read from the
 * session's auth message. Text watchers keep each form's button disabled until its fields hold
 * text.
 */
package com.rensatec.compass.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class ForgotUsernameActivity extends BaseActivity implements TextWatcher {
	
	// Procedure steps
	private final static int SHOWING_FORGOT_USERNAME_FORM = 1;
	private final static int SHOWING_SECURITY_QUESTION_FORM = 2;

	// Components
	private ViewGroup forgotUsernameForm;
	private EditText accountNumberEditText;
	private EditText emailEditText;
	private Button continueButton;
	private ViewGroup securityQuestionForm;
    private TextView questionTextView;
    private EditText answerEditText;    
    private ImageView imageView;
    private CheckedTextView rememberDeviceCheckedTextView; 
    private Button sendAnswerButton;
    
    // Variables
    private int procedureStep;
    /**
     * Kept from the validation step so that the later challenge request sends the same account and
     * email pair that produced the question.
     */
    String accountNumber;
	String accountEmail;

	
    // Life cycle
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,
                       R.layout.activity_forgot_username,
                       getString(R.string.forgot_username_title),
                       null,
                       160);
        // Runs after the base setup has received the layout id, because it looks up views in that
        // layout.
        initializeUI();
    }
        
    /**
     * Initializes UI.
     */
    private void initializeUI() {
    	forgotUsernameForm       = (ViewGroup)findViewById(R.id.forgotLayout);
    	accountNumberEditText    = (EditText)findViewById(R.id.accountNumberEditText);
    	emailEditText            = (EditText)findViewById(R.id.emailEditText);
    	continueButton           = (Button)findViewById(R.id.continueButton);
    	securityQuestionForm     = (ViewGroup)findViewById(R.id.securityQuestionLayout);
    	questionTextView         = (TextView)findViewById(R.id.questionTextView);
        answerEditText           = (EditText)findViewById(R.id.answerEditText);      
        imageView                = (ImageView)findViewById(R.id.imageView);
        rememberDeviceCheckedTextView    = (CheckedTextView)findViewById(R.id.rememberDeviceCheckedTextView);  
        sendAnswerButton         = (Button)findViewById(R.id.sendAnswerButton);
        
        // Both buttons start disabled, and afterTextChanged enables them once the required fields
        // contain text.
        continueButton.setEnabled(false);
        sendAnswerButton.setEnabled(false);

        continueButton.setOnClickListener(this);
        sendAnswerButton.setOnClickListener(this);

        // One watcher serves all three fields, and afterTextChanged tells them apart by comparing
        // the Editable it receives.
        accountNumberEditText.addTextChangedListener(this);
        emailEditText.addTextChangedListener(this);
        answerEditText.addTextChangedListener(this);

        // Caps the account number at 20 characters, so a 21st typed or pasted character is
        // dropped.
        InputFilter.LengthFilter f = new InputFilter.LengthFilter(20);
        accountNumberEditText.setFilters(new InputFilter[] {f});
        answerEditText.setTypeface(Typeface.DEFAULT);
        // The answer is masked like a password while keeping the default typeface.
        answerEditText.setTransformationMethod(new PasswordTransformationMethod());
        // The image and the remember-device option are not used on this screen.
        imageView.setVisibility(View.GONE);
        rememberDeviceCheckedTextView.setVisibility(View.GONE);
        
        showForgotUsernameForm();
    	procedureStep = SHOWING_FORGOT_USERNAME_FORM;
	}

	// React to key events.
	public boolean onKeyDown (int keyCode, KeyEvent event) {		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the question form, back returns to the first form and consumes the key. On the
			// first form, back falls through to the default handling.
			if(procedureStep == SHOWING_SECURITY_QUESTION_FORM) {
            	showForgotUsernameForm(); 
            	return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    
    /**
     * Shows the security question form.
     */
    private void showSecurityQuestionForm() {
        setTitle(getString(R.string.security_question_title), null);
    	
    	// The visibility checks make the refresh and focus calls run only when a form actually
    	// switches from hidden to shown.
    	if (forgotUsernameForm.getVisibility() != View.GONE) {
        	forgotUsernameForm.setVisibility(View.GONE);
    	}  
    	if (securityQuestionForm.getVisibility() != View.VISIBLE) {
        	securityQuestionForm.setVisibility(View.VISIBLE);
        	answerEditText.refreshDrawableState();
    	}
    	
    	procedureStep = SHOWING_SECURITY_QUESTION_FORM;
    }
	
	/**
	 * Shows the forgot username form.
	 */
	private void showForgotUsernameForm() {
        setTitle(getString(R.string.forgot_username_title), null);

        if (securityQuestionForm.getVisibility() != View.GONE) {
        	securityQuestionForm.setVisibility(View.GONE);
    	}
    	if (forgotUsernameForm.getVisibility() != View.VISIBLE) {
        	forgotUsernameForm.setVisibility(View.VISIBLE);
        	accountNumberEditText.requestFocus();
    	}
    	
    	procedureStep = SHOWING_FORGOT_USERNAME_FORM;
	}

    protected void onResume() {
    	super.onResume();
		// Registering here and removing in onPause means this activity listens for both reply
		// notifications only while it is resumed.
		toolbox.getNotificationCenter().registerListener("kNotificationNicknameValidateResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationNicknameChallengeResponseReceived", this);
	}

    protected void onPause() {
    	super.onPause();
		toolbox.getNotificationCenter().unregisterListener("kNotificationNicknameValidateResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationNicknameChallengeResponseReceived", this);
	}
    
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	// OnClickListener impl.
	
	public void onClick (View source) {
		if(source.equals(continueButton)) {
			doInvokeNicknameValidation();
		}
		else if(source.equals(sendAnswerButton)) {
			doInvokeNicknameChallenge();
		}
		else {
			super.onClick(source);
		}
	}	
	
	// Business logic
	
	/**
	 * Invokes the nickname validation service.
	 */
	private void doInvokeNicknameValidation() {
		accountNumber = accountNumberEditText.getText().toString();
		accountEmail  = emailEditText.getText().toString();
			
		// Whitespace-only input counts as empty. For example, "  " trims to "" and shows the
		// account message even though the button was enabled. The account is checked first, so its
		// message wins when both fields are blank.
		if("".equals(accountNumber.trim())) {
			showMessage(getString(R.string.account_empty_message));
		}
		else if("".equals(accountEmail.trim())) {
			showMessage(getString(R.string.email_empty_message));
		}
		else {
			showProgressDialog();
			// The progress dialog stays up until notificationPosted handles the matching reply.
			toolbox.getUpdater().nickValidate(accountNumber, accountEmail);
		}
	}
	
	/**
	 * Invokes the nickname challenge service.
	 */
	private void doInvokeNicknameChallenge() {		
		String answer = answerEditText.getText().toString();
		
		if("".equals(answer.trim())) {
			showMessage(getString(R.string.answer_empty_message));
		}
		else {
			showProgressDialog();
			// Reuses the values stored by doInvokeNicknameValidation rather than re-reading the
			// hidden first form.
			toolbox.getUpdater().nickChallenge(accountNumber, accountEmail, answer);
		}
	}		
	
	// Notification listener impl.

	public void notificationPosted (String notification, Object sender) {
		if ("kNotificationNicknameValidateResponseReceived".equals(notification)) {
			hideProgressDialog();
			// The notification carries no result itself. The reply is taken from the session, and
			// a null message leaves only the progress dialog hidden.
			AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
			if (authMessage != null) {
				if (authMessage.hasError()) {
					showResponseError(authMessage);
				}
				else {
					String question = authMessage.getChallengeQuestionText();
					questionTextView.setText(question);
                    showSecurityQuestionForm();
				}
			}
		}
        else if ("kNotificationNicknameChallengeResponseReceived".equals(notification)) {
            hideProgressDialog();
            AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
            if (authMessage != null) {
            	// A challenge reply that still contains a question means the answer was not
            	// accepted. The question is shown again, possibly with new text, so the user can
            	// retry, with the server error or a generic message.
            	if(authMessage.getChallengeQuestionText() != null) {
            		// If the response includes a question, then it could be due to an error
					String question = authMessage.getChallengeQuestionText();
					questionTextView.setText(question);
            		if (authMessage.hasError()) {
            			showResponseError(authMessage);
            		}
            		else {
            			showMessage(getString(R.string.question_error_message));
            		}
            	}
            	else {
            		String result = authMessage.getResult();
            		if (authMessage.hasError()) {
            			showResponseError(authMessage);
            		}
            		else if ("SUCCESS".equals(result)) {
            			showSuccessResult();
            		}
            	}
            }
        }
		else {
			super.notificationPosted(notification, sender);
		}
	}
	
	/**
	 * Shows a dialog signaling process completed successfully.
	 */
	private void showSuccessResult() {
		notifyMAT("ForgotUsername3");
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(getString(R.string.forgot_username_message_title));
        dialog.setMessage(getString(R.string.forgot_username_message_body));
        // Not cancelable, so the back key cannot dismiss it, and the only way out is OK, which
        // finishes the activity.
        dialog.setCancelable(false);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		finishActivity();
        	}
        });
        dialog.show();       
	}

	// TextWatcher impl.
	
	public void beforeTextChanged (CharSequence s, int start, int count,
			                       int after) {
	}
	
	public void onTextChanged (CharSequence s, int start, int before,
			                   int count) {
	}
	
	public void afterTextChanged (Editable s) {
        if((accountNumberEditText.getEditableText() == s) ||
           (emailEditText.getEditableText() == s)) {
        	// Both fields are measured whichever one changed. For example, account "1234" with an
        	// empty email gives 4 and 0, so Continue stays disabled.
        	int numChars1 = accountNumberEditText.getEditableText().length();
        	int numChars2 = emailEditText.getEditableText().length();
        	continueButton.setEnabled((numChars1 > 0) && (numChars2 > 0));
        } else if(answerEditText.getEditableText() == s) {
        	int numChars = s.length();
        	sendAnswerButton.setEnabled(numChars > 0);
        }
	}

}
