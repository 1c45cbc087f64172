/*
 * Runs a two-screen enrollment. On the first screen the user fills three question slots, each
 * chosen through SelectQuestionActivity for a result, and Continue is enabled only once every
 * answer has at least two characters. The second screen takes the device-binding choice and
 * enrolls with the session's stored credentials. Server replies arrive as named notifications,
 * registered in onResume and removed in onPause. After a successful enrollment the flow either
 * opens ChangePasswordActivity or goes on to the legal-terms check, terms acceptance, a success
 * dialog, a dashboard fetch and finally the session start.
 */
package com.rensatec.compass.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.components.QuestionComponent;

import java.util.Date;
import java.util.Vector;

/**
 * Activity which provides Passmark enrollment.
 * <p>
 * The user picks and answers three security questions, chooses whether to bind
 * the device and then enrolls.
 */
public class PassmarkEnrollmentActivity extends BaseActivity implements TextWatcher {

    protected static final float IMAGE_PADDING = 5.0f;
    protected static final float IMAGE_SIZE = 70.0f;
    protected static final int IMAGE_COLUMNS = 4;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to decide
     * which question slot receives the chosen question, so the three values must stay distinct.
     */
    protected static final int QUESTION1_REQUEST_CODE = 0;
    protected static final int QUESTION2_REQUEST_CODE = 1;
    protected static final int QUESTION3_REQUEST_CODE = 2;

    /**
     * Indices into both stepForms and stepFormFirstFocusables; index 1 is the layout named
     * enrollmentStep3Layout, because initializeUI adds only two layouts.
     */
    private static final int ENROLLMENT_STEP1_FORM_INDEX = 0;
    private static final int ENROLLMENT_STEP2_FORM_INDEX = 1;

    /**
     * Index of the form currently shown, written by showStepForm; the back key reads it to move
     * one form back.
     */
    protected int procedureStep;

    /**
     * Parallel to stepFormFirstFocusables: the view at index i of that vector gets focus when the
     * form at index i is shown, so both must be filled in the same order.
     */
    protected Vector<ViewGroup> stepForms;
    protected Vector<View> stepFormFirstFocusables;

    protected QuestionComponent firstQuestionComponent;
    protected QuestionComponent secondQuestionComponent;
    protected QuestionComponent thirdQuestionComponent;

    protected Button enrollmentStep1ContinueButton;

    protected RadioButton primaryDeviceOnRadioButton;

    protected Button enrollmentStep3ContinueButton;

    /**
     * Keeps the questions request to one per activity instance, even though registerNotifications
     * runs on every resume.
     */
    private boolean questionsRetrieved = false;

    /** {@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState, R.layout.activity_passmark_enrollment, getString(R.string.passmark_enrollment_title), null, 160);

        // Both calls must come before showStepForm, which reads stepForms (filled here) and
        // stepFormFirstFocusables (filled in setupUI).
        initializeUI();
        setupUI();

        showStepForm(ENROLLMENT_STEP1_FORM_INDEX);

        notifyMAT("PassmarkEnrollment1");
    }

    /**
     * Initialize some UI components for this activity.
     */
    private void initializeUI() {

        // The order of the adds defines the form indices: the step 1 layout is 0 and the step 3
        // layout is 1, matching the two index constants.
        stepForms = new Vector<ViewGroup>();
        stepForms.add((ViewGroup)findViewById(R.id.enrollmentStep1Layout));

        stepForms.add((ViewGroup)findViewById(R.id.enrollmentStep3Layout));

    }

    /**
     * Binds the enrollment views and sets up their listeners.
     */
    protected void setupUI() {

        //enroll fields
        firstQuestionComponent = (QuestionComponent)findViewById(R.id.firstQuestionComponent);
        secondQuestionComponent = (QuestionComponent)findViewById(R.id.secondQuestionComponent);
        thirdQuestionComponent = (QuestionComponent)findViewById(R.id.thirdQuestionComponent);
        enrollmentStep1ContinueButton = (Button)findViewById(R.id.enrollmentStep1ContinueButton);
        primaryDeviceOnRadioButton = (RadioButton)findViewById(R.id.primaryDeviceOnRadioButton);
        enrollmentStep3ContinueButton = (Button)findViewById(R.id.enrollmentStep3ContinueButton);

        // Same order as stepForms: showing form 0 focuses the first question component, and
        // showing form 1 focuses the step 3 continue button.
        stepFormFirstFocusables = new Vector<View>();
        stepFormFirstFocusables.add(firstQuestionComponent);
        stepFormFirstFocusables.add(enrollmentStep3ContinueButton);

        //continue button disabled until all answers are filled in
        enrollmentStep1ContinueButton.setEnabled(false);

        //enroll fields listeners.
        firstQuestionComponent.setOnClickListener(this);
        secondQuestionComponent.setOnClickListener(this);
        thirdQuestionComponent.setOnClickListener(this);
        // This activity is the TextWatcher for all three answer fields, so any edit re-evaluates
        // whether Continue may be enabled.
        firstQuestionComponent.setTextWatcher(this);
        secondQuestionComponent.setTextWatcher(this);
        thirdQuestionComponent.setTextWatcher(this);
        enrollmentStep1ContinueButton.setOnClickListener(this);
        enrollmentStep3ContinueButton.setOnClickListener(this);

        //Set answers length
        firstQuestionComponent.setAnswerLengthLimit(40);
        // The same value, 40, is passed to each of the three components.
        secondQuestionComponent.setAnswerLengthLimit(40);
        thirdQuestionComponent.setAnswerLengthLimit(40);
    }

    /**
     * Show one of the steps forms and hides the others.
     * @param index	index of the step.
     */
    protected void showStepForm(int index) {

        // Hides every form other than the requested one; null entries, where findViewById found no
        // view, are skipped, and visibility is set only when it actually differs.
        int size = stepForms.size();
        for (int i = 0; i < size; i++) {
            ViewGroup stepForm = stepForms.elementAt(i);
            if (stepForm != null) {
                if (i != index) {
                    if (stepForm.getVisibility() != View.GONE) {
                        stepForm.setVisibility(View.GONE);
                    }
                }

            }
        }

        // elementAt throws if index is outside the vector; callers pass 0, 1, or procedureStep -
        // 1, which the back-key handler only does while procedureStep is above 0.
        ViewGroup stepForm = stepForms.elementAt(index);
        if (stepForm != null) {
            // Focus is requested only when the form was not already visible, so showing the
            // current form again leaves the user's focus where it is.
            if (stepForm.getVisibility() != View.VISIBLE) {

                stepForm.setVisibility(View.VISIBLE);

                View stepFormFirtsFocusable = stepFormFirstFocusables.elementAt(index);
                if (stepFormFirtsFocusable != null) {
                    stepFormFirtsFocusable.requestFocus();
                }
            }
        }

        // Updated even when the form is null, so the back key still follows the requested index.
        procedureStep = index;
    }

    /** {@inheritDoc} */
    @Override
    protected void onResume() {

        super.onResume();
        // Runs on every resume; the first call also starts the questions request.
        registerNotifications();
    }

    /**
     * Register all the notifications to get the response information.
     */
    protected void registerNotifications() {

        // The flag is set before the request goes out, so a resume that happens before the
        // response arrives does not send a second request; the progress dialog is hidden by the
        // questions-response branch of notificationPosted.
        if(!questionsRetrieved) {
            questionsRetrieved = true;
            showProgressDialog();
            toolbox.getUpdater().questions();
        }

        toolbox.getNotificationCenter().registerListener("kNotificationOperationError", this);
        toolbox.getNotificationCenter().registerListener("kNotificationQuestionsResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationEnrollResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationDashboardResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationAcceptedTermsDate", this);
        toolbox.getNotificationCenter().registerListener("kNotificationAcceptTerms", this);
    }

    /** {@inheritDoc} */
    @Override
    protected void onPause() {

        super.onPause();

        // While paused, for example while the question picker is in front, this activity is not
        // registered, so notifications posted in that time are not handled here.
        unregisterNotifications();
    }

    /**
     * Unregister all the notifications.
     */
    protected void unregisterNotifications() {

        toolbox.getNotificationCenter().unregisterListener("kNotificationOperationError", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationQuestionsResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationEnrollResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationDashboardResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptedTermsDate", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationAcceptTerms", this);
    }

    /** {@inheritDoc}
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {

        // Dispatches by view identity; any view not matched here falls through to BaseActivity's
        // onClick.
        if (view.equals(firstQuestionComponent)) {

            doSelectQuestion(QUESTION1_REQUEST_CODE);
        }
        else if (view.equals(secondQuestionComponent)) {

            doSelectQuestion(QUESTION2_REQUEST_CODE);
        }
        else if (view.equals(thirdQuestionComponent)) {

            doSelectQuestion(QUESTION3_REQUEST_CODE);
        }
        else if (view.equals(enrollmentStep1ContinueButton)) {

            // Continue on the first form shows form index 1, the device-binding and enroll form.
            showStepForm(ENROLLMENT_STEP2_FORM_INDEX);
            notifyMAT("PassmarkEnrollment3");
        }
        else if (view.equals(enrollmentStep3ContinueButton)) {

            doEnroll();
        }
        else {

            super.onClick(view);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean consumed = false;

        switch(keyCode) {

            case KeyEvent.KEYCODE_BACK: {

                // Back on the second form (procedureStep 1) returns to the first form and is
                // consumed; on the first form (0) the key falls through to the superclass.
                if (procedureStep > 0) {

                    showStepForm(procedureStep - 1);
                    consumed = true;
                }

                break;
            }
        }

        if (!consumed) {

            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /** {@inheritDoc}
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Compares by reference against each component's answer Editable, so edits to any other
        // watched text are ignored.
        if ((firstQuestionComponent.getAnswerEditableText() == s) ||
                (secondQuestionComponent.getAnswerEditableText() == s) ||
                (thirdQuestionComponent.getAnswerEditableText() == s)) {

            int size1 = firstQuestionComponent.getAnswerEditableText().length();
            int size2 = secondQuestionComponent.getAnswerEditableText().length();
            int size3 = thirdQuestionComponent.getAnswerEditableText().length();
            // All three lengths must reach 2. For example, answers of lengths 2, 3 and 1 leave
            // Continue disabled until the third answer gets one more character. Whitespace counts
            // toward the length here, while doEnroll rejects whitespace-only answers.
            enrollmentStep1ContinueButton.setEnabled(size1 >= 2 && size2 >= 2 && size3 >= 2);
        }
    }

    /** {@inheritDoc}
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    /** {@inheritDoc}
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Launch an email intent to send the legal terms link.
     */
    protected void doSendLegalTermsToEmail() {

        // The body is the body string, a blank line, then the legal terms URL; any Throwable while
        // building or launching the chooser shows the mail error message instead.
        try {

            String subject = getString(R.string.email_subject_for_legal_terms_acceptance);
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.email_body_for_legal_terms_acceptance));
            sb.append("\n\n");
            sb.append(toolbox.getApplication().getLegalTermsURL());
            String body = sb.toString();

            Intent emailIntent = new Intent(Intent.ACTION_SEND);

            emailIntent.setType("plain/text");
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(emailIntent, getString(R.string.sending_mail)));
        }
        catch (Throwable e) {

            showMessage(getString(R.string.mail_error_message));
        }
    }

    /**
     * Launch the select question activity.
     * @param code		the element to return when get the result.
     */
    protected void doSelectQuestion(int code) {

        // Sends the question ids held by all three slots, whichever slot is being picked; only the
        // request code tells onActivityResult which slot to fill.
        Intent intent = new Intent(this, SelectQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("com.rensatec.compass.question_title", getString(R.string.passmark_enrollment_title));
        bundle.putString("com.rensatec.compass.question_one", firstQuestionComponent.getQuestionId());
        bundle.putString("com.rensatec.compass.question_two", secondQuestionComponent.getQuestionId());
        bundle.putString("com.rensatec.compass.question_three", thirdQuestionComponent.getQuestionId());
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    /**
     * Get the result of the activities that returns some value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The result code is not checked: any returned data fills the slot, while null data, for
        // example when the picker returns nothing, leaves the question unchanged. Request codes
        // other than 0–2 go to the superclass.
        if (requestCode == QUESTION1_REQUEST_CODE) {

            if (data != null) {

                String questionId = data.getStringExtra("com.rensatec.compass.question_id");
                String questionText = data.getStringExtra("com.rensatec.compass.question_text");
                firstQuestionComponent.setQuestion(questionId, questionText);
            }
        }
        else if (requestCode == QUESTION2_REQUEST_CODE) {

            if (data != null) {

                String questionId = data.getStringExtra("com.rensatec.compass.question_id");
                String questionText = data.getStringExtra("com.rensatec.compass.question_text");
                secondQuestionComponent.setQuestion(questionId, questionText);
            }
        }
        else if (requestCode == QUESTION3_REQUEST_CODE) {

            if (data != null) {

                String questionId = data.getStringExtra("com.rensatec.compass.question_id");
                String questionText = data.getStringExtra("com.rensatec.compass.question_text");
                thirdQuestionComponent.setQuestion(questionId, questionText);
            }
        }
        else {

            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Enroll with the username and password of the current session.
     */
    protected void doEnroll() {

        // Credentials come from the current session, and the email is sent as an empty string.
        String accountNickname = toolbox.getSession().getUsername();
        String accountPassword = toolbox.getSession().getPassword();
        String accountEmail = "";
        doEnroll(accountNickname, accountPassword, accountEmail);
    }

    /**
     * Enroll action.
     * @param accountNickname	the username.
     * @param accountPassword	the password.
     * @param accountEmail		the email.
     */
    protected void doEnroll(String accountNickname, String accountPassword, String accountEmail) {

        String firstQuestionId = firstQuestionComponent.getQuestionId();
        String secondQuestionId = secondQuestionComponent.getQuestionId();
        String thirdQuestionId = thirdQuestionComponent.getQuestionId();
        String firstAnswer = firstQuestionComponent.getAnswerEditableText().toString();
        String secondAnswer = secondQuestionComponent.getAnswerEditableText().toString();
        String thirdAnswer = thirdQuestionComponent.getAnswerEditableText().toString();
        boolean bindDevice = primaryDeviceOnRadioButton.isChecked();

        // Each answer is trimmed only for this check, so whitespace-only answers are rejected with
        // one shared message, while the untrimmed text is what gets sent. Question ids are not
        // checked and are passed as the components return them.
        if ("".equals(firstAnswer.trim())) {
            showMessage(getString(R.string.security_answer_message));
        } else if("".equals(secondAnswer.trim())){
            showMessage(getString(R.string.security_answer_message));
        } else if("".equals(thirdAnswer.trim())){
            showMessage(getString(R.string.security_answer_message));
        } else {
            // Hidden again by the enroll-response branch of notificationPosted.
            showProgressDialog();
            toolbox.getUpdater().enroll(accountNickname, accountPassword, accountEmail, firstQuestionId, firstAnswer, secondQuestionId, secondAnswer, thirdQuestionId, thirdAnswer, bindDevice);
        }
    }

    /**
     * Retrieves the dashboard.
     */
    protected void doRetrieveDashboard() {

        showProgressDialog();
        toolbox.getUpdater().getDashboard();
    }

    /**
     * Requests the last accepted terms date, or accepts the terms directly
     * when the legal terms check says so.
     */
    private void doCheckLegalTermsDate() {

        Tools.logLine(this, "Checking general legal terms");
        // If the check returns true, the server is asked for the last accepted date of the first
        // TC_NAME entry; otherwise the terms are accepted directly. Both requests end in
        // notifications handled in notificationPosted.
        boolean legalTermsShown = toolbox.getApplication().checkLegalTermsDate();
        showProgressDialog();

        if (legalTermsShown) {

            toolbox.getUpdater().getLastAcceptedTermsDate(Constants.TC_NAME[0]);
        }
        else {

            toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
        }
    }

    /** {@inheritDoc}
     * @see com.rensatec.compass.ui.BaseActivity#notificationPosted(java.lang.String, java.lang.Object)
     */
    @Override
    public void notificationPosted(String notification, Object info) {

        // Each branch matches a notification name registered in registerNotifications and hides
        // the progress dialog shown when the matching request was sent.
        if ("kNotificationQuestionsResponseReceived".equals(notification)) {

            hideProgressDialog();

            // The result is read from the session, not from info.
            AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
            if (authMessage != null) {

                if (authMessage.hasError()) {

                    showResponseError(authMessage);
                }
            }
        }
        else if ("kNotificationEnrollResponseReceived".equals(notification)) {

            hideProgressDialog();

            AuthMessageData authMessage = toolbox.getSession().getAuthMessage();
            if (authMessage != null) {

                // An error takes precedence over the result; only the exact string "SUCCESS"
                // counts as success, and any other result shows the generic enrollment error.
                String result = authMessage.getResult();

                if (authMessage.hasError()) {

                    showResponseError(authMessage);
                }
                else if ("SUCCESS".equals(result)) {

                    // Set before branching, so it holds both on the change-password path and on
                    // the terms path.
                    toolbox.getSession().setFirstSessionFromRegistration(true);

                    if (authMessage.isForceChangePassword()) {

                        // On a forced password change this activity is not finished here, and the
                        // legal-terms check and dashboard fetch are not started from it.
                        Intent intent = new Intent(this, ChangePasswordActivity.class);
                        startActivity(intent);
                    }
                    else {

                        toolbox.getApplication().loginPerformed();

                        doCheckLegalTermsDate();
                    }
                }
                else {

                    showMessage(getString(R.string.passmark_enrollment_error_message));
                }
            }
        }
        else if ("kNotificationDashboardResponseReceived".equals(notification)) {

            hideProgressDialog();

            DashboardData dashboard = toolbox.getSession().getDashboard();
            if (dashboard != null) {

                if (dashboard.hasError()) {

                    showResponseError(dashboard);
                }
                else {

                    // Only a dashboard without an error ends this activity and starts the session
                    // from it.
                    finishActivity();
                    toolbox.getApplication().startSessionFromActivity(this);
                }
            }
        }
        else if ("kNotificationOperationError".equals(notification)) {

            // Marks the application as not logged in before the superclass handles the error.
            toolbox.getApplication().setLogged(false);
            super.notificationPosted(notification, info);
        }
        else if ("kNotificationAcceptedTermsDate".equals(notification)) {

            hideProgressDialog();
            // info must be an AcceptedTermsDateResponse for this cast to succeed; a null response
            // does nothing and leaves the flow waiting.
            AcceptedTermsDateResponse response = (AcceptedTermsDateResponse)info;
            if (response != null) {

                Date retrievedLastLegalTermsDate = toolbox.getSession().getRetrievedLegalTermsDate();
                Date lastLegalTermsDate = response.getTermsDate();
                // If the retrieved date is T and the server date is T or later, the terms are
                // re-accepted silently; an earlier server date, or either date being null, shows
                // the terms instead.
                if ((retrievedLastLegalTermsDate != null) && (lastLegalTermsDate != null) &&
                        (retrievedLastLegalTermsDate.equals(lastLegalTermsDate) ||
                                lastLegalTermsDate.after(retrievedLastLegalTermsDate))) {

                    //Legal Terms already accepted: accept them again without showing them
                    showProgressDialog();
                    toolbox.getUpdater().acceptsTerms(Constants.TC_NAME[0]);
                }
                else {

                    //Otherwise the legal terms are shown to the user
                    application.showLegalTerms();
                }
            }
        }
        else if ("kNotificationAcceptTerms".equals(notification)) {

            hideProgressDialog();

            AcceptsTermsResponse response = (AcceptsTermsResponse)info;
            if (response != null) {

                // A null response only skips storing the date; the success dialog is still shown.
                toolbox.getSession().setLastLegalTermsDate(response.getTermsDate());
            }

            notifyMAT("PassmarkEnrollment3");

            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle(getString(R.string.enrollment_success_title));
            dialog.setMessage(getString(R.string.enrollment_success_message));
            // Not cancelable, so the only way forward is OK, which fetches the dashboard; the
            // dashboard response then finishes this activity.
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Now retrieve the dashboard.
                    doRetrieveDashboard();
                }
            });
            dialog.show();
        }
        else {

            super.notificationPosted(notification, info);
        }
    }

    /** {@inheritDoc}
     * @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without adding items or calling the superclass.
        return true;
    }
}
