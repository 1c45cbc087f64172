package com.rensatec.compass.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensatec.compass.R;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.CampaignData;
import com.rensatec.compass.model.data.ValidatedLeadData;
import com.rensatec.compass.model.data.WarningData;
import com.rensatec.compass.model.parsing.responses.SignOnResponse;
import com.rensatec.compass.tools.Tools;
import com.rensatec.compass.ui.BaseActivity;
import com.rensatec.compass.ui.WebViewActivity;
import com.rensatec.compass.ui.components.BannerComponent;
import com.rensatec.compass.ui.components.NavigationComponent;
import com.rensatec.compass.ui.components.NavigationImageComponent;
import com.rensatec.compass.ui.components.NavigationMoreComponent;
import com.rensatec.compass.ui.crm.CrmWebViewActivity;
import com.rensatec.compass.ui.more.HelpAndConfigActivity;
import com.rensatec.compass.ui.more.NbaActivity;
import com.rensatec.compass.ui.more.WhiteLabelActivity;

/**
 * <p>
 * Manages the first screen of Compass, offering the user to input his user and log into the application.
 * </p>
 * <p>
 * Also offers navigation to finding branches and ATMs, customer service, help and configuration, NBA, white label
 * and CRM options, and a banner that either leads to registering or to a web site with information.
 * </p>
 */
public class LoginActivity extends BaseActivity implements TextWatcher
{
    /**
     * Label on top of the username.
     */
    private TextView usernameTextView;

    /**
     * EditText for input the username.
     */
    private EditText usernameEditText;

    /**
     * Button to trigger the sign in of the user.
     */
    private Button signInButton;

    /**
     * Button to trigger the recovery of the user's username.
     */
    private Button forgotUsernameButton;

    /**
     * Component to find branches and ATMs.
     */
    private NavigationComponent findComponent;

    /**
     * Component to show the phone number for contacting Customer Service.
     */
    private NavigationComponent contactComponent;

    /**
     * Component that redirects to another activity in which help and info about the app is shown.
     */
    private NavigationComponent helpAndConfigComponent;

    /**
     * Component that navigates to NBA flow if required.
     */
    private NavigationComponent nbaComponent;

    /**
     * Component that navigates to white label if required.
     */
    private NavigationMoreComponent whiteLabelComponent;

    /**
     * Component that shows a crm campaign if required.
     */
    private NavigationImageComponent crmComponent;

    /**
     * Component that either leads to registering or to a webpage with banner information.
     */
    private BannerComponent bannerComponent;

    /**
     * Layout that opens the feedback web view.
     */
    private LinearLayout labLayout;

    /**
     * Checkable element for the "Remember Me" feature.
     */
    private CheckedTextView rememberMeCheckedTextView;

    /**
     * Flag to decide if the register option is available inside help and config.
     */
    private boolean showRegisterInHelpAndConfig;

    /**
     * Indicates if the language has been changed.
     */
    private boolean languageChanged;

    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState, R.layout.activity_login, null, null, 16);

        initializeUI();

        checkResumingFromBackgroundAllowed = true;
    }

    /**
     * Search the views by their identifier and save their reference in local attributes.
     */
    private void initializeUI()
    {
        labLayout = (LinearLayout) findViewById(R.id.labLayout);
        usernameTextView = (TextView) findViewById(R.id.usernameTextView);
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        signInButton = (Button) findViewById(R.id.signInButton);
        forgotUsernameButton = (Button) findViewById(R.id.forgotUsernameButton);
        findComponent = (NavigationComponent) findViewById(R.id.findComponent);
        contactComponent = (NavigationComponent) findViewById(R.id.contactComponent);
        helpAndConfigComponent = (NavigationComponent) findViewById(R.id.helpAndConfigComponent);
        nbaComponent = (NavigationComponent) findViewById(R.id.nbaComponent);
        whiteLabelComponent = (NavigationMoreComponent) findViewById(R.id.whiteLabelComponent);
        crmComponent = (NavigationImageComponent) findViewById(R.id.crmComponent);
        bannerComponent = (BannerComponent) findViewById(R.id.bannerComponent);
        rememberMeCheckedTextView = (CheckedTextView) findViewById(R.id.rememberMeCheckedTextView);

        usernameTextView.setText(getString(R.string.username));
        contactComponent.setTexts(getString(R.string.contact_us), "1 800 555 0100");
        // Disabled until the watcher sees text. The setText calls in onResume fire
        // afterTextChanged, which sets the button state.
        signInButton.setEnabled(false);

        signInButton.setOnClickListener(this);
        forgotUsernameButton.setOnClickListener(this);
        findComponent.setOnClickListener(this);
        contactComponent.setOnClickListener(this);
        helpAndConfigComponent.setOnClickListener(this);
        nbaComponent.setOnClickListener(this);
        whiteLabelComponent.setOnClickListener(this);
        crmComponent.setOnClickListener(this);
        bannerComponent.setOnClickListener(this);
        labLayout.setOnClickListener(this);
        usernameEditText.addTextChangedListener(this);
        rememberMeCheckedTextView.setOnClickListener(this);

        // Initialize the banner
        updateBanner();

        // setFilters replaces any filters set in the layout. Typed usernames are limited to 20
        // characters.
        InputFilter usernameLengthFilter = new InputFilter.LengthFilter(20);
        usernameEditText.setFilters(new InputFilter[] { usernameLengthFilter });

        // Show an alert with the timeout logout message if appropriate
        boolean launchedBecauseTimeoutLogout = getIntent().getBooleanExtra("com.rensatec.compass.timeout_logout_extra",
                false);

        // The same timeout check runs in onNewIntent for when the screen is brought back with a
        // new intent.
        if (launchedBecauseTimeoutLogout)
        {
            showMessage(getString(R.string.time_logout));
        }

        languageChanged = getIntent().getBooleanExtra("com.rensatec.compass.language_changed_extra", false);
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        // Extras are read from the new intent; getIntent still returns the one the activity was
        // created with.
        super.onNewIntent(intent);

        // Show an alert with the timeout logout message if appropriate
        boolean launchedBecauseTimeoutLogout = intent.getBooleanExtra("com.rensatec.compass.timeout_logout_extra", false);

        if (launchedBecauseTimeoutLogout)
        {
            showMessage(getString(R.string.time_logout));
        }

        languageChanged = intent.getBooleanExtra("com.rensatec.compass.language_changed_extra", false);

        // The result comes back as a banner notification, handled by localize.
        getBannerInformation();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Clear the parent activity stack after sign off.
        toolbox.getApplication().clearParentActivitiesAfterSignOff();

        // Registered here and removed in onPause. Every listener added here must have a matching
        // removal there.
        toolbox.getNotificationCenter().registerListener("kNotificationSignOnResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationOperationError", this);
        toolbox.getNotificationCenter().registerListener("kNotificationBannerResponseReceived", this);
        toolbox.getNotificationCenter().registerListener("kNotificationCRMValidateCampaigns", this);

        // Clears a progress dialog left from a sign-on whose response arrived while the screen was
        // paused.
        hideProgressDialog();

        // Update options of the menu/list
        updateExtraMenuOptions();

        // Show the feedback layout only when the feedback is active
        WarningData banner = toolbox.getSession().getBanner();
        String isFeedBAckActive = (banner != null) ? banner.getFeedback() : null;

        // The feedback layout is shown only for the exact value "Y"; a missing banner or any other
        // value hides it.
        if ((isFeedBAckActive != null) && isFeedBAckActive.equals("Y"))
        {
            labLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            labLayout.setVisibility(View.GONE);
        }

        // Restore the "Remember Me" feature
        String lastLoggedUsername = toolbox.getSession().getLastLoggedUsername();
        boolean rememberMe = toolbox.getSession().getRememberMe();

        // Only the masked form of the remembered username is put in the field. doLogin and
        // doStartPasswordActivity recognise it by exact comparison and swap in the stored name.
        if ((lastLoggedUsername != null) && !lastLoggedUsername.trim().equals(""))
        {
            String maskedUsername = Tools.obfuscateUsername(lastLoggedUsername);
            // Field filters also apply to setText, so a mask longer than 20 characters would be
            // cut. It would then no longer match during unmasking.
            usernameEditText.setText(maskedUsername);
        }
        else
        {
            usernameEditText.setText("");
        }

        rememberMeCheckedTextView.setChecked(rememberMe);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        toolbox.getNotificationCenter().unregisterListener("kNotificationSignOnResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationOperationError", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationBannerResponseReceived", this);
        toolbox.getNotificationCenter().unregisterListener("kNotificationCRMValidateCampaigns", this);
        // Location monitoring does not continue once the screen leaves the foreground.
        toolbox.getApplication().stopLocationMonitoring();
    }

    /**
     * Manages if the info of the banner is visible or not.
     *
     * The register button is shown in the banner when the session requires it, when there is no banner or when the
     * banner is active with "R". Otherwise the register option goes to help and config and the banner shows its text
     * when active with "Y".
     */
    private void updateBanner()
    {
        WarningData banner = toolbox.getSession().getBanner();

        boolean isRegisterBannerRequired = toolbox.getSession().isRegisterBannerRequired();

        // If not required by the session, verify with current banner
        if (!isRegisterBannerRequired)
        {
            if (banner != null)
            {
                String bannerActive = banner.getActive();

                // register button active
                if ("R".equals(bannerActive))
                {
                    isRegisterBannerRequired = true;
                }
            }
            else
            {
                // With no banner data at all, the banner falls back to the register button.
                isRegisterBannerRequired = true;
            }
        }

        if (isRegisterBannerRequired)
        {
            // show the register button in the banner
            bannerComponent.setEnabled(true);
            bannerComponent.setVisibility(View.VISIBLE);
            bannerComponent.setTexts(getString(R.string.register_button), null);

            // This flag is also passed to help and config. The register option therefore appears
            // in exactly one of the banner or that screen.
            showRegisterInHelpAndConfig = false;
        }
        else
        {
            showRegisterInHelpAndConfig = true;

            if (banner != null)
            {
                if (Tools.isEmpty(banner.getUrl()))
                {
                    // the banner has no link
                    bannerComponent.setEnabled(false);
                }
                else
                {
                    bannerComponent.setEnabled(true);
                }

                String bannerActive = banner.getActive();

                if ("Y".equals(bannerActive))
                {
                    String text = banner.getText();

                    if (text != null)
                    {
                        text = text.trim();
                    }
                    else
                    {
                        text = "";
                    }

                    // add title on banner and banner visible
                    bannerComponent.setVisibility(View.VISIBLE);
                    bannerComponent.setTexts(text, null);
                }
                else if ("N".equals(bannerActive))
                {
                    // banner is hidden
                    bannerComponent.setVisibility(View.GONE);
                }
                else
                {
                    // banner is hidden
                    bannerComponent.setVisibility(View.GONE);
                }
            }
        }

        // CRM visibility is recomputed on every banner update, because the CRM option is hidden
        // whenever the banner is active with "Y".
        updateCRMMenuOptions();
    }

    private void updateExtraMenuOptions()
    {
        // Load the white label image
        Drawable menu = Tools.createDrawableFromBitmap(this, Tools.getWhiteLabelBitmapFromFilename(
                getString(R.string.menu_option_resource_name, toolbox.getSession().getWhiteLabelID()), toolbox));

        // White label and NBA are mutually exclusive; the NBA option is only considered when no
        // white label is configured or its image did not load. The drawable is built before the ID
        // is checked, so the resource name is formatted even when the ID is -1.
        if ((whiteLabelComponent != null) && (toolbox.getSession().getWhiteLabelID() != -1) && (menu != null))
        {
            // Show the white label option if available and configured and
            // hide the NBA option
            nbaComponent.setVisibility(View.GONE);

            // Update the white label box
            whiteLabelComponent.setVisibility(View.VISIBLE);
            whiteLabelComponent.setTexts(null, null);
            whiteLabelComponent.setComponentResources(getResources().getDrawable(R.drawable.arrow_icon), menu);
        }
        else if (nbaComponent != null)
        {
            // Hide the white label option if not available
            whiteLabelComponent.setVisibility(View.GONE);

            if (!toolbox.session.isNbaOptionShowed())
            {
                nbaComponent.setVisibility(View.GONE);
            }
            else
            {
                nbaComponent.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            whiteLabelComponent.setVisibility(View.GONE);
            nbaComponent.setVisibility(View.GONE);
        }
    }

    private void updateCRMMenuOptions()
    {
        WarningData banner = toolbox.getSession().getBanner();
        String isBannerActive = (banner != null) ? banner.getActive() : null;

        // If the Banner field is active, the button must be hidden
        if ((isBannerActive != null) && isBannerActive.equals("Y"))
        {
            crmComponent.setVisibility(View.GONE);
        }
        else
        {

            // Else validate the campaign
            CampaignData campaign = toolbox.getSession().getPreLoginCampaign();

            if (campaign != null)
            {
                // Validation answers through the "kNotificationCRMValidateCampaigns" notification.
                // Visibility for a campaign is decided there, not here.
                toolbox.getUpdater().validateCampaigns(campaign.getLeadCode(), campaign.getSubChannelCode());
            }
            else
            {
                crmComponent.setVisibility(View.GONE);
            }

        }
    }

    private void localize()
    {
        // Texts are reapplied only when the language-change extra was set. The banner is refreshed
        // on every call.
        if (languageChanged)
        {
            usernameTextView.setText(getString(R.string.username));
            usernameEditText.setHint(getString(R.string.user_id_hint));
            signInButton.setText(getString(R.string.submit_label));
            forgotUsernameButton.setText(getString(R.string.forgot_username));

            findComponent.setTexts(getString(R.string.find_branches_atms), null);
            contactComponent.setTexts(getString(R.string.contact_us), "1 800 555 0100");
            helpAndConfigComponent.setTexts(getString(R.string.help_and_config), null);

            rememberMeCheckedTextView.setText(getString(R.string.remember_me));
        }

        updateBanner();
    }

    @Override
    public void onClick(final View view)
    {
        if (view.equals(signInButton))
        {
            doLogin();
        }
        else if (view.equals(forgotUsernameButton))
        {
            doForgotUsername();
        }
        else if (view.equals(findComponent))
        {
            notifyMAT("LocalizeBranchesATM");

            doUseMyCurrentLocation();
        }
        else if (view.equals(contactComponent))
        {
            doContactCustomerService();
        }
        else if (view.equals(helpAndConfigComponent))
        {
            doHelpAndConfig();
        }
        else if (view.equals(nbaComponent))
        {
            doNbaWebview();
        }
        else if (view.equals(whiteLabelComponent))
        {
            doWhiteLabelWebview();
        }
        else if (view.equals(crmComponent))
        {
            doCrmWebView();
        }
        else if (view.equals(bannerComponent))
        {
            // The flag set by updateBanner decides the action. When the banner carries the
            // register text it registers; otherwise it opens the banner URL, if any.
            if (showRegisterInHelpAndConfig)
            {
                doShowBannerInformation();
            }
            else
            {
                doRegister();
            }
        }
        else if (view.equals(labLayout))
        {
            doLabWebView();
        }
        else if (view.equals(rememberMeCheckedTextView))
        {
            // CheckedTextView does not toggle itself on click. Unchecking also clears the field,
            // which may hold the masked username.
            rememberMeCheckedTextView.toggle();

            if (!rememberMeCheckedTextView.isChecked())
            {
                usernameEditText.setText("");
            }

            toolbox.getSession().setRememberMe(rememberMeCheckedTextView.isChecked(), false);
        }
        else
        {
            super.onClick(view);
        }
    }

    /**
     * Signs on with the username in the field. If the field still shows exactly the mask of the
     * remembered username, the real stored name is sent instead; any edit to the masked text makes
     * it be sent as typed.
     */
    private void doLogin()
    {
        String user = usernameEditText.getText().toString();

        String lastLoggedUsername = toolbox.getSession().getLastLoggedUsername();

        if (lastLoggedUsername != null)
        {
            String maskedUsername = Tools.obfuscateUsername(lastLoggedUsername);

            if (user.equals(maskedUsername))
            {
                user = lastLoggedUsername;
            }
        }

        // The empty check runs after unmasking. Only the exact empty string is rejected, so text
        // made only of spaces is sent. The sign-in button is already disabled while the field is
        // empty, so this mostly guards other callers.
        if ("".equals(user))
        {
            showMessage(getString(R.string.user_empty_message));
        }
        else
        {
            // The dialog is hidden again when the sign-on notification arrives, or on the next
            // onResume if the response came while paused.
            showProgressDialog();

            toolbox.getUpdater().signOn(user);
        }
    }

    private void doForgotUsername()
    {
        Intent intent = new Intent(this, ForgotUsernameActivity.class);
        // If the target activity is already in the task, the activities above it are cleared
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void doContactCustomerService()
    {
        phoneCall("1 800 555 0100");
    }

    private void doHelpAndConfig()
    {
        Intent intent = new Intent(this, HelpAndConfigActivity.class);
        // Passes the value from the last updateBanner, so help and config offers registering only
        // when the banner does not.
        intent.putExtra("com.rensatec.compass.show_registering_option_extra", showRegisterInHelpAndConfig);
        startActivity(intent);
    }

    /**
     * Launch Activity NBA.
     */
    private void doNbaWebview()
    {
        Intent intent = new Intent(this, NbaActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Launch Activity white label.
     */
    private void doWhiteLabelWebview()
    {
        Intent intent = new Intent(this, WhiteLabelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Launch Activity CRM.
     */
    private void doCrmWebView()
    {
        // MAT notification
        notifyMAT("CRMSelectPreloginOffer");

        // CRM activity
        Intent intent = new Intent(this, CrmWebViewActivity.class);
        intent.putExtra("com.rensatec.compass.crm_campaign_position_extra", -1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Launch WebView for the feedback page.
     */
    private void doLabWebView()
    {
        String url = "https://secure.opinionlab.com/ccc01/o.asp?id=YOUR_OPINIONLAB_ID";

        if (url != null)
        {
            Intent intent = new Intent(this, WebViewActivity.class);

            // Provide the WebViewActivity with the URL to work against.
            intent.putExtra("com.rensatec.compass.web_view_url_extra", url);

            startActivity(intent);
        }
    }

    private void doRegister()
    {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Load the information on the banner. If getURL is null, we don't have any URL. If url is null, do not load it.
     */
    private void doShowBannerInformation()
    {
        WarningData banner = toolbox.getSession().getBanner();

        if (banner != null)
        {
            String url = banner.getUrl();

            // Open the other activity only if the banner has a URL link.
            if (url != null)
            {
                Intent intent = new Intent(this, WebViewActivity.class);

                // Provide the WebViewActivity with the URL to work against.
                intent.putExtra("com.rensatec.compass.web_view_url_extra", url);

                startActivity(intent);
            }
        }
    }

    private void getBannerInformation()
    {
        toolbox.getUpdater().obtainBannerInformation();
    }

    @Override
    public void notificationPosted(final String notification, final Object info)
    {
        // Notifications are only received between onResume and onPause, so a response that arrives
        // while paused is never handled here.
        if ("kNotificationBannerResponseReceived".equals(notification))
        {
            // Each banner response re-applies texts if the language changed and rebuilds the
            // banner and CRM option from the new session data.
            localize();
        }
        else if ("kNotificationSignOnResponseReceived".equals(notification))
        {
            hideProgressDialog();

            // The sign-on notification is expected to carry a SignOnResponse; a different info
            // type would fail this cast.
            SignOnResponse response = (SignOnResponse) info;

            // An HTTP 503 goes to the error screen before the auth message is even read. If the
            // session holds no auth message, nothing follows beyond hiding the dialog.
            if ((response.getHttpErrorCode() != null) && response.getHttpErrorCode().equals("503"))
            {
                doSignOnErrorActivity();
            }
            else
            {
                AuthMessageData authMessage = toolbox.getSession().getAuthMessage();

                if (authMessage != null)
                {
                    String result = authMessage.getResult();
                    boolean showError = true;

                    if (authMessage.hasError())
                    {
                        int errorSeverity = authMessage.getErrorSeverity();

                        // Error code "199" is not shown as an error; the flow continues to the
                        // password screen.
                        if ("199".equals(authMessage.getErrorCode()))
                        {
                            showError = false;

                            doStartPasswordActivity();
                        }
                        else if ((errorSeverity != 2) &&
                                hasPreviousEnrollmentError(result))
                        {
                            showError = false;

                            doStartPasswordActivity();
                        }

                        if (showError)
                        {
                            // A locked out user gets the error description directly
                            if ("ERROR_USERSTATUS_LOCKOUT".equals(result))
                            {
                                showMessage(authMessage.getErrorDescription());
                            }
                            else
                            {
                                showResponseError(authMessage);
                            }

                            // Read before the next line clears the field. The comparison below
                            // uses the raw field text, so a field still showing the mask does not
                            // match the stored name.
                            String user = usernameEditText.getText().toString();
                            String lastLoggedUsername = toolbox.getSession().getLastLoggedUsername();

                            usernameEditText.setText("");

                            // Update the "Remember Me" feature
                            if (user.equals(lastLoggedUsername))
                            {
                                toolbox.getSession().setLastLoggedUsername("");
                            }
                        }
                    }
                    else
                    {
                        // A response with no error and no result is shown as a general error and
                        // does not advance.
                        if (result == null)
                        {
                            showMessage(getString(R.string.general_error));
                        }
                        else
                        {
                            // Update the "Remember Me" feature
                            if (rememberMeCheckedTextView.isChecked())
                            {
                                String user = usernameEditText.getText().toString();
                                String lastLoggedUsername = toolbox.getSession().getLastLoggedUsername();

                                if (lastLoggedUsername != null)
                                {
                                    String maskedUsername = Tools.obfuscateUsername(lastLoggedUsername);

                                    if (user.equals(maskedUsername))
                                    {
                                        user = lastLoggedUsername;
                                    }
                                }

                                toolbox.getSession().setLastLoggedUsername(user);
                                toolbox.getSession().setRememberMe(true, true);
                            }
                            else
                            {
                                toolbox.getSession().setLastLoggedUsername("");
                                toolbox.getSession().setRememberMe(false, true);
                            }

                            // Start the PasswordActivity to continue
                            // authentication
                            doStartPasswordActivity();
                        }
                    }
                }
            }
        }
        else if ("kNotificationCRMValidateCampaigns".equals(notification))
        {
            // Check the result of the campaign validation
            ValidatedLeadData data = toolbox.getSession().getValidatedLeadData();

            if (data != null)
            {
                // If the campaign for crm is valid then we show it
                if (data.isValidFlag())
                {
                    CampaignData campaign = toolbox.getSession().getPreLoginCampaign();
                    Drawable crm = null;

                    if (campaign != null)
                    {
                        // Extract the image name
                        String fileName = campaign.getImageUrl();

                        if (!Tools.isEmpty(fileName))
                        {
                            // Keeps only the part after the last "/". For example,
                            // "images/offer.png" becomes "offer.png". With no "/" the index is -1
                            // and the whole string is kept.
                            int pos = fileName.lastIndexOf("/");

                            try
                            {
                                fileName = fileName.substring(pos + 1);

                                // Load the image
                                if (!Tools.isEmpty(fileName))
                                {
                                    crm = Tools.createDrawableFromBitmap(this,
                                            Tools.getCRMBitmapFromFilename(campaign.getLeadCode(), fileName,
                                            toolbox));
                                }
                            }
                            catch (Exception ex)
                            {
                                Tools.logThrowable(this.toString(), ex);
                            }
                            finally
                            {
                                crmComponent.setComponentResource(crm);
                                crmComponent.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                else
                {
                    // Dropping the campaign makes the next updateCRMMenuOptions hide the component
                    // without asking for validation again.
                    crmComponent.setVisibility(View.GONE);

                    // The campaign is not valid then we set it to null
                    // for the next time that the user set the login screen
                    toolbox.getSession().setPreLoginCampaign(null);
                }
            }
            else
            {
                crmComponent.setVisibility(View.GONE);

                // The campaign is not valid then we set it to null
                // for the next time that the user set the login screen
                toolbox.getSession().setPreLoginCampaign(null);
            }
        }
        else
        {
            super.notificationPosted(notification, info);
        }
    }

    /**
     * Starts the PasswordActivity for digitating user password.
     */
    private void doStartPasswordActivity()
    {
        // Same unmasking as doLogin, so the session gets the real username even though the field
        // only ever showed its mask.
        String user = usernameEditText.getText().toString();
        String lastLoggedUsername = toolbox.getSession().getLastLoggedUsername();

        if (lastLoggedUsername != null)
        {
            String maskedUsername = Tools.obfuscateUsername(lastLoggedUsername);

            if (user.equals(maskedUsername))
            {
                user = lastLoggedUsername;
            }
        }

        toolbox.getSession().setUsername(user);

        Intent intent = new Intent(this, PasswordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Show SignOnErrorActivity.
     */
    private void doSignOnErrorActivity()
    {
        Intent intent = new Intent(this, SignOnErrorActivity.class);

        startActivity(intent);
    }

    @Override
    public void onCancel(final DialogInterface dialog)
    {
        super.onCancel(dialog);

        // Cancelling the dialog also stops location monitoring, as onPause does.
        toolbox.getApplication().stopLocationMonitoring();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Returns true without adding items and without calling super.
        return true;
    }

    @Override
    public void afterTextChanged(final Editable editable)
    {
        // Only reacts to the username field's buffer. The button is enabled whenever the field
        // holds at least one character, including a masked name.
        if (usernameEditText.getEditableText() == editable)
        {
            int size = editable.length();

            signInButton.setEnabled(size > 0);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
    }
}
