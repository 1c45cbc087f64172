package com.rensatec.compass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.rensatec.compass.crypto.Crypto;
import com.rensatec.compass.model.Element;
import com.rensatec.compass.model.csapi.GeocodedAddress;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.csapi.POI;
import com.rensatec.compass.model.csapi.POIList;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.AddedPaymentData;
import com.rensatec.compass.model.data.AlertAccountData;
import com.rensatec.compass.model.data.AlertData;
import com.rensatec.compass.model.data.AlertTypeData;
import com.rensatec.compass.model.data.AlertsCatalogueData;
import com.rensatec.compass.model.data.AlertsData;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.CampaignData;
import com.rensatec.compass.model.data.CampaignsListData;
import com.rensatec.compass.model.data.CancelledPaymentData;
import com.rensatec.compass.model.data.CheckStatuesListData;
import com.rensatec.compass.model.data.CheckStatusData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CreditCardPaymentResultData;
import com.rensatec.compass.model.data.CustomerData;
import com.rensatec.compass.model.data.DashboardData;
import com.rensatec.compass.model.data.DepositCheckData;
import com.rensatec.compass.model.data.DepositLimitData;
import com.rensatec.compass.model.data.EnrollBillPaymentData;
import com.rensatec.compass.model.data.FAQEntryListData;
import com.rensatec.compass.model.data.HolidayListData;
import com.rensatec.compass.model.data.InfoSummaryCardPaymentData;
import com.rensatec.compass.model.data.InquiryProfileData;
import com.rensatec.compass.model.data.InsertPhoneTransactionData;
import com.rensatec.compass.model.data.MonarchSessionData;
import com.rensatec.compass.model.data.OTPChallengeData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PayeeAccountListData;
import com.rensatec.compass.model.data.PayeeListData;
import com.rensatec.compass.model.data.PendingPaymentListData;
import com.rensatec.compass.model.data.PhoneContactsListData;
import com.rensatec.compass.model.data.PopMoneyAccountListData;
import com.rensatec.compass.model.data.PopMoneyActivitiesListData;
import com.rensatec.compass.model.data.PopMoneyContactsListData;
import com.rensatec.compass.model.data.PopMoneyToDosListData;
import com.rensatec.compass.model.data.RecentPaymentListData;
import com.rensatec.compass.model.data.RecipientListData;
import com.rensatec.compass.model.data.RiskFactor;
import com.rensatec.compass.model.data.SearchPayeeListData;
import com.rensatec.compass.model.data.SessionAfmsData;
import com.rensatec.compass.model.data.TransfOwnAcctsFeesData;
import com.rensatec.compass.model.data.TransfOwnAcctsLimitData;
import com.rensatec.compass.model.data.TransferOutsideResultData;
import com.rensatec.compass.model.data.TransferOwnAcctResultData;
import com.rensatec.compass.model.data.TransferPropertiesData;
import com.rensatec.compass.model.data.TransferWireResultData;
import com.rensatec.compass.model.data.TransferWithinResultData;
import com.rensatec.compass.model.data.UpdatedLeadData;
import com.rensatec.compass.model.data.ValidatedLeadData;
import com.rensatec.compass.model.data.WarningData;
import com.rensatec.compass.model.parsing.Afms;
import com.rensatec.compass.model.parsing.authentication.AuthMessage;
import com.rensatec.compass.model.parsing.authentication.SignOnData;
import com.rensatec.compass.model.parsing.picturebillpayment.PictureBillPaymentOptions;
import com.rensatec.compass.tools.Localization;
import com.rensatec.compass.tools.Tools;
import com.cybenor.googlemaps.GoogleMapsAPI;
import com.cybenor.googlemaps.model.GoogleMapsRoute;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * This class contains global information about the running application that might have to be shared between different parts of it, as well as
 * the persistent storage of some user preferences.
 */
public class Session {

    private static final String TAG = "Session";

    private Toolbox toolbox;

    private String username = null;

    private String password = null;

    private String lastLoggedUsername;

    private String lastDeviceTokenCookie;

    private String lastDeviceTokenFSO;

    private boolean rememberMe;

    private boolean tooltipDiscarded;

    private boolean checkZoomTooltipDiscarded;

    private boolean nbaOptionShowed;

    private boolean registerBannerRequired;

    private GeographicCoordinates currentCoordinates = null;

    private GeocodedAddress currentAddress = null;

    private boolean isUserLocation = false;

    /**
     * -1 marks a size not yet recorded; see setScreenSize.
     */
    private int screenWidth = -1;

    private int screenHeight = -1;

    /**
     * Cleared by stopSession, so extras never carry over to another login.
     */
    private HashMap<String, Object> extras = new HashMap<String, Object>();

    private Object pendingNavigationTarget;

    private boolean passThroughMore = false;

    private GoogleMapsAPI googleMapsApi = null;

    private GoogleMapsRoute[] routes;

    private boolean firstSessionFromRegistration = false;

    private boolean dashboardReloadRequested = false;

    private Localization localization;

    private boolean payeeListReloadRequested = false;

    private InquiryProfileData inquiryProfileData;

    private boolean acceptedBTSTermsandConditionsInCurrentSession = false;

    private boolean acceptedBillPayTermsandConditionsInCurrentSession = false;

    private boolean acceptedCreditCardTermsandConditionsInCurrentSession = false;

    private boolean acceptedPayPeopleTermsandConditionsInCurrentSession = false;

    private boolean acceptedTransferToExternalAccountTermsandConditionsInCurrentSession = false;

    private boolean acceptedTransferFromExternalAccountTermsandConditionsInCurrentSession = false;

    private boolean acceptedDomesticWiresTermsandConditionsInCurrentSession = false;

    private boolean acceptedMRDCTermsandConditionsInCurrentSession = false;

    private String token;

    private String iteProfile;

    private int toDosNumber = 0;

    private boolean[] profileMAT = new boolean[4];

    private PopMoneyAccountListData popMoneyAccounts;

    private PopMoneyActivitiesListData popMoneyActivities;

    private PopMoneyToDosListData popMoneyToDos;

    private PopMoneyContactsListData popMoneyContacts;

    private PhoneContactsListData phoneContacts;

    private AlertsData alertsData;

    private AlertsCatalogueData alertsCatalogueData;

    private boolean isHighDensityDevice = false;

    /**
     * The last... dates are loaded per user in startSession and persisted by their setters. The
     * retrieved... dates below live only in memory.
     */
    private Date lastLegalTermsDate;

    private Date lastMRDCLegalTermsDate;

    private Date lastBillpayLegalTermsDate;

    private Date lastCreditCardLegalTermsDate;

    private Date lastPayPeopleLegalTermsDate;

    private Date lastBTSLegalTermsDate;

    private Date lastTransferToExternalAccountLegalTermsDate;

    private Date lastTransferFromExternalAccountLegalTermsDate;

    private Date lastDomesticWiresLegalTermsDate;

    private Date retrievedLegalTermsDate;

    private Date retrievedMRDLastLegalTermsDate;

    private Date retrievedBillpayLastLegalTermsDate;

    private Date retrievedCreditCardLastLegalTermsDate;

    private Date retrievedPayPeopleLastLegalTermsDate;

    private Date retrievedBTSLastLegalTermsDate;

    private Date retrievedTransferToExternalAccountLastLegalTermsDate;

    private Date retrievedTransferFromExternalAccountLastLegalTermsDate;

    private Date retrievedDomesticWiresLastLegalTermsDate;

    private SessionAfmsData sessionAfms = new SessionAfmsData();

    private AuthMessageData authMessage = new AuthMessageData();

    private MonarchSessionData monarchSession = new MonarchSessionData();

    /**
     * These containers receive this while Session is still being built. Fields declared further
     * down, such as dashboard, are still null when their constructors run.
     */
    private RecentPaymentListData recentPaymentList = new RecentPaymentListData(this);

    private AccountListData accountList = new AccountListData(this);

    private AccountListData transfOwnAccotList = new AccountListData(this);

    private OperationAccountListData operationAccountList = new OperationAccountListData();

    private EnrollBillPaymentData enrollBillPaymentData = new EnrollBillPaymentData();

    private RecipientListData recipientList = new RecipientListData();

    private PendingPaymentListData pendingPaymentList = new PendingPaymentListData(this);

    private SearchPayeeListData searchPayeeList = new SearchPayeeListData();

    private PayeeListData payeeList = new PayeeListData();

    private PayeeAccountListData payeeAccountList = new PayeeAccountListData();

    private TransferPropertiesData transferProperties = new TransferPropertiesData();

    private InfoSummaryCardPaymentData infoSummary = new InfoSummaryCardPaymentData();

    private FAQEntryListData faqEntries = null;

    private HolidayListData holidayList = null;

    private DashboardData dashboard = new DashboardData();

    private WarningData banner = new WarningData();

    private AddedPaymentData lastAddedPayment = new AddedPaymentData();

    private TransferWithinResultData transferWithinResultData = new TransferWithinResultData();

    private TransferWithinResultData creditCardPaymenData = new TransferWithinResultData();

    private TransferOutsideResultData transferOutsideResultData = new TransferOutsideResultData();

    private TransferOwnAcctResultData transferOwnAcctResultData = new TransferOwnAcctResultData();

    private TransferWireResultData transferWireResultData = new TransferWireResultData();

    private CreditCardPaymentResultData credirCardPaymentQuickResultData = new CreditCardPaymentResultData();

    private CancelledPaymentData lastCanceledPayment = new CancelledPaymentData();

    private String billpayID;

    private CustomerData customerStatus = new CustomerData();

    private SignOnData signOnData;

    private OTPChallengeData otpChallengeData = new OTPChallengeData();

    private POIList poiList = new POIList();

    private DepositLimitData depositLimitData;

    private DepositCheckData depositCheckData;

    private CheckStatuesListData checkStatuesList;

    private CheckStatusData checkStatus;

    private InsertPhoneTransactionData inserPhoneTransaction;

    private PictureBillPaymentOptions pictureBillPaymentOptions;

    private ValidatedLeadData validatedLeadData;

    private UpdatedLeadData updatedLeadData;

    private CampaignsListData campaignsListData;

    private CampaignData preLoginCampaign;

    private List<RiskFactor> riskFactors;

    private TransfOwnAcctsLimitData transfOwnAcctsLimit;

    private TransfOwnAcctsFeesData transfOwnAcctsFees;

    private String whiteLabelName;

    private int whiteLabelID;

    private boolean whiteLabelHasImages;

    /**
     * -1 is the value restored by the constructor and by stopSession.
     */
    private int typeAddPayee = -1;

    private boolean isEnroll = false;

    /**
     * Default constructor for the class.
     */
    public Session() {
        // Creates the containers not built at their declarations. Together with those, getters
        // return non-null objects until stopSession nulls some of them or a setter stores null.
        passThroughMore = false;
        firstSessionFromRegistration = false;
        dashboardReloadRequested = false;
        localization = new Localization();
        inquiryProfileData = new InquiryProfileData();
        payeeListReloadRequested = false;
        depositLimitData = new DepositLimitData();
        depositCheckData = new DepositCheckData();
        checkStatuesList = new CheckStatuesListData();
        checkStatus = new CheckStatusData();
        inserPhoneTransaction = new InsertPhoneTransactionData();
        pictureBillPaymentOptions = new PictureBillPaymentOptions();
        validatedLeadData = new ValidatedLeadData();
        updatedLeadData = new UpdatedLeadData();
        campaignsListData = new CampaignsListData();
        alertsCatalogueData = new AlertsCatalogueData();
        riskFactors = new ArrayList<RiskFactor>();
        transfOwnAcctsLimit = new TransfOwnAcctsLimitData();
        transfOwnAcctsFees = new TransfOwnAcctsFeesData();
        profileMAT[0] = false;
        profileMAT[1] = false;
        profileMAT[2] = false;
        profileMAT[3] = false;
        typeAddPayee = -1;
        isEnroll = false;
    }

    /**
     * This method will be invoked to initialize the context that the Session requires to function.
     * 
     * @param toolbox object that gives access to the context and controller.
     */
    public void setup(final Toolbox toolbox) {
        // The toolbox is stored even when null. In that case nothing is loaded, and the fields
        // keep their Java defaults: rememberMe false, the banner flag false and whiteLabelID 0,
        // not the stored-preference defaults below.
        this.toolbox = toolbox;
        if (toolbox != null) {
            final android.content.Context context = toolbox.getApplication();
            final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                    android.content.Context.MODE_PRIVATE);
            // Each ciphered value comes back null when it is absent or cannot be decoded or
            // decrypted, so a damaged entry behaves like a missing one.
            lastLoggedUsername = loadCipheredValue(context, preferences, "com.rensatec.compass.storage.username");
            lastDeviceTokenCookie = loadCipheredValue(context, preferences, "com.rensatec.compass.storage.device_token_cookie");
            lastDeviceTokenFSO = loadCipheredValue(context, preferences, "com.rensatec.compass.storage.device_token_fso");
            // Missing flags default to remember me on and the register banner shown. Missing
            // tooltip and NBA flags default to false.
            rememberMe = preferences.getBoolean("com.rensatec.compass.storage.rememberme", true);
            tooltipDiscarded = preferences.getBoolean("com.rensatec.compass.storage.tooltip_discarded", false);
            checkZoomTooltipDiscarded = preferences.getBoolean("com.rensatec.compass.storage.check_zoom_tooltip_discarded", false);
            registerBannerRequired = preferences.getBoolean("com.rensatec.compass.storage.show_register_banner", true);
            nbaOptionShowed = preferences.getBoolean("com.rensatec.compass.storage.is_nba_user", false);
            // -1 marks that no white label was stored.
            whiteLabelID = preferences.getInt("com.rensatec.compass.storage.white_label_id", -1);
            whiteLabelName = preferences.getString("com.rensatec.compass.storage.white_label_name", null);
            whiteLabelHasImages = preferences.getBoolean("com.rensatec.compass.storage.white_label_has_images", false);
            // If the maps helper cannot be built, googleMapsApi stays null and setup carries on
            // with localization and the campaign.
            try {
                googleMapsApi = new GoogleMapsAPI(context, context.getCacheDir().getAbsolutePath());
            } catch (final InstantiationException e) {
                Tools.logThrowable(TAG, e);
            }
            localization.setup(context);
            final String customerId = preferences.getString("com.rensatec.compass.storage.crm_campaign_customer_id", null);
            final String contentId = preferences.getString("com.rensatec.compass.storage.crm_campaign_content_id", null);
            final String campaignCode = preferences.getString("com.rensatec.compass.storage.crm_campaign_code", null);
            final String leadCode = preferences.getString("com.rensatec.compass.storage.crm_campaign_lead_code", null);
            final String sequenceNr = preferences.getString("com.rensatec.compass.storage.crm_campaign_sequence_number", null);
            final int leadPriority = preferences.getInt("com.rensatec.compass.storage.crm_campaign_lead_priority", 0);
            final String subChannelCode = preferences.getString("com.rensatec.compass.storage.crm_campaign_subchannel_code", null);
            final String actionUrl = preferences.getString("com.rensatec.compass.storage.crm_campaign_action_url", null);
            final String imageUrl = preferences.getString("com.rensatec.compass.storage.crm_campaign_image_url", null);
            // A stored campaign is rebuilt only when campaign code, lead code, sub-channel, action
            // URL and image URL are all non-empty and the priority is above 0. Customer id,
            // content id and sequence number may be missing. Nothing written by
            // setPreLoginCampaign(null) passes this check.
            if (!Tools.isEmpty(campaignCode) && !Tools.isEmpty(leadCode) && !Tools.isEmpty(subChannelCode) && !Tools.isEmpty(actionUrl)
                    && !Tools.isEmpty(imageUrl) && leadPriority > 0) {
                // isHighDensityDevice is read at this moment. setHighDensityDevice has to run
                // before setup for the restored campaign to get the value; otherwise it gets
                // false.
                preLoginCampaign = new CampaignData(customerId, contentId, campaignCode, leadCode, sequenceNr, leadPriority,
                        subChannelCode, actionUrl, imageUrl, isHighDensityDevice);
            }
        }
    }

    /**
     * Starts the Session for the current user, loading the stored dates of the last accepted legal terms.
     */
    public void startSession() {
        // Needs setup with a toolbox and setUsername beforehand. Without them no legal terms dates
        // are loaded, and the fields keep their current values, which are null after stopSession
        // or on a fresh Session.
        if (toolbox != null && username != null) {
            getLastBillPayLegalTermsDateKey();
            final android.content.Context context = toolbox.getApplication();
            final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                    android.content.Context.MODE_PRIVATE);
            final long valueLegalTermMilliseconds;
            String key = getLastLegalTermsDateKey();
            // A stored 0 and a missing key are treated alike. Both give Date(0), the epoch, so
            // after this every last-accepted date is non-null. Storing Date(0) through a setter
            // therefore reads back the same as never accepting.
            valueLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueLegalTermMilliseconds != 0) {
                lastLegalTermsDate = new Date(valueLegalTermMilliseconds);
            } else {
                lastLegalTermsDate = new Date(0);
                Tools.logLine(this, "Legal terms value is 0");
            }
            key = getLastMRDCLegalTermsDateKey();
            final long valueMRDCLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueMRDCLegalTermMilliseconds != 0) {
                lastMRDCLegalTermsDate = new Date(valueMRDCLegalTermMilliseconds);
            } else {
                lastMRDCLegalTermsDate = new Date(0);
                Tools.logLine(this, "MRDC Legal terms value is 0");
            }
            key = getLastBillPayLegalTermsDateKey();
            final long valueBillPayLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueBillPayLegalTermMilliseconds != 0) {
                lastBillpayLegalTermsDate = new Date(valueBillPayLegalTermMilliseconds);
            } else {
                lastBillpayLegalTermsDate = new Date(0);
                Tools.logLine(this, "Bill Pay Legal terms value is 0");
            }
            key = getLastCreditCardLegalTermsKey();
            final long valueCreditCardLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueCreditCardLegalTermMilliseconds != 0) {
                lastCreditCardLegalTermsDate = new Date(valueCreditCardLegalTermMilliseconds);
            } else {
                lastCreditCardLegalTermsDate = new Date(0);
                Tools.logLine(this, "Credit card Legal terms value is 0");
            }
            key = getLastPayPeopleLegalTermsKey();
            final long valuePayPeopleLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valuePayPeopleLegalTermMilliseconds != 0) {
                lastPayPeopleLegalTermsDate = new Date(valuePayPeopleLegalTermMilliseconds);
            } else {
                lastPayPeopleLegalTermsDate = new Date(0);
                Tools.logLine(this, "Pay People Legal terms value is 0");
            }
            key = getLastBTSLegalTermsKey();
            final long valueBTSLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueBTSLegalTermMilliseconds != 0) {
                lastBTSLegalTermsDate = new Date(valueBTSLegalTermMilliseconds);
            } else {
                lastBTSLegalTermsDate = new Date(0);
                Tools.logLine(this, "BTS Legal terms value is 0");
            }
            key = getLastTransferToExternalAccountLegalTermsKey();
            final long valueTransferToExternalAccountLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueTransferToExternalAccountLegalTermMilliseconds != 0) {
                lastTransferToExternalAccountLegalTermsDate = new Date(valueTransferToExternalAccountLegalTermMilliseconds);

            } else {
                lastTransferToExternalAccountLegalTermsDate = new Date(0);

                Tools.logLine(this, "Transfer to external account Legal terms value is 0");
            }
            key = getLastTransferFromExternalAccountLegalTermsKey();
            final long valueTransferFromExternalAccountLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueTransferFromExternalAccountLegalTermMilliseconds != 0) {
                lastTransferFromExternalAccountLegalTermsDate = new Date(valueTransferFromExternalAccountLegalTermMilliseconds);
            } else {
                lastTransferFromExternalAccountLegalTermsDate = new Date(0);
                Tools.logLine(this, "Transfer from external account Legal terms value is 0");
            }
            key = getLastDomesticWiresLegalTermsKey();
            final long valueDomesticWiresLegalTermMilliseconds = preferences.getLong(key, 0);
            if (valueDomesticWiresLegalTermMilliseconds != 0) {
                lastDomesticWiresLegalTermsDate = new Date(valueDomesticWiresLegalTermMilliseconds);
            } else {
                lastDomesticWiresLegalTermsDate = new Date(0);
                Tools.logLine(this, "Domestic Wires Legal terms value is 0");
            }
        }
        // Runs on every start, with or without a user. The in-memory flag becomes false even if
        // the write fails. Without a toolbox the exception is only logged inside the call.
        saveRegisterBannerNotRequired();
    }

    /**
     * This method will be used to stop the Session. The credentials are removed and the session data containers are cleared or released.
     */
    public void stopSession() {
        // Clears the credentials and per-user data. Most containers are cleared in place, so
        // references held elsewhere see them empty. Fields set to null below make their getters
        // return null until set again. Persisted preferences, the last logged username and the
        // device tokens are kept, so remember me still works on the next login.
        username = null;
        password = null;
        sessionAfms.clearData();
        authMessage.clearData();
        monarchSession.clearData();
        accountList.clearData();
        transfOwnAccotList.clearData();
        operationAccountList.clearData();
        recipientList.clearData();
        payeeList.clearData();
        payeeAccountList.clearData();
        transferProperties.clearData();
        infoSummary.clearData();
        recentPaymentList.clearData();
        pendingPaymentList.clearData();
        searchPayeeList.clearData();
        enrollBillPaymentData.clearData();
        dashboard.clearData();
        lastAddedPayment.clearData();
        transferWithinResultData.clearData();
        creditCardPaymenData.clearData();
        transferOutsideResultData.clearData();
        transferOwnAcctResultData.clearData();
        transferWireResultData.clearData();
        credirCardPaymentQuickResultData.clearData();
        customerStatus.clearData();
        lastCanceledPayment.clearData();
        otpChallengeData.clearData();
        poiList.clearPOIs();
        extras.clear();
        pendingNavigationTarget = null;
        passThroughMore = false;
        firstSessionFromRegistration = false;
        dashboardReloadRequested = false;
        localization.clearData();
        inquiryProfileData.clearData();
        depositLimitData.clearData();
        depositCheckData.clearData();
        checkStatuesList.clearData();
        checkStatus.clearData();
        inserPhoneTransaction.clearData();
        pictureBillPaymentOptions.clearData();
        payeeListReloadRequested = false;
        holidayList = null;
        acceptedBTSTermsandConditionsInCurrentSession = false;
        acceptedBillPayTermsandConditionsInCurrentSession = false;
        acceptedCreditCardTermsandConditionsInCurrentSession = false;
        acceptedPayPeopleTermsandConditionsInCurrentSession = false;
        acceptedTransferToExternalAccountTermsandConditionsInCurrentSession = false;
        acceptedTransferFromExternalAccountTermsandConditionsInCurrentSession = false;
        acceptedDomesticWiresTermsandConditionsInCurrentSession = false;
        acceptedMRDCTermsandConditionsInCurrentSession = false;
        lastBTSLegalTermsDate = null;
        lastBillpayLegalTermsDate = null;
        lastCreditCardLegalTermsDate = null;
        lastPayPeopleLegalTermsDate = null;
        lastTransferToExternalAccountLegalTermsDate = null;
        lastTransferFromExternalAccountLegalTermsDate = null;
        lastDomesticWiresLegalTermsDate = null;
        lastMRDCLegalTermsDate = null;
        lastLegalTermsDate = null;
        toDosNumber = 0;
        popMoneyAccounts = null;
        popMoneyActivities = null;
        popMoneyToDos = null;
        popMoneyContacts = null;
        phoneContacts = null;
        alertsData = null;
        // The catalogue is nulled and not recreated by startSession, so setAlertsData needs it set
        // again first.
        alertsCatalogueData = null;
        // Not recreated by startSession either. The getters for limits and fees return null until
        // their setters run.
        transfOwnAcctsLimit = null;
        transfOwnAcctsFees = null;
        validatedLeadData.clearData();
        updatedLeadData.clearData();
        campaignsListData.clearData();
        typeAddPayee = -1;
        isEnroll = false;
    }

    /**
     * Utility function that gets the value from the given key a string value that is hex-encoded encrypted binary, decrypts it and gives the decrypted
     * string as the result.
     * 
     * @param context context from where the SharedPreferences was obtained.
     * @param preferences the opened SharedPreferences object.
     * @param key key for which the value has been saved.
     * @return the decrypted value, or null if there is none or it could not be decrypted.
     */
    public String loadCipheredValue(final android.content.Context context, final android.content.SharedPreferences preferences,
            final String key) {
        // The stored form is hex text of the encrypted bytes. Any Throwable from decryption is
        // logged and swallowed, so callers only ever get a string or null.
        String value = null;
        final String cipheredText = preferences.getString(key, null);
        if (cipheredText != null) {
            final byte[] cipheredValue = Tools.fromHexString(cipheredText);
            if (cipheredValue != null) {
                try {
                    value = Crypto.decryptValue(context, cipheredValue);
                } catch (final Throwable t) {
                    Tools.logThrowable(TAG, t);
                }
            }
        }
        return value;
    }

    /**
     * This method will be used to know if a personal flag has been stored for a credit card.
     * 
     * @param creditCardNumber the identifier of the credit card.
     * @return true if a value is stored for the given credit card, false in other case.
     */
    public boolean existPersonalCreditCard(final String creditCardNumber) {

        // The card identifier itself is the preference key, in the same file as every other
        // setting here. Needs setup with a toolbox. Any stored value counts, "personal" or
        // "nopersonal". An entry that cannot be decrypted counts as absent.
        final android.content.Context context = toolbox.getApplication();
        final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                android.content.Context.MODE_PRIVATE);
        String aux = loadCipheredValue(context, preferences, creditCardNumber);
        return aux != null;
    }

    /**
     * This method will be used to know if a credit card is regarded as a personal one, according to the encrypted value stored for it.
     * 
     * @param creditCardNumber the identifier of the credit card.
     * @return true if the given credit card is a personal credit card, false in other case.
     */
    public boolean isPersonalCreditCard(final String creditCardNumber) {

        final android.content.Context context = toolbox.getApplication();
        final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                android.content.Context.MODE_PRIVATE);
        // Only the exact text "personal" gives true; "nopersonal" gives false. A stored value is
        // expected here, and existPersonalCreditCard tells whether there is one.
        String aux = loadCipheredValue(context, preferences, creditCardNumber);
        return aux.equals("personal");
    }

    /**
     * This method will be used to set the encrypted value with the state of personal for the a certain credit card.
     * 
     * @param creditCardNumber the identifier of the credit card.
     * @param isPersonal boolean value to know if the credit card is personal or not.
     */
    public void setPersonalCreditCard(final String creditCardNumber, final boolean isPersonal) {
        if (toolbox != null) {
            try {
                final android.content.Context context = toolbox.getApplication();
                final byte[] cipheredCardNumber;
                // Only the flag text is encrypted. The key stays the identifier exactly as passed,
                // so readers must pass the same identifier format.
                if (isPersonal) {
                    cipheredCardNumber = Crypto.encryptValue(context, "personal");
                } else {
                    cipheredCardNumber = Crypto.encryptValue(context, "nopersonal");
                }
                final String cipheredCardNumberAsText = Tools.toHexString(cipheredCardNumber);
                final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                        android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putString(creditCardNumber, cipheredCardNumberAsText);
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(TAG, "Persistent storage of last personal credit card failed!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(TAG, t);
            }
        }
    }

    /**
     * Retrieves the last device token cookie used to log in the application.
     * 
     * @return the last device token cookie used to log in the application.
     */
    public String getLastDeviceTokenCookie() {
        // Decrypted in setup. Null when nothing was stored or decryption failed.
        return lastDeviceTokenCookie;
    }

    /**
     * Sets the last device token cookie used to log in the application.
     * 
     * @param lastDeviceToken the last device token cookie used to log in the application.
     */
    public void setLastDeviceTokenCookie(final String lastDeviceToken) {
        // Memory is updated before persisting, so the new cookie is used for this run even without
        // a toolbox or when the write fails. A null token reaches encryption, and any exception
        // there is logged with nothing written.
        this.lastDeviceTokenCookie = lastDeviceToken;
        if (toolbox != null) {
            try {
                final android.content.Context context = toolbox.getApplication();
                final byte[] cipheredDeviceTokenCookie = Crypto.encryptValue(context, lastDeviceToken);
                final String cipheredDeviceTokenCookieAsText = Tools.toHexString(cipheredDeviceTokenCookie);
                final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                        android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putString("com.rensatec.compass.storage.device_token_cookie", cipheredDeviceTokenCookieAsText);
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(TAG, "Persistent storage of last user name failed!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(TAG, t);
            }
        }
    }

    /**
     * Retrieves the last device token used to log in the application.
     * 
     * @return the last device token used to log in the application.
     */
    public String getLastDeviceTokenFSO() {
        return lastDeviceTokenFSO;
    }

    /**
     * Sets the last device token used to log in the application.
     * 
     * @param lastDeviceToken the last device token used to log in the application.
     */
    public void setLastDeviceTokenFSO(final String lastDeviceToken) {
        // Same rules as setLastDeviceTokenCookie, under the FSO key.
        this.lastDeviceTokenFSO = lastDeviceToken;
        if (toolbox != null) {
            try {
                final android.content.Context context = toolbox.getApplication();
                final byte[] cipheredDeviceTokenFSO = Crypto.encryptValue(context, lastDeviceToken);
                final String cipheredDeviceTokenFSOAsText = Tools.toHexString(cipheredDeviceTokenFSO);
                final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                        android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putString("com.rensatec.compass.storage.device_token_fso", cipheredDeviceTokenFSOAsText);
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(TAG, "Persistent storage of last user name failed!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(TAG, t);
            }
        }
    }

    /**
     * Retrieves the last username that logged in the application.
     * 
     * @return the last username that logged in the application.
     */
    public String getLastLoggedUsername() {
        // Decrypted in setup. Null when nothing was stored or decryption failed. stopSession keeps
        // it.
        return lastLoggedUsername;
    }

    /**
     * Sets the last username that logged in the application.
     * 
     * @param lastLoggedUsername the last username that logged in the application.
     */
    public void setLastLoggedUsername(final String lastLoggedUsername) {
        // Same rules as the device token setters. The value is stored encrypted and reloaded by
        // setup on the next start.
        this.lastLoggedUsername = lastLoggedUsername;
        if (toolbox != null) {
            try {
                final android.content.Context context = toolbox.getApplication();
                final byte[] cipheredUsername = Crypto.encryptValue(context, lastLoggedUsername);
                final String cipheredUsernameAsText = Tools.toHexString(cipheredUsername);
                final android.content.SharedPreferences preferences = context.getSharedPreferences("com.rensatec.compass.storage",
                        android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putString("com.rensatec.compass.storage.username", cipheredUsernameAsText);
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(TAG, "Persistent storage of last user name failed!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(TAG, t);
            }
        }
    }

    /**
     * This property stores and retrieve the application rememberMe state.
     * 
     * @return the value of the rememberMe.
     */
    public boolean getRememberMe() {
        return rememberMe;
    }

    /**
     * This property stores and retrieve the application rememberMe state.
     * 
     * @param remember the new value of rememberMe.
     * @param store whether the new value has to be persisted.
     */
    public void setRememberMe(final boolean remember, final boolean store) {
        // With store false only memory changes, and the next setup reloads the stored value. With
        // store true a toolbox is required, and there is no catch here, so a missing one throws.
        rememberMe = remember;
        if (store) {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.rensatec.compass.storage.rememberme", remember);
            final boolean resultado = editor.commit();
            if (!resultado) {
                Tools.logLine(TAG, "Persistent storage of remember me failed!");
            }
        }
    }

    /**
     * Method used to generate the key for storing the last legal terms date.
     * 
     * @return the key for storing the last legal terms date.
     */
    private String getLastLegalTermsDateKey() {
        // The key is the hex form of the digest of the username's bytes in the platform default
        // charset, then a dash, then the suffix. Each user gets separate dates, and the username
        // itself is never the key. If username is null or hashing fails, the exception is logged
        // and the key is only "-com.rensatec.compass.storage.legaltermdate".
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        // Changing the dash or a suffix makes dates already stored under the old key unreachable.
        // They would then read as Date(0) in startSession.
        sb.append("-");
        sb.append("com.rensatec.compass.storage.legaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * Same layout as the other legal terms keys, with the MRDC suffix: digest hex, dash, suffix.
     * It falls back to the bare dash and suffix when hashing fails.
     */
    private String getLastMRDCLegalTermsDateKey() {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.mrdclegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * This method will be used to generate the key for storing the last bill pay legal terms date.
     * 
     * @return the key for storing the last bill pay legal terms date.
     */
    private String getLastBillPayLegalTermsDateKey() {
        // Same layout as the other legal terms keys. Only the suffix tells the products apart, so
        // suffixes must stay distinct.
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.billpaylegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * This method will be used to generate the key for storing the last credit card legal terms date.
     * 
     * @return the key for storing the last credit card legal terms date.
     */
    private String getLastCreditCardLegalTermsKey() {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.creditcardlegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * This method will be used to generate the key for storing the last pay people legal terms date.
     * 
     * @return the key for storing the last pay people legal terms date.
     */
    private String getLastPayPeopleLegalTermsKey() {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.paypeoplelegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * This method will be used to generate the key for storing the last BTS legal terms date.
     * 
     * @return the key for storing the last BTS legal terms date.
     */
    private String getLastBTSLegalTermsKey() {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.btslegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * This method will be used to generate the key for storing the last transfer to external account legal terms date.
     * 
     * @return the key for storing the last transfer to external account legal terms date.
     */
    private String getLastTransferToExternalAccountLegalTermsKey() {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.transfertoexternalaccountlegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * This method will be used to generate the key for storing the last transfer from external account legal terms date.
     * 
     * @return the key for storing the last transfer from external account legal terms date.
     */
    private String getLastTransferFromExternalAccountLegalTermsKey() {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.transferfromexternalaccountlegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * This method will be used to generate the key for storing the last domestic wires legal terms date.
     * 
     * @return the key for storing the last domestic wires legal terms date.
     */
    private String getLastDomesticWiresLegalTermsKey() {
        final StringBuffer sb = new StringBuffer();
        try {
            final byte[] usernameBytes = username.getBytes();
            final byte[] usernameHashedBytes = Tools.getDigest(usernameBytes);
            final int size = usernameHashedBytes.length;
            Tools.appendHexString(usernameHashedBytes, 0, size, sb);
        } catch (final Throwable t) {
            Tools.logThrowable(TAG, t);
        }
        sb.append("-");
        sb.append("com.rensatec.compass.storage.domesticwireslegaltermdate");
        final String key = sb.toString();
        return key;
    }

    /**
     * Retrieves the date of the last time the user accepted legal terms.
     * 
     * @return the date of the last time the user accepted legal terms.
     */
    public Date getLastLegalTermsDate() {
        // Date(0) after startSession when nothing was stored. Null before startSession loads it
        // and after stopSession.
        return lastLegalTermsDate;
    }

    /**
     * Sets the date of the last time the user accepted legal terms.
     * 
     * @param updateLegalTermsDate the date of the last time the user accepted legal terms.
     */
    public void setLastLegalTermsDate(final Date updateLegalTermsDate) {
        // Memory is updated first, always. Persisting needs both a toolbox and a username. The
        // date is stored as milliseconds since the epoch, the form startSession reads back. A null
        // date is kept in memory, but getTime throws, the exception is logged and nothing is
        // written.
        this.lastLegalTermsDate = updateLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastLegalTermsDateKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept legal terms.
     * 
     * @return the last time the user was requested to accept legal terms.
     */
    public Date getRetrievedLegalTermsDate() {
        return retrievedLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept legal terms.
     * 
     * @param retrievedLegalTermsDate the last time the user was requested to accept legal terms.
     */
    public void setRetrievedLegalTermsDate(final Date retrievedLegalTermsDate) {
        // Memory only. The retrieved dates are never persisted, and stopSession does not reset
        // them.
        this.retrievedLegalTermsDate = retrievedLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted MRDC legal terms.
     * 
     * @return the date of the last time the user accepted MRDC legal terms.
     */
    public Date getLastMRDCLegalTermsDate() {
        return lastMRDCLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted MRDC legal terms.
     * 
     * @param updateMRDCLegalTermsDate the date of the last time the user accepted MRDC legal terms.
     */
    public void setLastMRDCLegalTermsDate(final Date updateMRDCLegalTermsDate) {
        // Same rules as setLastLegalTermsDate, under the per-user MRDC key.
        this.lastMRDCLegalTermsDate = updateMRDCLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastMRDCLegalTermsDateKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateMRDCLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of MRDC legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept MRDC legal terms.
     * 
     * @return the last time the user was requested to accept MRDC legal terms.
     */
    public Date getRetrievedMRDCLastLegalTermsDate() {
        return retrievedMRDLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept MRDC legal terms.
     * 
     * @param retrievedMRDLastLegalTermsDate the last time the user was requested to accept MRDC legal terms.
     */
    public void setRetrievedMRDCLastLegalTermsDate(final Date retrievedMRDLastLegalTermsDate) {
        this.retrievedMRDLastLegalTermsDate = retrievedMRDLastLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted bill pay legal terms.
     * 
     * @return the date of the last time the user accepted bill pay legal terms.
     */
    public Date getLastBillPayLegalTermsDate() {
        return lastBillpayLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted bill pay legal terms.
     * 
     * @param updateBillPayLegalTermsDate the date of the last time the user accepted bill pay legal terms.
     */
    public void setLastBillPayLegalTermsDate(final Date updateBillPayLegalTermsDate) {
        // Same rules as setLastLegalTermsDate, under the per-user bill pay key.
        this.lastBillpayLegalTermsDate = updateBillPayLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastBillPayLegalTermsDateKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateBillPayLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of bill pay legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept bill pay legal terms.
     * 
     * @return the last time the user was requested to accept bill pay legal terms.
     */
    public Date getRetrievedBillpayLastLegalTermsDate() {
        return retrievedBillpayLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept bill pay legal terms.
     * 
     * @param retrievedBillpayLastLegalTermsDate the last time the user was requested to accept bill pay legal terms.
     */
    public void setRetrievedBillpayLastLegalTermsDate(final Date retrievedBillpayLastLegalTermsDate) {
        this.retrievedBillpayLastLegalTermsDate = retrievedBillpayLastLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted credit card legal terms.
     * 
     * @return the date of the last time the user accepted credit card legal terms.
     */
    public Date getLastCreditCardLegalTermsDate() {
        return lastCreditCardLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted credit card legal terms.
     * 
     * @param updateCreditCardLegalTermsDate the date of the last time the user accepted credit card legal terms.
     */
    public void setLastCreditCardLegalTerms(final Date updateCreditCardLegalTermsDate) {
        // Same rules as setLastLegalTermsDate, under the per-user credit card key.
        this.lastCreditCardLegalTermsDate = updateCreditCardLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastCreditCardLegalTermsKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateCreditCardLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of credit card legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept credit card legal terms.
     * 
     * @return the last time the user was requested to accept credit card legal terms.
     */
    public Date getRetrievedCreditCardLastLegalTermsDate() {
        return retrievedCreditCardLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept credit card legal terms.
     * 
     * @param retrievedCreditCardLastLegalTermsDate the last time the user was requested to accept credit card legal terms.
     */
    public void setRetrievedCreditCardLastLegalTermsDate(final Date retrievedCreditCardLastLegalTermsDate) {
        this.retrievedCreditCardLastLegalTermsDate = retrievedCreditCardLastLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted pay people legal terms.
     * 
     * @return the date of the last time the user accepted pay people legal terms.
     */
    public Date getLastPayPeopleLegalTermsDate() {
        return lastPayPeopleLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted pay people legal terms.
     * 
     * @param updatePayPeopleLegalTermsDate the date of the last time the user accepted pay people legal terms.
     */
    public void setLastPayPeopleLegalTerms(final Date updatePayPeopleLegalTermsDate) {
        // Same rules as setLastLegalTermsDate, under the per-user pay people key.
        this.lastPayPeopleLegalTermsDate = updatePayPeopleLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastPayPeopleLegalTermsKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updatePayPeopleLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of pay people legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept pay people legal terms.
     * 
     * @return the last time the user was requested to accept pay people legal terms.
     */
    public Date getRetrievedPayPeopleLastLegalTermsDate() {
        return retrievedPayPeopleLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept pay people legal terms.
     * 
     * @param retrievedPayPeopleLastLegalTermsDate the last time the user was requested to accept pay people legal terms.
     */
    public void setRetrievedPayPeopleLastLegalTermsDate(final Date retrievedPayPeopleLastLegalTermsDate) {
        this.retrievedPayPeopleLastLegalTermsDate = retrievedPayPeopleLastLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted BTS legal terms.
     * 
     * @return the date of the last time the user accepted BTS legal terms.
     */
    public Date getLastBTSLastLegalTermsDate() {
        return lastBTSLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted BTS legal terms.
     * 
     * @param updateBTSLegalTermsDate the date of the last time the user accepted BTS legal terms.
     */
    public void setLastBTSLegalTermsDate(final Date updateBTSLegalTermsDate) {
        // Memory is updated first. Persisting here depends only on the toolbox.
        this.lastBTSLegalTermsDate = updateBTSLegalTermsDate;
        if (toolbox != null) {
            final String key = getLastBTSLegalTermsKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateBTSLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of bts legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept BTS legal terms.
     * 
     * @return the last time the user was requested to accept BTS legal terms.
     */
    public Date getRetrievedBTSLastLegalTermsDate() {
        return retrievedBTSLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept BTS legal terms.
     * 
     * @param retrievedBTSLastLegalTermsDate the last time the user was requested to accept BTS legal terms.
     */
    public void setRetrievedBTSLastLegalTermsDate(final Date retrievedBTSLastLegalTermsDate) {
        this.retrievedBTSLastLegalTermsDate = retrievedBTSLastLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted transfer to external account legal terms.
     * 
     * @return the date of the last time the user accepted transfer to external account legal terms.
     */
    public Date getLastTransferToExternalAccountLegalTermsDate() {
        return lastTransferToExternalAccountLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted transfer to external account legal terms.
     * 
     * @param updateTransferToExternalAccountLegalTermsDate the date of the last time the user accepted transfer to external account legal terms.
     */
    public void setLastTransferToExternalAccountLegalTermsDate(final Date updateTransferToExternalAccountLegalTermsDate) {
        // Same rules as setLastLegalTermsDate, under the per-user transfer to external account
        // key.
        this.lastTransferToExternalAccountLegalTermsDate = updateTransferToExternalAccountLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastTransferToExternalAccountLegalTermsKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateTransferToExternalAccountLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of pay people legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept transfer to external account legal terms.
     * 
     * @return the last time the user was requested to accept transfer to external account legal terms.
     */
    public Date getRetrievedTransferToExternalAccountLastLegalTermsDate() {
        return retrievedTransferToExternalAccountLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept transfer to external account legal terms.
     * 
     * @param retrievedTransferToExternalAccountLastLegalTermsDate the last time the user was requested to accept legal terms.
     */
    public void setRetrievedTransferToExternalAccountLegalTermsDate(final Date retrievedTransferToExternalAccountLastLegalTermsDate) {
        this.retrievedTransferToExternalAccountLastLegalTermsDate = retrievedTransferToExternalAccountLastLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted transfer from external account legal terms.
     * 
     * @return the date of the last time the user accepted transfer from external account legal terms.
     */
    public Date getLastTransferFromExternalAccountLegalTermsDate() {
        return lastTransferFromExternalAccountLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted transfer from external account legal terms.
     * 
     * @param updateTransferFromExternalAccountLegalTermsDate the date of the last time the user accepted transfer from external account legal
     *        terms.
     */
    public void setLastTransferFromExternalAccountLegalTermsDate(final Date updateTransferFromExternalAccountLegalTermsDate) {
        // Same rules as setLastLegalTermsDate, under the per-user transfer from external account
        // key.
        this.lastTransferFromExternalAccountLegalTermsDate = updateTransferFromExternalAccountLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastTransferFromExternalAccountLegalTermsKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateTransferFromExternalAccountLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of pay people legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept transfer from external account legal terms.
     * 
     * @return the last time the user was requested to accept transfer from external account legal terms.
     */
    public Date getRetrievedTransferFromExternalAccountLastLegalTermsDate() {
        return retrievedTransferFromExternalAccountLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept transfer from external account legal terms.
     * 
     * @param retrievedTransferFromExternalAccountLastLegalTermsDate the last time the user was requested to accept legal terms.
     */
    public void setRetrievedTransferFromExternalAccountLegalTermsDate(final Date retrievedTransferFromExternalAccountLastLegalTermsDate) {
        this.retrievedTransferFromExternalAccountLastLegalTermsDate = retrievedTransferFromExternalAccountLastLegalTermsDate;
    }

    /**
     * This method will be used to get the date of the last time the user accepted domestic wires legal terms.
     * 
     * @return the date of the last time the user accepted domestic wires legal terms.
     */
    public Date getLastDomesticWiresLegalTermsDate() {
        return lastDomesticWiresLegalTermsDate;
    }

    /**
     * This method will be used to set the date of the last time the user accepted domestic wires legal terms.
     * 
     * @param updateDomesticWiresLegalTermsDate the date of the last time the user accepted domestic wires legal terms.
     */
    public void setLastDomesticWiresLegalTermsDate(final Date updateDomesticWiresLegalTermsDate) {
        // Same rules as setLastLegalTermsDate, under the per-user domestic wires key.
        this.lastDomesticWiresLegalTermsDate = updateDomesticWiresLegalTermsDate;
        if (toolbox != null && username != null) {
            final String key = getLastDomesticWiresLegalTermsKey();
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                editor.putLong(key, updateDomesticWiresLegalTermsDate.getTime());
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of pay people legal terms date!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * Retrieves the last time the user was requested to accept domestic wires legal terms.
     * 
     * @return the last time the user was requested to accept domestic wires legal terms.
     */
    public Date getRetrievedDomesticWiresLastLegalTermsDate() {
        return retrievedDomesticWiresLastLegalTermsDate;
    }

    /**
     * Sets the last time the user was requested to accept domestic wires legal terms.
     * 
     * @param retrievedDomesticWiresLastLegalTermsDate the last time the user was requested to accept legal terms.
     */
    public void setRetrievedDomesticWiresLastLegalTermsDate(final Date retrievedDomesticWiresLastLegalTermsDate) {
        this.retrievedDomesticWiresLastLegalTermsDate = retrievedDomesticWiresLastLegalTermsDate;
    }

    /**
     * Tells if the user should be requested to go to the register screen.
     * 
     * @return true if the user should be requested to go to the register screen. False in other case.
     */
    public boolean isRegisterBannerRequired() {
        return registerBannerRequired;
    }

    /**
     * Marks the register banner as not required, storing the flag both in memory and persistently.
     */
    public void saveRegisterBannerNotRequired() {
        // Nothing in this class sets the flag back to true, so once stored as false it stays false
        // across restarts.
        registerBannerRequired = false;
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.rensatec.compass.storage.show_register_banner", registerBannerRequired);
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of show register banner flag failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
    }

    /**
     * This method is to know if the tooltip box has been discarded.
     * 
     * @return tooltipDiscarded.
     */
    public boolean isTooltipDiscarded() {
        return tooltipDiscarded;
    }

    /**
     * This method is invoked to set the flag to true without saving it in the persistent storage.
     */
    public void setTooltipDiscarded() {
        tooltipDiscarded = true;
    }

    /**
     * Marks the tooltip as discarded, storing the flag both in memory and persistently.
     */
    public void saveTooltipDiscarded() {
        tooltipDiscarded = true;
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.rensatec.compass.storage.tooltip_discarded", tooltipDiscarded);
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of tooltip discarded flag failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
    }

    /**
     * Marks the check zoom tooltip as discarded, storing the flag both in memory and persistently.
     */
    public void saveCheckZoomTooltipDiscarded() {
        checkZoomTooltipDiscarded = true;
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.rensatec.compass.storage.check_zoom_tooltip_discarded", checkZoomTooltipDiscarded);
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of check zoom tooltip discarded flag failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
    }

    /**
     * Loaded from storage in setup. It becomes true after setCheckZoomTooltipDiscarded or
     * saveCheckZoomTooltipDiscarded.
     */
    public boolean isCheckZoomTooltipDiscarded() {
        return checkZoomTooltipDiscarded;
    }

    /**
     * Memory only. The stored flag is unchanged, so the next setup restores the previous value.
     */
    public void setCheckZoomTooltipDiscarded() {
        checkZoomTooltipDiscarded = true;
    }

    /**
     * This method is to know if the nbaOption has been showed.
     * 
     * @return nbaOptionShowed.
     */
    public boolean isNbaOptionShowed() {
        return nbaOptionShowed;
    }

    /**
     * This method is invoked to save nbaOption into persistent storage.
     */
    public void saveNbaOptionShowed() {
        // Stores what the dashboard reports, not simply true, so this can also turn the flag back
        // to false.
        nbaOptionShowed = dashboard.hasNBA();
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.rensatec.compass.storage.is_nba_user", nbaOptionShowed);
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of show register banner flag failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
    }

    /**
     * This method is to know the whiteLabel ID.
     * 
     * @return Integer containing the Template Identifier.
     */
    public int getWhiteLabelID() {
        return whiteLabelID;
    }

    /**
     * This method is to know the whiteLabel Name.
     * 
     * @return String containing the Template Name.
     */
    public String getWhiteLabelName() {
        return whiteLabelName;
    }

    /**
     * This method is to able to know if the whiteLabel has own images.
     * 
     * @return boolean flag.
     */
    public boolean getWhiteLabelHasImages() {
        return whiteLabelHasImages;
    }

    /**
     * This method is invoked to save the whiteLabel information of the dashboard into persistent storage.
     */
    public void saveWhiteLabel() {
        // The in-memory copies come from the dashboard first. The three values are committed
        // separately, so one failed write neither stops nor undoes the others.
        whiteLabelID = dashboard.getWhiteLabelID();
        whiteLabelName = dashboard.getWhiteLabelName();
        whiteLabelHasImages = dashboard.getWhiteLabelHasImages();
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("com.rensatec.compass.storage.white_label_id", whiteLabelID);
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of white label ID failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putString("com.rensatec.compass.storage.white_label_name", whiteLabelName);
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of white label name failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("com.rensatec.compass.storage.white_label_has_images", whiteLabelHasImages);
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of white label has images failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
    }

    /**
     * Allows adding extra objects that can be used in communication between different parts of the application.
     * 
     * @param name The key that identifies this value.
     * @param value The actual object to store.
     */
    public void putExtra(final String name, final Object value) {
        // HashMap accepts null names and values. Entries last until stopSession.
        extras.put(name, value);
    }

    /**
     * Retrieves a previously stored extra variable using its name. If the object was not stored previously, this returns null.
     * 
     * @param name The name of the variable to retrieve.
     * @return The object that was stored, or null if there was not such mapping.
     */
    public Object getExtra(final String name) {
        // Null means either no entry or an entry stored as null.
        return extras.get(name);
    }

    /**
     * Returns information that tells whether in the current Session, to the extent of our knowledge, this is the first time the user logs in after
     * registering the device.
     * 
     * @return The flag that tells if this current Session is the first login after the device was registered.
     */
    public boolean isFirstSessionFromRegistration() {
        return firstSessionFromRegistration;
    }

    /**
     * Sets the information regarding if this Session is the first one after the device was registered.
     * 
     * @param firstSessionFromRegistration The flag telling if we are processing the first Session after device registration.
     */
    public void setFirstSessionFromRegistration(boolean firstSessionFromRegistration) {
        // Reset to false by stopSession.
        this.firstSessionFromRegistration = firstSessionFromRegistration;
    }

    /**
     * Retrieves the username of the credentials associated with this container.
     * 
     * @return the username of the credentials associated with this container.
     */
    public String getUsername() {
        return username;
    }

    /**
     * Sets the username for the credentials of this container.
     * 
     * @param username username for the credentials of this container.
     */
    public void setUsername(final String username) {
        // Must be set before startSession and before the legal terms setters can persist, because
        // the per-user keys are derived from it.
        this.username = username;
    }

    /**
     * Retrieves the password of the credentials associated with this container.
     * 
     * @return the password of the credentials associated with this container.
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password for the credentials of this container.
     * 
     * @param password password for the credentials of this container.
     */
    public void setPassword(final String password) {
        // Held only in memory and cleared by stopSession.
        this.password = password;
    }

    /**
     * Retrieves the AccountListData data container for all the user's accounts.
     * 
     * @return the AccountListData object with the account list.
     */
    public AccountListData getAccountList() {
        return accountList;
    }

    /**
     * Sets the AccountListData data container for all the user's accounts.
     * 
     * @param accountList has to be the obtained AccountListData from the server's full data package.
     */
    public void setAccountList(final AccountListData accountList) {
        // Replaces the container built with this Session. The new one is what stopSession clears.
        this.accountList = accountList;
    }

    /**
     * A separate container from getAccountList, built with this Session and cleared by
     * stopSession.
     */
    public AccountListData getTransfOwnAccotList() {
        return transfOwnAccotList;
    }

    public void setTransfOwnAccotList(final AccountListData transfOwnAccotList) {
        this.transfOwnAccotList = transfOwnAccotList;
    }

    /**
     * Getter for obtaining the class holding the whole payee list.
     * 
     * @return the PayeeListData object with the payee list.
     */
    public PayeeListData getPayeeList() {
        return payeeList;
    }

    /**
     * Getter for obtaining the class holding the whole payee accounts list.
     * 
     * @return the PayeeListData object with the payee accounts list.
     */
    public PayeeAccountListData getPayeeAccountList() {
        return payeeAccountList;
    }

    /**
     * Getter for obtaining the Transfer properties.
     * 
     * @return the TransferPropertiesData object.
     */
    public TransferPropertiesData getTransferProperties() {
        return transferProperties;
    }

    /**
     * Getter for obtaining the InfoSummaryCard.
     * 
     * @return the infoSummaryCard Data object.
     */
    public InfoSummaryCardPaymentData getInfoSummaryCardPaymentData() {
        return infoSummary;
    }

    /**
     * Setter for the infoSummaryCard object.
     * 
     * @param summaryCard the infoSummaryCard object.
     */
    public void setInfoSummaryCardPaymentData(final InfoSummaryCardPaymentData summaryCard) {
        this.infoSummary = summaryCard;
    }

    /**
     * Retrieves the Frequently Asked Questions entries as a data container.
     * 
     * @return the Frequently Asked Questions entries as a data container.
     */
    public FAQEntryListData getFAQEntries() {
        return faqEntries;
    }

    /**
     * Stores the given data container with the information from the Frequently Asked Questions entries.
     * 
     * @param faqEntryListData data container with Frequently Asked Questions entries.
     */
    public void setFAQEntries(final FAQEntryListData faqEntryListData) {
        this.faqEntries = faqEntryListData;
    }

    /**
     * Retrieves the Holiday list as a data container.
     * 
     * @return the Holiday list as a data container.
     */
    public HolidayListData getHolidayList() {
        return holidayList;
    }

    /**
     * Stores the given data container with the information from the Holiday list.
     * 
     * @param holidayList data container with Holidays.
     */
    public void setHolidayList(final HolidayListData holidayList) {
        this.holidayList = holidayList;
    }

    /**
     * -1 when nothing has been set since construction or the last stopSession.
     */
    public int getTypeAddPayee() {
        return typeAddPayee;
    }

    public void setTypeAddPayee(final int typeAddPayee) {
        this.typeAddPayee = typeAddPayee;
    }

    /**
     * Getter for obtaining the class holding the whole operation accounts list.
     * 
     * @return the OperationAccountListData object with the operation accounts list.
     */
    public OperationAccountListData getOperationAccountList() {
        return operationAccountList;
    }

    /**
     * Setter for the operationAccountList object.
     * 
     * @param operationAccountList the operationAccountList object.
     */
    public void setOperationAccountList(final OperationAccountListData operationAccountList) {
        this.operationAccountList = operationAccountList;
    }

    /**
     * @return the isEnroll
     */
    public boolean isEnroll() {
        return isEnroll;
    }

    /**
     * @param isEnroll the isEnroll to set
     */
    public void setEnroll(boolean isEnroll) {
        this.isEnroll = isEnroll;
    }

    /**
     * @return the recipientList
     */
    public RecipientListData getRecipientList() {
        return recipientList;
    }

    /**
     * @param recipientList the recipientList to set
     */
    public void setRecipientListData(RecipientListData recipientList) {
        this.recipientList = recipientList;
    }

    /**
     * Stores the given data container with the information from the dashboard banner.
     * 
     * @param banner data container with dashboard banner.
     */
    public void setBanner(final WarningData banner) {
        // Null clears the held container instead of storing null, so getBanner never returns null.
        if (banner != null) {
            this.banner = banner;
        } else {
            this.banner.clearData();
        }
    }

    /**
     * Getter for obtaining the class holding the whole recent payment list.
     * 
     * @return the recentPaymentListData object with the recent payment list.
     */
    public RecentPaymentListData getRecentPaymentList() {
        return recentPaymentList;
    }

    /**
     * Getter for obtaining the class holding the whole pending payment list.
     * 
     * @return the pendingPaymentListData object with the pending payment list.
     */
    public PendingPaymentListData getPendingPaymentList() {
        return pendingPaymentList;
    }

    /**
     * Getter for obtaining the class holding the whole search payee list.
     * 
     * @return the SearchPayeeDataData object with the serach for payee list.
     */
    public SearchPayeeListData getSearchPayeeListData() {
        return searchPayeeList;
    }

    /**
     * This will set the customer status of BTS.
     * 
     * @param customerStatus of BTS.
     */
    public void setBTSCustomerStatus(final CustomerData customerStatus) {
        this.customerStatus = customerStatus;
    }

    /**
     * This will obtain the set customer status of BTS.
     * 
     * @return customer status of BTS.
     */
    public CustomerData getBTSCustomerStatus() {
        return customerStatus;
    }

    /**
     * Retrieves a flag that tells if a reload of the payee list has been requested.
     * 
     * @return the flag that expresses if a reload of the payee list has been requested.
     */
    public boolean isPayeeListReloadRequested() {
        return payeeListReloadRequested;
    }

    /**
     * Sets a flag that tells if the payee list has to be reloaded.
     * 
     * @param payeeListReloadRequested the flag that expresses if a reload of the payee list has been requested.
     */
    public void setPayeeListReloadRequested(final boolean payeeListReloadRequested) {
        // Reset to false by stopSession.
        this.payeeListReloadRequested = payeeListReloadRequested;
    }

    /**
     * Method used to update the data container of session specific information given by AFMS with a new update with values obtained from Afms response.
     * 
     * @param afms the Afms response with the data to update.
     */
    public void setSessionAfms(final Afms afms) {
        // monarchSession is rebuilt from scratch with AFMS profile and bank IDs and no session ID.
        // setAuthMessage rebuilds it with a session ID. Whichever runs last decides what it holds.
        sessionAfms.updateFromResponse(afms);
        monarchSession.clearData();
        monarchSession.setProfileID(sessionAfms.getSessionProfileID());
        monarchSession.setSessionID(null);
        monarchSession.setBankID(sessionAfms.getSessionBankID());
    }

    /**
     * Method used to get the container of session specific information given by AFMS with a new update with values obtained from Afms response.
     * 
     * @return the data container filled with information obtained from Afms query.
     */
    public SessionAfmsData getSessionAfms() {
        return sessionAfms;
    }

    /**
     * Method used to update the data container of information given by getAuthMessage with a new update with values obtained from auth message response.
     * 
     * @param authMessage the getAuthMessage response with the data to update.
     * @param context the context used to process the response.
     */
    public void setAuthMessage(final AuthMessage authMessage, Context context) {

        // The auth message container is updated first, because the three IDs copied into
        // monarchSession are read back from it.
        this.authMessage.updateFromResponse(authMessage, context);
        monarchSession.clearData();
        monarchSession.setProfileID(this.authMessage.getSessionProfileID());
        monarchSession.setSessionID(this.authMessage.getSessionSessionID());
        monarchSession.setBankID(this.authMessage.getSessionBankID());
    }

    /**
     * Method used to get the container of information given by getAuthMessage.
     * 
     * @return the data container filled with information obtained from getAuthMessage query.
     */
    public AuthMessageData getAuthMessage() {
        return authMessage;
    }

    /**
     * Method used to get the container of information given by login.
     * 
     * @return the data container filled with information obtained from login query.
     */
    public MonarchSessionData getMonarchSession() {
        return monarchSession;
    }

    /**
     * Getter for obtaining the state of the dashboard.
     * 
     * @return the state of the dashboard.
     */
    public DashboardData getDashboard() {
        return dashboard;
    }

    /**
     * Retrieves the data currently held for a dashboard banner.
     * 
     * @return the data currently held for a dashboard banner.
     */
    public WarningData getBanner() {
        return banner;
    }

    /**
     * Retrieves the last added payment information (which includes payment parameters and the data added).
     * 
     * @return the last added payment information.
     */
    public AddedPaymentData getLastAddedPayment() {
        return lastAddedPayment;
    }

    /**
     * Returns the TransferWithinResultData object where the relevant result is stored
     * 
     * @return TransferWithinResultData object
     */
    public TransferWithinResultData getTransferWithinResultData() {
        return transferWithinResultData;
    }

    /**
     * Sets the TransferWithinResultData object where the relevant result is stored
     * 
     * @param transferWithinResultData the TransferWithinResultData object to store
     */
    public void setTransferWithinResultData(final TransferWithinResultData transferWithinResultData) {
        this.transferWithinResultData = transferWithinResultData;
    }

    /**
     * @return the creditCardPaymenData
     */
    public TransferWithinResultData getCreditCardPaymentData() {
        return creditCardPaymenData;
    }

    /**
     * @param creditCardPaymenData the creditCardPaymenData to set
     */
    public void setCreditCardPaymentData(TransferWithinResultData creditCardPaymenData) {
        this.creditCardPaymenData = creditCardPaymenData;
    }

    /**
     * Returns the TransferOutsideResultData object where the relevant result is stored
     * 
     * @return TransferOutsideResultData object
     */
    public TransferOutsideResultData getTransferOutsideResultData() {
        return transferOutsideResultData;
    }

    /**
     * Sets the TransferOutsideResultData object where the relevant result is stored
     * 
     * @param transferOutsideResultData the TransferOutsideResultData object to store
     */
    public void setTransferOutsideResultData(TransferOutsideResultData transferOutsideResultData) {
        this.transferOutsideResultData = transferOutsideResultData;
    }

    /**
     * Returns the TransferOwnAcctResultData object where the relevant result is stored
     * 
     * @return TransferOwnAcctResultData object
     */
    public TransferOwnAcctResultData getTransferOwnAcctResultData() {
        return transferOwnAcctResultData;
    }

    /**
     * Sets the TransferOwnAcctResultData object where the relevant result is stored
     * 
     * @param transferOwnAcctResultData the TransferOwnAcctResultData object to store
     */
    public void setTransferOwnAcctResultData(TransferOwnAcctResultData transferOwnAcctResultData) {
        this.transferOwnAcctResultData = transferOwnAcctResultData;
    }

    /**
     * Returns the TransferWireResultData object where the relevant result is stored
     * 
     * @return TransferWireResultData object
     */
    public TransferWireResultData getTransferWireResultData() {
        return transferWireResultData;
    }

    /**
     * Sets the TransferWireResultData object where the relevant result is stored
     * 
     * @param transferWireResultData the TransferWireResultData object to store
     */
    public void setTransferWireResultData(TransferWireResultData transferWireResultData) {
        this.transferWireResultData = transferWireResultData;
    }

    /**
     * @return the credirCardPaymentQuickResultData
     */
    public CreditCardPaymentResultData getCredirCardPaymentQuickResultData() {
        return credirCardPaymentQuickResultData;
    }

    /**
     * @param credirCardPaymentQuickResultData the credirCardPaymentQuickResultData to set
     */
    public void setCredirCardPaymentQuickResultData(CreditCardPaymentResultData credirCardPaymentQuickResultData) {
        this.credirCardPaymentQuickResultData = credirCardPaymentQuickResultData;
    }

    /**
     * Getter for obtaining the inquiryProfileData.
     * 
     * @return the inquiryProfileData.
     */
    public InquiryProfileData getInquiryProfileData() {
        return inquiryProfileData;
    }

    /**
     * Retrieves the last canceled payment information.
     * 
     * @return the last canceled payment information.
     */
    public CancelledPaymentData getLastCanceledPayment() {
        return lastCanceledPayment;
    }

    /**
     * Getter for the billPayID.
     * 
     * @return the BillPayID string.
     */
    public String getBillpayID() {
        return billpayID;
    }

    /**
     * Stores the current signOnData.
     * 
     * @param signOnData has to be the obtained SignOnData object.
     */
    public void setSignOnData(final SignOnData signOnData) {
        this.signOnData = signOnData;
    }

    /**
     * Getter for the signOnData.
     * 
     * @return the signOnData.
     */
    public SignOnData getSignOnData() {
        return signOnData;
    }

    /**
     * Stores the current session token.
     * 
     * @param token has to be the obtained token from auth service.
     */
    public void setToken(final String token) {
        // Only the fact of setting is logged, not the token.
        Tools.logLine(this, "Setting session token");
        this.token = token;
    }

    /**
     * Getter for the token.
     * 
     * @return the token.
     */
    public String getToken() {
        return token;
    }

    /**
     * Getter for the iteProfile.
     * 
     * @return the iteProfile.
     */
    public String getIteProfile() {
        return iteProfile;
    }

    /**
     * Setter for the iteProfile.
     * 
     * @param iteProfile the iteProfile to set.
     */
    public void setIteProfile(final String iteProfile) {
        this.iteProfile = iteProfile;
    }

    /**
     * This method tells if the last focus was set with user's position.
     * 
     * @return the flag that expresses if it is user's position (true) or a geocoded address (false).
     */
    public boolean isUserLocation() {
        return isUserLocation;
    }

    /**
     * This method gives a reference to the current coordinates, which is null if we didn't get to set any previously. If not null, the retrieved object
     * shall be treated as read-only.
     * 
     * @return the reference of the current geographic coordinates.
     */
    public GeographicCoordinates getCurrentCoordinates() {
        return currentCoordinates;
    }

    /**
     * This method is used to set the current coordinates (valid every time we refresh the search).
     * 
     * @param currentCoordinates the geographic coordinates that have to be assumed from now on.
     * @param isUserLocation tells if this coordinates are the current user's ones (true) or are set manually (false).
     */
    public void setCurrentCoordinates(final GeographicCoordinates currentCoordinates, final boolean isUserLocation) {
        // Setting coordinates drops the current address, which would otherwise describe an older
        // position.
        this.currentCoordinates = currentCoordinates;
        this.isUserLocation = isUserLocation;
        this.currentAddress = null;
    }

    /**
     * This method gives a reference to the current address, which is null if we didn't get to set any previously. If not null, the retrieved object
     * shall be treated as read-only.
     * 
     * @return the reference of the current geocoded address.
     */
    public GeocodedAddress getCurrentAddress() {
        return currentAddress;
    }

    /**
     * This method returns the reference to the loaded otp challenge data object.
     * 
     * @return the received otp challenge data.
     */
    public OTPChallengeData getOTPChallengeData() {
        return otpChallengeData;
    }

    /**
     * This method is used to set the current address (valid every time we refresh the search).
     * 
     * @param address the geocoded address that have to be assumed from now on.
     * @param isUserLocation tells if this coordinates are the current user's ones (true) or are set manually (false).
     */
    public void setCurrentAddress(final GeocodedAddress address, final boolean isUserLocation) {
        this.currentAddress = address;
        this.isUserLocation = isUserLocation;
        // A null address keeps the previous coordinates. Otherwise the coordinates are taken from
        // the address, so both fields stay consistent.
        this.currentCoordinates = (address != null ? address.getCoordinates() : this.currentCoordinates);
    }

    /**
     * Sets the screen size, only if it has not been set before.
     * 
     * @param screenWidth the screenWidth to set
     * @param screenHeight the screenHeight to set
     */
    public void setScreenSize(int screenWidth, int screenHeight) {
        // -1 in both fields marks the size as unset, so only the first call takes effect. Example:
        // (480, 800) and then (800, 480) keeps 480 by 800. A call with (-1, -1) leaves it unset.
        if (this.screenHeight == -1 && this.screenWidth == -1) {
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
        }
    }

    /**
     * @return the screenWidth.
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * @return the screenHeight.
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Gets the width of the display of the given activity.
     * 
     * @param activity from the screen you want to know the width.
     * @return The screen width.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public int getScreenWidth(Activity activity) {
        int width;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Releases with Build.VERSION.SDK_INT above 11 use Display.getSize; older ones use the
        // deprecated getWidth, hence the suppressed warnings.
        if (Build.VERSION.SDK_INT > 11) {
            Point size = new Point();
            display.getSize(size);
            width = size.x;
        } else {
            width = display.getWidth();
        }
        return width;
    }

    /**
     * Gets the height of the display of the given activity.
     * 
     * @param activity from the screen you want to know the height.
     * @return The screen height.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    public int getScreenHeight(Activity activity) {
        int height;
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Same split as getScreenWidth, taking the y size or the deprecated getHeight.
        if (Build.VERSION.SDK_INT > 11) {
            final Point size = new Point();
            display.getSize(size);
            height = size.y;
        } else {
            height = display.getHeight();
        }
        return height;
    }

    /**
     * Gets the localization object giving access to more strings to embed in our UI.
     * 
     * @return the localisation object that can, in turn, read internationalized strings.
     */
    public Localization getLocalization() {
        return localization;
    }

    /**
     * Sets the saved POI list for the search by list requests.
     * 
     * @param poiList the POI list that shall be used later on for list based searches.
     */
    public void setPoiList(final POIList poiList) {
        // Null clears the held list instead of storing null, so list searches keep a container to
        // fill.
        if (poiList != null) {
            this.poiList = poiList;
        } else {
            this.poiList.clearPOIs();
        }
    }

    /**
     * Method used to add the contents of a list to the current poi list. If our Session doesn't hold any list at the moment, a new one is created.
     * 
     * @param poiListToAppend list of POIs to append to the global list in the session.
     */
    public void appendList(final POIList poiListToAppend) {
        // Null or empty input leaves the list untouched. The POIs are added to the held vector
        // itself, and then reSort reorders the merged list as a whole.
        if (poiListToAppend != null) {
            final java.util.Vector<POI> poIs = poiListToAppend.getPOIs();
            if (poIs != null && poIs.size() > 0) {
                if (poiList == null) {
                    poiList = new POIList();
                }
                poiList.getPOIs().addAll(poIs);
                poiList.reSort();
            }
        }
    }

    /**
     * Gets the current stored POI list.
     * 
     * @return the stored POI list that contains the last results for a list based search.
     */
    public POIList getPoiList() {
        return poiList;
    }

    /**
     * This method allows to find out if a network category is currently selected.
     * 
     * @param category the category we want to know about.
     * @return true if the category id currently selected, false in other case.
     */
    public boolean isNetworkCategorySelected(final String category) {
        // Categories default to selected: true when nothing is stored or there is no toolbox. The
        // key is "network.selected." plus the category, for example "network.selected.atm". A null
        // category gives "network.selected.null".
        boolean result = true;
        if (toolbox != null) {
            final android.content.Context context = toolbox.getApplication();
            final StringBuffer sb = new StringBuffer();
            sb.append("network.selected.");
            sb.append(category);
            final String preference = sb.toString();
            result = context.getSharedPreferences("com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE).getBoolean(preference, true);
        }
        return result;
    }

    /**
     * Pairs networks and values by index, counting by values.size(), so networks needs at least
     * that many entries. All flags go into one commit. An exception partway, such as a short
     * networks vector or a null Boolean, is logged and nothing is stored.
     */
    public void setSelectedNetworkCategories(final java.util.Vector<String> networks, final java.util.Vector<Boolean> values) {
        if (toolbox != null && networks != null && values != null) {
            try {
                final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                        "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
                final android.content.SharedPreferences.Editor editor = preferences.edit();
                final StringBuffer sb = new StringBuffer();
                final int size = values.size();
                for (int i = 0; i < size; ++i) {
                    final String category = networks.elementAt(i);
                    // The buffer is reused, so it is reset on every pass to keep keys from running
                    // together.
                    sb.setLength(0);
                    sb.append("network.selected.");
                    sb.append(category);
                    final String preference = sb.toString();
                    final boolean value = values.elementAt(i).booleanValue();
                    editor.putBoolean(preference, value);
                }
                boolean result = editor.commit();
                if (!result) {
                    Tools.logLine(this, "Persistent storage of preferred network categories failed!");
                }
            } catch (final Throwable t) {
                Tools.logThrowable(this, t);
            }
        }
    }

    /**
     * This method will be invoked to retrieve (from persistent storage) the tab bar related data.
     */
    public void loadNavigationElements() {
        // A missing or zero count leaves the in-memory list as it is. Otherwise the list is
        // cleared and refilled from "tab_bar_element0" up to count minus one, with Element(0) for
        // any missing entry. An exception partway leaves that list partly filled.
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences("com.rensatec.compass.storage",
                    android.content.Context.MODE_PRIVATE);
            int count = preferences.getInt("tab_bar_element_count", 0);
            if (count != 0) {
                toolbox.getNavigationElements().getTabBarElementsInformation().clear();
                for (int i = 0; i < count; ++i) {
                    final int value = preferences.getInt("tab_bar_element" + i, 0);
                    toolbox.getNavigationElements().getTabBarElementsInformation().add(new Element(value));
                }
            }
            // The all-elements list follows the same rules, independently of the tab bar list.
            count = preferences.getInt("all_element_count", 0);
            if (count != 0) {
                toolbox.getNavigationElements().getAllElementsInformation().clear();
                for (int i = 0; i < count; ++i) {
                    final int value = preferences.getInt("all_element" + i, 0);
                    toolbox.getNavigationElements().getAllElementsInformation().add(new Element(value));
                }
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
    }

    /**
     * Retrieves the object that holds the information about the navigation target when jumping from other tab.
     * 
     * @return the information of the navigation target when jumping from other tab.
     */
    public Object getPendingNavigationTarget() {
        return pendingNavigationTarget;
    }

    /**
     * Stores information about the target and parameters whenever we can be jumping from different tabs.
     * 
     * @param pendingNavigationTarget has to have the proper container for the jump parameters.
     */
    public void setPendingNavigationTarget(final Object pendingNavigationTarget) {
        this.pendingNavigationTarget = pendingNavigationTarget;
    }

    /**
     * Sets a flag to express that the next requests we make for more addresses really want more of them, and not a brand new search.
     * 
     * @param passThroughMore a boolean value to set the current passThroughMode attribute to.
     */
    public void setPassThroughMore(final boolean passThroughMore) {
        // Reset to false by stopSession.
        this.passThroughMore = passThroughMore;
    }

    /**
     * Retrieves the value that expressed whether the next request is really a request for more items for the same search or not.
     * 
     * @return a boolean that tell if the next request is a request for more items or not.
     */
    public boolean isPassThroughMore() {
        return passThroughMore;
    }

    /**
     * Gets the object that will be used for the calls to Google API.
     * 
     * @return the Google API object.
     */
    public GoogleMapsAPI getGoogleMapsApi() {
        return googleMapsApi;
    }

    /**
     * Sets the Google API object that will be used from every lower layered method.
     * 
     * @param googleMapsApi a brand new GoogleMapsAPI object to set as the reference to access to Google services.
     */
    public void setGoogleMapsApi(final GoogleMapsAPI googleMapsApi) {
        // Replaces whatever setup built. Null is accepted and is what getGoogleMapsApi then
        // returns.
        this.googleMapsApi = googleMapsApi;
    }

    /**
     * Gets the array of calculated routes.
     * 
     * @return array of Google Maps routes.
     */
    public GoogleMapsRoute[] getRoutes() {
        return routes;
    }

    /**
     * Sets the array of routes that will be the ones referenced and used by the Session.
     * 
     * @param routes the array of routes to reference from the Session.
     */
    public void setRoutes(final GoogleMapsRoute[] routes) {
        this.routes = routes;
    }

    /**
     * Tells if a reload of the dashboard has been requested.
     * 
     * @return the flag that expresses if a reload of the dashboard has been requested.
     */
    public boolean isDashboardReloadRequested() {
        return dashboardReloadRequested;
    }

    /**
     * Sets a flag that tells if the dashboard has to be reloaded.
     * 
     * @param dashboardReloadRequested the flag that expresses if a reload of the dashboard has been requested.
     */
    public void setDashboardReloadRequested(final boolean dashboardReloadRequested) {
        // Reset to false by stopSession.
        this.dashboardReloadRequested = dashboardReloadRequested;
    }

    /**
     * These flags can only be turned on here. stopSession resets all of them to false.
     */
    public boolean isAcceptedBTSTermsandConditionsInCurrentSession() {
        return acceptedBTSTermsandConditionsInCurrentSession;
    }

    public void setAcceptedBTSTermsandConditionsInCurrentSession() {
        acceptedBTSTermsandConditionsInCurrentSession = true;
    }

    public boolean isAcceptedBillPayTermsandConditionsInCurrentSession() {
        return acceptedBillPayTermsandConditionsInCurrentSession;
    }

    public void setAcceptedBillPayTermsandConditionsInCurrentSession() {
        acceptedBillPayTermsandConditionsInCurrentSession = true;
    }

    public boolean isAcceptedCreditCardTermsandConditionsInCurrentSession() {
        return acceptedCreditCardTermsandConditionsInCurrentSession;
    }

    public void setAcceptedCreditCardTermsandConditionsInCurrentSession() {
        acceptedCreditCardTermsandConditionsInCurrentSession = true;
    }

    public boolean isAcceptedPayPeopleTermsandConditionsInCurrentSession() {
        return acceptedPayPeopleTermsandConditionsInCurrentSession;
    }

    public void setAcceptedPayPeopleTermsandConditionsInCurrentSession() {
        acceptedPayPeopleTermsandConditionsInCurrentSession = true;
    }

    public boolean isAcceptedTransferToExternalAccountTermsandConditionsInCurrentSession() {
        return acceptedTransferToExternalAccountTermsandConditionsInCurrentSession;
    }

    public void setAcceptedTransferToExternalAccountTermsandConditionsInCurrentSession() {
        acceptedTransferToExternalAccountTermsandConditionsInCurrentSession = true;
    }

    public boolean isAcceptedTransferFromExternalAccountTermsandConditionsInCurrentSession() {
        return acceptedTransferFromExternalAccountTermsandConditionsInCurrentSession;
    }

    public void setAcceptedTransferFromExternalAccountTermsandConditionsInCurrentSession() {
        acceptedTransferFromExternalAccountTermsandConditionsInCurrentSession = true;
    }

    public boolean isAcceptedMRDCTermsandConditionsInCurrentSession() {
        return acceptedMRDCTermsandConditionsInCurrentSession;
    }

    public void setAcceptedMRDCTermsandConditionsInCurrentSession() {
        acceptedMRDCTermsandConditionsInCurrentSession = true;
    }

    public boolean isAcceptedDomesticWiresTermsandConditionsInCurrentSession() {
        return acceptedDomesticWiresTermsandConditionsInCurrentSession;
    }

    public void setAcceptedDomesticWiresTermsandConditionsInCurrentSession() {
        acceptedDomesticWiresTermsandConditionsInCurrentSession = true;
    }

    /**
     * @return the profileMAT
     */
    public boolean[] getProfileMAT() {
        // Returns the array itself, so changes made by callers apply to this Session.
        return profileMAT;
    }

    /**
     * @param flag the value to set
     * @param position the position of the profileMAT to set
     */
    public void setProfileMAT(boolean flag, int position) {
        // position must be from 0 to 3, the array's fixed size. Other values throw
        // ArrayIndexOutOfBoundsException.
        profileMAT[position] = flag;
    }

    /**
     * @return the enrollBillPaymentData
     */
    public EnrollBillPaymentData getEnrollBillPaymentData() {
        return enrollBillPaymentData;
    }

    /**
     * @param enrollBillPaymentData the enrollBillPaymentData to set
     */
    public void setEnrollBillPaymentData(EnrollBillPaymentData enrollBillPaymentData) {
        this.enrollBillPaymentData = enrollBillPaymentData;
    }

    /**
     * @return the depositLimitData
     */
    public DepositLimitData getDepositLimitData() {
        return depositLimitData;
    }

    /**
     * @param depositLimitData the depositLimitData to set
     */
    public void setDepositLimitData(DepositLimitData depositLimitData) {
        this.depositLimitData = depositLimitData;
    }

    /**
     * @return the depositCheckData
     */
    public DepositCheckData getDepositCheckData() {
        return depositCheckData;
    }

    /**
     * @param depositCheckData the depositCheckData to set
     */
    public void setDepositCheckData(DepositCheckData depositCheckData) {
        this.depositCheckData = depositCheckData;
    }

    /**
     * @return the checkStatuesList
     */
    public CheckStatuesListData getCheckStatuesList() {
        return checkStatuesList;
    }

    /**
     * @param checkStatuesList the checkStatuesList to set
     */
    public void setCheckStatuesList(CheckStatuesListData checkStatuesList) {
        this.checkStatuesList = checkStatuesList;
    }

    /**
     * @return the checkStatus
     */
    public CheckStatusData getCheckStatus() {
        return checkStatus;
    }

    /**
     * @param checkStatus the checkStatus to set
     */
    public void setCheckStatus(CheckStatusData checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * @return the inserPhoneTransaction
     */
    public InsertPhoneTransactionData getInserPhoneTransaction() {
        return inserPhoneTransaction;
    }

    /**
     * @param inserPhoneTransaction the inserPhoneTransaction to set
     */
    public void setInserPhoneTransaction(InsertPhoneTransactionData inserPhoneTransaction) {
        this.inserPhoneTransaction = inserPhoneTransaction;
    }

    /**
     * @return the pictureBillPaymentOptions
     */
    public PictureBillPaymentOptions getPictureBillPaymentOptions() {
        return pictureBillPaymentOptions;
    }

    /**
     * @param pictureBillPaymentOptions the pictureBillPaymentOptions to set
     */
    public void setPictureBillPaymentOptions(PictureBillPaymentOptions pictureBillPaymentOptions) {
        this.pictureBillPaymentOptions = pictureBillPaymentOptions;
    }

    /**
     * @return the toDosNumber
     */
    public int getToDosNumber() {
        return toDosNumber;
    }

    /**
     * @param toDosNumber the toDosNumber to set
     */
    public void setToDosNumber(int toDosNumber) {
        this.toDosNumber = toDosNumber;
    }

    /**
     * @return the popMoneyAccounts
     */
    public PopMoneyAccountListData getPopMoneyAccounts() {
        return popMoneyAccounts;
    }

    /**
     * @param popMoneyAccounts the popMoneyAccounts to set
     */
    public void setPopMoneyAccounts(PopMoneyAccountListData popMoneyAccounts) {
        this.popMoneyAccounts = popMoneyAccounts;
    }

    /**
     * @return the popMoneyActivities
     */
    public PopMoneyActivitiesListData getPopMoneyActivities() {
        return popMoneyActivities;
    }

    /**
     * @param popMoneyActivities the popMoneyActivities to set
     */
    public void setPopMoneyActivities(PopMoneyActivitiesListData popMoneyActivities) {
        this.popMoneyActivities = popMoneyActivities;
    }

    /**
     * @return the popMoneyToDos
     */
    public PopMoneyToDosListData getPopMoneyToDos() {
        return popMoneyToDos;
    }

    /**
     * @param popMoneyToDos the popMoneyToDos to set
     */
    public void setPopMoneyToDos(PopMoneyToDosListData popMoneyToDos) {
        this.popMoneyToDos = popMoneyToDos;
    }

    /**
     * @return the popMoneyContacts
     */
    public PopMoneyContactsListData getPopMoneyContacts() {
        return popMoneyContacts;
    }

    /**
     * @param popMoneyContacts the popMoneyContacts to set
     */
    public void setPopMoneyContacts(PopMoneyContactsListData popMoneyContacts) {
        this.popMoneyContacts = popMoneyContacts;
    }

    /**
     * @return the phoneContacts
     */
    public PhoneContactsListData getPhoneContacts() {
        return phoneContacts;
    }

    /**
     * @param phoneContacts the phoneContacts to set
     */
    public void setPhoneContacts(PhoneContactsListData phoneContacts) {
        this.phoneContacts = phoneContacts;
    }

    /**
     * Null until setAlertsData runs, and again after stopSession.
     */
    public AlertsData getAlertsData() {
        return alertsData;
    }

    /**
     * Builds a fresh alerts container instead of keeping the one passed in. Only dashboard
     * accounts with getShowStatus() true whose type is in the alerts catalogue are taken from the
     * received data. Account numbers and types are compared with preceding zeros removed, so
     * "000123" matches "123". The argument must not be null. The dashboard and alertsCatalogueData
     * must already be filled. stopSession sets the catalogue to null, so after a logout it has to
     * be set again before this runs.
     */
    public void setAlertsData(AlertsData alertsData) {
        // The previous alerts container is dropped here. If anything below throws, alertsData
        // stays this empty container.
        this.alertsData = new AlertsData();
        final int dashboardAccountsSize = dashboard.getAccountCount();
        // The size comes from the argument, not from this.alertsData, which was just replaced by
        // an empty container.
        final int alertsAccountsSize = alertsData.getAccountsList().size();
        final ArrayList<AlertAccountData> accountsList = new ArrayList<AlertAccountData>();
        for (int i = 0; i < dashboardAccountsSize; i++) {
            final CompassAccountData compassAccount = dashboard.getAccountAtPosition(i);
            if (compassAccount.getShowStatus()) {
                for (int k = 0; k < alertsCatalogueData.getAlertTypes().size(); k++) {
                    final String catalogueAccountType = Tools.removePrecedingZerosOfNumberAccount(alertsCatalogueData.getAlertTypes().get(k)
                            .getAccountTypeID());
                    final String dashboardAccountType = Tools.removePrecedingZerosOfNumberAccount(compassAccount.getType());
                    if (catalogueAccountType.equals(dashboardAccountType)) {
                        for (int j = 0; j < alertsAccountsSize; j++) {
                            final AlertAccountData alertsAccount = alertsData.getAccountsList().get(j);
                            if (Tools.removePrecedingZerosOfNumberAccount(alertsAccount.getAccountNumber()).equals(
                                    Tools.removePrecedingZerosOfNumberAccount(compassAccount.getNumber()))) {
                                // The received entry is changed in place with the dashboard's
                                // friendly name and type, so the caller's object changes too.
                                alertsAccount.setAccountName(compassAccount.getFriendlyName());
                                // An account of type 2 with subtype 453 is filed under type "62".
                                // The catalogue lookup just below then uses that type, not the
                                // dashboard one.
                                if (compassAccount.getTypeInt() == 2 && compassAccount.getSubtypeInt() == 453) {
                                    alertsAccount.setType("62");
                                } else {
                                    alertsAccount.setType(compassAccount.getType());
                                }

                                final ArrayList<AlertData> auxAlerts = alertsAccount.getAlerts();
                                final AlertTypeData alertType = alertsCatalogueData.getAlertTypeDataFromAccountTypeID(Tools
                                        .removePrecedingZerosOfNumberAccount(alertsAccount.getType()));
                                // If the catalogue has no entry for the type, or that entry has no
                                // list of possible alerts, the received alerts are kept
                                // unfiltered.
                                if (alertType != null) {
                                    final Vector<Integer> alerts = alertType.getPossibleAlerts();
                                    if (alerts != null) {
                                        // Keep only the alerts allowed by the catalogue for this account type
                                        final ArrayList<AlertData> alertsLok = new ArrayList<AlertData>();
                                        // The result follows the catalogue's order, not the
                                        // received order. For example, possible alerts [3, 1] and
                                        // received codes "1", "3" give the alerts for 3 and then
                                        // 1. A received code that appears in the catalogue list
                                        // twice is added twice.
                                        for (int h = 0; h < alerts.size(); h++) {
                                            for (int l = 0; l < auxAlerts.size(); l++) {
                                                final int al = alerts.get(h).intValue();
                                                // Alert codes must be numeric text. A non-numeric
                                                // code makes parseInt throw, and the call ends with
                                                // alertsData holding the empty container created at
                                                // the start.
                                                final int alAUX = Integer.parseInt(auxAlerts.get(l).getAlertCode());
                                                if (al == alAUX) {
                                                    alertsLok.add(auxAlerts.get(l));
                                                }
                                            }

                                        }
                                        alertsAccount.setAlerts(alertsLok);
                                    }
                                }

                                accountsList.add(alertsAccount);
                            }

                        }

                    }

                }
            }

        }
        // The size is taken before the second pass, so entries appended below are not searched
        // when later dashboard accounts are checked.
        final int aletSize = accountsList.size();
        // This second pass looks at every dashboard account, shown or not, that got no entry in
        // the first pass.
        for (int i = 0; i < dashboardAccountsSize; i++) {
            final CompassAccountData compassAccount = dashboard.getAccountAtPosition(i);
            boolean exit = false;
            AlertAccountData alertsAccount;
            for (int j = 0; j < aletSize; j++) {
                alertsAccount = accountsList.get(j);
                if (Tools.removePrecedingZerosOfNumberAccount(alertsAccount.getAccountNumber()).equals(
                        Tools.removePrecedingZerosOfNumberAccount(compassAccount.getNumber()))) {
                    exit = true;
                }
            }
            if (!exit) {
                // Account types that get an empty alerts entry when none was received
                if (compassAccount.getTypeInt() == 1 || compassAccount.getTypeInt() == 61
                        || compassAccount.getTypeInt() == 62
                        || compassAccount.getTypeInt() == 2 || compassAccount.getTypeInt() == 11) {
                    // The entry gets number, name and type from the dashboard. No alerts are set
                    // on it here.
                    alertsAccount = new AlertAccountData();
                    alertsAccount.setAccountNumber(compassAccount.getNumber());
                    alertsAccount.setAccountName(compassAccount.getFriendlyName());
                    if (compassAccount.getTypeInt() == 2 && compassAccount.getSubtypeInt() == 453) {
                        alertsAccount.setType("62");
                    } else {
                        alertsAccount.setType(compassAccount.getType());
                    }
                    accountsList.add(alertsAccount);
                }

            }

        }
        this.alertsData.setAccountsList(accountsList);
    }

    /**
     * @return the alertsCatalogueData
     */
    public AlertsCatalogueData getAlertsCatalogueData() {
        return alertsCatalogueData;
    }

    /**
     * @param alertsCatalogueData the alertsCatalogueData to set
     */
    public void setAlertsCatalogueData(AlertsCatalogueData alertsCatalogueData) {
        this.alertsCatalogueData = alertsCatalogueData;
    }

    /**
     * Gets the list of risk factors.
     * 
     * @return the List<RiskFactor>.
     */
    public List<RiskFactor> getRiskFactors() {
        return riskFactors;
    }

    /**
     * Gets the transfOwnAcctsLimit.
     * 
     * @return the TransfOwnAcctsLimitData.
     */
    public TransfOwnAcctsLimitData getTransfOwnAcctsLimitData() {
        return transfOwnAcctsLimit;
    }

    /**
     * Sets the transfOwnAcctsLimit.
     * 
     * @param transfOwnAcctsLimit the transfOwnAcctsLimit set.
     */
    public void setTransfOwnAcctsLimitData(TransfOwnAcctsLimitData transfOwnAcctsLimit) {
        this.transfOwnAcctsLimit = transfOwnAcctsLimit;
    }

    /**
     * Gets the transfOwnAcctsFees.
     * 
     * @return the TransfOwnAcctsFeesData.
     */
    public TransfOwnAcctsFeesData getTransfOwnAcctsFeesData() {
        return transfOwnAcctsFees;
    }

    /**
     * Sets the transfOwnAcctsFees.
     * 
     * @param transfOwnAcctsFees the transfOwnAcctsFees to set.
     */
    public void setTransfOwnAcctsFeesData(TransfOwnAcctsFeesData transfOwnAcctsFees) {
        this.transfOwnAcctsFees = transfOwnAcctsFees;
    }

    /**
     * Sets the riskFactors object
     * 
     * @param riskFactors riskFactors List object to set
     */
    public void setRiskFactors(List<RiskFactor> riskFactors) {
        this.riskFactors = riskFactors;
    }

    /**
     * @return the isHighDensityDevice
     */
    public boolean isHighDensityDevice() {
        return isHighDensityDevice;
    }

    /**
     * @param isHighDensityDevice the isHighDensityDevice to set
     */
    public void setHighDensityDevice(boolean isHighDensityDevice) {
        this.isHighDensityDevice = isHighDensityDevice;
    }

    /**
     * @return the validatedLeadData
     */
    public ValidatedLeadData getValidatedLeadData() {
        return validatedLeadData;
    }

    /**
     * @param validatedLeadData the validatedLeadData to set
     */
    public void setValidatedLeadData(ValidatedLeadData validatedLeadData) {
        this.validatedLeadData = validatedLeadData;
    }

    /**
     * @return the updatedLeadData
     */
    public UpdatedLeadData getUpdatedLeadData() {
        return updatedLeadData;
    }

    /**
     * @param updatedLeadData the updatedLeadData to set
     */
    public void setUpdatedLeadData(UpdatedLeadData updatedLeadData) {
        this.updatedLeadData = updatedLeadData;
    }

    /**
     * @return the campaignsListData
     */
    public CampaignsListData getCampaignsListData() {
        return campaignsListData;
    }

    /**
     * @param campaignsListData the campaignsListData to set
     */
    public void setCampaignsListData(CampaignsListData campaignsListData) {
        // Keeps the given container but replaces its campaign list. The new list has at most three
        // campaigns with sub-channel "0000", in received order, followed by the first campaign
        // with "0001", which also becomes the persisted pre-login campaign. Example: [A 0000, B
        // 0001, C 0000, D 0000, E 0000] becomes [A, C, D, B], with B as the pre-login campaign.
        // The container must not be null.
        this.campaignsListData = campaignsListData;
        final ArrayList<CampaignData> auxCampaignsList = campaignsListData.getCampaignsList();
        final ArrayList<CampaignData> campaignsList = new ArrayList<CampaignData>();
        for (int i = 0; i < auxCampaignsList.size(); i++) {
            final CampaignData campaign = auxCampaignsList.get(i);
            // Every campaign must carry a sub-channel code, since equals is called on it.
            if (campaign.getSubChannelCode().equals("0000")) {
                campaignsList.add(campaign);
                if (campaignsList.size() == 3) {
                    break;
                }

            }

        }
        // Each campaign checked before the first "0001" one clears the stored pre-login campaign.
        // So if there is no "0001" campaign at all, the stored one ends up cleared, just as with
        // an empty list.
        if (this.campaignsListData.getCampaignsList().size() > 0) {
            for (int i = 0; i < this.campaignsListData.getCampaignsList().size(); i++) {
                final CampaignData campaign = this.campaignsListData.getCampaignsList().get(i);
                if (campaign.getSubChannelCode().equals("0001")) {
                    campaignsList.add(campaign);
                    setPreLoginCampaign(campaign);
                    break;
                }

                setPreLoginCampaign(null);

            }

        } else {
            setPreLoginCampaign(null);
        }
        // The list is swapped on the same container object, so anyone holding campaignsListData
        // sees the filtered list.
        this.campaignsListData.setCampaignsList(campaignsList);
    }

    /**
     * @return the preLoginCampaign
     */
    public CampaignData getPreLoginCampaign() {
        // Can hold a campaign restored by setup before any login.
        return preLoginCampaign;
    }

    /**
     * @param preLoginCampaign the preLoginCampaign to set
     */
    public void setPreLoginCampaign(CampaignData preLoginCampaign) {
        // Writes every campaign field in one commit. With null, SharedPreferences treats a null
        // string as removal, and the priority is stored as 0. That keeps setup from rebuilding a
        // campaign on the next start, because it requires a priority above 0. Without a toolbox
        // the exception is caught and logged, and only the in-memory field changes.
        this.preLoginCampaign = preLoginCampaign;
        try {
            final android.content.SharedPreferences preferences = toolbox.getApplication().getSharedPreferences(
                    "com.rensatec.compass.storage", android.content.Context.MODE_PRIVATE);
            final android.content.SharedPreferences.Editor editor = preferences.edit();
            editor.putString("com.rensatec.compass.storage.crm_campaign_customer_id",
                    preLoginCampaign == null ? null : preLoginCampaign.getCustomerId());
            editor.putString("com.rensatec.compass.storage.crm_campaign_content_id",
                    preLoginCampaign == null ? null : preLoginCampaign.getContentId());
            editor.putString("com.rensatec.compass.storage.crm_campaign_code", preLoginCampaign == null ? null : preLoginCampaign.getCampaignCode());
            editor.putString("com.rensatec.compass.storage.crm_campaign_lead_code", preLoginCampaign == null ? null : preLoginCampaign.getLeadCode());
            editor.putInt("com.rensatec.compass.storage.crm_campaign_lead_priority", preLoginCampaign == null ? 0 : preLoginCampaign.getLeadPriority());
            editor.putString("com.rensatec.compass.storage.crm_campaign_sequence_number",
                    preLoginCampaign == null ? null : preLoginCampaign.getSequenceNr());
            editor.putString("com.rensatec.compass.storage.crm_campaign_subchannel_code",
                    preLoginCampaign == null ? null : preLoginCampaign.getSubChannelCode());
            editor.putString("com.rensatec.compass.storage.crm_campaign_action_url",
                    preLoginCampaign == null ? null : preLoginCampaign.getActionUrl());
            editor.putString("com.rensatec.compass.storage.crm_campaign_image_url", preLoginCampaign == null ? null : preLoginCampaign.getImageUrl());
            boolean result = editor.commit();
            if (!result) {
                Tools.logLine(this, "Persistent storage of CRM campaign failed!");
            }
        } catch (final Throwable t) {
            Tools.logThrowable(this, t);
        }
    }

    public void updateDeviceToken() {
        // Writes only when the auth message carries a token that differs from the current one.
        // That avoids an encrypt and commit on every login. A null token keeps the previous value
        // instead of clearing it.
        final String deviceTokenCookie = authMessage.getDeviceTokenCookie();
        if (deviceTokenCookie != null && !deviceTokenCookie.equals(lastDeviceTokenCookie)) {
            setLastDeviceTokenCookie(deviceTokenCookie);
        }
        final String deviceTokenFSO = authMessage.getDeviceTokenFSO();
        if (deviceTokenFSO != null && !deviceTokenFSO.equals(lastDeviceTokenFSO)) {
            setLastDeviceTokenFSO(deviceTokenFSO);
        }
    }
}
