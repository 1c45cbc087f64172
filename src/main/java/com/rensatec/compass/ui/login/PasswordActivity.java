/*
 * Runs the second login step: it takes a password or a challenge answer, sends it through the
 * updater, and reacts to the notifications the notification center posts back. The form shown at
 * start comes from the session's auth message. procedureStep records which form is visible, and
 * enroll switches a password submit to a session-auth call followed by passmark enrollment. After
 * a successful password, the notification handlers run as a chain: terms check, dashboard,
 * campaigns, lead images one at a time, white label images, and finally finishing this activity
 * and starting the session. Listeners are registered in onResume and removed in onPause.
 */
package com.rensatec.compass.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.CampaignData;
import com.rensatec.compass.model.data.CampaignsListData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.MonarchSessionData;
import com.rensatec.compass.model.data.RiskAssessmentData;
import com.rensatec.compass.model.data.SessionAfmsData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.model.parsing.responses.RiskassessmentResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHomeHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMenuOptionHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMoreMenuOptionHdpiResourceResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;

import java.util.Date;

/**
 * Login Password form entry activity class.
 * 
 */
public class PasswordActivity extends BaseActivity implements TextWatcher {

	/* definitions */
	
	/**
	 * Activity result code for the forgot password
	 * sub activity.
	 */
	private static final int FORGOT_PASSWORD_REQUEST_CODE = 1;
	
	/* UI components */
	
	/**
	 * The layout view for the password input form.
	 */
	private ViewGroup passwordForm;
	
	/**
	 * The layout view for the challenge input form.
	 */
	private ViewGroup securityQuestionForm;
	
	/**
	 * The text view displaying the challenge question.
	 */
	private TextView questionTextView;
	
	/**
	 * The editable text entry where answer to the 
	 * challenge question is entered.
	 */
	private EditText answerEditText;
	
	/**
	 * The editable text entry where the password
	 * is entered.
	 */
	private EditText passwordEditText;
	
	/**
	 * The sign in button to send the filled password form.
	 */
	private Button signInButton;
	
	/**
	 * The forgot password button to go to the forgot password
	 * sub-process intent.
	 */
	private Button forgotPasswordButton;
	
	/**
	 * The button to send the filled challenge form.
	 */
	private Button sendAnswerButton;
	
	/**
	 * The checked text view used to act as a checker
	 * for the remember device mark.
	 */
	private CheckedTextView rememberDeviceCheckedTextView;
	
	/* model data */ 
	
	/**
	 * The available campaigns for the customer.
	 */
	private CampaignsListData campaigns;
	
	/**
	 * When true signs off the user when resuming
	 * this activity window. This is required mainly
	 * to destroy the temporary session established
	 * when changing a forced password.
	 */
	private boolean signOffRequired = false;
	
	/**
	 * Keeps track of how many lead images still need to be
     * downloaded.
	 */
	private int leadImagesToDownload = 0;
	
	/* process control data */
	
	/**
	 * enroll flag enables the new password input mode.
	 */
	private boolean enroll;
	
	/**
	 * The current procedure step.
	 */
	private int procedureStep;
	
	/**
	 * The constant indicating that 
	 * the activity is not showing any 
	 * of the forms yet.
	 */
	private static final int SHOWING_NO_FORM = 0;
	
	/**
	 * The constant indicating that 
	 * the activity is currently showing
	 * the password form.
	 */
	private static final int SHOWING_PASSWORD_FORM = 1;
	
	/**
	 * The constant indicating that 
	 * the activity is currently showing
	 * the security question form.
	 */
	private static final int SHOWING_SECURITY_QUESTION_FORM = 2;
	
	/**
	 * When true, the activity forces the security question
	 * form when pressing the back button.
	 */
	private boolean requiresSecurityQuestion;
	
    /**
     * Initializes this activity.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity's own onCreate overload sets the layout and the title, so the views exist
        // before initializeUI looks them up.
        super.onCreate(savedInstanceState, R.layout.activity_password, getString(R.string.password_title), null, 160);
        
        initializeUI();

        // This must run after initializeUI, because the show methods it calls use the view fields
        // set there.
        initializeProcedure();
    }
    
    /**
     * Initializes the UI.
     */
    private void initializeUI(){
        // These casts assume activity_password holds views of these types under these IDs; a
        // mismatch fails here at creation.
        passwordForm = (ViewGroup) findViewById(R.id.passwordLayout);
        securityQuestionForm = (ViewGroup) findViewById(R.id.securityQuestionLayout);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        signInButton = (Button) findViewById(R.id.signInButton);
        forgotPasswordButton = (Button) findViewById(R.id.forgotPasswordButton);
        questionTextView = (TextView) findViewById(R.id.questionTextView);
        answerEditText = (EditText) findViewById(R.id.answerEditText);
        rememberDeviceCheckedTextView = (CheckedTextView) findViewById(R.id.rememberDeviceCheckedTextView);
        sendAnswerButton = (Button) findViewById(R.id.sendAnswerButton);
        
        // Both submit buttons start disabled, and afterTextChanged enables them once their fields
        // hold enough text.
        signInButton.setEnabled(false);
        sendAnswerButton.setEnabled(false);

        // The activity itself is the click listener and the text watcher, so onClick and
        // afterTextChanged tell the sources apart by comparing views and editables.
        signInButton.setOnClickListener(this);
        forgotPasswordButton.setOnClickListener(this);
        passwordEditText.addTextChangedListener(this);
        answerEditText.addTextChangedListener(this);
        rememberDeviceCheckedTextView.setOnClickListener(this);
        sendAnswerButton.setOnClickListener(this);
        
        /* limits the password length and masks it */
        InputFilter[] filterArray1 = new InputFilter[1];
        // Input beyond 12 characters is dropped as it is typed, so the password sent can never be
        // longer than that.
        filterArray1[0] = new InputFilter.LengthFilter(12);
        passwordEditText.setFilters(filterArray1);
        // The default typeface is set, and typed characters are shown masked by the password
        // transformation.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
        
        /* limits the answer length and masks it */
        InputFilter[] filterArray2 = new InputFilter[1];
        // The answer field gets the same masking, with a limit of 40 characters.
        filterArray2[0] = new InputFilter.LengthFilter(40);
        answerEditText.setFilters(filterArray2);
        answerEditText.setTypeface(Typeface.DEFAULT);
        answerEditText.setTransformationMethod(new PasswordTransformationMethod());
    }
    
    /**
     * Initializes the procedure.
     */
    private void initializeProcedure(){
        // These are reset on every creation. If the auth message is null or matches no branch
        // below, no form is shown and procedureStep stays SHOWING_NO_FORM.
        enroll = false;
        procedureStep = SHOWING_NO_FORM;
        requiresSecurityQuestion = false;
        
        AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
        String result = null;
        if(authMessage!=null){
			result = authMessage.getResult();
        	// The previous-enrollment check comes first, so it takes priority over the PASSWORD
        	// and CHALLENGE results when more than one applies.
        	if(hasPreviousEnrollmentError(result)){
        		enroll = true;
				showPasswordForm();
        	}else if("PASSWORD".equals(result)){
				showPasswordForm();
			}else if("CHALLENGE".equals(result)){
				requiresSecurityQuestion = true;
				setupSecurityQuestionForm(authMessage);
				showSecurityQuestionForm();
			}else if(authMessage.hasError()){
				// Only error code 199 opens the password form, and it does so in enroll mode; any
				// other error code shows no form from here.
				if("199".equals(authMessage.getErrorCode())){
	        		enroll = true;
					showPasswordForm();
				}
			}
        }
        
    }
    
    /**
     * Copies the challenge question from the auth message into the question view. It is used both
     * at start and when a challenge response brings a new question.
     */
    private void setupSecurityQuestionForm(AuthMessageData authMessage){
		String question = authMessage.getChallengeQuestionText();
		questionTextView.setText(question);
    }
    
    /**
     * Override the key down event to force the
     * security question view on the first step
     * of the password procedure.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// The back key is consumed here only when a challenge is required and the password form is
    	// showing. Every other key, and back from any other step, goes to BaseActivity.
    	boolean consumed = false;
    	// For example, after a CHALLENGE result and a correct answer, the password form shows;
    	// back then returns to the question form instead of leaving the activity.
    	if((keyCode == KeyEvent.KEYCODE_BACK) && requiresSecurityQuestion){
        	if(procedureStep == SHOWING_PASSWORD_FORM){
        		showSecurityQuestionForm();
        		consumed = true;
        	}
    	}
    	if(!consumed){
    		consumed =super.onKeyDown(keyCode, event);
    	}
    	return consumed;
    }
    
    /**
     * Displays the security question form.
     */
    private void showSecurityQuestionForm(){
		setTitle(getString(R.string.security_question_title), null);
    	// The visibility checks mean focus is requested only when the form actually becomes
    	// visible, not on each call.
    	if(passwordForm.getVisibility()!=View.GONE){
    		passwordForm.setVisibility(View.GONE);
    	}
    	if(securityQuestionForm.getVisibility()!=View.VISIBLE){
    		securityQuestionForm.setVisibility(View.VISIBLE);
    		answerEditText.requestFocus();
    	}
    	procedureStep = SHOWING_SECURITY_QUESTION_FORM;
    }
    
    /**
     * Displays the password input form.
     */
    private void showPasswordForm(){
		// This mirrors showSecurityQuestionForm: it restores the password title, hides the
		// question form and focuses the password field.
		setTitle(getString(R.string.password_title), null);
    	if(securityQuestionForm.getVisibility()!=View.GONE){
    		securityQuestionForm.setVisibility(View.GONE);
    	}
    	if(passwordForm.getVisibility()!=View.VISIBLE){
    		passwordForm.setVisibility(View.VISIBLE);
    		passwordEditText.requestFocus();
    	}
    	// In enroll mode the forgot-password button is hidden and the typed text is kept.
    	// Otherwise the field is cleared every time this form is shown.
    	if(enroll){
    		forgotPasswordButton.setVisibility(View.GONE);
    	}else{
    		forgotPasswordButton.setVisibility(View.VISIBLE);
    		passwordEditText.setText("");
    	}
    	// procedureStep is what onKeyDown and the operation-error handler read to know which form
    	// is on screen.
    	procedureStep = SHOWING_PASSWORD_FORM;
    }
    
    /**
     * Handle activity resume state event.
     */
    @Override
    protected void onResume() {
        // Every key registered here is removed again in onPause, so a notification added to one
        // list must be added to the other.
        super.onResume();
        
		toolbox.getNotificationCenter().registerListener("kNotificationOperationError", this);
		
        toolbox.getNotificationCenter().registerListener("kNotificationAnswerChallengeResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationSessionAuthResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationValidateUserResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationDashboardResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationSignOffResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationAcceptedTermsDate", this);
        toolbox.getNotificationCenter().registerListener("kNotificationAcceptTerms", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelMenuOptionResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelHeaderResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelMoreMenuOptionResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelHeaderHomeResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelMenuOptionHdpiResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelHeaderHdpiResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelMoreMenuOptionHdpiResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationWhiteLabelHeaderHomeHdpiResource", this);
        toolbox.getNotificationCenter().registerListener("kNotificationCRMGetCampaigns", this);
        toolbox.getNotificationCenter().registerListener("kNotificationDownloadedCampaignsImages", this);
        toolbox.getNotificationCenter().registerListener("kNotificationTalratiaRiskassessmentResponseReceived", this);
        
        // The flag is set just before ChangePasswordActivity starts, so this runs when the user
        // comes back from it. It is cleared first so the sign-off is sent only once.
        if(signOffRequired){
        	signOffRequired = false;
        	showProgressDialog();
        	
        	// Without an AFMS session, empty strings are sent as the profile and bank IDs. The
        	// reply is handled under kNotificationSignOffResponseReceived, which only hides the
        	// progress dialog.
        	SessionAfmsData session = toolbox.getSession().getSessionAfms();
        	String profileID = "";
        	if(session!=null){
        		profileID = session.getSessionProfileID();
        	}
        	String bankID = "";
        	if(session!=null){
        		bankID = session.getSessionBankID();
        	}
        	toolbox.getUpdater().signOff(profileID, bankID);
        }
    }

    /**
     * Handle activity pause state event.
     */
    @Override
    protected void onPause() {
        // Removes the same keys registered in onResume.
        super.onPause();
        
		toolbox.getNotificationCenter().unregisterListener("kNotificationOperationError", this);
		
        toolbox.getNotificationCenter().unregisterListener("kNotificationAnswerChallengeResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationSessionAuthResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationValidateUserResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationDashboardResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationSignOffResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptedTermsDate", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptTerms", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelMenuOptionResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelHeaderResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelMoreMenuOptionResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelHeaderHomeResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelMenuOptionHdpiResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelHeaderHdpiResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelMoreMenuOptionHdpiResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationWhiteLabelHeaderHomeHdpiResource", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationCRMGetCampaigns", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationDownloadedCampaignsImages", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationTalratiaRiskassessmentResponseReceived", this);
    }

    /**
     * Handles click events over the activity views.
     * & delegates the action based on the event source.
     */
    @Override
    public void onClick(View view) {
    	// The views are matched in order, and any unmatched view is passed to
    	// BaseActivity.onClick.
    	if(view.equals(signInButton)){
    		doSendPassword();
    	}else if(view.equals(forgotPasswordButton)){
    		doForgotPassword();
		}else if(view.equals(sendAnswerButton)){
			doSendAnswer();
		}else if(view.equals(rememberDeviceCheckedTextView)){
			// The checked state is toggled by hand here and read by doSendAnswer as the
			// bind-device flag.
			rememberDeviceCheckedTextView.toggle();
		}else{
			super.onClick(view);
		}
    }
    
    /**
     * Sends the input password.
     */
    private void doSendPassword(){
    	String password = passwordEditText.getText().toString();
    	// A blank or whitespace-only password is rejected, but a password that passes is sent
    	// untrimmed.
    	if("".equals(password.trim())){
    		showMessage(getString(R.string.password_empty_message));
    	}else{
    		// The progress dialog stays up until a notification handler hides it.
    		showProgressDialog();
    		// In enroll mode the monarch session's profile ID is used, falling back to the session
    		// username when that ID is null or blank. For example, an ID of "  " sends the
    		// username.
    		if(enroll){
    			MonarchSessionData monarchSession = toolbox.getSession().getMonarchSession();
    			String profileID = monarchSession.getProfileID();
    			if(profileID == null || profileID.trim().length() == 0){
    				profileID = toolbox.getSession().getUsername();
    			}
    			toolbox.getUpdater().sessionAuth(profileID, password);
    		}else{
    			// Outside enroll mode only the password is passed; the updater takes the rest from
    			// its own state.
    			toolbox.getUpdater().password(password);
    		}
    	}
    }
    
    /**
     * Forgot password button action handler.
     */
    private void doForgotPassword(){
    	// The request code lets onActivityResult recognise the return from this screen.
    	Intent intent = new Intent(this, ForgotPasswordActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, FORGOT_PASSWORD_REQUEST_CODE);
    }
    
    /**
     * Handles the intent return data to refresh
     * the UI.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null result extra from the forgot-password screen finishes this activity. Null
		// data or a missing extra leaves it open, and resultCode is not checked.
		if(requestCode==FORGOT_PASSWORD_REQUEST_CODE){
			if(data!=null){
				// The value of the extra is not examined; only its presence matters.
				String result = data.getStringExtra("com.rensatec.compass.result");
				if(result!=null){
					finishActivity();
				}
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
    }
    
    /**
     * Sends the challenge answer.
     */
    private void doSendAnswer(){
    	// bindDevice comes from the remember-device mark that onClick toggles.
    	String answer = answerEditText.getText().toString();
    	boolean bindDevice = rememberDeviceCheckedTextView.isChecked();
		// As with the password, a whitespace-only answer is rejected, and an accepted answer is
		// sent untrimmed.
		if("".equals(answer.trim())){
			showMessage(getString(R.string.answer_empty_message));
		}else{
    		showProgressDialog();
			toolbox.getUpdater().challenge(answer, bindDevice);
		}
    }
    
    /**
     * Proceeds with the passmark enrollment.
     */
    private void doPassmarkEnrollment(){
    	// The typed password is stored in the session before the enrollment screen starts, so it
    	// can be read there.
    	toolbox.getSession().setPassword(passwordEditText.getText().toString());
    	Intent intent = new Intent(this, PassmarkEnrollmentActivity.class);

    	/* clear the activities on top */
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

    	// With CLEAR_TOP, any activities above an existing enrollment instance are removed.
    	startActivity(intent);
    	
    	/* measures the operation */
    	notifyMAT("PassmarkEnrollment0");
    }
    
    /**
     * Goes to the login view.
     */
    private void toLogin(){
		// The last username and remember-me are cleared before returning to the login screen.
		toolbox.getSession().setLastLoggedUsername("");
		toolbox.getSession().setRememberMe(false, true);
		Intent intent = new Intent(this, LoginActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
    }
    
    /**
     * Handles the operation notifications.
     * 
     * @param	key		The notification key.
     * @param	value	The notification data.
     */
    @Override
    public void notificationPosted(String key, Object value) {
    	// Challenge reply: a question text in the reply reloads the question and shows an error;
    	// error 117 shows its description and returns to login; no error moves on to the password
    	// form.
    	if("kNotificationAnswerChallengeResponseReceived".equals(key)){
    		hideProgressDialog();
    		AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
    		if(authMessage!=null){
    			// A question present in the reply means the answer was not accepted. The server's
    			// error is shown if there is one, and a generic question-error message otherwise.
    			if(authMessage.getChallengeQuestionText()!=null){
    				setupSecurityQuestionForm(authMessage);
    				if(authMessage.hasError()){
    					showResponseError(authMessage);
    				}else{
    					showMessage(getString(R.string.question_error_message));
    				}
    			}else if(authMessage.hasError()){
    				// Error code 117 shows the server's text, and the OK action leaves for
    				// LoginActivity through toLogin; any throwable from that is logged.
    				if(authMessage.getErrorCode().equals("117")){
						showMessage(authMessage.getErrorDescription(), new Runnable(){	
		    				@Override
		    				public void run() {
		    	            	try{
		    	                	toLogin();
		    	            	}catch(Throwable t){
		    	            		Tools.logThrowable(this, t);
		    	            	}
		    				}
		    			});
		    		}else{
		    			showResponseError(authMessage);
		    		}
    			}else{
    				/* shows the password form after a short delay */
    				new Handler().postDelayed(new Runnable(){	
	    				@Override
	    				public void run() {
    						// Runs 200 milliseconds after the reply on the Handler's thread, and
    						// switches to the password form outside enroll mode.
    						showPasswordForm();
	    				}
	    			},200);
    			}
    		}
    	}else if("kNotificationSessionAuthResponseReceived".equals(key)){
    		// Session-auth reply for enroll mode: an error is shown, and otherwise the passmark
    		// enrollment dialog opens.
    		hideProgressDialog();
    		AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
    		if(authMessage!=null){
    			if(authMessage.hasError()){
    				showResponseError(authMessage);
    			}else{
					// This dialog cannot be cancelled, so the only way forward is
					// doPassmarkEnrollment.
					showPassmarkEnrollmentDialog();
    			}
    		}
    	}else if("kNotificationValidateUserResponseReceived".equals(key)){
    		// Password reply: a reply that carries a drawable is treated as a rejected password,
    		// and the server's error or a generic password message is shown.
    		hideProgressDialog();
    		AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
    		if(authMessage!=null){
    			if(authMessage.getDrawable()!=null){
    				if(authMessage.hasError()){
    					showResponseError(authMessage);
    				}else{
    					showMessage(getString(R.string.password_error_message));
    				}
    			}else{
	    			String result = authMessage.getResult();
	    			if(authMessage.hasError()){
	    	    		// Same 117 handling as the challenge reply: show the description, then
	    	    		// return to login.
	    	    		if(authMessage.getErrorCode().equals("117")){
							showMessage(authMessage.getErrorDescription(), new Runnable(){	
			    				@Override
			    				public void run() {
			    	            	try{
			    	                	toLogin();
			    	            	}catch(Throwable t){
			    	            		Tools.logThrowable(this, t);
			    	            	}
			    				}
			    			});
			    		}else{
			    			showResponseError(authMessage);
			    		}
	    			}else{
	    				// Only a SUCCESS result without an error moves on; any other result shows
	    				// nothing and leaves the password form as it is.
	    				if("SUCCESS".equals(result)){
	    					// A forced password change sets signOffRequired before leaving, so
	    					// onResume later ends the temporary session.
	    					if(authMessage.isForceChangePassword()){
	    						/* this is a sign off required flag for
	    						 *  this activity's onResume event handler */
	    						signOffRequired = true;
	    						showChangePasswordActivity();
	    					}else{
	    	    				// The login is recorded in the application before the terms check
	    	    				// starts.
	    	    				toolbox.getApplication().loginPerformed();
	    	    				
    							Tools.logLine(this, "Checking general legal terms");
    	    					// When the application reports that terms must be checked, the
    	    					// last accepted date is fetched and compared in
    	    					// kNotificationAcceptedTermsDate. Otherwise acceptsTerms is sent
    	    					// directly, and its reply leads to the dashboard.
    	    					boolean showingTerms = toolbox.getApplication().checkLegalTermsDate();
    							showProgressDialog();
	    	                   	if(showingTerms){
	    							toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[0]);
	    	                   	}else{
	    							toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
	    	                   	}
	    	                   	
	    					}
	    				}
	    			}
    			}
    		}
    	}else if("kNotificationAcceptedTermsDate".equals(key)){
    		hideProgressDialog();
			AcceptedTermsDateResponse data = (AcceptedTermsDateResponse)value;
    		if(data!=null){
    			Date retrievedLastLegalTermsDate = toolbox.getSession().getRetrievedLegalTermsDate();
    			Date lastLegalTermsDate = data.getTermsDate();
    			// The dashboard is fetched only when both dates exist and the server's accepted
    			// date is the same as or later than the stored retrieved date. A null on either
    			// side or an older server date shows the legal terms instead.
    			if(retrievedLastLegalTermsDate!=null && lastLegalTermsDate!=null && (retrievedLastLegalTermsDate.equals(lastLegalTermsDate) || lastLegalTermsDate.after(retrievedLastLegalTermsDate))){
					/* get the dashboard */
	                showProgressDialog();
					toolbox.getUpdater().getDashboard();
    			}else{
                	/* set up the tabs and show the legal terms */
	                showProgressDialog();
	        		// Tabs are set up before the legal terms are shown, and this path does not
	        		// request the dashboard.
	        		application.setupAppTabs();
	        		application.showLegalTerms();
    			}
	    	}
    	
    	}else if("kNotificationAcceptTerms".equals(key)){
    		hideProgressDialog();

			// The stored terms date is updated only when the reply is non-null, but the dashboard
			// is requested either way.
			AcceptsTermsResponse data = (AcceptsTermsResponse) value;
			if (data != null) {
	        	 /* update the last accepted terms date */
				toolbox.getSession().setLastLegalTermsDate(data.getTermsDate());
			}
			
    		/* get the dashboard */
            showProgressDialog();
			toolbox.getUpdater().getDashboard();
			
    	}else if("kNotificationDashboardResponseReceived".equals(key)){
    		hideProgressDialog();
			// A null dashboard does nothing further, and the progress dialog stays hidden.
			DashboardData dashboard = toolbox.getSession().getDashboard();
			if(dashboard!=null){
				if(dashboard.hasError()){
					showResponseError(dashboard);
				}else{
                	/* cleans all pictures cache */
            		Tools.clearResourcesCache("Android/data/com.rensatec.compass/CRM");
            		Tools.clearResourcesCache("Android/data/com.rensatec.compass/WhiteLabel");
            		
                	/* get campaigns */
            		showProgressDialog();
					toolbox.getUpdater().getCampaigns();
				}
			}
			
    	}else if("kNotificationCRMGetCampaigns".equals(key)){
    		// The campaigns are kept in a field because the image download handler below reads the
    		// same list.
    		hideProgressDialog();
			/* get campaigns from session */
			campaigns = toolbox.getSession().getCampaignsListData();
			
			if(campaigns != null && campaigns.getCampaignsList() != null){
				final int MAX_LEAD_IMAGES = 4;
				// At most four lead images are downloaded. With six campaigns the counter becomes
				// 4, and indexes 3, 2, 1, 0 are fetched in that order. With two campaigns it
				// becomes 2, and indexes 1 then 0 are fetched.
				leadImagesToDownload = (campaigns.getCampaignsList().size() <= MAX_LEAD_IMAGES) ? campaigns.getCampaignsList().size() : MAX_LEAD_IMAGES;
				// An empty list skips the downloads and goes straight to the white label step.
				if(leadImagesToDownload == 0){
					doGetWhiteLabelResources();
				}else{
					/* download a lead image */
                	showProgressDialog();
					// Index counter-1 is the highest index still to fetch; each reply lowers the
					// counter by one in the handler below.
					toolbox.getUpdater().getCampaignResource(((CampaignData) campaigns.getCampaignsList().get(leadImagesToDownload-1)).getImageUrl(), ((CampaignData) campaigns.getCampaignsList().get(leadImagesToDownload-1)).getLeadCode());
				}
			}else{
				doGetWhiteLabelResources();
			}
			
            /* set up the app tabs */
    		application.setupAppTabs();
			
    	}else if("kNotificationDownloadedCampaignsImages".equals(key)){
    		hideProgressDialog();
    		// Each downloaded image lowers the counter. When it reaches zero the white label step
    		// starts; otherwise the next lower index is requested.
    		leadImagesToDownload--;
    		
    		if(leadImagesToDownload == 0){
    			doGetWhiteLabelResources();
    		}else{
    			/* Download next lead image */
        		showProgressDialog();
				toolbox.getUpdater().getCampaignResource(((CampaignData) campaigns.getCampaignsList().get(leadImagesToDownload-1)).getImageUrl(), ((CampaignData) campaigns.getCampaignsList().get(leadImagesToDownload-1)).getLeadCode());
    		}
			
    	}else if("kNotificationSignOffResponseReceived".equals(key)){
    		// The sign-off reply sent from onResume needs nothing more than hiding the progress
    		// dialog.
    		hideProgressDialog();
    		
    	}else if("kNotificationOperationError".equals(key)){
        	
	    	// Any operation error marks the user as not logged in and clears the field of the
	    	// visible form, then lets BaseActivity handle the error.
	    	toolbox.getApplication().setLogged(false);
	    	
    		switch(procedureStep){
    		case SHOWING_PASSWORD_FORM:
    			passwordEditText.setText("");
    			break;
    		case SHOWING_SECURITY_QUESTION_FORM:
    			answerEditText.setText("");
    			break;
    		default:
    			break;
    		}
    		
    		super.notificationPosted(key, value);
    		
    	}else if("kNotificationWhiteLabelMenuOptionHdpiResource".equals(key)){
            // If the high-density menu option reply is null, or the device is not high density,
            // the normal-density menu option is requested. Otherwise the chain moves to the
            // high-density home header.
            WhiteLabelMenuOptionHdpiResourceResponse response = (WhiteLabelMenuOptionHdpiResourceResponse) value;
           
            if(response!=null && toolbox.getSession().isHighDensityDevice()){
            	toolbox.getUpdater().getWhiteLabelHeaderHomeHdpiResource(toolbox.getSession().getWhiteLabelID());
            } else {
            	toolbox.getUpdater().getWhiteLabelMenuOptionResource(toolbox.getSession().getWhiteLabelID());
            }

    	}else if("kNotificationWhiteLabelMenuOptionResource".equals(key)){
           
            // After the normal menu option, the home header is requested at the density that
            // matches the device.
            if(toolbox.getSession().isHighDensityDevice()){
            	toolbox.getUpdater().getWhiteLabelHeaderHomeHdpiResource(toolbox.getSession().getWhiteLabelID());
            }else{
            	toolbox.getUpdater().getWhiteLabelHeaderHomeResource(toolbox.getSession().getWhiteLabelID());
            }

    	}else if("kNotificationWhiteLabelHeaderHomeHdpiResource".equals(key)){
            // A null high-density home header reply falls back to the normal-density home header.
            WhiteLabelHeaderHomeHdpiResourceResponse response = (WhiteLabelHeaderHomeHdpiResourceResponse) value;
           
            if(response!=null && toolbox.getSession().isHighDensityDevice()){
            	toolbox.getUpdater().getWhiteLabelMoreMenuOptionHdpiResource(toolbox.getSession().getWhiteLabelID());
            }else{
            	toolbox.getUpdater().getWhiteLabelHeaderHomeResource(toolbox.getSession().getWhiteLabelID());
            }
            
    	}else if("kNotificationWhiteLabelHeaderHomeResource".equals(key)){
           
            // After the home header, the more-menu option is requested at the matching density.
            if(toolbox.getSession().isHighDensityDevice()){
            	toolbox.getUpdater().getWhiteLabelMoreMenuOptionHdpiResource(toolbox.getSession().getWhiteLabelID());
            }else{
            	toolbox.getUpdater().getWhiteLabelMoreMenuOptionResource(toolbox.getSession().getWhiteLabelID());
            }

    	}else if("kNotificationWhiteLabelMoreMenuOptionHdpiResource".equals(key)){
            // This is the last high-density link: a non-null reply ends the chain, and a null one
            // falls back to the normal-density more-menu option.
            WhiteLabelMoreMenuOptionHdpiResourceResponse response = (WhiteLabelMoreMenuOptionHdpiResourceResponse) value;
           
            if(response!=null && toolbox.getSession().isHighDensityDevice()){
				doTalratiaRiskassessment();
            }else{
            	toolbox.getUpdater().getWhiteLabelMoreMenuOptionResource(toolbox.getSession().getWhiteLabelID());
            }

    	}else if("kNotificationWhiteLabelMoreMenuOptionResource".equals(key)){
			// The normal-density more-menu option is the last link of the white label chain.
			doTalratiaRiskassessment();

    	}else if("kNotificationTalratiaRiskassessmentResponseReceived".equals(key)){
    		
            RiskassessmentResponse response = (RiskassessmentResponse) value;
            
            // A non-null reply is loaded into a RiskAssessmentData. Finishing and starting the
            // session follow whether or not a reply came.
            if(response!=null){
            	RiskAssessmentData riskAssessmentData = new RiskAssessmentData();
                riskAssessmentData.updateFromResponse(response);
            }

            finishActivity();
            
            /* start tabs session activity */
            toolbox.getApplication().startSessionFromActivity(this);
            
    	}else if("kNotificationWhiteLabelHeaderHdpiResource".equals(key)){
            // The chain runs header, then menu option (only when the white label has images), then
            // home header, then more-menu option. Each high-density reply that comes back null
            // falls back to the normal-density request for the same image.
            WhiteLabelHeaderHdpiResourceResponse response = (WhiteLabelHeaderHdpiResourceResponse) value;
           
            if(response!=null && toolbox.getSession().isHighDensityDevice()){
                // check whiteLabel
            	if (toolbox.getSession().getWhiteLabelHasImages()) {
	            	// When the white label has images, the menu option comes next. Otherwise the
	            	// chain jumps straight to the more-menu option, skipping the menu option and
	            	// home header.
	            	toolbox.getUpdater().getWhiteLabelMenuOptionHdpiResource(toolbox.getSession().getWhiteLabelID());
            	} else {
            		toolbox.getUpdater().getWhiteLabelMoreMenuOptionHdpiResource(toolbox.getSession().getWhiteLabelID());
            	}
            }else{
            	toolbox.getUpdater().getWhiteLabelHeaderResource(toolbox.getSession().getWhiteLabelID());
            }

    	}else if("kNotificationWhiteLabelHeaderResource".equals(key)){
           
    		/* menu option images are requested first when the white label has them */
    		if (toolbox.getSession().getWhiteLabelHasImages()) {
				// The density check picks which variant of the next image to request; the header
				// itself was already fetched at that density.
				if (toolbox.getSession().isHighDensityDevice()) {
					toolbox.getUpdater().getWhiteLabelMenuOptionHdpiResource(toolbox.getSession().getWhiteLabelID());
				} else {
					toolbox.getUpdater().getWhiteLabelMenuOptionResource(toolbox.getSession().getWhiteLabelID());
				}
			} else {
				if (toolbox.getSession().isHighDensityDevice()) {
					toolbox.getUpdater().getWhiteLabelMoreMenuOptionHdpiResource(toolbox.getSession().getWhiteLabelID());
				} else {
					toolbox.getUpdater().getWhiteLabelMoreMenuOptionResource(toolbox.getSession().getWhiteLabelID());
				}
			}
    		
    	}else{
	    	// Keys this activity does not handle go to BaseActivity.
	    	super.notificationPosted(key, value);
    	}
    }
    
    /**
     * Method to check which function to call after getting the 
     * campaigns (get white label resources or start the session)
     */
    private void doGetWhiteLabelResources(){
    	// A white label ID of -1 skips all image requests and starts the session at once. Any
    	// other ID starts the chain with the header at the device's density.
    	if(toolbox.getSession().getWhiteLabelID() != -1){
    		if(toolbox.getSession().isHighDensityDevice()){
                toolbox.getUpdater().getWhiteLabelHeaderHdpiResource(toolbox.getSession().getWhiteLabelID());
        	}else{
        		toolbox.getUpdater().getWhiteLabelHeaderResource(toolbox.getSession().getWhiteLabelID());
        	}
    	}else{
    		doTalratiaRiskassessment();
    	}
    }
    
    /**
	 * Finishes this activity and starts the session.
     */
    private void doTalratiaRiskassessment(){
    
        // This is reached from the end of the white label chain and from doGetWhiteLabelResources
        // when there is no white label. The activity is finished first, and the session is then
        // started from it.
        finishActivity();
        
        /* start tabs session activity */
        toolbox.getApplication().startSessionFromActivity(this);
    }
    
    /**
	 * Go to {@link ChangePasswordActivity}.
     */
    private void showChangePasswordActivity(){
		// No flags are set here. On return, onResume sees signOffRequired and signs off.
		Intent intent = new Intent(this, ChangePasswordActivity.class);
		startActivity(intent);
    }
    
    /**
     * Displays the passmark enrollment needed dialog.
     */
    private void showPassmarkEnrollmentDialog(){
		/* passmark enrollment confirmation dialog for auth/verify response */
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		// Title and message come from resources. The dialog is built with the activity as its
		// context, so it belongs to this window.
		alertDialog.setTitle(getString(R.string.passmark_enrollment_needed_title));
		alertDialog.setMessage(getString(R.string.passmark_enrollment_needed_message));
		// With cancelling off, back and outside taps do not dismiss the dialog; only the OK button
		// does.
		alertDialog.setCancelable(false);

		// Setting Dialog Buttons
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int id) {
	        	// OK stores the password and opens passmark enrollment.
	        	doPassmarkEnrollment();
	        }
	    });

		// Showing Alert Message
		alertDialog.show();
    }
    
	/**
	 * After text changed listener.
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		// The editable is compared by reference to tell which field changed, because both fields
		// share this watcher.
		if(passwordEditText.getEditableText() == editable){
			int passwordLength = editable.length();
			// One character is enough to enable sign-in, and clearing the field disables it again.
			signInButton.setEnabled(passwordLength > 0);
		}else if(answerEditText.getEditableText() == editable){
			int answerLength = editable.length();
			// The answer needs at least two characters: "a" leaves the button disabled, and "ab"
			// enables it.
			sendAnswerButton.setEnabled(answerLength > 1);
		}
	}

	/**
	 * Before text changed listener
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * On text changed listener.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items to the options menu.
        return true;
    }

}
