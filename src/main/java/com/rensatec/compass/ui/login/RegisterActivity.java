/*
 * Runs a multi-step account registration in which each step is a layout held in stepForms, with a
 * matching title in stepFormTitles, both selected by the REGISTER_STEP*_FORM_INDEX constants.
 * onCreate builds these lists, wires the views and opens the credentials form (index 1), so the
 * legal-terms form (index 0) is reached only by explicit navigation. Text watchers enable the
 * continue buttons, and onClick either moves between forms or starts a request through
 * toolbox.getUpdater(). Results come back as named notifications to notificationPosted, which
 * advances the shared procedure step. The order matters: activation, then question enrollment,
 * then the legal-terms check, then the final access step.
 */
package com.rensatec.compass.ui.login;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.tools.AllowedCharactersFilter;
import com.rensatec.compass.tools.Tools;

import java.util.Date;
import java.util.Vector;

/**
 * Allows user credit card enrollment.
 */
public class RegisterActivity extends PassmarkEnrollmentActivity {

	/** The register step1 form index. */
	private static final int REGISTER_STEP1_FORM_INDEX = 0;

	/** The register step2 form index. */
	private static final int REGISTER_STEP2_FORM_INDEX = 1;

	/** The register step3 form index. */
	private static final int REGISTER_STEP3_FORM_INDEX = 2;

	/** The register step4 form index. */
	private static final int REGISTER_STEP4_FORM_INDEX = 3;

	/** The register step5 form index. */
	private static final int REGISTER_STEP5_FORM_INDEX = 4;

	/** The register step6 form index. */
	private static final int REGISTER_STEP6_FORM_INDEX = 5;

	/** The step form titles. */
	private Vector<String> stepFormTitles;

	/**
	 * Shows the legal-terms page loaded from the application's terms URL in setupUI.
	 */
	private WebView webView;

	/**
	 * Accepting the terms moves to the credentials form; declining finishes the activity.
	 */
	private Button registerStep1AcceptButton;

	private Button registerStep1CancelButton;

	/**
	 * Credit account number (max 20 chars) and PIN (max 8 chars) together enable
	 * registerStep2ContinueButton once both are non-empty.
	 */
	private EditText creditAccountNumberEditText;

	private EditText pinVerificationEditText;

	private Button registerStep2ContinueButton;

	/**
	 * Account fields typed on the third form; checkBeforeActivate validates them and doActivate
	 * and doEnroll send them.
	 */
	private EditText accountNicknameEditText;

	private EditText accountPasswordEditText;

	private EditText accountRePasswordEditText;

	private EditText accountEmailEditText;

	private EditText accountReEmailEditText;

	/**
	 * Visible only while the legal-terms form is shown; see showStepForm.
	 */
	private Button sendToEmailButton;

	private Button registerStep3ContinueButton;

	/**
	 * On the final form, this button requests the dashboard, whose response ends this activity and
	 * starts the session.
	 */
	private Button accessButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run first so the layout is set before initializeUI and setupUI call findViewById.
		super.onCreate(savedInstanceState, R.layout.activity_register, getString(R.string.password_title), null, 160);
		// Initialize UI
		initializeUI();
		// Has to come before showStepForm, which reads stepFormTitles and sendToEmailButton;
		// calling it earlier would hit null references.
		setupUI();
		// Go to the credentials step
		showStepForm(REGISTER_STEP2_FORM_INDEX);
	}

	/**
	 * Initialize ui.
	 */
	protected void initializeUI() {
		// The order of these adds defines the index constants: forms 3 and 4 are the parent's
		// enrollment layouts and form 5 is the activation layout.
		stepForms = new Vector<>();
		stepForms.add((ViewGroup) findViewById(R.id.registerStep1Layout));
		stepForms.add((ViewGroup) findViewById(R.id.registerStep2Layout));
		stepForms.add((ViewGroup) findViewById(R.id.registerStep3Layout));
		stepForms.add((ViewGroup) findViewById(R.id.enrollmentStep1Layout));
		stepForms.add((ViewGroup) findViewById(R.id.enrollmentStep3Layout));
		stepForms.add((ViewGroup) findViewById(R.id.registerStep7Layout));

		// Parallel to stepForms by position; showStepForm calls elementAt(index), so a missing
		// title throws ArrayIndexOutOfBoundsException.
		stepFormTitles = new Vector<String>();
		stepFormTitles.add(getString(R.string.register_step1_title));
		stepFormTitles.add(getString(R.string.register_step2_title));
		stepFormTitles.add(getString(R.string.register_step3_title));
		stepFormTitles.add(getString(R.string.register_step4_title));
		stepFormTitles.add(getString(R.string.register_step5_title));
		stepFormTitles.add(getString(R.string.register_activation_title));
	}

	@Override
	protected void setupUI() {
		// Runs first because firstQuestionComponent and enrollmentStep3ContinueButton, used below,
		// are inherited fields read after this call.
		super.setupUI();

		webView = (WebView) findViewById(R.id.pageWebView);
		registerStep1AcceptButton = (Button) findViewById(R.id.acceptLegalTermsButton);
		registerStep1CancelButton = (Button) findViewById(R.id.declineLegalTermsButton);
		creditAccountNumberEditText = (EditText) findViewById(R.id.creditAccountNumberEditText);
		pinVerificationEditText = (EditText) findViewById(R.id.pinVerificationEditText);
		registerStep2ContinueButton = (Button) findViewById(R.id.registerStep2ContinueButton);
		accountNicknameEditText = (EditText) findViewById(R.id.accountNicknameEditText);
		accountPasswordEditText = (EditText) findViewById(R.id.accountPasswordEditText);
		accountRePasswordEditText = (EditText) findViewById(R.id.accountRePasswordEditText);
		accountEmailEditText = (EditText) findViewById(R.id.accountEmailEditText);
		accountReEmailEditText = (EditText) findViewById(R.id.accountReEmailEditText);
		sendToEmailButton = (Button) findViewById(R.id.sendButton);
		registerStep3ContinueButton = (Button) findViewById(R.id.registerStep3ContinueButton);
		accessButton = (Button) findViewById(R.id.accessButton);

		// One entry per form, added in the same positional order as stepForms.
		stepFormFirstFocusables = new Vector<>();
		stepFormFirstFocusables.add(creditAccountNumberEditText);
		stepFormFirstFocusables.add(accountNicknameEditText);
		stepFormFirstFocusables.add(registerStep1AcceptButton);
		stepFormFirstFocusables.add(firstQuestionComponent);
		stepFormFirstFocusables.add(enrollmentStep3ContinueButton);
		stepFormFirstFocusables.add(accessButton);

		// Stays disabled until afterTextChanged sees both the credit account number and the PIN
		// non-empty.
		registerStep2ContinueButton.setEnabled(false);
		// The setEnabled(true) call further down overrides this, so the accept button ends up
		// enabled.
		registerStep1AcceptButton.setEnabled(false);

		// The activity itself is the TextWatcher for every field; afterTextChanged tells the
		// fields apart by their Editable identity.
		creditAccountNumberEditText.addTextChangedListener(this);
		pinVerificationEditText.addTextChangedListener(this);

		registerStep2ContinueButton.setOnClickListener(this);
		accessButton.setOnClickListener(this);

		accountNicknameEditText.addTextChangedListener(this);
		accountPasswordEditText.addTextChangedListener(this);
		accountRePasswordEditText.addTextChangedListener(this);
		accountEmailEditText.addTextChangedListener(this);
		accountReEmailEditText.addTextChangedListener(this);

		sendToEmailButton.setOnClickListener(this);
		registerStep3ContinueButton.setOnClickListener(this);
		registerStep1AcceptButton.setOnClickListener(this);
		registerStep1AcceptButton.setEnabled(true);
		registerStep1CancelButton.setOnClickListener(this);
		registerStep1CancelButton.setEnabled(true);

		InputFilter pinLengthFilter = new InputFilter.LengthFilter(8);
		pinVerificationEditText.setFilters(new InputFilter[] { pinLengthFilter });
		pinVerificationEditText.setTypeface(Typeface.DEFAULT);

		// Limits the nickname to 20 characters and to the listed ASCII letters and digits;
		// checkBeforeActivate further requires at least 6 characters and a non-digit first
		// character.
		InputFilter nicknameLengthFilter = new InputFilter.LengthFilter(20);
		AllowedCharactersFilter charactersFilter = new AllowedCharactersFilter(
				"0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
		accountNicknameEditText.setFilters(new InputFilter[] { nicknameLengthFilter, charactersFilter });

		// Twelve is the maximum; the minimum of 4 is enforced in afterTextChanged and
		// checkBeforeActivate.
		InputFilter passwordLengthFilter = new InputFilter.LengthFilter(12);
		accountPasswordEditText.setFilters(new InputFilter[] { passwordLengthFilter });
		accountRePasswordEditText.setFilters(new InputFilter[] { passwordLengthFilter });
		accountPasswordEditText.setTypeface(Typeface.DEFAULT);
		accountRePasswordEditText.setTypeface(Typeface.DEFAULT);
		// Masks the typed characters in both password fields.
		accountPasswordEditText.setTransformationMethod(new PasswordTransformationMethod());
		accountRePasswordEditText.setTransformationMethod(new PasswordTransformationMethod());

		// Both email fields share the 64-character limit, which lets the two copies match at full
		// length.
		InputFilter emailLengthFilter = new InputFilter.LengthFilter(64);
		accountEmailEditText.setFilters(new InputFilter[] { emailLengthFilter });
		accountReEmailEditText.setFilters(new InputFilter[] { emailLengthFilter });

		InputFilter creditAccountLengthFilter = new InputFilter.LengthFilter(20);
		creditAccountNumberEditText.setFilters(new InputFilter[] { creditAccountLengthFilter });

		// Setup legal terms page
		final WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);

		// setDefaultZoom needs API level 7; keeping the call in a @TargetApi(7) method stops older
		// devices from reaching it.
		if (Build.VERSION.SDK_INT > 6) {
			initializeUITargetAPI7(settings);
		}

		// With a WebViewClient set, links followed in the terms page load inside this WebView
		// instead of opening an external browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(toolbox.getApplication().getLegalTermsURL());
		webView.requestFocus();
	}

	/**
	 * Initialize ui target api7.
	 * 
	 * @param settings
	 *            the settings
	 */
	@TargetApi(7)
	private void initializeUITargetAPI7(WebSettings settings) {
		// FAR opens the terms page zoomed out; the user can zoom in with the built-in controls
		// enabled above.
		settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	// ---------------------------------------------------------------------------------------------
	// UTILS
	// ---------------------------------------------------------------------------------------------

	/**
	 * This hook method is called whenever a key is pressed.
	 * 
	 * @param keyCode
	 *            the code of the key that was pressed
	 * @param event
	 *            the KeyEvent object that defines the button action
	 * @return true, if successful
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the credentials form, which is the first one shown, cancels the whole
		// registration. On the activation form it is swallowed so the user cannot leave. Every
		// other key and step goes to the parent.
		boolean consumed = false;

		// Handle back key
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (procedureStep == REGISTER_STEP2_FORM_INDEX) {
				consumed = true;
				doCancel();
			} else if (procedureStep == REGISTER_STEP6_FORM_INDEX) {
				consumed = true;
				// Ignore key back on last step
			}
		}

		// Parent implementation
		if (!consumed) {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	@Override
	protected void showStepForm(int index) {
		// Valid indexes are 0 to 5; the title changes before the parent switches the visible form.
		String title = stepFormTitles.elementAt(index);
		setTitle(title, null);

		// Show send button on step0
		if (index == REGISTER_STEP1_FORM_INDEX) {
			sendToEmailButton.setVisibility(View.VISIBLE);
		} else {
			sendToEmailButton.setVisibility(View.GONE);
		}

		// Parent implementation
		super.showStepForm(index);
	}

	// ---------------------------------------------------------------------------------------------
	// PROTECTED METHODS
	// ---------------------------------------------------------------------------------------------

	@Override
	protected void registerNotifications() {
		// Each name registered here must also appear in unregisterNotifications, or the listener
		// stays attached to this activity. The parent asks for the security questions once and
		// listens for them.
		super.registerNotifications();
		// Each title below is matched by string in notificationPosted; kNotificationOperationError
		// has no branch here, so it reaches super.notificationPosted.
		toolbox.getNotificationCenter().registerListener("kNotificationOperationError", this);
		toolbox.getNotificationCenter().registerListener("kNotificationActivateResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationEnrollResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().registerListener("kNotificationAcceptTerms", this);
	}

	@Override
	protected void unregisterNotifications() {
		super.unregisterNotifications();
		toolbox.getNotificationCenter().unregisterListener("kNotificationOperationError", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationActivateResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationEnrollResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationDashboardResponseReceived", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptedTermsDate", this);
		toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptTerms", this);
	}

	// ---------------------------------------------------------------------------------------------
	// DELEGATE
	// ---------------------------------------------------------------------------------------------

	@Override
	public void onClick(View view) {
		// Legal Terms Step0
		if (view.equals(registerStep1AcceptButton)) {
			// Only moves between forms; no data is sent until the account form is validated.
			showStepForm(REGISTER_STEP2_FORM_INDEX);
		} else if (view.equals(registerStep1CancelButton)) {
			// Decline terms
			doCancel();
		}
		// Credentials Step1
		else if (view.equals(registerStep2ContinueButton)) {
			// Credentials are held in their fields and are sent together with the account data in
			// doActivate.
			showStepForm(REGISTER_STEP3_FORM_INDEX);
		} else if (view.equals(sendToEmailButton)) {
			doSendLegalTermsToEmail();
		}
		// Activate Step2
		else if (view.equals(registerStep3ContinueButton)) {
			// A failed check shows a single message and sends no request.
			if (checkBeforeActivate()) {
				doActivate();
			}
		}
		// Enrollment Step3
		else if (view.equals(firstQuestionComponent)) {
			// The slot number 0, 1 or 2 becomes the request code of the question picker; see
			// doSelectQuestion.
			doSelectQuestion(0);
		} else if (view.equals(secondQuestionComponent)) {
			doSelectQuestion(1);
		} else if (view.equals(thirdQuestionComponent)) {
			doSelectQuestion(2);
		} else if (view.equals(enrollmentStep1ContinueButton)) {
			// Goes from the question form (index 3) to the second enrollment form (index 4).
			showStepForm(REGISTER_STEP5_FORM_INDEX);
		} else if (view.equals(enrollmentStep3ContinueButton)) {
			doEnroll();
		} else if (view.equals(accessButton)) {
			doRetrieveDashboard();
		} else {
			// Anything not matched here, such as the parent's own views, goes to the parent's
			// handler.
			super.onClick(view);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The parent handles its own fields first; the checks below only affect this class's
		// buttons.
		super.afterTextChanged(s);

		// Update button enable state
		if (creditAccountNumberEditText.getEditableText() == s || pinVerificationEditText.getEditableText() == s) {
			int creditAccountNumberSize = creditAccountNumberEditText.getEditableText().length();
			int pinVerificationSize = pinVerificationEditText.getEditableText().length();
			// For example, account "1234" with an empty PIN gives sizes 4 and 0, so the button
			// stays disabled.
			registerStep2ContinueButton.setEnabled((creditAccountNumberSize > 0 && pinVerificationSize > 0));
		} else if (accountNicknameEditText.getEditableText() == s || accountPasswordEditText.getEditableText() == s
				|| accountRePasswordEditText.getEditableText() == s || accountEmailEditText.getEditableText() == s
				|| accountReEmailEditText.getEditableText() == s) {
			int accountNicknameSize = accountNicknameEditText.getEditableText().length();
			int accountPasswordSize = accountPasswordEditText.getEditableText().length();
			int accountRePasswordSize = accountRePasswordEditText.getEditableText().length();
			int accountEmailSize = accountEmailEditText.getEditableText().length();
			int accountReEmailSize = accountReEmailEditText.getEditableText().length();
			// Lengths are taken untrimmed, so a password of four spaces enables the button;
			// checkBeforeActivate trims and rejects it. A 5-character nickname keeps the button
			// disabled whatever else is typed.
			registerStep3ContinueButton.setEnabled((accountNicknameSize >= 6 && accountPasswordSize >= 4 && accountRePasswordSize >= 4
					&& accountEmailSize > 0 && accountReEmailSize > 0));
		}
	}

	/**
	 * Check fields before activate.
	 * 
	 * @return true, if successful
	 */
	protected boolean checkBeforeActivate() {
		// Rules are checked in order and the first one that fails shows its message and returns
		// false. True comes only when every rule passes.
		boolean result = false;

		// Retrieve field data
		String accountNickname = accountNicknameEditText.getText().toString();
		String accountPassword = accountPasswordEditText.getText().toString();
		String accountRePassword = accountRePasswordEditText.getText().toString();
		String accountEmail = accountEmailEditText.getText().toString();
		String accountReEmail = accountReEmailEditText.getText().toString();

		if ("".equals(accountNickname.trim())) {
			showMessage(getString(R.string.account_nickname_message));
		} else if (Character.isDigit(accountNickname.trim().charAt(0))) {
			showMessage(getString(R.string.account_nickname_invalid_message));
		} else if (accountNickname.trim().length() < 6) {
			showMessage(getString(R.string.account_nickname_invalid_message));
		} else if ("".equals(accountPassword.trim())) {
			showMessage(getString(R.string.account_password_message));
		} else if (accountPassword.trim().length() < 4) {
			showMessage(getString(R.string.account_password_invalid_message));
		} else if (!accountPassword.equals(accountRePassword)) {
			showMessage(getString(R.string.account_re_password_message));
		} else if (accountRePassword.trim().length() < 4) {
			showMessage(getString(R.string.account_re_password_invalid_message));
		} else if ("".equals(accountEmail.trim())) {
			showMessage(getString(R.string.account_email_message));
		} else if (!Tools.isEmailValid(accountEmail.trim())) {
			showMessage(getString(R.string.account_email_invalid_message));
		} else if (!accountEmail.equals(accountReEmail)) {
			showMessage(getString(R.string.account_re_email_message));
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * Requests activation to the server.
	 */
	protected void doActivate() {
		// Retrieve field data
		String creditAccountNumber = creditAccountNumberEditText.getText().toString();
		// Values are sent untrimmed; the progress dialog stays up until
		// kNotificationActivateResponseReceived hides it.
		String pinVerification = pinVerificationEditText.getText().toString();
		String accountNickname = accountNicknameEditText.getText().toString();
		String accountPassword = accountPasswordEditText.getText().toString();
		String accountEmail = accountEmailEditText.getText().toString();

		// Show progress
		showProgressDialog();

		// Send activate to updater
		toolbox.getUpdater().activate(creditAccountNumber, pinVerification, accountNickname, accountPassword, accountEmail);
	}

	/**
	 * Cancels registration operation.
	 */
	private void doCancel() {
		// Go back to previous activity
		finishActivity();
	}

	/**
	 * Display challenge question list to allow the user to select a answer for the i'th question.
	 * 
	 * @param questionIndex
	 *            the question index
	 */
	@Override
	protected void doSelectQuestion(int questionIndex) {
		// Starts select question activity
		Intent intent = new Intent(this, SelectQuestionActivity.class);

		// Send needed parameters via a bundle.
		Bundle bundle = new Bundle();
		// These keys are the ones SelectQuestionActivity reads; it removes the three currently
		// chosen question IDs from its list, so one question cannot fill two slots. Null IDs are
		// skipped there. The picker returns question_id and question_text with RESULT_OK, and the
		// request code identifies the slot.
		bundle.putString("com.rensatec.compass.question_title", getString(R.string.register_step4_title));
		bundle.putString("com.rensatec.compass.question_one", firstQuestionComponent.getQuestionId());
		bundle.putString("com.rensatec.compass.question_two", secondQuestionComponent.getQuestionId());
		bundle.putString("com.rensatec.compass.question_three", thirdQuestionComponent.getQuestionId());

		// Add the requested bundle to the intent
		intent.putExtras(bundle);
		// Starts activity to select a question for the i'th question
		startActivityForResult(intent, questionIndex);
	}

	/**
	 * Requests enrollment to the server.
	 */
	@Override
	protected void doEnroll() {
		// Retrieve field data
		String accountNickname = accountNicknameEditText.getText().toString();
		// The nickname is trimmed and then validated again here, since the account fields can
		// change after activation.
		if (accountNickname != null) {
			accountNickname = accountNickname.trim();
		} else {
			accountNickname = "";
		}

		// Check user name
		if ("".equals(accountNickname)) {
			// An empty nickname and a badly formatted one each get their own message; the request
			// is sent only when both checks pass.
			showMessage(getString(R.string.user_empty_message));
		} else if (!Tools.isValidUsername(accountNickname)) {
			showMessage(getString(R.string.user_invalid_format_message));
		} else {
			// Retrieve other fields data
			String accountPassword = accountPasswordEditText.getText().toString();
			// Password and email go untrimmed to the parent's three-argument doEnroll.
			String accountEmail = accountEmailEditText.getText().toString();

			// Do enroll
			doEnroll(accountNickname, accountPassword, accountEmail);
		}
	}

	/**
	 * Retrieves the last accepted legal terms date, or accepts the terms directly.
	 */
	private void doCheckLegalTermsDate() {
		// Called only after a successful enrollment that does not force a password change.
		Tools.logLine(this, "Checking general legal terms");

		// Get last legal terms date from preferences
		boolean legalTermsShown = toolbox.getApplication().checkLegalTermsDate();

		// Show progress
		showProgressDialog();

		// Start updater operation
		if (legalTermsShown) {
			// The first Constants.TC_NAME entry names the terms. If the application reports a
			// stored terms date, the server's last accepted date is fetched for comparison;
			// otherwise the terms are accepted at once.
			toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[0]);
		} else {
			toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
		}
	}

	// ---------------------------------------------------------------------------------------------
	// RESPONSES
	// ---------------------------------------------------------------------------------------------

	@Override
	public void notificationPosted(String notificationTitle, Object data) {
		// Activate response
		if ("kNotificationActivateResponseReceived".equals(notificationTitle)) {
			// Hide progress
			hideProgressDialog();

			// Show enrollment page
			AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
			// A null auth message leaves the current form showing, with only the progress dialog
			// hidden.
			if (authMessage != null) {
				if (authMessage.hasError()) {
					showResponseError(authMessage);
				} else {
					// A successful activation moves to the question-enrollment form (index 3).
					showStepForm(REGISTER_STEP4_FORM_INDEX);
				}
			}
		}
		// Enroll response
		else if ("kNotificationEnrollResponseReceived".equals(notificationTitle)) {
			// Hide progress
			hideProgressDialog();

			// Check error or result
			AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
			if (authMessage != null) {
				// The error check comes first; without an error, only the result "SUCCESS" counts,
				// and any other result shows the generic registration error.
				String result = authMessage.getResult();
				if (authMessage.hasError()) {
					showResponseError(authMessage);
				} else if ("SUCCESS".equals(result)) {
					// Set first session after sign up
					toolbox.getSession().setFirstSessionFromRegistration(true);

					// Check if force change password
					if (authMessage.isForceChangePassword()) {
						// This activity is not finished and loginPerformed is not called on this
						// path; the password change happens in ChangePasswordActivity.
						Intent intent = new Intent(this, ChangePasswordActivity.class);
						startActivity(intent);
					} else {
						// Set user as logged
						toolbox.getApplication().loginPerformed();
						// Request for legal terms
						doCheckLegalTermsDate();
					}
				} else {
					showMessage(getString(R.string.registration_error_message));
				}
			}
		}
		// Dashboard response
		else if ("kNotificationDashboardResponseReceived".equals(notificationTitle)) {
			// Hide progress
			hideProgressDialog();

			// Retrieve dashboard object
			DashboardData dashboard = toolbox.getSession().getDashboard();
			if (dashboard != null) {
				if (dashboard.hasError()) {
					showResponseError(dashboard);
				} else {
					// This activity finishes before the session is started from it.
					finishActivity();
					toolbox.getApplication().startSessionFromActivity(this);
				}
			}
		} else if ("kNotificationAcceptedTermsDate".equals(notificationTitle)) {
			// Hide progress
			hideProgressDialog();
			// Legal terms last date received
			AcceptedTermsDateResponse response = (AcceptedTermsDateResponse) data;
			if (response != null) {
				Date retrievedLastLegalTermsDate = toolbox.getSession().getRetrievedLegalTermsDate();
				Date lastLegalTermsDate = response.getTermsDate();
				// Both dates must be present. If the server date equals the session date, or is,
				// say, one day later, the terms are accepted again without a prompt. If either
				// date is null, or the server date is earlier, the terms popup is shown.
				if ((retrievedLastLegalTermsDate != null && lastLegalTermsDate != null)
						&& (retrievedLastLegalTermsDate.equals(lastLegalTermsDate) || lastLegalTermsDate
								.after(retrievedLastLegalTermsDate))) {
					// Show progress
					showProgressDialog();
					// Start updater operation to retrieve user answer
					toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
				} else {
					// Show popup
					application.showLegalTerms();
				}
			}
		} else if ("kNotificationAcceptTerms".equals(notificationTitle)) {
			// Hide progress
			hideProgressDialog();
			// Store last legal date
			AcceptsTermsResponse response = (AcceptsTermsResponse) data;
			if (response != null) {
				// The final form is shown below even when the response is null; only storing the
				// date is skipped.
				toolbox.getSession().setLastLegalTermsDate(response.getTermsDate());
			}
			// Jump to the final step
			showStepForm(REGISTER_STEP6_FORM_INDEX);
		} else {
			// Unmatched titles, including kNotificationOperationError, go to the parent.
			super.notificationPosted(notificationTitle, data);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding items, so the options menu has no entries.
		return true;
	}

}
