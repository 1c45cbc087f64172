package com.rensatec.compass.io;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.Constants;
import com.rensatec.compass.R;
import com.rensatec.compass.Session;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.csapi.ClosestPOIs;
import com.rensatec.compass.model.csapi.GeocodedAddress;
import com.rensatec.compass.model.csapi.GeocodedAddresses;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.RouteSummaries;
import com.rensatec.compass.model.csapi.Version;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.AccountListData;
import com.rensatec.compass.model.data.AddedPopMoneyContactData;
import com.rensatec.compass.model.data.AlertCustomizationsData;
import com.rensatec.compass.model.data.AlertData;
import com.rensatec.compass.model.data.AlertsCatalogueData;
import com.rensatec.compass.model.data.AlertsData;
import com.rensatec.compass.model.data.AuthMessageData;
import com.rensatec.compass.model.data.CampaignsListData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.CreditCardPaymentResultData;
import com.rensatec.compass.model.data.DepositLimitData;
import com.rensatec.compass.model.data.FAQEntryListData;
import com.rensatec.compass.model.data.HolidayListData;
import com.rensatec.compass.model.data.InfoSummaryCardPaymentData;
import com.rensatec.compass.model.data.MonarchSessionData;
import com.rensatec.compass.model.data.OTPChallengeData;
import com.rensatec.compass.model.data.OperationAccountData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PayeeAccountData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.PopMoneyAccountData;
import com.rensatec.compass.model.data.PopMoneyAccountListData;
import com.rensatec.compass.model.data.PopMoneyActivitiesListData;
import com.rensatec.compass.model.data.PopMoneyContactsListData;
import com.rensatec.compass.model.data.RiskFactor;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.model.data.TransfOwnAcctsFeesData;
import com.rensatec.compass.model.data.TransfOwnAcctsLimitData;
import com.rensatec.compass.model.data.TransferBankInfoData;
import com.rensatec.compass.model.data.TransferOutsideResultData;
import com.rensatec.compass.model.data.TransferOwnAcctResultData;
import com.rensatec.compass.model.data.TransferWireResultData;
import com.rensatec.compass.model.data.TransferWithinResultData;
import com.rensatec.compass.model.data.UpdatedLeadData;
import com.rensatec.compass.model.data.ValidatedLeadData;
import com.rensatec.compass.model.data.WarningData;
import com.rensatec.compass.model.parsing.Afms;
import com.rensatec.compass.model.parsing.ParseableObject;
import com.rensatec.compass.model.parsing.authentication.AuthMessage;
import com.rensatec.compass.model.parsing.authentication.MonarchSession;
import com.rensatec.compass.model.parsing.authentication.Response;
import com.rensatec.compass.model.parsing.authentication.SignOnData;
import com.rensatec.compass.model.parsing.popmoney.PopMoneySignOn;
import com.rensatec.compass.model.parsing.popmoney.PopMoneySignOnResultDoc;
import com.rensatec.compass.model.parsing.popmoney.PopMoneyToDoSummary;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.model.parsing.responses.ActivateResultResponse;
import com.rensatec.compass.model.parsing.responses.AddPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.AddPaymentsResultResponse;
import com.rensatec.compass.model.parsing.responses.AddPopMoneyContactResponse;
import com.rensatec.compass.model.parsing.responses.AlertsCatalogueResponse;
import com.rensatec.compass.model.parsing.responses.AlertsInquiryResponse;
import com.rensatec.compass.model.parsing.responses.AlertsMaintenanceEndPointResponse;
import com.rensatec.compass.model.parsing.responses.AlertsProfileMaintenanceResponse;
import com.rensatec.compass.model.parsing.responses.AnswerChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSCancelResponse;
import com.rensatec.compass.model.parsing.responses.BTSConfirmResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSCustomerActivateResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSCustomerStatusResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSDataSubmittedResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSFeesResponse;
import com.rensatec.compass.model.parsing.responses.BTSRecipientInfoResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSRecipientListResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSRefundResponse;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailCodeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSendEmailReceiptResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSubmitResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSSubmittedListResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSVerifyEmailCodeResultResponse;
import com.rensatec.compass.model.parsing.responses.BTSVerifyResponse;
import com.rensatec.compass.model.parsing.responses.BankAccountsResultResponse;
import com.rensatec.compass.model.parsing.responses.BannerResponse;
import com.rensatec.compass.model.parsing.responses.CancelPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.CancelPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.CardPendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.CardPostedTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentInfoResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentQuickResultResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.CrmCampaignResourceResponse;
import com.rensatec.compass.model.parsing.responses.DashboardResultResponse;
import com.rensatec.compass.model.parsing.responses.DateLegalTermsResponse;
import com.rensatec.compass.model.parsing.responses.DispositionCampaignResultResponse;
import com.rensatec.compass.model.parsing.responses.EbillsListResultResponse;
import com.rensatec.compass.model.parsing.responses.EmailUpdateResultResponse;
import com.rensatec.compass.model.parsing.responses.EnrollBillPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.EnrollResultResponse;
import com.rensatec.compass.model.parsing.responses.FAQEntriesResponse;
import com.rensatec.compass.model.parsing.responses.GenerateOTPResultResponse;
import com.rensatec.compass.model.parsing.responses.GeoAddressesResponse;
import com.rensatec.compass.model.parsing.responses.GetCampaignsResultResponse;
import com.rensatec.compass.model.parsing.responses.HolidayListResponse;
import com.rensatec.compass.model.parsing.responses.InsertPhoneTransactionResultResponse;
import com.rensatec.compass.model.parsing.responses.MCBConfigurationResponse;
import com.rensatec.compass.model.parsing.responses.MRDCCheckDepositResponse;
import com.rensatec.compass.model.parsing.responses.MRDCLimitsResponse;
import com.rensatec.compass.model.parsing.responses.MRDCStatuesListResultResponse;
import com.rensatec.compass.model.parsing.responses.MRDCStatusResultResponse;
import com.rensatec.compass.model.parsing.responses.ModifyBankAccountResponse;
import com.rensatec.compass.model.parsing.responses.NicknameReminderChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.NicknameReminderValidateResultResponse;
import com.rensatec.compass.model.parsing.responses.OperationAccountListResultResponse;
import com.rensatec.compass.model.parsing.responses.PayeeAccountListResultResponse;
import com.rensatec.compass.model.parsing.responses.PayeeListResultResponse;
import com.rensatec.compass.model.parsing.responses.PaymentListResultResponse;
import com.rensatec.compass.model.parsing.responses.PendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyActivitiesResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyContactsResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneySignOnResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyToDosResponse;
import com.rensatec.compass.model.parsing.responses.PostedTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.ProfileContactMaintenanceResponse;
import com.rensatec.compass.model.parsing.responses.ProfileInquiryResultResponse;
import com.rensatec.compass.model.parsing.responses.QuestionsResultResponse;
import com.rensatec.compass.model.parsing.responses.ResetChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.ResetValidateResultResponse;
import com.rensatec.compass.model.parsing.responses.RiskassessmentResponse;
import com.rensatec.compass.model.parsing.responses.SearchPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyCancelResponse;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyConfirmationResponse;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyStartResponse;
import com.rensatec.compass.model.parsing.responses.SessionAuthResultResponse;
import com.rensatec.compass.model.parsing.responses.SessionPinResultResponse;
import com.rensatec.compass.model.parsing.responses.SignOffResponse;
import com.rensatec.compass.model.parsing.responses.SignOnResponse;
import com.rensatec.compass.model.parsing.responses.SubmitOTPResultResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsBankAccountsResultResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsFeesResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsLimitsResponse;
import com.rensatec.compass.model.parsing.responses.TransactionCheckResultResponse;
import com.rensatec.compass.model.parsing.responses.TransfOwnAddResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferOutsideResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferPropertiesResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferWireResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferWithinResultResponse;
import com.rensatec.compass.model.parsing.responses.TypeCreditCardResponse;
import com.rensatec.compass.model.parsing.responses.ValidateCampaignResultResponse;
import com.rensatec.compass.model.parsing.responses.ValidateUserResultResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHomeHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHomeResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMenuOptionHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMenuOptionResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMoreMenuOptionHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMoreMenuOptionResourceResponse;
import com.rensatec.compass.tools.Localization;
import com.rensatec.compass.tools.Tools;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*
 * Issues the server operations. Each public operation starter builds a request,
 * registers the operation as active under its token and hands the POST off to a
 * background thread.
 */
public class Updater
{
	/**
	 * Static builders have no instance to pass to Tools.logLine, so they log under this tag.
	 */
	@SuppressWarnings ("unused")
    private static final Object TAG = Updater.class.getSimpleName();
    
    /** The service version. */
    private static final String SERVICE_VERSION_HEADER = "Version";

    /** Operation declarations */
    private static final int SIGN_ON = 0;
    /**
     * The operation type values are what each starter stores in OperationInformation, so every
     * value must stay distinct from the others in this class.
     */
    private static final int ANSWER_CHALLENGE = 1;
    private static final int PASSWORD = 2;
    // Sign off operation constants
    private static final int SIGN_OFF = 3;
    private static final int GET_BANK_ACCOUNTS = 4;
    private static final int GET_PAYEE_LIST = 5;
    // Get payment list operation constants
    private static final int GET_PAYMENT_LIST = 6;
    // Add payments operation constants
    private static final int ADD_PAYMENTS = 7;
    private static final int CANCEL_PAYMENT = 8;
    private static final int GET_DASHBOARD = 9;
    private static final int NICKNAME_VALIDATE = 10;
    private static final int NICKNAME_CHALLENGE = 11;
    private static final int ACTIVATE = 12;
    /**
     * Value 13 is not assigned to any operation.
     */
    private static final int ENROLL = 14;
    private static final int SESSION_AUTH = 15;
    private static final int QUESTIONS = 16;
	private static final int SESSION_PIN = 17;
	private static final int RESET_VALIDATE = 18;
	private static final int RESET_CHALLENGE = 19;
	private static final int PENDING_TRANSACTIONS = 20;
	private static final int POSTED_TRANSACTIONS = 21;
	private static final int TRANSACTION_CHECK = 22;
	/**
	 * Value 23 is skipped as well.
	 */
	private static final int OPERATION_ACCOUNT_LIST = 24;
	private static final int BILL_PAY_ENROLLMENT = 25;
	private static final int MODIFY_BANK_ACCOUNT = 26;
    private static final int SEARCH_PAYEE = 27;
	private static final int GENERATE_OTP = 28;
	private static final int SUBMIT_OTP = 29;
	private static final int ADD_PAYEE = 30;
	private static final int PROFILE_INQUIRY = 31;
	private static final int EMAIL_UPDATE = 32;
	private static final int CANCEL_PAYEE = 33;
	private static final int GET_DEPOSITS_LIMIT = 34;
	private static final int DEPOSIT_CHECK = 35;
	private static final int STATUSES_LIST_CHECK = 36;
	private static final int STATUS_CHECK = 37;
	private static final int INSERT_PHONE_TRANSACTION = 38;
	private static final int ACCEPTED_TERMS_DATE = 39;
	private static final int ACCEPTS_TERMS = 40;
	private static final int POP_MONEY_SIGN_ON = 41;
	private static final int GET_POP_MONEY_CONTACTS = 42;
    private static final int ADD_POP_MONEY_CONTACT = 43;
    private static final int SEND_POP_MONEY_START = 44;
    private static final int SEND_POP_MONEY_CONFIRMATION = 45;
    private static final int CANCEL_POP_MONEY_TRANSFER = 46;
    private static final int GET_POP_MONEY_ACTIVITIES = 47;
    private static final int GET_POP_MONEY_TO_DOS = 48;
    private static final int GET_TRANSFER_PAYEE_LIST = 49;
    private static final int GET_TRANSFER_PROPERTIES = 50;
    private static final int TRANSFER_WHITIN_BANK = 51;
    private static final int TRANSFER_EXTERNAL_TO_ACCOUNT = 52;
    private static final int TRANSFER_WIRE = 53;
    private static final int CREDIT_CARD_PAYMENT = 54;
    private static final int CREDIT_CARD_PAYMENT_QUICK_PAY = 55;
    private static final int INFO_SUMMARY_CARD_PAYMENT = 56;
	private static final int WHITE_LABEL_HEADER_RESOURCE = 57;
    private static final int WHITE_LABEL_OPTION_MENU_RESOURCE = 58;
    private static final int WHITE_LABEL_HEADER_HOME_RESOURCE = 59;
    private static final int WHITE_LABEL_OPTION_MORE_MENU_RESOURCE = 60;
    private static final int WHITE_LABEL_HEADER_HDPI_RESOURCE = 61;
    private static final int WHITE_LABEL_OPTION_MENU_HDPI_RESOURCE = 62;
    private static final int WHITE_LABEL_HEADER_HOME_HDPI_RESOURCE = 63;
    private static final int WHITE_LABEL_OPTION_MORE_MENU_HDPI_RESOURCE = 64;
    private static final int BTS_GET_CUSTOMER_STATUS = 65;
    private static final int BTS_GET_CUSTOMER_ACTIVATE = 66;
    private static final int BTS_SEND_EMAIL_CODE = 67;
    private static final int BTS_VERIFY_EMAIL_CODE = 68;
    private static final int BTS_GET_RECIPIENT_LIST = 69;
    private static final int BTS_GET_RECIPIENT_INFO = 70;
    private static final int BTS_FEES = 71;
    private static final int BTS_VERIFY = 72;
    private static final int BTS_SUBMIT = 73;
    private static final int BTS_CONFIRM = 74;
    private static final int BTS_DATA_SUBMITTED = 75;
    private static final int BTS_SEND_EMAIL_RECEIPT = 76;
    private static final int BTS_GET_SUBMITTEDS = 77;
    private static final int BTS_CANCEL = 78;    
    private static final int BTS_REFUND = 79;    
    
    private static final int CRM_GET_CAMPAIGNS = 80;
    private static final int CRM_DISPOSITION_CAMPAIGNS = 81;
    private static final int CRM_VALIDATE_CAMPAIGNS = 82;
    private static final int CRM_CAMPAIGN_RESOURCE = 83;

    private static final int CARD_PENDING_TRANSACTIONS = 84;
    private static final int CARD_POSTED_TRANSACTIONS = 85;
    
    private static final int ALERTS_CONTACT_PROFILE_MAINTENANCE = 86;
    private static final int ALERTS_INQUIRY = 87;
    private static final int ALERTS_PROFILE_MAINTENANCE = 88;
    private static final int ALERTS_PROFILE_MAINTENANCE_ENDPOINT = 89;
    private static final int ALERTS_CATALOGUE = 90;
	private static final int TALRATIA_RISKASSESSMENT = 91;

	private static final int EBILL_LIST = 92;
	private static final int GEO_ADDRESSES = 93;
	private static final int TRANS_OWN_ACCTS_LIST = 94;
	private static final int TRANS_OWN_ACCTS_LIMITS = 95;
	private static final int TRANS_OWN_ACCTS_FEES = 96;
	private static final int TRANSFER_FROM_EXTERNAL_ACCOUNT = 97;
	/**
	 * At 98 this is the highest of the small operation values; a new operation placed after it
	 * must not reuse any value already declared.
	 */
	private static final int TYPE_CREDITCARD = 98;
	
	 /** Session Token header */
    private static final String SESSION_TOKEN_HEADER = "Token";
    
    /** Authorization header */
    private static final String AUTHORIZATION_HEADER = "Authorization";
    
    /** Authorization */
    private static final String AUTHORIZATION_HEADER_VALUE = "YOUR_AUTHORIZATION_HEADER_VALUE";

    /** Image type header */
    private static final String IMAGE_TYPE_HEADER = "Image-type";

    /** Language header */
    private static final String LANGUAGE_HEADER = "Content-Language";

    /** Accept header */
    private static final String ACCEPT_HEADER = "Accept";

    /** User Agent header */
    private static final String USER_AGENT_HEADER = "User-Agent";

    /** Accept header value */
    private static final String ACCEPT_HEADER_VALUE = "text/xml";

    /** Content type for operations */
    private static final String OPERATIONS_CONTENT_TYPE = "application/xml; charset=UTF-8";

    /** Character Encoding for operations */
    private static final String OPERATIONS_CONTENT_CHARSET = "UTF-8";

    /** Content type for CS API */
    private static final String CSAPI_CONTENT_TYPE = "application/x-www-form-urlencoded; charset=utf-8";

    /** Character Encoding for CS API */
    private static final String CSAPI_CONTENT_CHARSET = "utf-8";

    /* RETRIEVAL OPERATION DECLARATIONS */
    private static final int RETRIEVE_MCB_CONFIGURATION = 30000;
    /**
     * The retrieval values are multiples of 10000, far above the 0 to 98 operation range and the
     * 1000 to 1030 geo range, so they cannot collide with either; they are declared out of numeric
     * order.
     */
    private static final int RETRIEVE_FAQ_ENTRIES = 40000;
    private static final int RETRIEVE_LEGAL_TERMS = 20000;
    private static final int RETRIEVE_BANNER = 60000;
    private static final int RETRIEVE_HOLIDAY_LIST = 50000;
    private static final int GET_VERSION = 70000;

    // Get Address Like operation constants
    private static final int GET_ADDRESS_LIKE = 1010;

    // Get Closest Pois operation constants
    private static final int GET_CLOSEST_POIS = 1000;

    // Get Closest Placename operation constants
    private static final int GET_CLOSEST_PLACENAME = 1030;

    // Get Route Summary operation constants
    private static final int GET_ROUTE_SUMMARY = 1020;

    /** Default queue size for the thread pool. */
    private static final int DEFAULT_QUEUE_SIZE = 6;

    /** Default core size for the thread pool. */
    private static final int THREAD_POOL_CORE_SIZE = 2;

    /** Default max size for the thread pool. */
    private static final int THREAD_POOL_MAX_SIZE = 4;

    /** Default Keep-alive time, in seconds, for the thread pool. */
    private static final long THREAD_POOL_KEEP_ALIVE_TIME = 10L;

    // Attributes
    /**
     * This field is static, so every Updater shares it. The device, session and payments-header
     * builders dereference it, so it must be set before any of them runs, or they throw
     * NullPointerException.
     */
    private static Toolbox toolbox;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this Updater, so
     * construction must happen on a thread that has one, such as the main thread; otherwise the
     * constructor throws.
     */
    private final Handler messageHandler = new Handler();

    /**
     * The sponsor id value sent in the payments header.
     */
    private String SPONSOR_ID_VALUE = "2201";

    /**
     * The client app text value sent in the payments header.
     */
    private String CLIENT_APP_TEXT_VALUE = "MBR";

    /**
     * The client app version value sent in the payments header.
     */
    private String CLIENT_APP_VERSION_VALUE = "0300";

    /**
     * The correlation id value sent in the payments header.
     */
    private String CORRELATION_ID_VALUE = "1234";
	/**
	 * Common HttpInvoker object used to make all the request to the server
	 */
    private HttpInvoker invoker;
	/**
	 * Pending requests, keyed by the token each one was started with. Hashtable synchronizes each
	 * put and get, which matters because requests complete on secondary threads. A repeated token
	 * would replace the earlier entry, so every method relies on invoker.token() giving a new
	 * value per call.
	 */
    private Hashtable<String, OperationInformation> activeOperations;
    /**
     * Bounded to DEFAULT_QUEUE_SIZE entries; this bound is what decides when the pool grows past
     * its core size and when it refuses work.
     */
    private ArrayBlockingQueue<Runnable> threadQueue;
    private ThreadPoolExecutor threadPool;

    /**
     * Creates and initializes a new Updater.
     *
     * @param toolbox {@code Toolbox} to be used for this {@code Updater}
     */
    public Updater(Toolbox toolbox)
    {
        this.invoker = new HttpInvoker(toolbox);
        // The toolbox field is static, so each new Updater replaces the one shared by all
        // instances, and addPayments reads whichever was assigned last.
        Updater.toolbox = toolbox;
		// Hashtable synchronizes each call and rejects null keys and values, so a null token from
		// the invoker makes every later put throw NullPointerException.
		this.activeOperations = new Hashtable<String, Updater.OperationInformation>();
		this.threadQueue = new ArrayBlockingQueue<Runnable>(DEFAULT_QUEUE_SIZE);
		// Threads beyond the two core threads are only added once the six-slot queue is full. So
		// two requests run while six wait, and a ninth concurrent request starts a third thread.
		// With four running and six queued, an eleventh submission is refused by the executor's
		// default abort policy with a RejectedExecutionException. Threads above the core count end
		// after ten idle seconds.
		this.threadPool = new ThreadPoolExecutor(THREAD_POOL_CORE_SIZE,
			THREAD_POOL_MAX_SIZE, THREAD_POOL_KEEP_ALIVE_TIME,
			TimeUnit.SECONDS, this.threadQueue);
    }
    
    /**
     * Issues an operation to perform a sign on.
     *
     * @param username the user name
     */
    public void signOn(String username)
	{		
		// Each operation takes a fresh token from the invoker. The same string is set on the
		// response and used as the map key, so the entry and the response always agree on it.
		String token = invoker.token();
		String uri = getOperationUri(8);
		SignOnResponse response = new SignOnResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, SIGN_ON, response, null);
        
		// The entry is stored before the POST is handed off, so it already exists when the
		// background work can start.
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnSignOnRequest(username);
		// Sign on is the only operation here that passes true for the boolean argument; every
		// other starter passes false.
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, true, response, token);
    }

    /**
     * Issues an operation to send the password and get the customer information.
     *
     * @param password the password for the valid access
     */
    public void password(String password)
	{
		String token = invoker.token();
		String uri = getOperationUri(SIGN_ON);
		ValidateUserResultResponse response = new ValidateUserResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, PASSWORD, response, null);

		// Same order as sign on: register under the token first, then build the parameters and
		// hand off the POST.
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnPasswordRequest(password);
		
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to perform a nickname reminder validation.
     *
     * @param accountNumber the account number
     * @param email the email
     */
    public void nickValidate(String accountNumber, String email)
	{
		String token = invoker.token();
		String uri = getOperationUri(NICKNAME_VALIDATE);
		NicknameReminderValidateResultResponse response =
							new NicknameReminderValidateResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, NICKNAME_VALIDATE, response, null);
		this.activeOperations.put(token, operationInfo);
		String escapedParameters = returnNicknameReminderValidateRequest(accountNumber, email);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /** Issues an operation to answer the nickname reminder challenge.
    *
    * @param accountNumber the account number
    * @param email the email
    * @param answer the challenge answer
    */
    public void nickChallenge(String accountNumber, String email, String answer)
	{
		String token = invoker.token();
		String uri = getOperationUri(NICKNAME_CHALLENGE);
		NicknameReminderChallengeResultResponse response = new NicknameReminderChallengeResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, NICKNAME_CHALLENGE, response, null);

		this.activeOperations.put(token, operationInfo);
		String escapedParameters = returnNicknameReminderChallengeRequest(
			accountNumber, email, answer);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /** 
     * Issues an operation to activate a new card.
     *
     * @param bankCardNumber the bank card number
     * @param bankCardPin the bank card pin
     * @param userNickname the user nickname
     * @param newPassword the new password
     * @param email the email
     */
    public void activate(String bankCardNumber, String bankCardPin,
	    				 String userNickname, String newPassword, String email)
	{
		String token = invoker.token();
		String uri = getOperationUri(ACTIVATE);
		ActivateResultResponse response = new ActivateResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, ACTIVATE, response, null);

		this.activeOperations.put(token, operationInfo);

		// All five values go to the request builder exactly as received; nothing is checked or
		// trimmed here, so empty or null input reaches it unchanged.
		String escapedParameters =
		    returnActivateRequest(bankCardNumber, bankCardPin, userNickname, newPassword, email);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }
    
    /** 
     * Issues an operation to enroll a customer.
     *
     * @param userNickname the user nickname
     * @param newPassword the new password
     * @param email the email
     * @param questionId1 the first question id
     * @param userAnswer1 the first answer
     * @param questionId2 the second question id
     * @param userAnswer2 the second answer
     * @param questionId3 the third question id
     * @param userAnswer3 the third answer
     * @param bindDevice true to bind the device
     */
    public void enroll(String userNickname, String newPassword,
	    String email, 
	    String questionId1, String userAnswer1, 
	    String questionId2, String userAnswer2, 
	    String questionId3, String userAnswer3, 
	    boolean bindDevice)
	{
		String token = invoker.token();
		String uri = getOperationUri(ENROLL);
		EnrollResultResponse response = new EnrollResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token, ENROLL, response, null);

		this.activeOperations.put(token, operationInfo);

		// The three question and answer pairs are passed in order, first to third, with bindDevice
		// last; swapping a pair sends an answer with the wrong question id.
		String escapedParameters =
		    returnEnrollRequest(userNickname, newPassword, email, 
		    		questionId1, userAnswer1, questionId2, userAnswer2, 
		    		questionId3, userAnswer3, bindDevice);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to answer a challenge.
     *
     * @param answer the challenge answer
     * @param bindDevice true to bind the device
     */
    public void challenge(String answer, boolean bindDevice)
	{
		String token = invoker.token();
		String uri = getOperationUri(GET_DASHBOARD);
		AnswerChallengeResultResponse response = new AnswerChallengeResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, ANSWER_CHALLENGE, response, null);
		this.activeOperations.put(token, operationInfo);

		// bindDevice is forwarded as given; the same flag is also taken by enroll.
		String escapedParameters = returnAnswerChallengeRequest(answer, bindDevice);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to authenticate a session.
     *
     * @param profileId the profile id
     * @param password the password
     */
    public void sessionAuth(String profileId, String password)
	{
		String token = invoker.token();
		String uri = getOperationUri(SESSION_AUTH);
		SessionAuthResultResponse response = new SessionAuthResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, SESSION_AUTH, response, null);
		this.activeOperations.put(token, operationInfo);

		// The password is placed in the request parameters as received, with no check here for
		// empty or null values.
		String escapedParameters = returnSessionAuthRequest(profileId, password);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to get the questions.
     */
    public void questions()
	{
		String token = invoker.token();
		String uri = getOperationUri(QUESTIONS);
		QuestionsResultResponse response = new QuestionsResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, QUESTIONS, response, null);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnQuestionsRequest();
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to change the session password.
     *
     * @param profileId the profile id
     * @param oldPassword the old password
     * @param newPassword the new password
     */
    public void sessionPin(String profileId, String oldPassword, String newPassword)
	{
		String token = invoker.token();
		String uri = getOperationUri(SESSION_PIN);
		SessionPinResultResponse response = new SessionPinResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, SESSION_PIN, response, null);
		this.activeOperations.put(token, operationInfo);

		// The old and new passwords are passed in that order; no comparison between them is made
		// here.
		String escapedParameters = returnSessionPinRequest(profileId, oldPassword, newPassword);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to perform a reset validation.
     *
     * @param accountNumber the account number
     */
    public void resetValidate(String accountNumber)
	{
		String token = invoker.token();
		String uri = getOperationUri(RESET_VALIDATE);
		ResetValidateResultResponse response = new ResetValidateResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, RESET_VALIDATE, response, null);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnResetValidateRequest(accountNumber);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to perform a reset challenge.
     *
     * @param accountNumber the account number
     * @param answer the challenge answer
     */
    public void resetChallenge(String accountNumber, String answer)
	{
		String token = invoker.token();
		String uri = getOperationUri(RESET_CHALLENGE);
		ResetChallengeResultResponse response = new ResetChallengeResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, RESET_CHALLENGE, response, null);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnResetChallengeRequest(accountNumber, answer);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }
    
    /**
     * Issues an operation to perform a sign off.
     *
     * @param profileId the profile id
     * @param bankId the bank id
     */
    public void signOff(String profileId, String bankId)
	{
		String token = invoker.token();
		String uri = getOperationUri(ANSWER_CHALLENGE);
		SignOffResponse response = new SignOffResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, SIGN_OFF, response, null);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnSignOffRequest(profileId, bankId);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to get the bank accounts of a valid customer.
     */
    public void getBankAccounts()
	{
		String token = invoker.token();
		String uri = getOperationUri(PASSWORD);
		BankAccountsResultResponse bankAccounts = new BankAccountsResultResponse();
		bankAccounts.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, GET_BANK_ACCOUNTS, bankAccounts, null);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnGetBankAccountsRequest();
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, bankAccounts, token);
    }

    /**
     * Issues an operation to get the payee list of a valid customer.
     */
    public void getPayeeList()
	{
		String token = invoker.token();
		String uri = getOperationUri(SIGN_OFF);
		PayeeListResultResponse payeeList = new PayeeListResultResponse();
		payeeList.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, GET_PAYEE_LIST, payeeList, null);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnGetPayeeListRequest();
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, payeeList, token);
    }

    /**
     * Issues an operation to get a payments list.
     *
     * @param startingDate the starting date
     * @param numberOfDays the number of days to list
     * @param maxNumberOfPayments the maximum number of payments to list
     */
    public void getPaymentList(Date startingDate, int numberOfDays,
		int maxNumberOfPayments)
	{
		String token = invoker.token();
		String uri = getOperationUri(GET_BANK_ACCOUNTS);
		PaymentListResultResponse paymentList = new PaymentListResultResponse();
		paymentList.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, GET_PAYMENT_LIST, paymentList, null);
		this.activeOperations.put(token, operationInfo);

		// numberOfDays and maxNumberOfPayments go to the request builder as given. No range check
		// is made here, so zero or negative values pass through unchanged.
		String escapedParameters =
		    returnGetPaymentListRequest(startingDate, numberOfDays, maxNumberOfPayments);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, paymentList, token);
    }

    /**
     * Issues an operation to get the e-bills list.
     *
     * @param startingDate the starting date
     * @param numberOfDays the number of days to list
     */
    public void getEbills(Date startingDate, int numberOfDays)
	{
		String token = invoker.token();
		String uri = getOperationUri(98);
		EbillsListResultResponse ebillsList = new EbillsListResultResponse();
		ebillsList.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, EBILL_LIST, ebillsList, null);
		this.activeOperations.put(token, operationInfo);

		// The window is given as a start date plus a day count, the same form the payment list
		// uses.
		String escapedParameters = returnGetEbillsRequest(startingDate, numberOfDays);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, ebillsList, token);
    }

    /**
     * Issues an operation to add a payment. The dashboard is flagged for reload.
     *
     * @param account the source account
     * @param payee the payee
     * @param amount the amount
     * @param fee the fee
     * @param transactionDate the transaction date
     * @param paymentDeliveryMethod the payment delivery method
     * @param ebillID the e-bill id
     */
    public void addPayments(AccountData account, PayeeData payee, double amount, double fee,
		Date transactionDate, String paymentDeliveryMethod, String ebillID)
	{
		// The flag is set before the token is taken and the request is issued, so it stays set
		// even if the payment request later fails.
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(5);
		AddPaymentsResultResponse addPayments = new AddPaymentsResultResponse();
		addPayments.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, ADD_PAYMENTS, addPayments, null);
		this.activeOperations.put(token, operationInfo);

		// Amount and fee are separate doubles passed as received; any combining or rounding
		// happens in the request builder, not here.
		String escapedParameters = returnAddPaymentsRequest(account, payee, amount, fee,
			transactionDate, paymentDeliveryMethod, ebillID);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, addPayments, token);
    }

    /**
     * Issues an operation to cancel a payment.
     *
     * @param transactionId the transaction id
     */
    public void cancelPayment(String transactionId)
	{
		String token = invoker.token();
		String uri = getOperationUri(6);
		CancelPaymentResultResponse cancelPayment = new CancelPaymentResultResponse();
		cancelPayment.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, CANCEL_PAYMENT, cancelPayment, null);
		this.activeOperations.put(token, operationInfo);

		// Only the transaction id is sent; the response is registered under a fresh token, not
		// under the id being cancelled.
		String escapedParameters = returnCancelPaymentRequest(transactionId);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, cancelPayment, token);
    }

    /**
     * Issues an operation to get the dashboard.
     */
    public void getDashboard()
	{
		String token = invoker.token();
		String uri = getOperationUri(7);
		DashboardResultResponse dashboard = new DashboardResultResponse();
		dashboard.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, GET_DASHBOARD, dashboard, null);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnGetDashboardRequest();
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, dashboard, token);
    }

    /**
     * Issues an operation to get the pending transactions of an account.
     *
     * @param account the account
     * @param startDate the start date
     * @param endDate the end date
     */
    public void getPendingTransactions(CompassAccountData account, Date startDate, Date endDate)
	{
		String token = invoker.token();
		String uri = getOperationUri(20);
		PendingTransactionsResultResponse response = new PendingTransactionsResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, PENDING_TRANSACTIONS, response, account);
		this.activeOperations.put(token, operationInfo);

		// The start and end dates are passed as given; their order is not checked here.
		String escapedParameters = returnPendingTransactionsRequest(account, startDate, endDate);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

    /**
     * Issues an operation to get the posted transactions of an account.
     *
     * @param account the account
     * @param startDate the start date
     * @param endDate the end date
     */
    public void getPostedTransactions(CompassAccountData account, Date startDate, Date endDate)
	{
		String token = invoker.token();
		String uri = getOperationUri(21);
		PostedTransactionsResultResponse response = new PostedTransactionsResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo =
		    new OperationInformation(token, POSTED_TRANSACTIONS, response, account);
		this.activeOperations.put(token, operationInfo);

		String escapedParameters = returnPostedTransactionsRequest(account, startDate, endDate);
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false, response, token);
    }

	/*
	 * Starts the app's server operations. Each public method takes a fresh token from the invoker,
	 * picks an endpoint by number and creates the response object. It registers the response in
	 * activeOperations under that token, then starts the request on a secondary thread. Methods return
	 * at once, and results arrive later through the registered response.
	 */

	//****************************************************
	// Operaciones relacionadas con la obtención de datos para credit card
	//****************************************************

	
	public void getCardPendingTransactions(CompassAccountData ca, Date startDate, Date endDate)
	{
		String token = invoker.token();
		// The endpoint number (90) and the operation code (84) are separate numberings. They
		// differ here and in most methods, so neither can be derived from the other.
		String uri = getOperationUri(90);
		CardPendingTransactionsResultResponse r = new CardPendingTransactionsResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 84, r, ca);
		// The entry is stored before the request starts, so it already exists under this token
		// once the secondary thread is running.
		activeOperations.put(token, oi);
		String parameters = returnCardPendingTransactionsRequest(ca.getNumber(), startDate, endDate);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	/**
	 * Same shape as the pending request, with endpoint 91 and operation 85 for posted
	 * transactions.
	 */
	public void getCardPostedTransactions(CompassAccountData ca, Date startDate, Date endDate)
	{
		String token = invoker.token();
		String uri = getOperationUri(91);
		CardPostedTransactionsResultResponse r = new CardPostedTransactionsResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 85, r, ca);
		activeOperations.put(token, oi);
		String parameters = returnCardPostedTransactionsRequest(ca.getNumber(), startDate, endDate);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	
	
	
	public void getTransactionCheck(TransactionData t)
	{
		String token = invoker.token();
		String uri = getOperationUri(22);
		TransactionCheckResultResponse r = new TransactionCheckResultResponse();
		r.setOperationToken(token);
		// The fifth argument is the show-errors flag, as in obtainLegalTermsDate. This check
		// passes false explicitly.
		OperationInformation oi = new OperationInformation(token, 22, r, t, false);
		activeOperations.put(token, oi);
		String parameters = returnTransactionCheckRequest(t);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void getPayeeFromImage(String imageBase64)
	{
		String token = invoker.token();
		String uri = getOperationUri(49);
		InsertPhoneTransactionResultResponse r = new InsertPhoneTransactionResultResponse();
		r.setOperationToken(token);
		// The image string is stored as the operation's context object as well as being sent in
		// the request body.
		OperationInformation oi = new OperationInformation(token, 38, r, imageBase64);
		activeOperations.put(token, oi);
		String parameters = returnGetPayeeFromImage(imageBase64);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	//****************************************************
	// Operaciones relacionadas con las transferencias
	//****************************************************

	public void doTransferWithinBankPayee(CompassAccountData originAccount, PayeeAccountData destinationPayee, double amount, String currency, Date dueDate, String otp)
	{
		// The dashboard reload is requested before the transfer is sent, so the flag stays set
		// even if the transfer fails.
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(65);
		TransferWithinResultResponse r = new TransferWithinResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 51, r, null);
		activeOperations.put(token, oi);
		String parameters = returnTransferWithBankRequestPayee(originAccount, destinationPayee, amount, currency, dueDate, otp);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	/**
	 * This uses the same endpoint and operation code as the payee variant. Only the request body
	 * differs: it is built from a second own account and an isRegular flag rather than a payee and
	 * an OTP.
	 */
	public void doTransferWithinBankAccount(CompassAccountData originAccount, CompassAccountData destinationAccount, double amount, String currency, Date dueDate, boolean isRegular)
	{
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(65);
		TransferWithinResultResponse r = new TransferWithinResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 51, r, null);
		activeOperations.put(token, oi);
		String parameters = returnTransferWithBankRequestAccount(originAccount, destinationAccount, amount, currency, dueDate, isRegular);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}

	public void doTransferExternalToAccount(CompassAccountData originAccount, PayeeAccountData destinationPayee, double amount, String otp)
	{
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(66);
		TransferOutsideResultResponse r = new TransferOutsideResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 52, r, null);
		activeOperations.put(token, oi);
		String parameters = returnTransferExternalToAccountRequest(originAccount, destinationPayee, amount, otp);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}

	/**
	 * Both sides are plain AccountData and a date is chosen by the user. It uses endpoint 103 and
	 * operation 97, and sends no OTP.
	 */
	public void doTransferFromExternalAccount(AccountData originAccount, AccountData destinationAccount, double amount, Date selectedDate)
	{
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(103);
		TransfOwnAddResultResponse r = new TransfOwnAddResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 97, r, null);
		activeOperations.put(token, oi);
		String parameters = returnTransferFromExternalAccount(originAccount, destinationAccount, amount, selectedDate);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void doTransferWire(CompassAccountData originAccount, PayeeAccountData destinationPayee, double amount, String memo, String otp)
	{
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(67);
		TransferWireResultResponse r = new TransferWireResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 53, r, null);
		activeOperations.put(token, oi);
		String parameters = returnTransferWireRequest(originAccount, destinationPayee, amount, memo, otp);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}

	public void doCreditCardPayment(CompassAccountData originAccount, CompassAccountData destinationAccount, double amount, String currency, Date dueDate)
	{
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		// This is the same endpoint (65) as the within-bank transfers, but with operation code 54
		// instead of 51. The operation code is what tells a card payment apart from a transfer
		// when both go to that endpoint.
		String uri = getOperationUri(65);
		CreditCardPaymentResultResponse r = new CreditCardPaymentResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 54, r, null);
		activeOperations.put(token, oi);
		String parameters = returnCreditCardPaymentRequest(originAccount, destinationAccount, amount, currency, dueDate);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void doCreditCardPaymentQuickPay(CompassAccountData originAccount, CompassAccountData destinationAccount, double amount, String currency)
	{
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(68);
		CreditCardPaymentQuickResultResponse r = new CreditCardPaymentQuickResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 55, r, null);
		activeOperations.put(token, oi);
		String parameters = returnCreditCardPaymentRequestQuickPay(originAccount, destinationAccount, amount, currency);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	//****************************************************
	// Operaciones relacionadas con la localización (CSAPI)
	//****************************************************
	
	public void getClosestPOIs(String latitude, String longitude, String filter)
	{
		String token = invoker.token();
		String uri = getOperationUri(24);
		String notification = "";
		// Only these three filter strings select a notification name. Any other filter still sends
		// the request, with notification left as initialized above.
		if ("banking.atm.atm_us_allpoints".equals(filter))
			notification = "kNotificationClosestAllAtmsReceived";
		else if ("banking.atm.atm_us_bbva".equals(filter))
			notification = "kNotificationClosestAtmsReceived";
		else if ("banking.branch.branch_us_bbva".equals(filter))
			notification = "kNotificationClosestBranchesReceived";
		// CSAPI lookups wrap their result in an OperationHandler and use operation codes from 1000
		// up. Unlike the banking calls, no operation token is set on the result object.
		ClosestPOIs r = new ClosestPOIs(notification);
		OperationHandler handler = new OperationHandler(r);
		OperationInformation oi = new OperationInformation(token, 1000, handler, null);
		activeOperations.put(token, oi);
		String uriComposed = composeUriClosestPOIs(uri, latitude, longitude, filter);
		// POIs are fetched with GET, with latitude, longitude and filter composed into the URI.
		// The other CSAPI lookups POST escaped parameters instead.
		invokeGETOperationInSecondaryThread(uriComposed, false, handler, token);
	}

	public void getClosestPlacename(String latitude, String longitude)
	{
		String token = invoker.token();
		String uri = getOperationUri(27);
		GeocodedAddress r = new GeocodedAddress();
		OperationHandler handler = new OperationHandler(r);
		OperationInformation oi = new OperationInformation(token, 1030, handler, null);
		activeOperations.put(token, oi);
		String parameters = returnEscapedParameterSequenceClosestPlacename(latitude, longitude);
		invokeCSAPIPOSTInSecondaryThread(uri, parameters, false, handler, token);
	}

	public void getAdressLike(String address)
	{
		String token = invoker.token();
		String uri = getOperationUri(25);
		GeocodedAddresses r = new GeocodedAddresses();
		OperationHandler handler = new OperationHandler(r);
		OperationInformation oi = new OperationInformation(token, 1010, handler, null);
		activeOperations.put(token, oi);
		String parameters = returnEscapedParameterSequenceGetAddressLike(address);
		invokeCSAPIPOSTInSecondaryThread(uri, parameters, false, handler, token);
	}

	public void getRouteSummary(GeographicCoordinates from, GeographicCoordinates to)
	{
		String token = invoker.token();
		String uri = getOperationUri(26);
		RouteSummaries r = new RouteSummaries();
		OperationHandler handler = new OperationHandler(r);
		OperationInformation oi = new OperationInformation(token, 1020, handler, null);
		activeOperations.put(token, oi);
		String parameters = returnEscapedParameterSequenceGetRouteSummary(from, to);
		invokeCSAPIPOSTInSecondaryThread(uri, parameters, false, handler, token);
	}
	
	
	//****************************************************
	// Operaciones relacionadas con la geolocalización
	//****************************************************
	
	public void getGeoAddresses(String address, String platform, String language)
	{
		String token = invoker.token();
		String uri = getOperationUri(99);
		GeoAddressesResponse r = new GeoAddressesResponse();
		OperationInformation oi = new OperationInformation(token, 93, r, null);
		activeOperations.put(token, oi);
		String uriComposed = composeUri(uri, address, platform, language);
		// The response registered here is passed straight to the GET call, without an
		// OperationHandler and without an operation token.
		invokeGETOperationInSecondaryThread(uriComposed, false, r, token);
	}

	
	//****************************************************
	// Operaciones de carga de configuración y contenidos
	//****************************************************

	public void obtainLegalTermsDate(boolean showErrors)
	{
		Tools.logLine(this, "Requesting obtainLegalTerms");
		String token = invoker.token();
		String uri = getOperationUri(28);
		DateLegalTermsResponse r = new DateLegalTermsResponse();
		// Configuration and content loads use GET and operation codes in steps of 10000: 20000
		// legal terms, 30000 configuration, 40000 FAQ, 50000 holidays and 60000 banner. None of
		// them sets an operation token on the response.
		OperationInformation oi = new OperationInformation(token, 20000, r, null, showErrors);
		activeOperations.put(token, oi);
		invokeGETOperationInSecondaryThread(uri, false, r, token);
	}

	public void obtainMCBConfiguration(boolean showErrors)
	{
		String token = invoker.token();
		String uri = getOperationUri(29);
		MCBConfigurationResponse r = new MCBConfigurationResponse();
		OperationInformation oi = new OperationInformation(token, 30000, r, null, showErrors);
		activeOperations.put(token, oi);
		invokeGETOperationInSecondaryThread(uri, false, r, token);
	}
	
	public void obtainFaqEntries()
	{
		String token = invoker.token();
		// en función del idioma de la aplicación obtener diferente FAQ
		String uri = null;
		Localization localizationToCheck = toolbox.getSession().getLocalization();
		String currentLanguage = localizationToCheck.getApplicationLanguage();
		// A null language skips this branch. Any language code starting with "es", for example
		// "es-US", gets the Spanish FAQ.
		if (currentLanguage != null && currentLanguage.startsWith("es"))
		{
			Tools.logLine(TAG, "Obtaining FAQ in spanish");
			uri = getOperationUri(44);
		}
		// Reached whenever the Spanish branch set no URI, including when the language is null.
		if (uri == null)
		{
			Tools.logLine(TAG, "Obtaining FAQ in default language");
			uri = getOperationUri(30);
		}
		FAQEntriesResponse r = new FAQEntriesResponse();
		OperationInformation oi = new OperationInformation(token, 40000, r, null);
		activeOperations.put(token, oi);
		invokeGETOperationInSecondaryThread(uri, false, r, token);
	}

	public void obtainHolidayList()
	{
		String token = invoker.token();
		String uri = getOperationUri(31);
		HolidayListResponse r = new HolidayListResponse();
		OperationInformation oi = new OperationInformation(token, 50000, r, null);
		activeOperations.put(token, oi);
		invokeGETOperationInSecondaryThread(uri, false, r, token);
	}
	
	
	//****************************************************
	// Operaciones relacionadas con altas y bajas
	//****************************************************

	public void obtainOperationAccountList()
	{
		String token = invoker.token();
		String uri = getOperationUri(33);
		OperationAccountListResultResponse r = new OperationAccountListResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 24, r, null);
		activeOperations.put(token, oi);
		String parameters = returnOperationAccountListRequest();
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}

	public void doBillPayEnrollment(OperationAccountListData selectedAccount)
	{
		String token = invoker.token();
		String uri = getOperationUri(34);
		EnrollBillPaymentResultResponse r = new EnrollBillPaymentResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 25, r, null);
		activeOperations.put(token, oi);
		String parameters = returnBillPayEnrollmentRequest(selectedAccount);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void modifyBankAccount(AccountData selectedAccount)
	{
		String token = invoker.token();
		String uri = getOperationUri(35);
		ModifyBankAccountResponse r = new ModifyBankAccountResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 26, r, null);
		activeOperations.put(token, oi);
		String parameters = returnModifyBankAccountRequest(selectedAccount);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void obtainBannerInformation()
	{
		String token = invoker.token();
		String uri = getOperationUri(32);
		BannerResponse r = new BannerResponse();
		OperationInformation oi = new OperationInformation(token, 60000, r, null);
		activeOperations.put(token, oi);
		invokeGETOperationInSecondaryThread(uri, false, r, token);
	}
	
	
	
	//****************************************************
	// Operaciones relacionadas con el catálogo de pagos
	//****************************************************

	public void searchPayee(String companyName, String phoneNumber)
	{
		String token = invoker.token();
		String uri = getOperationUri(36);
		SearchPayeeResultResponse r = new SearchPayeeResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 27, r, null);
		activeOperations.put(token, oi);
		String parameters = returnSearchPayee(companyName, phoneNumber);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void generateOTP()
	{
		String token = invoker.token();
		String uri = getOperationUri(37);
		GenerateOTPResultResponse r = new GenerateOTPResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 28, r, null);
		activeOperations.put(token, oi);
		String parameters = returnGenerateOTP();
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}

	public void submitOTP(String key)
	{
		String token = invoker.token();
		String uri = getOperationUri(38);
		SubmitOTPResultResponse r = new SubmitOTPResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 29, r, null);
		activeOperations.put(token, oi);
		String parameters = returnSubmitOTP(key);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void addPayee(SearchPayeeData newPayee)
	{
		// A payee list reload is requested before sending, whatever the outcome of the add.
		toolbox.getSession().setPayeeListReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(39);
		AddPayeeResultResponse r = new AddPayeeResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 30, r, null);
		activeOperations.put(token, oi);
		String parameters = returnAddPayeeRequest(newPayee);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	//****************************************************
	// Operaciones relacionadas con la actualización de la información del usuario
	//****************************************************

	public void emailUpdate(String newEmail, String oldEmail)
	{
		String token = invoker.token();
		String uri = getOperationUri(41);
		EmailUpdateResultResponse r = new EmailUpdateResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 32, r, null);
		activeOperations.put(token, oi);
		// The new address comes first and the old one second; the request builder receives them in
		// that order.
		String parameters = returnEmailUpdateRequest(newEmail, oldEmail);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}

	
	//****************************************************
	// Operaciones relacionadas con el catálogo de pagos
	//****************************************************

	public void cancelPayee(PayeeData payeeToCancel)
	{
		// As in addPayee, the payee list reload is flagged before the request is sent.
		toolbox.getSession().setPayeeListReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(42);
		CancelPayeeResultResponse r = new CancelPayeeResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 33, r, null);
		activeOperations.put(token, oi);
		String parameters = returnCancelPayeeRequest(payeeToCancel);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	//****************************************************
	// Operaciones relacionadas con el MRDC
	//****************************************************

	public void getDepositLimits()
	{
		String token = invoker.token();
		String uri = getOperationUri(45);
		MRDCLimitsResponse r = new MRDCLimitsResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 34, r, null);
		activeOperations.put(token, oi);
		// The request body is empty, so the endpoint and token alone identify this request.
		invokePOSTOperationInSecondaryThread(uri, "", false, r, token);
	}

	public void setCheckDeposit(boolean isConsumerCheckingAccount, String timeStampUTC, String phoneDescription, String depositAccount, String depositRouting, double amount, String frontImage, String backImage, boolean returnCheckData, boolean returnFrontImage, boolean returnBackImage)
	{
		String token = invoker.token();
		String uri = getOperationUri(46);
		MRDCCheckDepositResponse r = new MRDCCheckDepositResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 35, r, null);
		activeOperations.put(token, oi);
		// All eleven values are passed to returnDepositCheck in the order received. Both images
		// arrive as strings and go into the request body.
		String parameters = returnDepositCheck(isConsumerCheckingAccount, timeStampUTC, phoneDescription, depositAccount, depositRouting, amount, frontImage, backImage, returnCheckData, returnFrontImage, returnBackImage);
		invokePOSTOperationInSecondaryThread(uri, parameters, false, r, token);
	}
	
	public void getCheckStatusesList()
	{
		String token = invoker.token();
		String uri = getOperationUri(48);
		MRDCStatuesListResultResponse r = new MRDCStatuesListResultResponse();
		r.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 36, r, null);
		activeOperations.put(token, oi);
		// The request body is empty, as in getDepositLimits.
		invokePOSTOperationInSecondaryThread(uri, "", false, r, token);
	}

	/*
	 * Starts server operations and white-label downloads. Every public method follows the same order:
	 * take a fresh token from the invoker, resolve the URI from an index, create the response object,
	 * register an OperationInformation under the token in activeOperations, then start the work on a
	 * secondary thread. The URI index and the operation id given to OperationInformation are separate
	 * numbers (check status uses URI 47 with id 37), so changing one never changes the other.
	 */

	/**
	 * Registers under operation id 37 but requests URI index 47. The response holds the same token
	 * that keys its entry in activeOperations. The three booleans are passed unchanged to the
	 * request builder.
	 */
	public void getCheckStatus(String userNameToken, String transactionID,
			String timeStampUTC, boolean returnCheckData,
			boolean returnFrontImage, boolean returnBackImage) {
		String token = invoker.token();
		String uri = getOperationUri(47);
		MRDCStatusResultResponse checkResponse = new MRDCStatusResultResponse();
		checkResponse.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				37, checkResponse, null);
		// Registration happens before the request is started, so the entry already exists when the
		// secondary thread produces a result for this token. Hashtable.put replaces any entry
		// already stored under an equal token.
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnStatusCheck(userNameToken,
				transactionID, timeStampUTC, returnCheckData, returnFrontImage,
				returnBackImage);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				checkResponse, token);
	}

	/**
	 * Unlike the other calls, the Version result is wrapped in an OperationHandler, and the
	 * handler is what gets registered and passed to the request. Its id 70000 is far outside the
	 * two-digit operation ids. No token is set on the result object.
	 */
	public void checkVersion() {
		String token = invoker.token();
		String uri = getOperationUri(43);
		Version result = new Version();
		OperationHandler operationHandler = new OperationHandler(result);
		OperationInformation operationInfo = new OperationInformation(token,
				70000, operationHandler, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnEscapedParameterSequenceVersion();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				operationHandler, token);
	}

	/**
	 * Sets the terms type on the response instead of a token. This call and acceptsTerms build the
	 * same request body from nameTC and differ only in URI index (51 or 52) and operation id (39
	 * or 40).
	 */
	public void getLastAcceptedTermsDate(String nameTC) {
		String token = invoker.token();
		String uri = getOperationUri(51);
		AcceptedTermsDateResponse dateLegalTerm = new AcceptedTermsDateResponse();
		dateLegalTerm.setTypee(nameTC);
		OperationInformation operationInfo = new OperationInformation(token,
				39, dateLegalTerm, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnOperationTermsRequest(nameTC);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				dateLegalTerm, token);
	}

	/**
	 * Same body as getLastAcceptedTermsDate, sent to URI index 52 and registered with id 40.
	 */
	public void acceptsTerms(String nameTC) {
		String token = invoker.token();
		String uri = getOperationUri(52);
		AcceptsTermsResponse acceptsLegalTerm = new AcceptsTermsResponse();
		acceptsLegalTerm.setTypee(nameTC);
		OperationInformation operationInfo = new OperationInformation(token,
				40, acceptsLegalTerm, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnOperationTermsRequest(nameTC);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				acceptsLegalTerm, token);
	}

	/**
	 * Sends an empty body, so no arguments are needed. Registered with id 41 on URI index 53.
	 */
	public void popMoneySignOn() {
		String token = invoker.token();
		String uri = getOperationUri(53);
		PopMoneySignOnResponse response = new PopMoneySignOnResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				41, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnEmptyRequest();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void getPopMoneyContacts() {
		String token = invoker.token();
		String uri = getOperationUri(54);
		PopMoneyContactsResponse response = new PopMoneyContactsResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				42, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnPopMoneyContactsRequest();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	/**
	 * The email and phone lists are passed as given to the request builder. Nothing here checks
	 * them for null or emptiness.
	 */
	public void addPopMoneyContact(String firstname, String lastname,
			String nickname, ArrayList<String> emails, ArrayList<String> phones) {
		String token = invoker.token();
		String uri = getOperationUri(55);
		AddPopMoneyContactResponse response = new AddPopMoneyContactResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				43, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnAddPopMoneyContactRequest(firstname,
				lastname, nickname, emails, phones);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	/**
	 * Registered with id 44 on URI index 56. The amount travels as a String, with no parsing or
	 * range check in this method.
	 */
	public void sendPopMoneyStart(PopMoneyAccountData originAccount,
			String contactToken, String amount, String comments) {
		String token = invoker.token();
		String uri = getOperationUri(56);
		SendPopMoneyStartResponse response = new SendPopMoneyStartResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				44, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnSendPopMoneyStartRequest(
				originAccount, contactToken, amount, comments);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	/**
	 * The OTP code is passed straight to the request builder. Registered with id 45 on URI index
	 * 57.
	 */
	public void sendPopMoneyConfirmation(String OTPCode) {
		toolbox.getSession().setDashboardReloadRequested(true);
		String token = invoker.token();
		String uri = getOperationUri(57);
		SendPopMoneyConfirmationResponse response = new SendPopMoneyConfirmationResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				45, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnSendPopMoneyConfirmationRequest(OTPCode);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void cancelPopMoneyTransfer(String transactionID) {
		String token = invoker.token();
		String uri = getOperationUri(58);
		SendPopMoneyCancelResponse response = new SendPopMoneyCancelResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				46, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnCancelPopMoneyRequest(transactionID);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void getPopMoneyActivities() {
		String token = invoker.token();
		String uri = getOperationUri(59);
		PopMoneyActivitiesResponse response = new PopMoneyActivitiesResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				47, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnPopMoneyActivitiesRequest();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void getPopMoneyToDos() {
		String token = invoker.token();
		String uri = getOperationUri(60);
		PopMoneyToDosResponse response = new PopMoneyToDosResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				48, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnPopMoneyToDosRequest();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	/**
	 * The type decides the OTP flag on the response. Only type 2 turns it on, and any other value
	 * leaves it off. The same type value is also passed to the request builder.
	 */
	public void alertsContactProfileMaintenance(String primaryEmail,
			String secondaryEmail, String phone1, String phone2, String code,
			int type) {
		String token = invoker.token();
		String uri = getOperationUri(92);
		ProfileContactMaintenanceResponse response = new ProfileContactMaintenanceResponse();
		response.setOperationToken(token);
		response.setShowOTP(type == 2);
		OperationInformation operationInfo = new OperationInformation(token,
				86, response,
				null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnAlertsContactProfileMaintenanceRequest(
				primaryEmail, secondaryEmail, phone1, phone2, code, type);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void getAlertsCatalogue() {
		String token = invoker.token();
		String uri = getOperationUri(96);
		AlertsCatalogueResponse response = new AlertsCatalogueResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				90, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnGetAlertsCatalogue();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void profileInquiry() {
		String token = invoker.token();
		String uri = getOperationUri(40);
		ProfileInquiryResultResponse response = new ProfileInquiryResultResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				31, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnProfileInquiryRequest();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void alertsInquiry() {
		String token = invoker.token();
		String uri = getOperationUri(93);
		AlertsInquiryResponse response = new AlertsInquiryResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				87, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnAlertsInquiryRequest();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	
	/**
	 * The three alert lists and the contacts array go unchanged to the request builder. No null or
	 * empty check happens here.
	 */
	public void alertsMaintenance(String accountNumber,
			ArrayList<AlertData> alertsToAdd,
			ArrayList<AlertData> alertsToDelete,
			ArrayList<AlertData> alertsToModify,
			boolean[] updatedAssociatedContacts) {
		String token = invoker.token();
		String uri = getOperationUri(94);
		AlertsProfileMaintenanceResponse response = new AlertsProfileMaintenanceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				88, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnAlertsMaintenanceRequest(
				accountNumber, alertsToAdd, alertsToDelete, alertsToModify,
				updatedAssociatedContacts);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void alertsMaintenanceEndPoint(String accountNumber, boolean email1,
			boolean email2, boolean sms1, boolean sms2) {
		String token = invoker.token();
		String uri = getOperationUri(95);
		AlertsMaintenanceEndPointResponse response = new AlertsMaintenanceEndPointResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				89, response, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnAlertsMaintenanceEndPointRequest(
				accountNumber, email1, email2, sms1, sms2);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				response, token);
	}

	public void obtainPayeeAccountList(String payeeType) {
		String token = invoker.token();
		String uri = getOperationUri(61);
		PayeeAccountListResultResponse payeeList = new PayeeAccountListResultResponse();
		payeeList.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				49, payeeList, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnPayeeAccountListRequest(payeeType);
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				payeeList, token);
	}

	/**
	 * payeeType only selects the URI, and the body is always empty. All four types share operation
	 * id 50.
	 */
	public void getTransferProperties(String payeeType) {
		String token = invoker.token();
		String uri = null;
		// "A" and "O" both map to URI index 63. Any other value leaves uri null, and that null is
		// still registered and passed to the request. A null payeeType throws NullPointerException
		// here, before anything is stored in activeOperations.
		if (payeeType.equals("T")) {
			// Retrieves the operation uri to invoke the operation
			uri = getOperationUri(62);
		} else if (payeeType.equals("A")) {
			// Retrieves the operation uri to invoke the operation
			uri = getOperationUri(63);
		} else if (payeeType.equals("O")) {
			// Retrieves the operation uri to invoke the operation
			uri = getOperationUri(63);
		} else if (payeeType.equals("W")) {
			// Retrieves the operation uri to invoke the operation
			uri = getOperationUri(64);
		}
		TransferPropertiesResultResponse properties = new TransferPropertiesResultResponse();
		properties.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				50, properties, null);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnEmptyRequest();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				properties, token);
	}

	/**
	 * Like the CRM and risk-assessment starters, this call uses the six-argument
	 * OperationInformation constructor, with the extra flags false and true.
	 */
	public void getInfoSummayCardPayment() {
		String token = invoker.token();
		String uri = getOperationUri(69);
		CreditCardPaymentInfoResponse infoSummary = new CreditCardPaymentInfoResponse();
		infoSummary.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				56, infoSummary, null, false, true);
		activeOperations.put(token, operationInfo);
		String escapedParameters = returnGetInfoSummaryCreditCard();
		// Executs the request to the server
		invokePOSTOperationInSecondaryThread(uri, escapedParameters, false,
				infoSummary, token);
	}

	/*
	 * White-Label Resources
	 */
	public void getWhiteLabelHeaderResource(int whiteLabelID) {
		// getString formats the string resource with whiteLabelID as its argument. The same
		// fileName is then appended to the URI and used as the local file name, so the saved file
		// keeps the name it has on the server.
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.header_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_extension);
		// Plain concatenation with no separator, so the base URI for index 70 must already end
		// where a file name can follow. All white-label resources share this one base.
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelHeaderResourceResponse response = new WhiteLabelHeaderResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				57, response, null);
		activeOperations.put(token, operationInfo);
		// Downloads go through downloadResourceInSecondaryThread instead of the POST path. The
		// file is saved under Android/data/com.rensatec.compass/WhiteLabel.
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/**
	 * The name comes from the header-home resource, registered with id 59. The ids are not in
	 * method order: header 57, menu option 58, header home 59, more menu option 60.
	 */
	public void getWhiteLabelHeaderHomeResource(int whiteLabelID) {
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.header_home_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_extension);
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelHeaderHomeResourceResponse response = new WhiteLabelHeaderHomeResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				59, response, null);
		activeOperations.put(token, operationInfo);
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/**
	 * The name comes from the menu-option resource, registered with id 58.
	 */
	public void getWhiteLabelMenuOptionResource(int whiteLabelID) {
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.menu_option_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_extension);
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelMenuOptionResourceResponse response = new WhiteLabelMenuOptionResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				58, response, null);
		activeOperations.put(token, operationInfo);
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/**
	 * The name comes from the more-menu-option resource, registered with id 60.
	 */
	public void getWhiteLabelMoreMenuOptionResource(int whiteLabelID) {
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.more_menu_option_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_extension);
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelMoreMenuOptionResourceResponse response = new WhiteLabelMoreMenuOptionResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				60, response, null);
		activeOperations.put(token, operationInfo);
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/**
	 * Same base name as getWhiteLabelHeaderResource, but it uses the hdpi extension, so the two
	 * files never collide. Registered with id 61.
	 */
	public void getWhiteLabelHeaderHdpiResource(int whiteLabelID) {
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.header_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_hdpi_extension);
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelHeaderHdpiResourceResponse response = new WhiteLabelHeaderHdpiResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				61, response, null);
		activeOperations.put(token, operationInfo);
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/**
	 * This is the hdpi form of the header-home file. Its id 63 is out of step with the menu-option
	 * hdpi id 62.
	 */
	public void getWhiteLabelHeaderHomeHdpiResource(int whiteLabelID) {
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.header_home_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_hdpi_extension);
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelHeaderHomeHdpiResourceResponse response = new WhiteLabelHeaderHomeHdpiResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				63, response, null);
		activeOperations.put(token, operationInfo);
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/**
	 * This is the hdpi form of the menu-option file, registered with id 62.
	 */
	public void getWhiteLabelMenuOptionHdpiResource(int whiteLabelID) {
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.menu_option_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_hdpi_extension);
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelMenuOptionHdpiResourceResponse response = new WhiteLabelMenuOptionHdpiResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				62, response, null);
		activeOperations.put(token, operationInfo);
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/**
	 * This is the hdpi form of the more-menu-option file, registered with id 64. It is the last id
	 * in the 57 to 64 white-label range.
	 */
	public void getWhiteLabelMoreMenuOptionHdpiResource(int whiteLabelID) {
		String token = invoker.token();
		// Builds the resource file name from the white label id
		String fileName = toolbox.getApplication().getString(
				R.string.more_menu_option_resource_name, whiteLabelID)
				+ toolbox.getApplication().getString(
						R.string.white_label_resource_hdpi_extension);
		String uri = getOperationUri(70)
				+ fileName;
		WhiteLabelMoreMenuOptionHdpiResourceResponse response = new WhiteLabelMoreMenuOptionHdpiResourceResponse();
		response.setOperationToken(token);
		OperationInformation operationInfo = new OperationInformation(token,
				64, response, null);
		activeOperations.put(token, operationInfo);
		downloadResourceInSecondaryThread(uri, token, Tools.getResourcesPath(
				toolbox.getApplication(), "Android/data/com.rensatec.compass/WhiteLabel",
				fileName), response);
	}

	/*
	 * Starts server operations and reports their outcome. Each operation gets a token from the
	 * invoker, is registered in activeOperations under that token, and then runs on the thread pool.
	 * The outcome is posted back through messageHandler and looked up by token, so an outcome for a
	 * token no longer in the map is ignored.
	 */

	/**
	 * Downloads a resource to filePath. A null result and any throwable both end as cancelled, so
	 * this path never reports a failure.
	 */
	private class ResourceDownload implements Runnable {

		private String uri;
		private String token;
		private String filePath;
		private ParseableObject response;

		public ResourceDownload(String uri, String token, String filePath,
				ParseableObject response) {
			this.uri = uri;
			this.token = token;
			this.filePath = filePath;
			this.response = response;
		}

		@Override
		public void run() {
			try {
				File result = invoker.downloadResource(this.uri, this.token,
						this.filePath, this.response);
				if (result != null) {
					invokeOperationSuccessInMainThread(this.token);
				} else {
					invokeOperationCancelledInMainThread(this.token);
				}
			} catch (Throwable t) {
				Tools.logThrowable(TAG, t);
				invokeOperationCancelledInMainThread(this.token);
			}
		}
	}

	/**
	 * Fetches a bitmap and stores it as the operation's parameters before posting success, so the
	 * listener can read it from the OperationInformation. A ConnectionCancelledException ends as
	 * cancelled; anything else ends as failure.
	 */
	private class BitmapDownload implements Runnable {

		private String uri;
		private String token;

		public BitmapDownload(String uri, String token) {
			this.uri = uri;
			this.token = token;
		}

		@Override
		public void run() {
			try {
				Bitmap b = invoker.getBitmap(this.uri);
				activeOperations.get(this.token).setParameters(b);
				invokeOperationSuccessInMainThread(this.token);
			} catch (Throwable t) {
				Tools.logThrowable(TAG, t);
				if (t instanceof ConnectionCancelledException) {
					invokeOperationCancelledInMainThread(this.token);
				} else {
					invokeOperationFailureInMainThread(this.token, t);
				}
			}
		}
	}

// Inicio de las Operaciones
	
	// ///////////////////////////////////////////////////////////////////////
	// CRM CAMPAIGNS OPERATIONS
	// ///////////////////////////////////////////////////////////////////////
	

		
		public void getCampaigns() {
			// gic picks the URI through getOperationUri. OperationInformation gets a different
			// number (87 here, 80 there), so both values must be kept paired per operation.
			int gic = 87;
			String token = invoker.token();
			String uri = getOperationUri(gic);
			ParseableObject handler = new GetCampaignsResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 80, handler,
					null, false, true);
			// Registering before execute matters. A fast completion posts its outcome by token,
			// and operationSuccess drops tokens that are not yet in the map.
			this.activeOperations.put(token, oi);
			String xmlRequest = returnEmptyRequest();
			// Uses the overload with a timeout of 6, unlike the operations that pass no timeout.
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token, 6);
					
		}
			
		public void getCampaignResource(String uri, String leadCode) {
			int gic = 83;
			String token = invoker.token();
			// lastIndexOf returns -1 when the uri has no slash, so substring(0) keeps the whole
			// uri. Example: uri ".../crm/banner.png" with leadCode "L7" gives "L7banner.png". The
			// leadCode prefix keeps same-named files from different leads apart in the CRM folder.
			int pos = uri.lastIndexOf("/");
			String filename = uri;
			try{
				filename = uri.substring(pos+1);
				filename = leadCode+filename;
			}catch(IndexOutOfBoundsException ex){
				Tools.logThrowable(this.toString(), ex);
			}
			ParseableObject handler = new CrmCampaignResourceResponse();
			handler.setOperationToken(token);
			// Here gic only goes into OperationInformation. The caller's uri is fetched as given
			// rather than through getOperationUri.
			OperationInformation oi = new OperationInformation(token, gic, handler, null);
			this.activeOperations.put(token, oi);
			// This path ends only in success or cancellation; see ResourceDownload.
			downloadResourceInSecondaryThread(uri, token,
					Tools.getResourcesPath(toolbox.getApplication(), "Android/data/com.rensatec.compass/CRM", filename), handler);
			
		}
	
		
		public void dispositionCampaigns(String customerId, String campaignCode, String leadCode, String sequenceNr,
				String responseCode, String subChannelCode) {
			int gic = 88;
			String token = invoker.token();
			String uri = getOperationUri(gic);
			ParseableObject handler = new DispositionCampaignResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 81, handler,
					null, false, true);
			this.activeOperations.put(token, oi);
			String xmlRequest = returnDispositionCampaignsRequest(customerId, campaignCode, leadCode, sequenceNr,
					responseCode, subChannelCode);
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token);
		}		
		
		public void validateCampaigns (String leadCode, String subChannelCode) {
			int gic = 89;
			String token = invoker.token();
			String uri = getOperationUri(gic);
			ParseableObject handler = new ValidateCampaignResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 82, handler,
					null, false, true);
			this.activeOperations.put(token, oi);
			String xmlRequest = returnValidateCampaignsRequest(leadCode,subChannelCode);
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token, 6);
					
		}
	
	
	// ///////////////////////////////////////////////////////////////////////
	// BTS ACCOUNTS OPERATIONS
	// ///////////////////////////////////////////////////////////////////////

		public void getBTSCustomerStatus() {
			// The BTS operations below share one pattern: the four-argument OperationInformation
			// and the POST without a timeout.
			int gic = 72;
			String token = invoker.token();
			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSCustomerStatusResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 65, handler, null);

			this.activeOperations.put(token, oi);
			String xmlRequest = returnCustomerStatusRequest();
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token);
		}

		public void getBTSCustomerActivate(String customer, String pin){
					int gic = 73;
					String token = invoker.token();
					String uri = getOperationUri(gic);
					ParseableObject handler = new BTSCustomerActivateResultResponse();
					handler.setOperationToken(token);
					OperationInformation oi = new OperationInformation(token, 66,
							handler, null);

					this.activeOperations.put(token, oi);
					String xmlRequest = returnCustomerActivateRequest(customer,pin);
					invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
							token);
		}
		
		public void sendBTSEmailCode(){
			int gic = 74;
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSSendEmailCodeResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 67, handler, null);

			this.activeOperations.put(token, oi);
			String xmlRequest = returnEmptyRequest();
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token);
			
		}
		

		public void verifyBTSEmailCode (String code) {

			int gic = 75; 
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSVerifyEmailCodeResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 68, handler, null);

			this.activeOperations.put(token, oi);
			String xmlRequest = returnVerifyEmailCodeRequest(code);
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token);
		
		}
		
	// ///////////////////////////////////////////////////////////////////////
	// BTS SEND CASH OPERATIONS
	// ///////////////////////////////////////////////////////////////////////
		
		public void getBTSRecipientList(String customerID){
			int gic = 76; 
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSRecipientListResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 69, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri, returngetRecipientListRequest(customerID), false, handler,
					token);
	
		}
		
		public void getBTSRecipientInfo (String recipientId){
			int gic = 77; 
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSRecipientInfoResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 70, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri, returngetRecipientPaymentsInfoRequest(recipientId), false, handler,
					token);
	
		}
		
		public void getBTSFees(String customerId, String amount, String recipientId, String recipientPaymentId) {
			int gic = 78; // Id funcion de consulta.
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSFeesResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 71, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri,
					returnFeesRequest(customerId,amount,recipientId,recipientPaymentId),
					false, handler, token);
		}
		

		public void getBTSVerify(String customerId, String recipientId, String recipientPaymentId, String originAmount, String destinationAmount, String feeAmount, String retailExchangeRate){
			int gic = 79; // Id funcion de consulta.
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSVerifyResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 72, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri,
					returnVerifyRequest(customerId, recipientId, recipientPaymentId, originAmount,
							destinationAmount, feeAmount, retailExchangeRate),
					false, handler, token);
	
		}
			
		public void doBTSSubmit (String recipientId, String recipientPaymentId){
			int gic = 80; 
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSSubmitResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 73, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri, returnSubmitBTSRequest(recipientId,recipientPaymentId), false, handler,
					token);
	
		}
		
		public void doBTSConfirm(String transactionNr, String accountNr){
			toolbox.getSession().setDashboardReloadRequested(true);
			int gic = 81; 
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSConfirmResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 74, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri, returnConfirmBTSRequest(transactionNr,accountNr), false, handler,
					token);
	
		}
		
		public void getBTSDataSubmitted( String confirmationNumber, int position ){	
			  	int gic = 82;
			  	String token = invoker.token();
				String uri = getOperationUri(gic);
				ParseableObject handler = new BTSDataSubmittedResultResponse();
				((BTSDataSubmittedResultResponse)handler).setPosition( position );
				handler.setOperationToken(token);
				OperationInformation oi = new OperationInformation(token, 75, handler, null);
	
				this.activeOperations.put(token, oi);
				invokePOSTOperationInSecondaryThread(uri, returnDataSubmittedRequest(confirmationNumber), false, handler, token);

		}
		
		public void sendBTSEmaiReceipt (String confirmationNr){
			int gic = 83; // Id funcion de consulta.
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSSendEmailReceiptResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 76, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri, returnSendEmailReceiptRequest(confirmationNr), false, handler,
					token);
			
		}
		
		
	// ///////////////////////////////////////////////////////////////////////
	// BTS PAYMENT MANAGER OPERATIONS
	// ///////////////////////////////////////////////////////////////////////
		
		public void getBTSSubmittedList(){
			int gic = 84; // Id funcion de consulta.
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSSubmittedListResultResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 77, handler, null);

			this.activeOperations.put(token, oi);
			String xmlRequest = returnGetSubmittedListRequest();
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token);

		}
	
			
		public void doBTSCancel(String confirmationNr){
			int gic = 85; // Id funcion de consulta.
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSCancelResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 78, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri, returnCancelRequest(confirmationNr), false, handler, token);
	
		}

		public void doBTSRefund(String confirmationNr, String requestId){
			toolbox.getSession().setDashboardReloadRequested(true);
			int gic = 86; // Id funcion de consulta.
			String token = invoker.token();

			String uri = getOperationUri(gic);
			ParseableObject handler = new BTSRefundResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 79, handler, null);

			this.activeOperations.put(token, oi);
			invokePOSTOperationInSecondaryThread(uri,returnRefundRequest(confirmationNr, requestId), false, handler, token);
	
		}		
		
		
	// ///////////////////////////////////////////////////////////////////////
	// TALRATIA RISKASSESMENT OPERATIONS
	// ///////////////////////////////////////////////////////////////////////

	public void doTalratiaRiskassessment (List<RiskFactor> riskFactors, String phoneNumber){
			int gic = 97;
			String token = invoker.token();
			String uri = getOperationUri(gic);
			ParseableObject handler = new RiskassessmentResponse();
			handler.setOperationToken(token);
			// Uses the same flags and the same timeout of 6 as the campaign calls.
			OperationInformation oi = new OperationInformation(token, 91, handler, null, false, true);

			this.activeOperations.put(token, oi);
			String xmlRequest = returnTalratiaRiskassessment(riskFactors, phoneNumber);
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler, token, 6);
		}
		
	// ///////////////////////////////////////////////////////////////////////
	// TRANSFER AMONG OWN ACCOUNTS OPERATIONS
	// ///////////////////////////////////////////////////////////////////////
	
	public void getTransOwnAcctsBankAccounts () {
		int gic = 100;
		String token = invoker.token();
		String uri = getOperationUri(gic);
		ParseableObject handler = new TransOwnAcctsBankAccountsResultResponse();
		handler.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 94, handler, null);

		this.activeOperations.put(token, oi);
		invokePOSTOperationInSecondaryThread(uri, returnTransfOwnAcctsList(), false, handler, token);
	}
	
	public void getTransOwnAcctsLimits () {
		int gic = 101;
		String token = invoker.token();
		String uri = getOperationUri(gic);
		ParseableObject handler = new TransOwnAcctsLimitsResponse();
		handler.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 95, handler, null);

		this.activeOperations.put(token, oi);
		String xmlRequest = returnTransfOwnAcctsLimits();
		invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler, token);
	}
	
	public void getTransOwnAcctsFees() {
		int gic = 102;
		String token = invoker.token();
		String uri = getOperationUri(gic);
		ParseableObject handler = new TransOwnAcctsFeesResponse();
		handler.setOperationToken(token);
		OperationInformation oi = new OperationInformation(token, 96, handler, null);

		this.activeOperations.put(token, oi);
		String xmlRequest = returnTransfOwnAcctsFees();
		invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler, token);
	}	
	
	// ///////////////////////////////////////////////////////////////////////
	// VERIFY TYPE CREDIT CARD OPERATIONS
	// ///////////////////////////////////////////////////////////////////////

	public void getCheckTypeCard(String cardNumber){
			int gic = 104;
			String token = invoker.token();
			String uri = getOperationUri(gic);
			ParseableObject handler = new TypeCreditCardResponse();
			handler.setOperationToken(token);
			OperationInformation oi = new OperationInformation(token, 98, handler,
					null);

			this.activeOperations.put(token, oi);
			String xmlRequest = returnGetTypeCreditCardRequest(cardNumber);
			invokePOSTOperationInSecondaryThread(uri, xmlRequest, false, handler,
					token);
		}	

	// ///////////////////////////////////////////////////////////////////////
	// INTERNAL METHODS
	// ///////////////////////////////////////////////////////////////////////

	private void invokeGETOperationInSecondaryThread(String uri,
			boolean clearCookies, ParseableObject parser, String token) {
		// A GET sends no POST flag, content type, encoding or body.
		OperationInvocation d = new OperationInvocation(uri, clearCookies,
				false, null, null, null, parser, token);
		this.threadPool.execute(d);
	}
	

	private void invokePOSTOperationInSecondaryThread(String uri,
			String postData, boolean clearCookies, ParseableObject parser,
			String token) {
		// Sends an XML body encoded as UTF-8. invokeCSAPIPOSTInSecondaryThread differs only in
		// sending a form-urlencoded body.
		OperationInvocation d = new OperationInvocation(uri, clearCookies,
				true, "application/xml; charset=UTF-8", "UTF-8", postData,
				parser, token);
		this.threadPool.execute(d);
	}

	private void invokePOSTOperationInSecondaryThread(String uri,
			String postData, boolean clearCookies, ParseableObject parser,
			String token, int timeout) {
		OperationInvocation d = new OperationInvocation(uri, clearCookies,
				true, "application/xml; charset=UTF-8", "UTF-8", postData,
				parser, token, timeout);
		this.threadPool.execute(d);
	}
	
	private void invokeCSAPIPOSTInSecondaryThread(String uri, String postData,
			boolean clearCookies, ParseableObject parser, String token) {
		OperationInvocation d = new OperationInvocation(uri, clearCookies,
				true, "application/x-www-form-urlencoded; charset=utf-8",
				"utf-8", postData, parser, token);
		this.threadPool.execute(d);
	}

	private void downloadResourceInSecondaryThread(String uri, String token,
			String filePath, ParseableObject response) {
		ResourceDownload d = new ResourceDownload(uri, token, filePath,
				response);
		this.threadPool.execute(d);
	}
	
	private void downloadBitmapInSecondaryThread(String uri, String token) {
		BitmapDownload d = new BitmapDownload(uri, token);
		this.threadPool.execute(d);
	}

	private void invokeOperationSuccessInMainThread(final String token) {
		// Catches every throwable so that a failing listener cannot crash the handler's thread.
		// The log tag here is this Runnable, not the Updater.
		Runnable r = new Runnable() {
			public void run() {
				try {
					operationSuccess(token);
				} catch (Throwable t) {
					Tools.logThrowable(this, t);
				}
			}
		};
		this.messageHandler.post(r);
	}

	private void invokeOperationCancelledInMainThread(final String token) {
		Runnable r = new Runnable() {
			public void run() {
				try {
					operationCancelled(token);
				} catch (Throwable t) {
					Tools.logThrowable(this, t);
				}
			}
		};
		this.messageHandler.post(r);
	}

	private void invokeOperationFailureInMainThread(final String token,
			final Throwable throwable) {
		Runnable r = new Runnable() {
			public void run() {
				try {
					operationFailed(token, throwable);
				} catch (Throwable t) {
					Tools.logThrowable(this, t);
				}
			}
		};
		this.messageHandler.post(r);
	}

	private void operationCancelled(String token) {
		Tools.logLine(this, "Operation cancelled");
		OperationInformation oi = this.activeOperations.get(token);
		if (oi != null) {
			// Set before processing, so the finished-operation handling sees the cancelled state.
			oi.setCancelled();
			processFinishedOperation(oi, false);
			// Removed after processing, so a second outcome for the same token finds nothing and
			// is dropped.
			this.activeOperations.remove(token);
		}
	}

	private void operationSuccess(String token) {
		OperationInformation oi = this.activeOperations.get(token);
		if (oi != null) {
			processFinishedOperation(oi, true);
			this.activeOperations.remove(token);
		}
	}

	private void operationFailed(String token, Throwable throwable) {
		Tools.logThrowable(this, throwable);
		boolean is403ErrorCode = false;
		boolean is503ErrorCode = false;
		// Only HttpResponseCodeException carries a status; any other throwable takes the generic
		// branch.
		if (throwable instanceof HttpResponseCodeException) {
			if (((HttpResponseCodeException) throwable).getResponseCode() == 403) {
				is403ErrorCode = true;
			}
			
			if (((HttpResponseCodeException) throwable).getResponseCode() == 503) {
				is503ErrorCode = true;
			}
		}
		OperationInformation oi = this.activeOperations.get(token);
		if (oi != null) {
			CompassApplication app = toolbox.getApplication();
			boolean logged = app.isLogged();

			// A 403 or a 503 is fatal only while logged in; when logged out it falls through to the
			// generic handling below, so that the sign-on screen sees the 503. Both fatal branches
			// remove the entry without calling processFinishedOperation.
			if (is403ErrorCode && logged) {
				app.showFatalErrorDialog(toolbox.getApplication().getString(
						R.string.http_403_error));
			} else if (is503ErrorCode && logged) {
				app.showFatalErrorDialog(toolbox.getApplication().getString(
						R.string.account_email_invalid_message));
			} else {
				// The throwable's message is shown to the user exactly as it is.
				boolean notifyUserOnError = oi.notifyUserOnError();
				if (notifyUserOnError) {
					app.showMessage(throwable.getMessage());
				}

				boolean notifyAlways = oi.notifyAlways();
				// With notifyAlways set, the operation first goes through operationSuccess, which
				// processes it as successful and removes the entry from the map.
				if (notifyAlways) {
					operationSuccess(token);
				}

				if (throwable instanceof HttpResponseCodeException) {
					HttpResponseCodeException ioe = (HttpResponseCodeException) throwable;
					// The status is stored as a string; for example, 404 becomes "404".
					oi.setHttpErrorCode(Integer.toString(ioe.getResponseCode()));
				}

				processFinishedOperation(oi, false);
			}
			// Removing the entry last keeps it visible to every handling step above. Any later
			// outcome for this token is then ignored.
			this.activeOperations.remove(token);
		}
	}

	/**
	 * Applies the result of one finished network operation. The numeric type selects the handler's
	 * response class, where the parsed data goes in the session, and which MAT events are
	 * reported. A null operation does nothing. When success is false, only the failure
	 * notifications at the end of the method are posted.
	 */
	private void processFinishedOperation(OperationInformation operationInfo, boolean success) {
		if (operationInfo != null) {
			int operationType = operationInfo.getType();

			ParseableObject handler = operationInfo.getHandler();
			Object parameters = operationInfo.getParameters();

			// The success flag is the fallback. When a handler exists, its own HTTP status
			// replaces it, so MAT receives the transport outcome and not just whether the
			// operation completed.
			boolean httpStatusOK = success;
			if (handler != null) {
				httpStatusOK = handler.isHttpStatusOK();
			}
			boolean cancelled = operationInfo.isCancelled();

			long endTime = System.currentTimeMillis();
			// Elapsed wall-clock time in milliseconds since the operation started. For example, a
			// start of 1000 and an end of 1350 gives 350. This one value is passed to every MAT
			// event for this operation.
			long timeTaken = endTime - operationInfo.getStartTime();
			
			Session session = this.toolbox.getSession();
			NotificationCenter notificationCenter = this.toolbox.getNotificationCenter();

			// Without a session or notification center, the result is dropped entirely. No session
			// update, MAT event or notification is sent, not even the failure ones.
			if (session == null || notificationCenter == null) {
				return;
			}

			if (success) {
				switch (operationType) {
					case 0:
						if (success) {
							SignOnResponse signOnResponse = (SignOnResponse) handler;

							AuthMessage authMessage = (AuthMessage) signOnResponse.getValue("authMessage");

							// The auth message is stored before the device token update, the same
							// order every sign-on step below uses.
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Save the session token
							String tokenSession = null;

							// The session token is the sessionID inside the auth message's
							// "session" object. If that object is missing, the token is set to
							// null and any previous token is replaced.
							MonarchSession mSession = (MonarchSession) authMessage.getValue("session");
							if (mSession != null) {
								tokenSession = mSession.getValueAsString("sessionID", null);
							}

							this.toolbox.session.setToken(tokenSession);

							// Notify MAT (Success)
							this.notifyMAT("LoginUsername", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("LoginUsernameError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 1:
						if (success) {
							AnswerChallengeResultResponse resultResponse = (AnswerChallengeResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Notify MAT (Success)
							this.notifyMAT("SecurityQuestion", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("SecurityQuestionError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 2:
						if (success) {
							ValidateUserResultResponse resultResponse = (ValidateUserResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resultResponse.getValue("authMessage");

							if (authMessage != null) {

								Response response = (Response) authMessage.getValue("response");

								SignOnData signOnData = (SignOnData) response.getValue("signOnData");

								if (signOnData != null) {
									this.toolbox.getSession().setSignOnData(signOnData);

									// Token and ite profile are replaced only when the response
									// carries sign-on data. Otherwise the previous token and
									// profile stay in the session.
									String token = signOnData.getValueAsString("token", null);

									this.toolbox.getSession().setToken(token);

									String iteP = signOnData.getValueAsString("iteprofile", null);
									this.toolbox.getSession().setIteProfile(iteP);
								}
							}

							// The auth message is stored even when it is null.
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Notify MAT (Success)
							this.notifyMAT("LoginPassword", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("LoginPasswordError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 3:
						// Remove token at logout...
						this.toolbox.getSession().setToken(null);

						if (success) {
							SignOffResponse signOffResponse = (SignOffResponse) handler;
						}

						break;
					case 4:

						if (success) {
							BankAccountsResultResponse bankAccountsResultResponse = (BankAccountsResultResponse) handler;
							// A new list replaces the session's account list. Payee and payment
							// lists below are instead updated in place on the objects the session
							// already holds.
							AccountListData accountList = new AccountListData(this.toolbox.getSession());
							accountList.updateFromResponse(bankAccountsResultResponse);

							this.toolbox.session.setAccountList(accountList);

						}

						break;
					case 5:

						if (success) {
							PayeeListResultResponse payeeListResultResponse = (PayeeListResultResponse) handler;

							this.toolbox.session.getPayeeList().updateFromResponse(payeeListResultResponse);

						}

						break;
					case 6:

						if (success) {
							PaymentListResultResponse paymentListResultResponse = (PaymentListResultResponse) handler;

							// One payment list response feeds both the pending and the recent
							// list.
							this.toolbox.session.getPendingPaymentList().updateFromResponse(paymentListResultResponse);
							this.toolbox.session.getRecentPaymentList().updateFromResponse(paymentListResultResponse);

							// A payment list refresh also reports NewPaymentCompleted, besides the
							// pending and recent list events.
							this.notifyMAT("NewPaymentCompleted", timeTaken, httpStatusOK);
							// Notify MAT (Success)
							this.notifyMAT("PaymentListPending", timeTaken, httpStatusOK);
							this.notifyMAT("PaymentListRecent", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PaymentListPendingError", timeTaken, httpStatusOK);
								this.notifyMAT("PaymentListRecentError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 7:
						if (success) {
							AddPaymentsResultResponse addPaymentResultResponse = (AddPaymentsResultResponse) handler;
							this.toolbox.session.getLastAddedPayment().updateFromResponse(addPaymentResultResponse);
							this.notifyMAT("NewPaymentCompleted", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("NewPaymentCompletedError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 8:
						if (success) {
							CancelPaymentResultResponse cancelPaymentResultResponse = (CancelPaymentResultResponse) handler;
							this.toolbox.session.getLastCanceledPayment().updateFromResponse(cancelPaymentResultResponse);

							// Notify MAT (Success)
							this.notifyMAT("PaymentCancellation", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PaymentCancellationError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 9:
						if (success) {
							DashboardResultResponse dashboardResultResponse = (DashboardResultResponse) handler;
							this.toolbox.session.getDashboard().updateFromResponse(dashboardResultResponse);

							this.toolbox.session.saveNbaOptionShowed();
							this.toolbox.session.saveWhiteLabel();

							// Notify MAT (Success)
							this.notifyMAT("GlobalPosition", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("GlobalPositionError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 10:
						if (success) {
							NicknameReminderValidateResultResponse nicknameReminderValidateResultResponse = (NicknameReminderValidateResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) nicknameReminderValidateResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotUsername1", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotUsername1Error", timeTaken, httpStatusOK);

							}
						}
						break;
					case 11:
						if (success) {
							NicknameReminderChallengeResultResponse nicknameReminderChallengeResultResponse = (NicknameReminderChallengeResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) nicknameReminderChallengeResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotUsername2", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotUsername2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 12:
						if (success) {
							ActivateResultResponse activateResultResponse = (ActivateResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) activateResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("Register1", timeTaken, httpStatusOK);
							// One activation response counts as both register steps.
							this.notifyMAT("Register2", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("Register1Error", timeTaken, httpStatusOK);
								this.notifyMAT("Register2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 14:
						if (success) {
							EnrollResultResponse enrollResultResponse = (EnrollResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) enrollResultResponse.getValue("authMessage");

							if (authMessage != null) {
								Response response = (Response) authMessage.getValue("response");

								SignOnData signOnData = (SignOnData) response.getValue("signOnData");

								if (signOnData != null) {
									// Only the token is taken from enrollment sign-on data.
									// Sign-on data and ite profile in the session are left as they
									// were.
									String token = signOnData.getValueAsString("token", null);
									this.toolbox.getSession().setToken(token);
								}
							}

							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.session.updateDeviceToken();

							// Notify MAT (Success)
							this.notifyMAT("Register3", timeTaken, httpStatusOK);
							// Enrollment reports two MAT events.
							this.notifyMAT("RegisterInfo", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("Register3Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 15:
						if (success) {
							SessionAuthResultResponse sessionAuthResultResponse = (SessionAuthResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) sessionAuthResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("LoginPassword", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("LoginPasswordError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 16:
						if (success) {
							QuestionsResultResponse questionsResultResponse = (QuestionsResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) questionsResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// No MAT notification sent
						}
						break;
					case 17:
						if (success) {
							SessionPinResultResponse sessionPinResultResponse = (SessionPinResultResponse) handler;
							// Only the afms part of the response is kept; no auth message is
							// stored for this type.
							Afms afms = (Afms) sessionPinResultResponse.getValue("afms");
							this.toolbox.session.setSessionAfms(afms);

							// Notify MAT (Success)
							this.notifyMAT("ChangePasswordSuccess", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ChangePasswordSuccessError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 18:
						if (success) {
							ResetValidateResultResponse resetValidateResultResponse = (ResetValidateResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resetValidateResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotPassword1", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotPassword1Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 19:
						if (success) {
							ResetChallengeResultResponse resetChallengeResultResponse = (ResetChallengeResultResponse) handler;
							AuthMessage authMessage = (AuthMessage) resetChallengeResultResponse.getValue("authMessage");
							this.toolbox.session.setAuthMessage(authMessage, this.toolbox.getApplication().getApplicationContext());

							// Notify MAT (Success)
							this.notifyMAT("ForgotPassword2", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("ForgotPassword2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 20:
						if (success) {
							PendingTransactionsResultResponse pendingTransactionsResultResponse = (PendingTransactionsResultResponse) handler;
							// The parameters are the account whose transactions were requested.
							// The caller must pass a CompassAccountData, and the result is written
							// into that object, not into the session.
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(pendingTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 21:
						if (success) {
							PostedTransactionsResultResponse postedTransactionsResultResponse = (PostedTransactionsResultResponse) handler;
							// Same contract as type 20: the transactions go into the account
							// passed as parameters.
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(postedTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 22:
						if (success) {
							TransactionCheckResultResponse transactionCheckResultResponse = (TransactionCheckResultResponse) handler;
							// The parameters must be the TransactionData being checked, and the
							// check result is written into it. No MAT event is sent on success.
							TransactionData transactionData = (TransactionData) parameters;
							transactionData.updateFromResponse(transactionCheckResultResponse);
						} else {
							if (!cancelled) {
								this.notifyMAT("CheckDetailError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 24:
						if (success) {
							OperationAccountListResultResponse accountListResultResponse = (OperationAccountListResultResponse) handler;
							// A new operation account list replaces the session's previous one.
							OperationAccountListData operationAccountListData = new OperationAccountListData();
							operationAccountListData.updateFromResponse(accountListResultResponse);
							this.toolbox.session.setOperationAccountList(operationAccountListData);
						}
						break;
					case 25:
						if (success) {
							EnrollBillPaymentResultResponse enrollBillPaymentResultResponse = (EnrollBillPaymentResultResponse) handler;
							this.toolbox.session.getEnrollBillPaymentData().updateFromResponse(enrollBillPaymentResultResponse);

							// Notify MAT (Success)
							this.notifyMAT("EnrollBillPay2", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("EnrollBillPay2Error", timeTaken, httpStatusOK);
							}
						}
						break;
					case 26:
						if (success) {
							// Notify MAT (Success)
							if (this.toolbox.session.isEnroll()) {
								this.notifyMAT("EnrollBillPay3", timeTaken, httpStatusOK);
							}

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								if (this.toolbox.session.isEnroll()) {
									this.notifyMAT("EnrollBillPay3Error", timeTaken, httpStatusOK);
								}
							}
						}
						break;
					case 27:
						if (success) {
							SearchPayeeResultResponse searchPayeeResultResponse = (SearchPayeeResultResponse) handler;
							this.toolbox.session.getSearchPayeeListData().updateFromResponse(searchPayeeResultResponse);

							// Notify MAT (Success)
							if (this.toolbox.session.getTypeAddPayee() == 0) {
								this.notifyMAT("SearchPayeeCompany", timeTaken, httpStatusOK);
							} else if (this.toolbox.session.getTypeAddPayee() == 1) {
								this.notifyMAT("SearchPayeePerson", timeTaken, httpStatusOK);
							}

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								if (this.toolbox.session.getTypeAddPayee() == 0) {
									this.notifyMAT("SearchPayeeCompanyError", timeTaken, httpStatusOK);
								} else if (this.toolbox.session.getTypeAddPayee() == 1) {
									this.notifyMAT("SearchPayeePersonError", timeTaken, httpStatusOK);
								}
							}
						}
						break;
					case 28:
						if (success) {
							GenerateOTPResultResponse generateOTPResultResponse = (GenerateOTPResultResponse) handler;
							this.toolbox.session.getOTPChallengeData().updateFromResponse(generateOTPResultResponse);
						}
						break;
					case 29:
						if (success) {
							SubmitOTPResultResponse submitOTPResultResponse = (SubmitOTPResultResponse) handler;

							// Notify MAT (Success)
							notifyMAT("OTP_submit_OK", timeTaken, httpStatusOK);

						} else if (!cancelled) {

							// Notify MAT (Fail)
							notifyMAT("OTP_submit_KO", timeTaken, httpStatusOK);

						}
						break;
					case 30:
						if (success) {
							AddPayeeResultResponse addPayeeResultResponse = (AddPayeeResultResponse) handler;

							// Notify MAT (Success)
							if (this.toolbox.session.getTypeAddPayee() == 0) {
								this.notifyMAT("AddPayeeCompany", timeTaken, httpStatusOK);
							} else if (this.toolbox.session.getTypeAddPayee() == 1) {
								this.notifyMAT("AddPayeePerson", timeTaken, httpStatusOK);
							}

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								if (this.toolbox.session.getTypeAddPayee() == 0) {
									this.notifyMAT("AddPayeeCompanyError", timeTaken, httpStatusOK);
								} else if (this.toolbox.session.getTypeAddPayee() == 1) {
									this.notifyMAT("AddPayeePersonError", timeTaken, httpStatusOK);
								}
							}
						}
						break;
					case 31:
						if (success) {
							ProfileInquiryResultResponse profileInquiryResultResponse = (ProfileInquiryResultResponse) handler;
							this.toolbox.session.getInquiryProfileData().updateFromResponse(profileInquiryResultResponse);
						}
						break;
					case 32:
						if (success) {
							EmailUpdateResultResponse emailUpdateResultResponse = (EmailUpdateResultResponse) handler;

						}
						break;
					case 33:
						if (success) {
							// Notify MAT (Success)
							this.notifyMAT("DeletePayee", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("DeletePayeeError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 34:
						if (success) {
							MRDCLimitsResponse mrdcLimitsResponse = (MRDCLimitsResponse) handler;
							DepositLimitData depositLimitData;
							// A new deposit limit object replaces the session's previous one.
							depositLimitData = new DepositLimitData();
							depositLimitData.updateFromResponse(mrdcLimitsResponse);
							this.toolbox.session.setDepositLimitData(depositLimitData);
						}
						break;
					case 35:
						if (success) {
							MRDCCheckDepositResponse mrdcCheckDepositResponse = (MRDCCheckDepositResponse) handler;
							this.toolbox.session.getDepositCheckData().updateFromResponse(mrdcCheckDepositResponse);

							// Notify MAT (Success)
							this.notifyMAT("DepositACheckOK", timeTaken, httpStatusOK);

						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("DepositACheckError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 36:
						if (success) {
							MRDCStatuesListResultResponse mrdcStatuesListResultResponse = (MRDCStatuesListResultResponse) handler;
							this.toolbox.session.getCheckStatuesList().updateFromResponse(mrdcStatuesListResultResponse);
						}
						break;
					case 37:
						if (success) {
							MRDCStatusResultResponse mrdcStatusResultResponse = (MRDCStatusResultResponse) handler;
							this.toolbox.session.getCheckStatus().updateFromResponse(mrdcStatusResultResponse);
						}
						break;
					case 38:
						if (success) {
							InsertPhoneTransactionResultResponse insertPhoneTransaction = (InsertPhoneTransactionResultResponse) handler;
							this.toolbox.session.getInserPhoneTransaction().updateFromResponse(insertPhoneTransaction);

							// Notify MAT (Success)
							this.notifyMAT("PayABillOK", timeTaken, httpStatusOK);
						} else {
							// Notify MAT (Fail)
							this.notifyMAT("PayABillError", timeTaken, httpStatusOK);
						}
						break;
					case 41:
						if (success) {
							PopMoneySignOnResponse sOnResponse = (PopMoneySignOnResponse) handler;

							// The account list is rebuilt and replaced before the to-do count is
							// read from the same response.
							PopMoneyAccountListData pmoneyAccountListData = new PopMoneyAccountListData();
							pmoneyAccountListData.updateFromResponse(sOnResponse);
							this.toolbox.session.setPopMoneyAccounts(pmoneyAccountListData);

							PopMoneySignOnResultDoc resultDoc = (PopMoneySignOnResultDoc) sOnResponse.getValue("UserSignOnWithSummaryResponseResultDoc");

							// The to-do count is set only when the result document, summary and
							// to-do summary are all present. Otherwise the session keeps its
							// previous count.
							if (resultDoc != null) {
								PopMoneySignOn pMoneySignOn = (PopMoneySignOn) resultDoc.getValue("summaryResponse");

								if (pMoneySignOn != null) {
									PopMoneyToDoSummary toDos = (PopMoneyToDoSummary) pMoneySignOn.getValue("toDoSummary");
									if (toDos != null) {
										// Each counter defaults to 0 when missing. The total is
										// their sum; for example, 2 incoming payments, 1 on-hold
										// payment and 1 unverified email give 4.
										int incomingPayments = toDos.getValueAsInt("incomingPayments", 0);
										int incomingGiftCards = toDos.getValueAsInt("incomingGiftCards", 0);
										int inboundRtps = toDos.getValueAsInt("inboundRtps", 0);
										int inboundInvoices = toDos.getValueAsInt("inboundInvoices", 0);
										int onHoldPayments = toDos.getValueAsInt("onHoldPayments", 0);
										int onHoldSRTs = toDos.getValueAsInt("onHoldSRTs", 0);
										int unverifiedEmails = toDos.getValueAsInt("unverifiedEmails", 0);
										int unverifiedPhones = toDos.getValueAsInt("unverifiedPhones", 0);

										int total = incomingPayments + incomingGiftCards + inboundRtps + inboundInvoices + onHoldPayments + onHoldSRTs
												+ unverifiedEmails + unverifiedPhones;

										this.toolbox.getSession().setToDosNumber(total);
									}
								}
							}
						} else {
							notificationCenter.postNotification("kNotificationPopMoneySignOn", null);
						}
						break;
					case 42:
						if (success) {
							PopMoneyContactsResponse pMoneyResponse = (PopMoneyContactsResponse) handler;

							PopMoneyContactsListData pMoneyContactsList = new PopMoneyContactsListData();
							pMoneyContactsList.updateFromResponse(pMoneyResponse);
							this.toolbox.session.setPopMoneyContacts(pMoneyContactsList);
						} else {
							notificationCenter.postNotification("kNotificationPopMoneyContacts", null);
						}
						break;
					case 43:
						if (success) {
							AddPopMoneyContactResponse addResponse = (AddPopMoneyContactResponse) handler;

							AddedPopMoneyContactData addedContact = null;
							addedContact = new AddedPopMoneyContactData();
							addedContact.updateFromResponse(addResponse);
							// The add-contact event is reported only when the parsed contact says
							// the add succeeded, not merely when the request completed.
							if (addedContact.isSuccess()) {
								this.notifyMAT("PayPeopleAddContact", timeTaken, httpStatusOK);
							}
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleAddContactError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationPopMoneyAddContact", null);
						}
						break;
					case 44:
						if (success) {
							// Validation and confirmation of a send-money flow report separate
							// events, in types 44 and 45.
							this.notifyMAT("PayPeopleSendMoneyValidation", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleSendMoneyValidationError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationSendMoneyStart", null);
						}
						break;
					case 45:
						if (success) {
							this.notifyMAT("PayPeopleSendMoneyOK", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleSendMoneyKO", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationSendMoneyConfirmation", null);
						}
						break;
					case 46:
						if (!success) {
							notificationCenter.postNotification("kNotificationPopMoneyCancelTransfer", null);
						}
						break;
					case 47:
						if (success) {
							PopMoneyActivitiesResponse actResponse = (PopMoneyActivitiesResponse) handler;
							PopMoneyActivitiesListData activities = new PopMoneyActivitiesListData();
							activities.updateFromResponse(actResponse);
							this.toolbox.session.setPopMoneyActivities(activities);

							this.notifyMAT("PayPeopleActivitiesList", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("PayPeopleActivitiesListError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationPopMoneyActivities", null);
						}
						break;
					case 48:
						if (success) {
							this.notifyMAT("PayPeopleToDosList", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("PayPeopleToDosListError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationPopMoneyToDos", null);
						}
						break;

					case 49:
						if (success) {
							PayeeAccountListResultResponse payeeAccountListResultResponse = (PayeeAccountListResultResponse) handler;

							this.toolbox.session.getPayeeAccountList().updateFromResponse(payeeAccountListResultResponse);

						}
						break;

					// TRANSFERENCIAS
					case 50:
						if (success) {
							TransferPropertiesResultResponse tPropertiesResultResponse = (TransferPropertiesResultResponse) handler;

							this.toolbox.session.getTransferProperties().updateFromResponse(tPropertiesResultResponse);

						}
						break;
					case 51:
						if (success) {

							TransferWithinResultResponse tWithinResultResponse = (TransferWithinResultResponse) handler;
							// A new result object replaces the session's previous within-bank
							// transfer result.
							TransferWithinResultData transferWithinResultData = new TransferWithinResultData();
							transferWithinResultData.updateFromResponse(tWithinResultResponse);

							this.toolbox.session.setTransferWithinResultData(transferWithinResultData);

							// Notify MAT
							this.notifyMAT("TransferCompleted", timeTaken, httpStatusOK);

						} else {

							if (!cancelled) {
								// Notify MAT (Fail)
								this.notifyMAT("TransferCompletedError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 52:
						if (success) {
							TransferOutsideResultResponse tOutsideResultResponse = (TransferOutsideResultResponse) handler;
							TransferOutsideResultData transferOutsideResultData = new TransferOutsideResultData();
							transferOutsideResultData.updateFromResponse(tOutsideResultResponse);

							this.toolbox.session.setTransferOutsideResultData(transferOutsideResultData);
						}
						break;
					case 53:
						if (success) {
							TransferWireResultResponse tWireResultResponse = (TransferWireResultResponse) handler;
							TransferWireResultData transferWireResultData = new TransferWireResultData();
							transferWireResultData.updateFromResponse(tWireResultResponse);

							this.toolbox.session.setTransferWireResultData(transferWireResultData);
						}
						break;
					case 54:
						if (success) {
							CreditCardPaymentResultResponse creditCardPaymentResultResponse = (CreditCardPaymentResultResponse) handler;
							// The card payment result is parsed into a TransferWithinResultData,
							// the same class as within-bank transfers, but is stored under the
							// card payment slot.
							TransferWithinResultData creditCardPaymentData = new TransferWithinResultData();
							creditCardPaymentData.updateFromResponse(creditCardPaymentResultResponse);

							this.toolbox.session.setCreditCardPaymentData(creditCardPaymentData);
						}
						break;
					case 55:
						if (success) {
							CreditCardPaymentQuickResultResponse creditCardPaymentQuickResultResponse = (CreditCardPaymentQuickResultResponse) handler;
							// The quick card payment uses its own result class and session slot,
							// separate from type 54.
							CreditCardPaymentResultData credirCardPaymentResultData = new CreditCardPaymentResultData();
							credirCardPaymentResultData.updateFromResponse(creditCardPaymentQuickResultResponse);

							this.toolbox.session.setCredirCardPaymentQuickResultData(credirCardPaymentResultData);
						}
						break;
					case 56:
						if (success) {
							CreditCardPaymentInfoResponse creditCardPaymentInfoResponse = (CreditCardPaymentInfoResponse) handler;
							InfoSummaryCardPaymentData infoSummaryCardPaymentData = new InfoSummaryCardPaymentData();
							infoSummaryCardPaymentData.updateFromResponse(creditCardPaymentInfoResponse);

							this.toolbox.session.setInfoSummaryCardPaymentData(infoSummaryCardPaymentData);
						}
						break;
					case 65:
						if (success) {
							BTSCustomerStatusResultResponse btsCustomerStatusResultResponse = (BTSCustomerStatusResultResponse) handler;
							this.toolbox.session.getBTSCustomerStatus().updateFromResponse(btsCustomerStatusResultResponse);
						}
						break;
					case 66:
						if (success) {
							BTSCustomerActivateResultResponse btsCustomerActivateResultResponse = (BTSCustomerActivateResultResponse) handler;

						}
						break;
					case 67:
						if (success) {
							BTSSendEmailCodeResultResponse btsSendEmailCodeResultResponse = (BTSSendEmailCodeResultResponse) handler;

						}
						break;
					case 68:
						if (success) {
							BTSVerifyEmailCodeResultResponse btsVerifyEmailCodeResultResponse = (BTSVerifyEmailCodeResultResponse) handler;

						}
						break;
					case 69:
						if (success) {
							BTSRecipientListResultResponse btsRecipientListResultResponse = (BTSRecipientListResultResponse) handler;
							this.toolbox.session.getRecipientList().updateFromResponse(btsRecipientListResultResponse);

						}
						break;
					case 70:
						if (success) {
							BTSRecipientInfoResultResponse btsRecipientInfoResponse = (BTSRecipientInfoResultResponse) handler;

						}
						break;
					case 71:
						if (success) {
							BTSFeesResponse btsFeesResultResponse = (BTSFeesResponse) handler;

						}
						break;
					case 72:
						if (success) {
							BTSVerifyResponse btsVerifyResultResponse = (BTSVerifyResponse) handler;

						}
						break;
					case 73:
						if (success) {
							BTSSubmitResultResponse btsSubmitResultResponse = (BTSSubmitResultResponse) handler;

						}
						break;
					case 74:
						if (success) {
							BTSConfirmResultResponse btsConfirmResultResponse = (BTSConfirmResultResponse) handler;

						}
						break;
					case 75:
						if (success) {
							BTSDataSubmittedResultResponse btsDataSubmittedResultResponse = (BTSDataSubmittedResultResponse) handler;

						}
						break;
					case 76:
						if (success) {
							BTSSendEmailReceiptResultResponse btsSendEmailReceiptResultResponse = (BTSSendEmailReceiptResultResponse) handler;

						}
						break;
					case 77:
						if (success) {
							BTSSubmittedListResultResponse btsSubmittedListResultResponse = (BTSSubmittedListResultResponse) handler;

						}
						break;
					case 78:
						if (success) {
							BTSCancelResponse btsCancelResultResponse = (BTSCancelResponse) handler;

						}
						break;
					case 79:
						if (success) {
							BTSRefundResponse btsRefundResultResponse = (BTSRefundResponse) handler;

						}
						break;
					case 80:
						if (success) {
							GetCampaignsResultResponse crmCampaignsResultResponse = (GetCampaignsResultResponse) handler;
							CampaignsListData campaignsListData = new CampaignsListData();
							// Campaigns are parsed with the session's high-density flag, so the
							// result depends on the device screen.
							campaignsListData.updateFromResponse(crmCampaignsResultResponse, session.isHighDensityDevice());
							this.toolbox.getSession().setCampaignsListData(campaignsListData);
						} else {
							notificationCenter.postNotification("kNotificationCRMGetCampaigns", null);
						}
						break;
					case 81:
						if (success) {
							DispositionCampaignResultResponse dispositionCampaignResultResponse = (DispositionCampaignResultResponse) handler;
							UpdatedLeadData updatedLeadData = new UpdatedLeadData();
							updatedLeadData.updateFromResponse(dispositionCampaignResultResponse);
							this.toolbox.getSession().setUpdatedLeadData(updatedLeadData);
						} else {
							notificationCenter.postNotification("kNotificationCRMDispositionCampaigns", null);
						}
						break;
					case 82:
						if (success) {
							ValidateCampaignResultResponse validateCampaignResultResponse = (ValidateCampaignResultResponse) handler;
							ValidatedLeadData validatedLeadData = new ValidatedLeadData();
							validatedLeadData.updateFromResponse(validateCampaignResultResponse);
							this.toolbox.getSession().setValidatedLeadData(validatedLeadData);
						} else {
							notificationCenter.postNotification("kNotificationCRMValidateCampaigns", null);
						}
						break;
					case 84:
						if (success) {
							CardPendingTransactionsResultResponse cardpendingTransactionsResultResponse = (CardPendingTransactionsResultResponse) handler;
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(cardpendingTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 85:
						if (success) {
							CardPostedTransactionsResultResponse cardPostedTransactionsResultResponse = (CardPostedTransactionsResultResponse) handler;
							CompassAccountData compassAccountData = (CompassAccountData) parameters;
							compassAccountData.updateFromResponse(cardPostedTransactionsResultResponse);

							this.notifyMAT("AccountTransactions", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AccountTransactionsError", timeTaken, httpStatusOK);
							}
						}
						break;
					case 86:
						if (success) {
							// Each profile MAT flag is reported once and then cleared, so the next
							// profile maintenance does not repeat it. Indexes: 0 save phone, 1
							// activate phone, 2 deactivate phone, 3 mail configured. Several may
							// be set at once, and each gets its own event.
							boolean[] mats = this.toolbox.getSession().getProfileMAT();
							if (mats[0]) {
								this.notifyMAT("AlertsSavePhone", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 0);
							}
							if (mats[1]) {
								this.notifyMAT("AlertsActivatePhone", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 1);
							}
							if (mats[2]) {
								this.notifyMAT("AlertsDeactivatePhone", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 2);
							}
							if (mats[3]) {
								this.notifyMAT("MailConfigured", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 3);
							}
						} else {
							if (!cancelled && this.toolbox.getSession().getProfileMAT()[3]) {
								this.notifyMAT("MailConfiguredError", timeTaken, httpStatusOK);
								this.toolbox.getSession().setProfileMAT(false, 3);
							}
							notificationCenter.postNotification("kNotificationAlertsContactProfileMaintenance", null);
						}
						break;
					case 87:
						if (success) {
							AlertsInquiryResponse alertsInquiry = (AlertsInquiryResponse) handler;
							AlertsData userParameters = new AlertsData();
							// Alerts data is parsed with the application context, unlike the other
							// data objects here.
							userParameters.updateFromResponse(alertsInquiry, this.toolbox.getApplication().getApplicationContext());
							this.toolbox.getSession().setAlertsData(userParameters);
						} else {
							notificationCenter.postNotification("kNotificationAlertsInquiry", null);
						}
						break;
					case 88:
						if (success) {
							AlertsProfileMaintenanceResponse alertProfileMaintenance = (AlertsProfileMaintenanceResponse) handler;
							// One profile maintenance success reports two events.
							this.notifyMAT("AlertsChangeAlertsConfig", timeTaken, httpStatusOK);
							this.notifyMAT("AlertConfigured", timeTaken, httpStatusOK);
						} else {
							if (!cancelled) {
								this.notifyMAT("AlertConfiguredError", timeTaken, httpStatusOK);
							}
							notificationCenter.postNotification("kNotificationAlertsProfileMaintenance", null);
						}
						break;
					case 89:
						if (success) {
							AlertsMaintenanceEndPointResponse alertsInquiry = (AlertsMaintenanceEndPointResponse) handler;
						}
						break;
					case 90:
						if (success) {
							AlertsCatalogueResponse alertsInquiry = (AlertsCatalogueResponse) handler;
							AlertsCatalogueData userParameters = new AlertsCatalogueData();
							userParameters.updateFromResponse(alertsInquiry);
							this.toolbox.getSession().setAlertsCatalogueData(userParameters);
						} else {
							notificationCenter.postNotification("kNotificationAlertsCatalogue", null);
						}
						break;
					case 91: // Talratia
						if (success) {
							RiskassessmentResponse rickAssesment = (RiskassessmentResponse) handler;
						}
						break;
					case 92:
						if (success) {
							EbillsListResultResponse ebillsList = (EbillsListResultResponse) handler;
						}
						break;
					case 93:
						// The handler is forwarded whatever the outcome, and no session state
						// changes. Listeners must handle both results themselves.
						notificationCenter.postNotification("kNotificationLocationCreditCardResponseReceived", handler);
						break;
					case 94:
						if (success) {
							TransOwnAcctsBankAccountsResultResponse banksResult = (TransOwnAcctsBankAccountsResultResponse) handler;
							// A new account list built from this response is stored separately
							// from the main account list set by type 4.
							AccountListData accountList = new AccountListData(this.toolbox.getSession());
							accountList.updateFromResponse(banksResult);

							this.toolbox.session.setTransfOwnAccotList(accountList);

						}
						break;
					case 95:
						if (success) {
							TransOwnAcctsLimitsResponse limitResult = (TransOwnAcctsLimitsResponse) handler;
							TransfOwnAcctsLimitData toAcctLimitData = new TransfOwnAcctsLimitData();
							toAcctLimitData.updateFromResponse(limitResult);

							this.toolbox.session.setTransfOwnAcctsLimitData(toAcctLimitData);
						}
						break;

					case 96:
						if (success) {
							TransOwnAcctsFeesResponse feesResponse = (TransOwnAcctsFeesResponse) handler;
							TransfOwnAcctsFeesData feesData = new TransfOwnAcctsFeesData();
							feesData.updateFromResponse(feesResponse);
							this.toolbox.session.setTransfOwnAcctsFeesData(feesData);
						}
						break;

					case 97:
						if (success) {
							TransfOwnAddResultResponse ownAddResultResponse = (TransfOwnAddResultResponse) handler;
							TransferOwnAcctResultData transferOwnAcctResultData = new TransferOwnAcctResultData();
							transferOwnAcctResultData.updateFromResponse(ownAddResultResponse);

							this.toolbox.session.setTransferOwnAcctResultData(transferOwnAcctResultData);
						}
						break;
					case 98:
						if (success) {
							TypeCreditCardResponse cardResponse = (TypeCreditCardResponse) handler;
						}
						break;
					case 20000:
						// Legal terms dates are applied without checking success. The handler must
						// be a DateLegalTermsResponse whenever this type finishes.
						DateLegalTermsResponse legalTermsDateResponse = (DateLegalTermsResponse) handler;
						// All nine terms dates are replaced together from the one response.
						this.toolbox.getSession().setRetrievedLegalTermsDate(legalTermsDateResponse.getLegalTermsDate());
						this.toolbox.getSession().setRetrievedMRDCLastLegalTermsDate(legalTermsDateResponse.getMRDCLegalTermsDate());
						this.toolbox.getSession().setRetrievedBillpayLastLegalTermsDate(legalTermsDateResponse.getBillPayLegalTermsDate());
						this.toolbox.getSession().setRetrievedCreditCardLastLegalTermsDate(legalTermsDateResponse.getCreditCardLegalTermsDate());
						this.toolbox.getSession().setRetrievedPayPeopleLastLegalTermsDate(legalTermsDateResponse.getPayPeoplelTermsDate());
						this.toolbox.getSession().setRetrievedBTSLastLegalTermsDate(legalTermsDateResponse.getBTSLegalTermsDate());
						this.toolbox.getSession().setRetrievedTransferToExternalAccountLegalTermsDate(legalTermsDateResponse.getTransferToExternalAccountLegalTermsDate());
						this.toolbox.getSession().setRetrievedTransferFromExternalAccountLegalTermsDate(legalTermsDateResponse.getTransferFromExternalAccountLegalTermsDate());
						this.toolbox.getSession().setRetrievedDomesticWiresLastLegalTermsDate(legalTermsDateResponse.getDomesticWiresLegalTermsDate());
						break;
					case 40000:
						if (success) {
							// A new FAQ list replaces the session's previous one.
							FAQEntriesResponse FAQEntriesResponse = (FAQEntriesResponse) handler;
							FAQEntryListData fAQEntryListData = new FAQEntryListData();
							fAQEntryListData.updateFromResponse(FAQEntriesResponse);
							this.toolbox.session.setFAQEntries(fAQEntryListData);
						}
						break;
					case 50000:
						if (success) {
							HolidayListResponse holidayListResponse = (HolidayListResponse) handler;
							// A new holiday list replaces the session's previous one.
							HolidayListData holidayListData = new HolidayListData();
							holidayListData.updateFromResponse(holidayListResponse);
							this.toolbox.session.setHolidayList(holidayListData);
						}
						break;
					case 60000:
						if (success) {
							BannerResponse bannerResponse = (BannerResponse) handler;
							// The banner is parsed into a WarningData and replaces the session's
							// previous banner.
							WarningData bannerData = new WarningData();
							bannerData.updateFromResponse(bannerResponse);
							this.toolbox.session.setBanner(bannerData);
						}
						break;
					case 70000:
						if (success) {
							// The handler is posted as payload so listeners can read the received
							// version. On failure they get a separate notification with a null
							// payload.
							notificationCenter.postNotification("kNotificationVersionReceived", handler);
							
						} else {
							notificationCenter.postNotification("kNotificationVersionFailed", null);
						}
						break;
					// Unlisted types change no session state; only the handler's own notification
					// below is posted.
					default:
						break;
				}
				// Runs after the type-specific block, so listeners to the handler's own
				// notification read a session that already holds this response. Moving this above
				// the switch would deliver stale data.
				if (notificationCenter != null && handler != null) {
					String notification = handler.getNotificationToPost();
					if (notification != null) {
						notificationCenter.postNotification(notification, handler);
					}
				}
			} else {

				// Failure path. A failed sign-on goes out through the handler's own notification,
				// the same channel a successful one uses.
				if (operationType == 0) {
					// For error operation
					String notification = handler.getNotificationToPost();
					if (notification != null) {
						notificationCenter.postNotification(notification, handler);
					}

				} else if (operationType == 57) {
					// Types 57 to 64 only log on failure; no notification is posted for them.
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 58) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 59) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 60) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 61) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 62) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 63) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 64) {
					Tools.logLine(TAG, "Download image operation has been cancelled");
				} else if (operationType == 60000) {
					Tools.logLine(TAG, "Retrieve banner operation has been cancelled");

					// The banner notification is still posted, with a null payload, so its
					// listeners receive a result on failure as well.
					notificationCenter.postNotification("kNotificationBannerResponseReceived", null);

				} else if (operationType == 83) {
					Tools.logLine(TAG, "Download image operation has been cancelled");

					// The same notification used after campaign images download is posted here
					// with a null payload.
					this.toolbox.getNotificationCenter().postNotification("kNotificationDownloadedCampaignsImages", null);

				} else if (operationType == 80) {
					Tools.logLine(TAG, "Download campaigns list operation has been cancelled");

					// Matches the notification the campaigns list would post, with a null payload.
					this.toolbox.getNotificationCenter().postNotification("kNotificationCRMGetCampaigns", null);

				} else if (operationType == 91) {
					Tools.logLine(TAG, "Talratia operation has been cancelled");

					// Listeners for the risk assessment result are still notified, with a null
					// payload.
					this.toolbox.getNotificationCenter().postNotification("kNotificationTalratiaRiskassessmentResponseReceived", null);

				} else {
					// Every failed type without its own branch above ends here. Listeners receive
					// the generic error notification, with the operation's handler as payload.
					String notification = "kNotificationOperationError";
					if (notification != null) {
						handler = operationInfo.getHandler();
						notificationCenter.postNotification(notification, handler);
					}

				}
			}

		}

	}

    /*
     * Builds request bodies as XML strings by appending fixed tags around values. Each builder starts
     * a fresh buffer, so calls share no output. The order of the append calls fixes the element order,
     * and several builders place the same blocks in different orders.
     */

    /**
     * Appends the XML declaration to the given buffer.
     *
     * @param buffer the StringBuffer to append the declaration to.
     */
    private void appendXMLDeclaration(StringBuffer buffer) {
        // An XML declaration must be the very first text of the document, which is why every
        // builder calls this before appending its root element.
        buffer.append("<?xml version=\"1.0\" encoding=\"");
        // Only the label is written here. The string's bytes are produced wherever it is later
        // encoded, and that encoding has to match this label.
        buffer.append("UTF-8");
        buffer.append("\" standalone=\"yes\"?>");
    }

    /**
     * Appends the device data separated in each particular field to the given buffer. Included web device data will be
     * included only if the boolean value is true.
     *
     * @param buffer          the StringBuffer to append the device data to.
     * @param includeWebToken True if the user's device tokens should be included, false otherwise.
     */
    private void appendDeviceData(StringBuffer buffer, boolean includeWebToken) {
        // Passes an empty phone number, so phoneNumber goes out as an empty element.
        appendDeviceData(buffer, includeWebToken, "");
    }

    /**
     * Appends the device data separated in each particular field to the given buffer. Included web device data will be
     * included only if the boolean value is true.
     *
     * @param buffer          the StringBuffer to append the device data to.
     * @param includeWebToken True if the user's device tokens should be included, false otherwise.
     * @param phoneNumber     The device phone number.
     */
    private void appendDeviceData(StringBuffer buffer, boolean includeWebToken, String phoneNumber) {
        String deviceId;
        String ipAddress;

        // Both values are read on every call, so each request carries the values current at build
        // time.
        deviceId = Tools.getDeviceID(toolbox.getApplication());
        ipAddress = Tools.getIPAddress(true);

        buffer.append("<deviceData>");
        buffer.append("<ipAddress>")
                .append(Tools.getTextForXMLElement(ipAddress))
                .append("</ipAddress>");
        buffer.append("<channel>").append("MOBILE").append("</channel>");
        buffer.append("<mobileDevice>");
        // simID, areaCode and countryCode are always sent empty. The elements stay present with no
        // content.
        buffer.append("<simID>").append("").append("</simID>");
        buffer.append("<hardwareID>")
                .append(Tools.getTextForXMLElement(deviceId))
                .append("</hardwareID>");
        buffer.append("<otherID>");
        // With a platform release string of "11", otherID becomes "11|Android".
        buffer.append(Build.VERSION.RELEASE);
        buffer.append("|Android");
        buffer.append("</otherID>");
        buffer.append("<phoneDevice>");
        // The phone number is appended exactly as passed, not through getTextForXMLElement. A null
        // here appends the four characters "null".
        buffer.append("<phoneNumber>").append(phoneNumber).append("</phoneNumber>");
        buffer.append("<areaCode>").append("").append("</areaCode>");
        buffer.append("<countryCode>").append("").append("</countryCode>");
        buffer.append("</phoneDevice>");
        buffer.append("</mobileDevice>");

        // When this is false, the whole webDevice element is left out rather than sent empty. Of
        // the builders, only returnQuestionsRequest and returnTalratiaRiskassessment pass false.
        if (includeWebToken) {

            String cookieToken;
            String fsoToken;

            // Get the session tokens.
            cookieToken = toolbox.getSession().getLastDeviceTokenCookie();
            // A missing token becomes an empty string, so the element is still written, just
            // without text.
            if (cookieToken == null) {
                cookieToken = "";
            }

            fsoToken = toolbox.getSession().getLastDeviceTokenFSO();
            if (fsoToken == null) {
                fsoToken = "";
            }

            buffer.append("<webDevice>");
            buffer.append("<deviceTokenCookie>")
                    .append(Tools.getTextForXMLElement(cookieToken))
                    .append("</deviceTokenCookie>");
            buffer.append("<deviceTokenFSO>")
                    .append(Tools.getTextForXMLElement(fsoToken))
                    .append("</deviceTokenFSO>");
            buffer.append("</webDevice>");
        }
        buffer.append("</deviceData>");
    }

    /**
     * Appends the session data, including session and profile ID, to the given buffer.
     *
     * @param buffer the StringBuffer to append the session info data to.
     */
    private void appendSessionInfo(StringBuffer buffer) {
        String sessionId;
        String profileId;

        // Get the intermediate session data.
        MonarchSessionData sessionData =
                toolbox.getSession().getMonarchSession();

        // getMonarchSession() must return a non-null object, or these calls throw.
        sessionId = sessionData.getSessionID();
        profileId = sessionData.getProfileID();

        // Most builders place this block before the request element, but returnSessionAuthRequest
        // places it after. Each caller decides the position.
        buffer.append("<session>");
        buffer.append("<sessionID>")
                .append(Tools.getTextForXMLElement(sessionId))
                .append("</sessionID>");
        buffer.append("<profileID>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profileID>");
        buffer.append("</session>");
    }

    /**
     * Appends the payments header data of the payments operations to the given buffer.
     *
     * @param buffer the StringBuffer to append the payments header data to.
     */
    private void appendPaymentsHeader(StringBuffer buffer) {
        String token;
        String billpayID;

        // The session token goes out as sessionCorrelationID. The correlationID element below
        // always carries the fixed constant.
        token = toolbox.getSession().getToken();
        // getDashboard() must return a non-null object here.
        billpayID = toolbox.getSession().getDashboard().getBillpayID();

        buffer.append("<paymentsHeader>");
        // The sponsor, client text, client version and correlation values are written raw, not
        // through getTextForXMLElement. They must therefore contain no markup characters.
        buffer.append("<sponsorID>")
                .append(SPONSOR_ID_VALUE)
                .append("</sponsorID>");
        buffer.append("<subscriberID>")
                .append(Tools.getTextForXMLElement(billpayID))
                .append("</subscriberID>");
        buffer.append("<clientAppText>").append(CLIENT_APP_TEXT_VALUE).append("</clientAppText>");
        buffer.append("<clientAppVersion>")
                .append(CLIENT_APP_VERSION_VALUE)
                .append("</clientAppVersion>");
        buffer.append("<sessionCorrelationID>")
                .append(Tools.getTextForXMLElement(token))
                .append("</sessionCorrelationID>");
        buffer.append("<correlationID>").append(CORRELATION_ID_VALUE).append("</correlationID>");
        buffer.append("</paymentsHeader>");
    }

    /**
     * Appends the session data, including session and profile ID, to the given buffer. Leading
     * zeroes in front of profile id will be trimmed.
     *
     * @param buffer the StringBuffer to append the session info data to.
     */
    private void appendSessionInfoWithFixedProfileId(StringBuffer buffer) {
        String sessionId;
        String profileId;

        // Get the intermediate session data.
        MonarchSessionData sessionData = toolbox.getSession().getMonarchSession();

        sessionId = sessionData.getSessionID();
        profileId = sessionData.getProfileID();

        // leading zeroes in front of profile id will be trimmed
        if (profileId != null) {
            // Whitespace is trimmed before the zeros are stripped, so " 00123" still loses its
            // zeros.
            profileId = profileId.trim();
            if (profileId.length() > 0) {
                char digit = profileId.charAt(0);
                boolean nonZeroDigitFound = (digit != '0');
                // Only leading zeros are stripped. "000123" becomes "123", "1020" stays "1020",
                // and "0000" becomes "", which is sent as an empty profileID. A null profile ID
                // never enters this block and passes through unchanged.
                while (!nonZeroDigitFound) {
                    // trim first char
                    profileId = profileId.substring(1);
                    if (profileId.length() > 0) {
                        digit = profileId.charAt(0);
                        nonZeroDigitFound = (digit != '0');
                    } else {
                        // Ends the loop once every character is gone, so charAt is never called on
                        // an empty string.
                        nonZeroDigitFound = true;
                    }
                }
            }
        }

        buffer.append("<session>");
        buffer.append("<sessionID>")
                .append(Tools.getTextForXMLElement(sessionId))
                .append("</sessionID>");
        buffer.append("<profileID>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profileID>");
        buffer.append("</session>");
    }

    /**
     * Builds an Empty request.
     *
     * @return An empty string.
     */
    private String returnEmptyRequest() {
        return "";
    }

    /**
     * Builds a Sign On auth message request XML String.
     *
     * @param username The valid username for the user.
     *
     * @return The request XML String.
     */
    private String returnSignOnRequest(String username) {
        // This request has no session block. It carries only the username and device data.
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");

        buffer.append("<request>");
        buffer.append("<action>").append("SIGN ON").append("</action>");
        buffer.append("<username>")
                .append(Tools.getTextForXMLElement(username))
                .append("</username>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds an Authentication auth message request XML String.
     *
     * @param password The valid password for the user.
     *
     * @return The request XML String.
     */
    private String returnPasswordRequest(String password) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // Here the session block comes before request. returnSessionAuthRequest builds the same
        // PASSWORD action with the block after request.
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("PASSWORD").append("</action>");
        buffer.append("<password>")
                .append(Tools.getTextForXMLElement(password))
                .append("</password>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds an Answer Challenge request XML String.
     *
     * @param answer     The user's answer to the challenge question.
     * @param bindDevice True if the device should be binded to the account, false otherwise.
     *
     * @return The request XML String.
     */
    private String returnAnswerChallengeRequest(String answer, boolean bindDevice) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String challengeSessionId;
        String challengeTransactionId;
        String challengeQuestionId;
        String bindDeviceString;

        // Get the intermediate session data.
        AuthMessageData authMessageData =
                toolbox.getSession().getAuthMessage();

        // getAuthMessage() must return a non-null object. The challenge session, transaction and
        // question IDs are read from the stored auth message and echoed back with the answer.
        challengeSessionId = authMessageData.getChallengeSessionId();
        challengeTransactionId = authMessageData.getChallengeTransactionId();
        challengeQuestionId = authMessageData.getChallengeQuestionId();
        // Boolean.toString yields exactly "true" or "false".
        bindDeviceString = Boolean.toString(bindDevice);

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("ANSWER-CHALLENGE").append("</action>");
        buffer.append("<bindDevice>")
                .append(Tools.getTextForXMLElement(bindDeviceString))
                .append("</bindDevice>");
        // In this request device data comes before challengeData.
        // returnNicknameReminderChallengeRequest puts it after.
        appendDeviceData(buffer, true);
        buffer.append("<challengeData>");
        buffer.append("<sessionId>")
                .append(Tools.getTextForXMLElement(challengeSessionId))
                .append("</sessionId>");
        buffer.append("<transactionId>")
                .append(Tools.getTextForXMLElement(challengeTransactionId))
                .append("</transactionId>");
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(challengeQuestionId))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(answer))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Nickname Reminder Validate request XML String.
     *
     * @param accountNumber The account number.
     * @param email         The email address associated with the account.
     *
     * @return The request XML String.
     */
    private String returnNicknameReminderValidateRequest(String accountNumber, String email) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        // This request has no session block. It carries only the account number, the email and
        // device data.
        buffer.append("<authMessage>");

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("NICK_VALIDATE").append("</action>");

        // Append the nickname reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</reminderData>");

        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a Nickname Reminder Challenge request XML String.
     *
     * @param accountNumber The account number.
     * @param email         The email address associated with the account.
     * @param answer        The user's answer to the current challenge question.
     *
     * @return The request XML String.
     */
    private String returnNicknameReminderChallengeRequest(String accountNumber,
                                                          String email, String answer) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String challengeSessionId;
        String challengeTransactionId;
        String challengeQuestionId;
        AuthMessageData authMessageData;

        // Get the intermediate session data.
        authMessageData = toolbox.getSession().getAuthMessage();

        challengeSessionId = authMessageData.getChallengeSessionId();
        challengeTransactionId = authMessageData.getChallengeTransactionId();
        challengeQuestionId = authMessageData.getChallengeQuestionId();

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // Unlike the validate step, the challenge step includes the session block. Its challenge
        // IDs are read from the stored auth message, which must be non-null.
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("NICK_CHALLENGE").append("</action>");

        // Append the nickname reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</reminderData>");

        buffer.append("<challengeData>");
        buffer.append("<sessionId>")
                .append(Tools.getTextForXMLElement(challengeSessionId))
                .append("</sessionId>");
        buffer.append("<transactionId>")
                .append(Tools.getTextForXMLElement(challengeTransactionId))
                .append("</transactionId>");
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(challengeQuestionId))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(answer))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");

        // In this request device data follows challengeData.
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds an Activate request XML String.
     *
     * @param bankCardNumber The bank card number.
     * @param bankCardPin    The bank card PIN.
     * @param userNickname   The account's new nickname
     * @param newPassword    The new password the user is setting up.
     * @param email          The account's email.
     *
     * @return The request XML String.
     */
    private String returnActivateRequest(String bankCardNumber, String bankCardPin,
                                         String userNickname, String newPassword, String email) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        // This request carries no session block and no device data, only the enrollment fields.
        buffer.append("<authMessage>");

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("ACTIVATE").append("</action>");

        // Append the enrollment data portion.
        buffer.append("<enrollmentData>");
        buffer.append("<bankCardNumber>")
                .append(Tools.getTextForXMLElement(bankCardNumber))
                .append("</bankCardNumber>");
        buffer.append("<bankCardPin>")
                .append(Tools.getTextForXMLElement(bankCardPin))
                .append("</bankCardPin>");
        buffer.append("<userNickname>")
                .append(Tools.getTextForXMLElement(userNickname))
                .append("</userNickname>");
        buffer.append("<newPassword>")
                .append(Tools.getTextForXMLElement(newPassword))
                .append("</newPassword>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</enrollmentData>");

        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Profile Enrolling request XML String.
     *
     * @param userNickname The account's new nickname
     * @param newPassword  The new password the user is setting up.
     * @param email        The account's email.
     * @param questionId1  The first challenge question identifier.
     * @param userAnswer1  The answer to the first challenge question.
     * @param questionId2  The second challenge question identifier.
     * @param userAnswer2  The answer to the second challenge question.
     * @param questionId3  The third challenge question identifier.
     * @param userAnswer3  The answer to the third challenge question.
     * @param bindDevice   True if the device should be binded to the account, false otherwise.
     *
     * @return The request XML String.
     */
    public String returnEnrollRequest(String userNickname, String newPassword, String email,
                                      String questionId1, String userAnswer1, String questionId2, String userAnswer2,
                                      String questionId3, String userAnswer3,
                                      boolean bindDevice) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String bindDeviceString;

        bindDeviceString = Boolean.toString(bindDevice);

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // Uses the variant that strips leading zeros from the profile ID. Every other builder
        // sends the profile ID as stored.
        appendSessionInfoWithFixedProfileId(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("UPDATE").append("</action>");
        buffer.append("<bindDevice>")
                .append(Tools.getTextForXMLElement(bindDeviceString))
                .append("</bindDevice>");

        // Append the enrollment data portion.
        buffer.append("<enrollmentData>");
        buffer.append("<userNickname>")
                .append(Tools.getTextForXMLElement(userNickname))
                .append("</userNickname>");
        buffer.append("<newPassword>")
                .append(Tools.getTextForXMLElement(newPassword))
                .append("</newPassword>");
        buffer.append("<email>")
                .append(Tools.getTextForXMLElement(email))
                .append("</email>");
        buffer.append("</enrollmentData>");

        // Device data sits between enrollmentData and challengeData.
        appendDeviceData(buffer, true);

        // Append the challenges.
        buffer.append("<challengeData>");
        // The three question and answer pairs go out in parameter order, each in its own
        // challengeQuestion element. Nothing checks for repeats, so duplicate question IDs are
        // sent as given.
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(questionId1))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(userAnswer1))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(questionId2))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(userAnswer2))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(questionId3))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(userAnswer3))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");

        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds an Authentication auth message request XML String.
     *
     * @param profileId The Profile ID.
     * @param password  The password entered by the user.
     *
     * @return The request XML String.
     */
    private String returnSessionAuthRequest(String profileId, String password) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");

        // Append the request portion.
        buffer.append("<request>");
        // This uses the same action as returnPasswordRequest, but the session block is appended
        // after request instead of before it.
        buffer.append("<action>").append("PASSWORD").append("</action>");
        buffer.append("<password>").append(Tools.getTextForXMLElement(password)).append("</password>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        appendSessionInfo(buffer);

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Credentials request XML String.
     *
     * @return The request XML String.
     */
    private String returnQuestionsRequest() {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("CREDENTIALS").append("</action>");
        // Passing false leaves out the webDevice element, so no stored device tokens are sent with
        // this request.
        appendDeviceData(buffer, false);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a request XML String to change the user's password.
     *
     * @param profileId   The profile ID provided at the sign on.
     * @param oldPassword The current password of the user.
     * @param newPassword The new password to replace the old one.
     *
     * @return The request XML String.
     */
    private String returnSessionPinRequest(String profileId, String oldPassword, String newPassword) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);

        // This message uses the afms root with its own header instead of authMessage, and it
        // includes no device data.
        buffer.append("<afms xmlns=\"ecadtd01.intelidata.com\">");
        buffer.append("<msghdr>");
        buffer.append("<appid>").append("FFI").append("</appid>");
        buffer.append("<afmsversion>").append("0462").append("</afmsversion>");
        buffer.append("<custtype>").append("R").append("</custtype>");
        // The sign-off header sends "0102000" in this element. The other fixed header literals are
        // the same in both messages.
        buffer.append("<msgid>").append("0103000").append("</msgid>");
        // Here profile comes before bank, and bank is a literal. The sign-off header writes bank
        // first and takes it from a parameter.
        buffer.append("<profile>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profile>");
        buffer.append("<bank>").append("0077").append("</bank>");
        buffer.append("</msghdr>");

        // Append the request portion.
        buffer.append("<request>");

        // Require parameters
        buffer.append("<oldpswd>")
                .append(Tools.getTextForXMLElement(oldPassword))
                .append("</oldpswd>");
        buffer.append("<newpswd>")
                .append(Tools.getTextForXMLElement(newPassword))
                .append("</newpswd>");
        buffer.append("</request>");

        buffer.append("</afms>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Password Reset Validate request XML String.
     *
     * @param accountNumber The account number.
     *
     * @return The request XML String.
     */
    private String returnResetValidateRequest(String accountNumber) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        // The reset steps include the session block before request, while the nickname validate
        // step does not.
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("RESET_VALIDATE").append("</action>");
        // Append the reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("</reminderData>");
        appendDeviceData(buffer, true);
        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a Password Reset Challenge request XML String.
     *
     * @param accountNumber The account number.
     * @param answer        The user's answer to the current challenge question.
     *
     * @return The request XML String.
     */
    private String returnResetChallengeRequest(String accountNumber, String answer) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String challengeSessionId;
        String challengeTransactionId;
        String challengeQuestionId;
        AuthMessageData authMessageData;

        // Get the intermediate session data.
        authMessageData = toolbox.getSession().getAuthMessage();

        challengeSessionId = authMessageData.getChallengeSessionId();
        challengeTransactionId = authMessageData.getChallengeTransactionId();
        challengeQuestionId = authMessageData.getChallengeQuestionId();

        appendXMLDeclaration(buffer);
        buffer.append("<authMessage>");
        appendSessionInfo(buffer);

        // Append the request portion.
        buffer.append("<request>");
        buffer.append("<action>").append("RESET_CHALLENGE").append("</action>");

        // Append the reminder data portion.
        buffer.append("<reminderData>");
        buffer.append("<accountNumber>")
                .append(Tools.getTextForXMLElement(accountNumber))
                .append("</accountNumber>");
        buffer.append("</reminderData>");

        // Device data comes before challengeData here, the same as in
        // returnAnswerChallengeRequest.
        appendDeviceData(buffer, true);

        buffer.append("<challengeData>");
        buffer.append("<sessionId>")
                .append(Tools.getTextForXMLElement(challengeSessionId))
                .append("</sessionId>");
        buffer.append("<transactionId>")
                .append(Tools.getTextForXMLElement(challengeTransactionId))
                .append("</transactionId>");
        buffer.append("<challengeQuestionList>");
        buffer.append("<challengeQuestion>");
        buffer.append("<questionId>")
                .append(Tools.getTextForXMLElement(challengeQuestionId))
                .append("</questionId>");
        buffer.append("<userAnswer>")
                .append(Tools.getTextForXMLElement(answer))
                .append("</userAnswer>");
        buffer.append("</challengeQuestion>");
        buffer.append("</challengeQuestionList>");
        buffer.append("</challengeData>");

        buffer.append("</request>");

        buffer.append("</authMessage>");
        result = buffer.toString();
        // The XML holds credentials, so its content is not logged.
        Tools.logLine(this, "Operation XML: <omitted, contains credentials>");
        return result;
    }

    /**
     * Builds a Sign Off request XML String.
     *
     * @param profileId The Profile ID provided at Sign On
     * @param bankId    The Bank's ID
     *
     * @return The request XML String.
     */
    private String returnSignOffRequest(String profileId, String bankId) {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<afms xmlns=\"ecadtd01.intelidata.com\">");
        buffer.append("<msghdr>");
        buffer.append("<appid>").append("FFI").append("</appid>");
        buffer.append("<afmsversion>").append("0462").append("</afmsversion>");
        buffer.append("<custtype>").append("R").append("</custtype>");
        buffer.append("<msgid>").append("0102000").append("</msgid>");
        buffer.append("<bank>")
                .append(Tools.getTextForXMLElement(bankId))
                .append("</bank>");
        buffer.append("<profile>")
                .append(Tools.getTextForXMLElement(profileId))
                .append("</profile>");
        buffer.append("</msghdr>");

        // Append the request portion.
        buffer.append("<request>");
        // Always "N". The builder takes no argument that could change it.
        buffer.append("<timeoutflag>").append("N").append("</timeoutflag>");
        buffer.append("</request>");

        buffer.append("</afms>");
        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a GetBankAccountList request XML String.
     *
     * @return The request XML String.
     */
    private String returnGetBankAccountsRequest() {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<getBankAccountList>");
        buffer.append("<getBankAccountListInput>");
        // The payments header makes up the whole body of this request.
        appendPaymentsHeader(buffer);
        buffer.append("</getBankAccountListInput>");
        buffer.append("</getBankAccountList>");

        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a GetPayeeList request XML String.
     *
     * @return The request XML String.
     */
    private String returnGetPayeeListRequest() {
        StringBuffer buffer = new StringBuffer();
        String result;

        appendXMLDeclaration(buffer);
        buffer.append("<getPayeeList>");
        buffer.append("<getPayeeListInput>");
        appendPaymentsHeader(buffer);
        buffer.append("</getPayeeListInput>");
        buffer.append("</getPayeeList>");

        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

    /**
     * Builds a GetPaymentList request XML String.
     *
     * @param startingDate     The date from which to list the payments.
     * @param numberOfDays     The number of days.
     * @param maximumToReceive Max. payments to receive.
     *
     * @return The request XML String.
     */
    private String returnGetPaymentListRequest(Date startingDate, int numberOfDays,
                                               int maximumToReceive) {
        StringBuffer buffer = new StringBuffer();
        String result;
        String startingDateString;

        // Get the dates as correctly formatted strings.
        startingDateString = Tools.getHyphenStringFromDate(startingDate);

        appendXMLDeclaration(buffer);
        buffer.append("<getPayments>");
        buffer.append("<getPaymentsInput>");
        appendPaymentsHeader(buffer);

        // Append paging info.
        buffer.append("<paging>");
        // The paging token is always sent as an explicit nil. The xsi prefix is declared on this
        // element itself because no enclosing element declares it.
        buffer.append("<pagingToken ")
                .append("xsi:nil=\"true\" ")
                .append("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" />");
        // The count is written as a plain decimal with no range check. 0 goes out as "0", and a
        // negative value such as -1 goes out as "-1".
        buffer.append("<maxPaymentsReturned>")
                .append(Integer.toString(maximumToReceive))
                .append("</maxPaymentsReturned>");
        buffer.append("</paging>");

        // Append filter info.
        buffer.append("<paymentFilter>");
        buffer.append("<startingPaymentDt>");
        buffer.append("<date>").append(Tools.getTextForXMLElement(startingDateString)).append("</date>");
        buffer.append("</startingPaymentDt>");
        // Like the page size, the day count is written unchecked, so zero or a negative count
        // passes through as its decimal text.
        buffer.append("<numberOfDays>")
                .append(Integer.toString(numberOfDays))
                .append("</numberOfDays>");
        buffer.append("</paymentFilter>");
        buffer.append("</getPaymentsInput>");
        buffer.append("</getPayments>");

        result = buffer.toString();
        Tools.logLine(this, "Operation XML: " + result);
        return result;
    }

	/*
	 * Builds the XML request strings for banking operations such as ebills, payments,
	 * transfers and card queries.
	 */

	/**
	 * numberOfDays is written as a plain decimal integer with no range check, and startingDate is
	 * sent as a hyphenated date string.
	 */
	private String returnGetEbillsRequest(Date startingDate, int numberOfDaysToBackSearch)
	{
		StringBuffer sb = new StringBuffer();
		String startingDateString = Tools.getHyphenStringFromDate(startingDate);

		// The declaration must come first, before the root element.
		appendXMLDeclaration(sb);

		sb.append("<getEbillList>");
		sb.append("<getEbillListInput>");
		appendPaymentsHeader(sb);
		sb.append("<startingPaymentDt>");
		sb.append("<date>").append(Tools.getTextForXMLElement(startingDateString)).append("</date>");
		sb.append("</startingPaymentDt>");
		sb.append("<numberOfDays>").append(Integer.toString(numberOfDaysToBackSearch)).append("</numberOfDays>");
		sb.append("</getEbillListInput>");
		sb.append("</getEbillList>");

		String xmlString = sb.toString();
		// Every builder logs the complete request, including profile, account and card values.
		// Only the payee transfer masks anything.
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	private String returnAddPaymentsRequest(AccountData destinationAccount, PayeeData payeeData, double amount, double paymentFee, Date transactionDate, String paymentDeliveryMethod, String ebillID)
	{
		StringBuffer sb = new StringBuffer();

		// Payee ID, routing number, type and number are all taken from the destination account and
		// the payee data. Each value is escaped when appended, while fixed literals are appended
		// as is.
		String payeeID = payeeData.getId();
		String routingNR = destinationAccount.getRoutingNumber();
		String accountType = destinationAccount.getType();
		String accountNr = destinationAccount.getNumber();
		String amountString = Tools.formatAmountTwoDecimalToServerRemovingDecimalsIfZero(amount);
		String transactionDateString = Tools.getHyphenStringFromDate(transactionDate);
		// A fee of zero or less is sent as an empty paymentFee element rather than being left out.
		String paymentFeeString = paymentFee > 0 ? Tools.formatAmountTwoDecimalToServerRemovingDecimalsIfZero(paymentFee) : "";

		// overnight delivery address
		String address1 = payeeData.getAddress1();
		String address2 = payeeData.getAddress2();
		String city = payeeData.getCity();
		String state = payeeData.getState();
		String fiveDigitZIP = payeeData.getFiveDigitZIP();
		String fourDigitZIP = payeeData.getFourDigitZIP();
		String twoDigitZIP = payeeData.getTwoDigitZIP();

		appendXMLDeclaration(sb);

		sb.append("<addPayments>");
		sb.append("<addPaymentsInput>");
		appendPaymentsHeader(sb);
		sb.append("<payments>");

		// Each request carries exactly one payment, so the sequence number is always "1".
		sb.append("<sequenceNumber>").append("1").append("</sequenceNumber>");
		sb.append("<payeeID>");
		sb.append("<ID>").append(Tools.getTextForXMLElement(payeeID)).append("</ID>");
		sb.append("</payeeID>");
		sb.append("<accountID>");
		sb.append("<routingNr>").append(Tools.getTextForXMLElement(routingNR)).append("</routingNr>");
		sb.append("<accountType>").append(Tools.getTextForXMLElement(accountType)).append("</accountType>");
		sb.append("<accountNr>").append(Tools.getTextForXMLElement(accountNr)).append("</accountNr>");
		sb.append("</accountID>");
		sb.append("<paymentAmount>");
		sb.append("<amount>").append(Tools.getTextForXMLElement(amountString)).append("</amount>");
		sb.append("</paymentAmount>");
		sb.append("<paymentDt>");
		sb.append("<date>").append(Tools.getTextForXMLElement(transactionDateString)).append("</date>");
		sb.append("</paymentDt>");
		sb.append("<paymentMemo/>");
		sb.append("<paymentNote/>");
		sb.append("<ebillID>").append(Tools.getTextForXMLElement(ebillID)).append("</ebillID>");
		sb.append("<paymentFee>").append(Tools.getTextForXMLElement(paymentFeeString)).append("</paymentFee>");
		sb.append("<paymentDeliveryMethod>");
		// The method value is nested inside a wrapper element of the same name.
		sb.append("<paymentDeliveryMethod>").append(Tools.getTextForXMLElement(paymentDeliveryMethod)).append("</paymentDeliveryMethod>");
		sb.append("</paymentDeliveryMethod>");

		// The overnight address block is added only for a non-null method equal to
		// "overnightcheck", ignoring case under the locale from Tools. The address fields read
		// above are otherwise unused.
		if ((paymentDeliveryMethod != null) && (paymentDeliveryMethod.toLowerCase(Tools.getStringCaseComparisonLocale()).equals("overnightcheck"))) //overnightDeliveryAddress
		{
			sb.append("<overnightDeliveryAddress>");
			sb.append("<address1>").append(Tools.getTextForXMLElement(address1)).append("</address1>");
			sb.append("<address2>").append(Tools.getTextForXMLElement(address2)).append("</address2>");
			sb.append("<city>").append(Tools.getTextForXMLElement(city)).append("</city>");
			sb.append("<state>").append(Tools.getTextForXMLElement(state)).append("</state>");
			sb.append("<fiveDigitZIP>").append(Tools.getTextForXMLElement(fiveDigitZIP)).append("</fiveDigitZIP>");
			sb.append("<fourDigitZIP>").append(Tools.getTextForXMLElement(fourDigitZIP)).append("</fourDigitZIP>");
			sb.append("<twoDigitZIP>").append(Tools.getTextForXMLElement(twoDigitZIP)).append("</twoDigitZIP>");
			sb.append("</overnightDeliveryAddress>");
		}

		sb.append("</payments>");
		sb.append("</addPaymentsInput>");
		sb.append("</addPayments>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnCancelPaymentRequest(String transactionID)
	{
		StringBuffer sb = new StringBuffer();

		appendXMLDeclaration(sb);

		sb.append("<cancelPayment>");
		sb.append("<cancelPaymentInput>");
		appendPaymentsHeader(sb);
		// The transaction ID is the only payload after the payments header.
		sb.append("<transactionID>");
		sb.append("<ID>").append(Tools.getTextForXMLElement(transactionID)).append("</ID>");
		sb.append("</transactionID>");
		sb.append("</cancelPaymentInput>");
		sb.append("</cancelPayment>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnGetDashboardRequest()
	{
		StringBuffer sb = new StringBuffer();

		appendXMLDeclaration(sb);

		sb.append("<dashboardMessage>");

		// The dashboard request holds only the session info inside its root element.
		appendSessionInfo(sb);

		sb.append("</dashboardMessage>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnPendingTransactionsRequest(CompassAccountData checkingAccount, Date fromDate, Date toDate)
	{
		// The session is read through the static toolbox each time the method is called, so the
		// profile reflects the current session.
		MonarchSessionData monarchSession = toolbox.getSession().getMonarchSession();

		String profileID = monarchSession.getProfileID();

		StringBuffer sb = new StringBuffer();

		appendXMLDeclaration(sb);
		sb.append("<afms xmlns=\"ecadtd03.intelidata.com\">");

		// The message header uses fixed values, including bank 77, the row limit 134 and an
		// all-zero bookmark. Only the profile comes from the session.
		sb.append("<msghdr>");
		sb.append("<appid>").append("FFI").append("</appid>");
		sb.append("<afmsversion>").append("0462").append("</afmsversion>");
		sb.append("<custtype>").append("R").append("</custtype>");
		sb.append("<msgid>").append("0302000").append("</msgid>");
		sb.append("<profile>").append(Tools.getTextForXMLElement(profileID)).append("</profile>");
		sb.append("<bank>").append("77").append("</bank>"); //TODO: Hardcoded
		sb.append("<scrollind>").append("0").append("</scrollind>");
		sb.append("<maxrows>").append("134").append("</maxrows>");
		sb.append("<bookmark>").append("00000000000000000000000000000000000000000000000000").append("</bookmark>");
		sb.append("</msghdr>");

		String accountType = checkingAccount.getType();
		String accountNumber = checkingAccount.getNumber();

		sb.append("<request>");
		sb.append("<transfer/>"); //TODO: Hardcoded
		sb.append("<account>");
		sb.append("<type>").append(Tools.getTextForXMLElement(accountType)).append("</type>");
		sb.append("<no>").append(Tools.getTextForXMLElement(accountNumber)).append("</no>");
		// selectoption 7 is the only difference from the posted-transactions request, which sends
		// 2. The header, msgid and other request fields are the same.
		sb.append("<selectoption>").append("7").append("</selectoption>"); //TODO: Hardcoded
		sb.append("<startdate>").append(Tools.getTextForXMLElement(Tools.formatDateForServer(fromDate))).append("</startdate>");
		sb.append("<enddate>").append(Tools.getTextForXMLElement(Tools.formatDateForServer(toDate))).append("</enddate>");
		sb.append("<incltrans>").append("Y").append("</incltrans>"); //TODO: Hardcoded
		sb.append("</account>");
		sb.append("</request>");

		sb.append("</afms>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnPostedTransactionsRequest(CompassAccountData checkingAccount, Date fromDate, Date toDate)
	{
		MonarchSessionData monarchSession = toolbox.getSession().getMonarchSession();

		String profileID = monarchSession.getProfileID();

		StringBuffer sb = new StringBuffer();

		appendXMLDeclaration(sb);
		sb.append("<afms xmlns=\"ecadtd03.intelidata.com\">");

		sb.append("<msghdr>");
		sb.append("<appid>").append("FFI").append("</appid>");
		sb.append("<afmsversion>").append("0462").append("</afmsversion>");
		sb.append("<custtype>").append("R").append("</custtype>");
		sb.append("<msgid>").append("0302000").append("</msgid>");
		sb.append("<profile>").append(Tools.getTextForXMLElement(profileID)).append("</profile>");
		sb.append("<bank>").append("77").append("</bank>"); //TODO: Hardcoded
		sb.append("<scrollind>").append("0").append("</scrollind>");
		sb.append("<maxrows>").append("134").append("</maxrows>");
		sb.append("<bookmark>").append("00000000000000000000000000000000000000000000000000").append("</bookmark>");
		sb.append("</msghdr>");

		String accountType = checkingAccount.getType();
		String accountNumber = checkingAccount.getNumber();

		sb.append("<request>");
		sb.append("<transfer/>"); //TODO: Hardcoded
		sb.append("<account>");
		sb.append("<type>").append(Tools.getTextForXMLElement(accountType)).append("</type>");
		sb.append("<no>").append(Tools.getTextForXMLElement(accountNumber)).append("</no>");
		// Posted transactions use selectoption 2, while pending ones use 7.
		sb.append("<selectoption>").append("2").append("</selectoption>"); //TODO: Hardcoded
		sb.append("<startdate>").append(Tools.getTextForXMLElement(Tools.getTextForXMLElement(Tools.formatDateForServer(fromDate)))).append("</startdate>");
		sb.append("<enddate>").append(Tools.getTextForXMLElement(Tools.getTextForXMLElement(Tools.formatDateForServer(toDate)))).append("</enddate>");
		sb.append("<incltrans>").append("Y").append("</incltrans>"); //TODO: Hardcoded
		sb.append("</account>");
		sb.append("</request>");

		sb.append("</afms>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnCardPendingTransactionsRequest(String cardNumber, Date fromDate, Date toDate)
	{
		StringBuffer sb = new StringBuffer();

		// Card requests start straight at the root element, without the XML declaration or a
		// session or payments header. The card number is the only identifying field.
		sb.append("<getAuthSummary>");
		sb.append("<getAuthSummaryInput>");
		sb.append("<header>");
		sb.append("<cardNr>").append(Tools.getTextForXMLElement(cardNumber)).append("</cardNr>");
		sb.append("</header>");
		sb.append("<inqAuthDateRange>");
		// Card dates use serverStringFromDateScript, while account transaction queries use
		// formatDateForServer.
		sb.append("<fromDate>").append(Tools.getTextForXMLElement(Tools.serverStringFromDateScript(fromDate))).append("</fromDate>");
		sb.append("<toDate>").append(Tools.getTextForXMLElement(Tools.serverStringFromDateScript(toDate))).append("</toDate>");
		sb.append("</inqAuthDateRange>");
		sb.append("</getAuthSummaryInput>");
		sb.append("</getAuthSummary>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnCardPostedTransactionsRequest(String cardNumber, Date fromDate, Date toDate)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("<getTransactions>");
		sb.append("<getTransactionsInput>");
		sb.append("<header>");
		sb.append("<cardNr>").append(Tools.getTextForXMLElement(cardNumber)).append("</cardNr>");
		sb.append("</header>");
		sb.append("<transationDetails>");
		sb.append("<dateRange>");
		sb.append("<from>");
		sb.append("<date>").append(Tools.getTextForXMLElement(Tools.serverStringFromDateScript(fromDate))).append("</date>");
		sb.append("</from>");
		sb.append("<to>");
		sb.append("<date>").append(Tools.getTextForXMLElement(Tools.serverStringFromDateScript(toDate))).append("</date>");
		sb.append("</to>");
		sb.append("</dateRange>");
		sb.append("</transationDetails>");
		sb.append("</getTransactionsInput>");
		sb.append("</getTransactions>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnTransactionCheckRequest(TransactionData transactionCheck)
	{
		String chkno = transactionCheck.getChkno();
		String batchNr = transactionCheck.getBatchNr();
		String sequenceNr = transactionCheck.getSequenceNr();
		Date postDate = transactionCheck.getPostedDate();
		// The amount is sent unsigned. A debit of -12.50 and a credit of 12.50 produce the same
		// value.
		String amountStringAbsolute = Tools.formatAmountToServer(Math.abs(transactionCheck.getAmount()));

		// A missing or blank check number is sent as "0000", so serialNr is never empty.
		if ((chkno == null) || (chkno.trim().length() == 0))
		{
			chkno = "0000";
		}

		StringBuffer sb = new StringBuffer();

		appendXMLDeclaration(sb);

		sb.append("<checkImagesDoc>");
		sb.append("<batchNr>");
		sb.append("<code>").append(Tools.getTextForXMLElement(batchNr)).append("</code>");
		sb.append("</batchNr>");
		sb.append("<sequenceNr>");
		sb.append("<code>").append(Tools.getTextForXMLElement(sequenceNr)).append("</code>");
		// The sequence and application descriptions and the "TST" code are fixed literals, so only
		// batch, sequence, date, amount and serial vary per check.
		sb.append("<description>").append("test").append("</description>");
		sb.append("</sequenceNr>");
		sb.append("<postDt>");
		sb.append("<date>").append(Tools.getTextForXMLElement(Tools.serverStringFromDateScript(postDate))).append("</date>");
		sb.append("</postDt>");
		sb.append("<amount>");
		sb.append("<amount>").append(Tools.getTextForXMLElement(amountStringAbsolute)).append("</amount>");
		sb.append("</amount>");
		sb.append("<serialNr>");
		sb.append("<code>").append(Tools.getTextForXMLElement(chkno)).append("</code>");
		sb.append("</serialNr>");
		sb.append("<applicationInfo>");
		sb.append("<code>").append("TST").append("</code>");
		sb.append("<description>").append("test").append("</description>");
		sb.append("</applicationInfo>");
		sb.append("</checkImagesDoc>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnTransferWithBankRequestAccount(CompassAccountData sourceAccount, CompassAccountData targetAccount, double amount, String currency, Date dueDate, boolean common)
	{
		MonarchSessionData monarchSession = toolbox.getSession().getMonarchSession();

		String profileID = monarchSession.getProfileID();
		String bankID = monarchSession.getBankID();

		StringBuffer sb = new StringBuffer();

		appendXMLDeclaration(sb);
		sb.append("<afms xmlns=\"ecadtd03.intelidata.com\">");

		// Unlike the transaction queries, the bank comes from the Monarch session. msgid 0303010
		// is shared with the payee transfer.
		sb.append("<msghdr>");
		sb.append("<appid>").append("FFI").append("</appid>");
		sb.append("<afmsversion>").append("0462").append("</afmsversion>");
		sb.append("<custtype>").append("R").append("</custtype>");
		sb.append("<msgid>").append("0303010").append("</msgid>");
		sb.append("<profile>").append(Tools.getTextForXMLElement(profileID)).append("</profile>");
		sb.append("<bank>").append(Tools.getTextForXMLElement(bankID)).append("</bank>");
		sb.append("</msghdr>");

		String fromAccountType = sourceAccount.getType();
		String fromAccountNumber = sourceAccount.getNumber();
		String toAccountType = targetAccount.getType();
		String toAccountNumber = targetAccount.getNumber();

		sb.append("<request>");
		sb.append("<transfer>");
		sb.append("<trantype>").append("1").append("</trantype>");
		// tranno is always sent empty and qty always "0".
		sb.append("<tranno>").append("").append("</tranno>");
		sb.append("<qty>").append("0").append("</qty>"); //TODO: Hardcoded
		// Account types have their leading zeros removed before sending. The account numbers are
		// sent as given.
		sb.append("<fmtype>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(fromAccountType))).append("</fmtype>");
		sb.append("<fmno>").append(Tools.getTextForXMLElement(fromAccountNumber)).append("</fmno>");
		// fmbranch is written only when the target account's numeric type is 74. It must sit
		// between fmno and totype, and it is "R" when common is true and "P" otherwise.
		if (targetAccount.getTypeInt() == 74)
		{
			if (common)
			{
				sb.append("<fmbranch>").append(Tools.getTextForXMLElement("R")).append("</fmbranch>");
			}
			else
			{
				sb.append("<fmbranch>").append(Tools.getTextForXMLElement("P")).append("</fmbranch>");
			}
		}
		sb.append("<totype>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(toAccountType))).append("</totype>");
		sb.append("<tono>").append(Tools.getTextForXMLElement(toAccountNumber)).append("</tono>");
		sb.append("<amt>").append(Tools.getTextForXMLElement(Tools.formatAmountTwoDecimalToServer(amount))).append("</amt>");
		// The currency is escaped first and then upper-cased with the comparison locale from
		// Tools, so "usd" is sent as "USD".
		sb.append("<currency>").append(Tools.getTextForXMLElement(currency).toUpperCase(Tools.getStringCaseComparisonLocale())).append("</currency>");
		sb.append("<duedate>").append(Tools.getTextForXMLElement(Tools.serverStringFromDate(dueDate))).append("</duedate>");
		sb.append("</transfer>");
		sb.append("</request>");

		sb.append("</afms>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);

		return xmlString;
	}

	private String returnTransferWithBankRequestPayee(CompassAccountData sourceAccount, PayeeAccountData targetAccount, double amount, String currency, Date dueDate, String OTP)
	{
		MonarchSessionData monarchSession = toolbox.getSession().getMonarchSession();

		// The profile here comes from the session's ITE profile, not the Monarch profile ID. This
		// header also declares afmsversion 0140, whereas the account-to-account transfer declares
		// 0462.
		String profileID = toolbox.getSession().getIteProfile();
		String bankID = monarchSession.getBankID();

		StringBuffer sb = new StringBuffer();

		appendXMLDeclaration(sb);
		sb.append("<afms xmlns=\"ecadtd03.intelidata.com\">");

		sb.append("<msghdr>");
		sb.append("<appid>").append("FFI").append("</appid>");
		sb.append("<afmsversion>").append("0140").append("</afmsversion>");
		sb.append("<custtype>").append("R").append("</custtype>");
		sb.append("<msgid>").append("0303010").append("</msgid>");
		sb.append("<profile>").append(Tools.getTextForXMLElement(profileID)).append("</profile>");
		sb.append("<bank>").append(Tools.getTextForXMLElement(bankID)).append("</bank>");
		sb.append("</msghdr>");

		String fromAccountType = sourceAccount.getType();
		String fromAccountNumber = sourceAccount.getNumber();

		// Map the payee account type abbreviation to its numeric code, without leading zeros

		TransferBankInfoData primaryBankInfoData = targetAccount.getPrimaryBankInfoData();

		String toAccountType = primaryBankInfoData.getAcctType();

		// Abbreviation matching is exact and case-sensitive. Parsing the zero-padded literals
		// drops the leading zeros, so DDA becomes "1", MMA "2" and SAV "11" (from "0000000011").
		// Any other value, including null, passes through unchanged and is not stripped of zeros,
		// unlike the source type.
		if ("DDA".equals(toAccountType))
		{
			Integer accountAbbreviationInt = Integer.parseInt("0000000001");
			toAccountType = accountAbbreviationInt.toString();
		}
		else if ("MMA".equals(toAccountType))
		{
			Integer accountAbbreviationInt = Integer.parseInt("0000000002");
			toAccountType = accountAbbreviationInt.toString();
		}
		else if ("SAV".equals(toAccountType))
		{
			Integer accountAbbreviationInt = Integer.parseInt("0000000011");
			toAccountType = accountAbbreviationInt.toString();
		}

		String toAccountNumber = primaryBankInfoData.getAcctNumber();

		sb.append("<request>");
		sb.append("<transfer>");
		sb.append("<trantype>").append("1").append("</trantype>");
		sb.append("<tranno>").append("").append("</tranno>");
		sb.append("<qty>").append("0").append("</qty>"); //TODO: Hardcoded
		sb.append("<fmtype>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(fromAccountType))).append("</fmtype>");
		sb.append("<fmno>").append(Tools.getTextForXMLElement(fromAccountNumber)).append("</fmno>");
		sb.append("<totype>").append(Tools.getTextForXMLElement(toAccountType)).append("</totype>");
		sb.append("<tono>").append(Tools.getTextForXMLElement(toAccountNumber)).append("</tono>");
		sb.append("<amt>").append(Tools.getTextForXMLElement(Tools.formatAmountTwoDecimalToServer(amount))).append("</amt>");
		sb.append("<currency>").append(Tools.getTextForXMLElement(currency).toUpperCase(Tools.getStringCaseComparisonLocale())).append("</currency>");
		sb.append("<duedate>").append(Tools.getTextForXMLElement(Tools.serverStringFromDate(dueDate))).append("</duedate>");
		sb.append("</transfer>");
		sb.append("</request>");

		// A null, empty or whitespace-only OTP sends no challengeData at all. Otherwise the block
		// goes after </request> but still inside <afms>, and it takes its transaction and session
		// IDs from the challenge data held in the session.
		if ((OTP != null) && (OTP.trim().length() > 0))
		{
			OTPChallengeData otpChallengeData = toolbox.getSession().getOTPChallengeData();

			sb.append("<challengeData>");
			sb.append("<transactionId>").append(Tools.getTextForXMLElement(otpChallengeData.getTransactionID())).append("</transactionId>");
			sb.append("<sessionId>").append(Tools.getTextForXMLElement(otpChallengeData.getSessionID())).append("</sessionId>");
			sb.append("<otpToken>").append(Tools.getTextForXMLElement(OTP)).append("</otpToken>");
			sb.append("</challengeData>");
		}

		sb.append("</afms>");

		// Only the logged copy has the one-time password masked; the returned string still carries
		// the real token. The non-greedy pattern stops at the first closing tag.
		String xmlString = sb.toString();
		// The one-time password is masked in the log
		Tools.logLine(this, "Operation XML: " + xmlString.replaceAll("<otpToken>.*?</otpToken>", "<otpToken>***</otpToken>"));

		return xmlString;
	}
	
	
	/**
	 * Builds the addAccountTransfer request between two accounts that each have a routing number,
	 * type and number. The XML is assembled by hand, so every start tag appended must be matched
	 * by its end tag in the same nesting order.
	 */
	private String returnTransferFromExternalAccount(AccountData originAccount, AccountData destinationAccount, double amount, Date selectedDate)
	{
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);

		sb.append("<addAccountTransfer>");
		
		sb.append("<addAccountTransferInput>");
		
		sb.append("<addInfo>");
		
		sb.append("<amount>");
		// The outer amount element wraps an inner amount element that holds the formatted value,
		// so the two nested tags are intended and must stay paired.
		sb.append("<amount>").append(Tools.formatAmountTwoDecimalToServer(amount)).append("</amount>");
		sb.append("</amount>");
		
		sb.append("<fee>");
		// The fee is always zero. append(double) writes it as "0.0", not in the two-decimal server
		// format used for the transfer amount.
		sb.append("<amount>").append(0.00d).append("</amount>");
		sb.append("</fee>");

		sb.append("<note/>");
		
		sb.append("<transferDt>");
		// This request formats the date with serverStringFromDateScript, while the credit card
		// payment request uses serverStringFromDate. Keep each builder on its own formatter.
		sb.append("<date>").append(Tools.getTextForXMLElement(Tools.serverStringFromDateScript(selectedDate))).append("</date>");
		sb.append("</transferDt>");

		//Origin account
		sb.append("<sendingAccount>");
		
			String routingNrOring = originAccount.getRoutingNumber();
			String accountNrOring = originAccount.getNumber();
			String accountTypeOring = originAccount.getType();

			sb.append("<routingNr>").append(Tools.getTextForXMLElement(routingNrOring)).append("</routingNr>");
			sb.append("<accountType>").append(Tools.getTextForXMLElement(accountTypeOring)).append("</accountType>");
			sb.append("<accountNr>").append(Tools.getTextForXMLElement(accountNrOring)).append("</accountNr>");
		
		sb.append("</sendingAccount>");

		//Destination account
		sb.append("<receivingAccount>");
		
			String routingNrDest = destinationAccount.getRoutingNumber();
			String accountNrDest = destinationAccount.getNumber();
			String accountTypeDest = destinationAccount.getType();

			sb.append("<routingNr>").append(Tools.getTextForXMLElement(routingNrDest)).append("</routingNr>");
			sb.append("<accountType>").append(Tools.getTextForXMLElement(accountTypeDest)).append("</accountType>");
			sb.append("<accountNr>").append(Tools.getTextForXMLElement(accountNrDest)).append("</accountNr>");
		
		sb.append("</receivingAccount>");

		// Always sent as true; there is no parameter to clear it.
		sb.append("<satisfyReminderIndicator>").append(true).append("</satisfyReminderIndicator>");

		sb.append("</addInfo>");

		sb.append("</addAccountTransferInput>");
		sb.append("</addAccountTransfer>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}
	
	
	/**
	 * Builds the makeACHTransferInput request. The origin is an account, and the destination is
	 * the payee's primary bank. Fee info and both transactionInfo blocks are sent as empty
	 * elements.
	 */
	private String returnTransferExternalToAccountRequest(CompassAccountData originAccount, PayeeAccountData destinationPayee, double amount, String otp)
	{
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);

		sb.append("<makeACHTransferInput>");
		sb.append("<amount>").append(Tools.formatAmountTwoDecimalToServer(amount)).append("</amount>");
		// Written as an explicit open/close pair with no text. The other requests use the
		// self-closing form for the same element.
		sb.append("<sequentialID>").append("").append("</sequentialID>");
		
		//Origin account
			sb.append("<debit>");
			sb.append("<accountInfo>");
			
			String accountNr = originAccount.getNumber();
			String accountType = originAccount.getType();
			sb.append("<accountNr>").append(Tools.getTextForXMLElement(accountNr)).append("</accountNr>");
			// Leading zeros are stripped from the account type only. The account number is sent
			// unchanged.
			sb.append("<type>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(accountType))).append("</type>");
			sb.append("</accountInfo>");
			
			//Empty transactionInfo element
			sb.append("<transactionInfo>");
			sb.append("<code/>");
			sb.append("<description/>");
			sb.append("</transactionInfo>");
			
			sb.append("</debit>");
		//END Origin account
	
		
		//Empty feeInfo
		sb.append("<feeInfo>");
		sb.append("<amount/>");
		sb.append("<flag/>");
		sb.append("<code/>");
		sb.append("<description/>");
		sb.append("</feeInfo>");
		
		
		//Destination account
			sb.append("<credit>");
			
			// The payee must have primary bank info; every credit field below is read from it, and
			// a null value would fail on the next line.
			TransferBankInfoData primaryBank = destinationPayee.getPrimaryBankInfoData();
			String payeeBankNr = primaryBank.getAcctNumber();
			String payeeBankType = primaryBank.getAcctType();
			String payeeBankroutingNR = primaryBank.getRoutingNumber();
			
			sb.append("<accountNr>").append(Tools.getTextForXMLElement(payeeBankNr)).append("</accountNr>");
			
			//Empty transactionInfo element
			sb.append("<transactionInfo>");
			sb.append("<type/>");
			sb.append("<description/>");
			sb.append("</transactionInfo>");
			
			sb.append("<externalInfo>");
			String name = primaryBank.getBankName();
			sb.append("<name>").append(Tools.getTextForXMLElement(name)).append("</name>");
			sb.append("<type>").append(Tools.getTextForXMLElement(payeeBankType)).append("</type>");
			sb.append("<routingNr>").append(Tools.getTextForXMLElement(payeeBankroutingNR)).append("</routingNr>");
			sb.append("</externalInfo>");
			
			sb.append("</credit>");
		//END Destination account
		
		
		//Only add the challengeData element when otp is not empty
		if (otp!=null && otp.trim().length()>0)
		{
			// Assumes the session already holds OTP challenge data whenever a non-blank otp is
			// passed; a null result here would fail on the next line. The trim is used only for
			// the blank test, and the token is written as given.
			OTPChallengeData challengeData = toolbox.getSession().getOTPChallengeData();
			
			sb.append("<challengeData>");
			sb.append("<transactionId>").append(Tools.getTextForXMLElement(challengeData.getTransactionID())).append("</transactionId>");
			sb.append("<sessionId>").append(Tools.getTextForXMLElement(challengeData.getSessionID())).append("</sessionId>");
			sb.append("<otpToken>").append(Tools.getTextForXMLElement(otp)).append("</otpToken>");
			sb.append("</challengeData>");
		}
		
		sb.append("</makeACHTransferInput>");
		String xmlString = sb.toString();
		// The request may carry an OTP token, so its contents are not logged
		Tools.logLine(this, "Operation XML built for makeACHTransferInput");
		return xmlString;
	}
	

	/**
	 * Builds the wireTransferInput request. The memo is written as the description on both the
	 * debit side and the credit side, and challenge data is added only for a non-blank otp.
	 */
	private String returnTransferWireRequest(CompassAccountData originAccount, PayeeAccountData destinationPayee, double amount, String memo, String otp)
	{
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);

		sb.append("<wireTransferInput>");
		sb.append("<amount>").append(Tools.formatAmountTwoDecimalToServer(amount)).append("</amount>");
		sb.append("<sequentialID/>");

		//Origin account
			sb.append("<debit>");
            sb.append("<accountInfo>");
			
			String accountNr = originAccount.getNumber();
			String accountType = originAccount.getType();
			sb.append("<accountNr>").append(Tools.getTextForXMLElement(accountNr)).append("</accountNr>");
			sb.append("<type>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(accountType))).append("</type>");
			sb.append("<routingNr/>");
			sb.append("</accountInfo>");
			
			//transactionInfo element with the memo as description
			sb.append("<transactionInfo>");
			sb.append("<code/>");
			// The memo is written twice, once under debit and once under credit, so both sides
			// carry the same description.
			sb.append("<description>").append(Tools.getTextForXMLElement(memo)).append("</description>");
			sb.append("</transactionInfo>");
			
			sb.append("</debit>");
		//END Origin account

		
		//Destination account
			sb.append("<credit>");
			
			TransferBankInfoData primaryBank = destinationPayee.getPrimaryBankInfoData();
			String payeeBankNr = primaryBank.getAcctNumber();
			String payeeBankType = primaryBank.getAcctType();
			String payeeBankroutingNR = primaryBank.getRoutingNumber();
			
			sb.append("<accountNr>").append(Tools.getTextForXMLElement(payeeBankNr)).append("</accountNr>");
			
			sb.append("<externalInfo>");
			sb.append("<type>").append(Tools.getTextForXMLElement(payeeBankType)).append("</type>");
			sb.append("<routingNr>").append(Tools.getTextForXMLElement(payeeBankroutingNR)).append("</routingNr>");
			sb.append("</externalInfo>");
			
			//transactionInfo element with the memo as description
			sb.append("<transactionInfo>");
			sb.append("<code/>");
			sb.append("<description>").append(Tools.getTextForXMLElement(memo)).append("</description>");
			sb.append("</transactionInfo>");
			
			sb.append("</credit>");
		//END Destination account
		
		//External payer
			sb.append("<externalPayer>");
			
		// The externalPayer block is filled from destinationPayee's name and address, the same
		// object that supplies the credit account.
		String name = destinationPayee.getName();
		String street1 = destinationPayee.getAddress1();
		String street2 = destinationPayee.getAddress2();
		String city = destinationPayee.getCity();
		String state = destinationPayee.getState();
		String zipcode = destinationPayee.getZipCode();
		
			sb.append("<name>").append(Tools.getTextForXMLElement(name)).append("</name>");
			
			//Empty reference element
			sb.append("<reference/>");
			
			sb.append("<address>");
			sb.append("<street1>").append(Tools.getTextForXMLElement(street1)).append("</street1>");
			sb.append("<street2>").append(Tools.getTextForXMLElement(street2)).append("</street2>");
			sb.append("<city>").append(Tools.getTextForXMLElement(city)).append("</city>");
			sb.append("<state>").append(Tools.getTextForXMLElement(state)).append("</state>");
			sb.append("<zipCode>").append(Tools.getTextForXMLElement(zipcode)).append("</zipCode>");
			sb.append("</address>");
			
			sb.append("</externalPayer>");
		//END External payer
			
		//Only add the challengeData element when otp is not empty
		if (otp!=null && otp.trim().length()>0)
		{
			// Same rule as the ACH request: a non-blank otp requires challenge data in the
			// session, and a null, empty or whitespace-only otp omits the whole challengeData
			// element.
			OTPChallengeData challengeData = toolbox.getSession().getOTPChallengeData();
			
			sb.append("<challengeData>");
			sb.append("<transactionId>").append(Tools.getTextForXMLElement(challengeData.getTransactionID())).append("</transactionId>");
			sb.append("<sessionId>").append(Tools.getTextForXMLElement(challengeData.getSessionID())).append("</sessionId>");
			sb.append("<otpToken>").append(Tools.getTextForXMLElement(otp)).append("</otpToken>");
			sb.append("</challengeData>");
		}
		
		sb.append("</wireTransferInput>");
		String xmlString = sb.toString();
		// The request may carry an OTP token, so its contents are not logged
		Tools.logLine(this, "Operation XML built for wireTransferInput");
		return xmlString;
	}
	
	
	/**
	 * Builds the makePaymentInput request. The card number of destinationPayee is written as the
	 * cardInfo account number.
	 */
	private String returnCreditCardPaymentRequestQuickPay (CompassAccountData originAccount, CompassAccountData destinationPayee, double amount, String currency)
	{
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		
		sb.append("<makePaymentInput>");
			sb.append("<amount>").append(Tools.formatAmountTwoDecimalToServer(amount)).append("</amount>");
			sb.append("<sequentialID/>");
			
				//Origin account
				sb.append("<debit>");
                sb.append("<accountInfo>");
				
					String accountNr = originAccount.getNumber();
					String accountType = originAccount.getType();
					sb.append("<accountNr>").append(Tools.getTextForXMLElement(accountNr)).append("</accountNr>");
					sb.append("<type>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(accountType))).append("</type>");
				sb.append("</accountInfo>");
				
				//Empty transactionInfo element
				sb.append("<transactionInfo>");
				sb.append("<code/>");
				sb.append("<description/>");
				sb.append("</transactionInfo>");
				
				sb.append("</debit>");
			//END Origin account
			
			
			//Destination account
			sb.append("<cardInfo>");
		
				String cardNr = destinationPayee.getNumber();
				sb.append("<accountNr>").append(Tools.getTextForXMLElement(cardNr)).append("</accountNr>");
				
				//Empty transactionInfo element
				sb.append("<transactionInfo>");
				sb.append("<code/>");
				sb.append("<description/>");
				sb.append("</transactionInfo>");
				
				sb.append("</cardInfo>");
			//END Destination account
			
		sb.append("</makePaymentInput>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}
	
	
	/**
	 * Builds the afms transfer request for a credit card payment. The header constants and the
	 * element order are fixed parts of this message.
	 */
	private String returnCreditCardPaymentRequest (CompassAccountData originAccount, CompassAccountData destinationAccount, double amount, String currency, Date dueDate)
	{
		// The profile and bank values come from the session, so a session with no monarch session
		// data fails here before any XML is built.
		MonarchSessionData monarchSession = this.toolbox.getSession().getMonarchSession();
        String profileId = monarchSession.getProfileID();
		String bankID = monarchSession.getBankID();

		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);

		sb.append("<afms xmlns=\"ecadtd03.intelidata.com\">");

        // set the message header
        sb.append("<msghdr>");
            sb.append("<appid>").append("FFI").append("</appid>");
            sb.append("<afmsversion>").append("0462").append("</afmsversion>");
            sb.append("<custtype>").append("R").append("</custtype>");
            sb.append("<msgid>").append("0303010").append("</msgid>");
            // In this header, profile comes before bank. The account list and enrollment headers
            // use the opposite order, and each order is kept as written for its message.
            sb.append("<profile>").append(Tools.getTextForXMLElement(profileId)).append("</profile>");
            sb.append("<bank>").append(Tools.getTextForXMLElement(bankID)).append("</bank>");
        sb.append("</msghdr>");
        //END: set the message header
        
		String fromAccountType = originAccount.getType();
		String fromAccountNumber = originAccount.getNumber();
		
		String toAccountType = destinationAccount.getType();
		String toAccountNumber = destinationAccount.getNumber();

		sb.append("<request>");
			sb.append("<transfer>");
			sb.append("<trantype>").append("1").append("</trantype>");
			sb.append("<tranno>").append("").append("</tranno>");
			sb.append("<qty>").append("0").append("</qty>");
			
			//Origin account
			sb.append("<fmtype>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(fromAccountType))).append("</fmtype>");
			sb.append("<fmno>").append(Tools.getTextForXMLElement(fromAccountNumber)).append("</fmno>");
			//END Origin account
			
			//Destination account
			sb.append("<totype>").append(Tools.getTextForXMLElement(Tools.removePrecedingZerosOfNumberAccount(toAccountType))).append("</totype>");
			sb.append("<tono>").append(Tools.getTextForXMLElement(toAccountNumber)).append("</tono>");
			//END Destination account
			
			sb.append("<amt>").append(Tools.getTextForXMLElement(Tools.formatAmountTwoDecimalToServer(amount))).append("</amt>");
			// The currency is upper-cased with the locale from
			// Tools.getStringCaseComparisonLocale, so the result does not depend on the device's
			// default locale.
			sb.append("<currency>").append(Tools.getTextForXMLElement(currency).toUpperCase(Tools.getStringCaseComparisonLocale())).append("</currency>");

			sb.append("<duedate>").append(Tools.getTextForXMLElement(Tools.serverStringFromDate(dueDate))).append("</duedate>");
			
			sb.append("</transfer>");
		sb.append("</request>");
		sb.append("</afms>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	/**
	 * Builds the afms account list request. It takes no input beyond the session profile ID.
	 */
	private String returnOperationAccountListRequest()
	{

		MonarchSessionData monarchSession = this.toolbox.getSession().getMonarchSession();
        String profileId = monarchSession.getProfileID();

		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<afms xmlns=\"ecadtd03.intelidata.com\">");
        
        // set the message header
        sb.append("<msghdr>");
            sb.append("<appid>").append("FFI").append("</appid>");
            sb.append("<afmsversion>").append("0462").append("</afmsversion>");
            sb.append("<custtype>").append("R").append("</custtype>");
            sb.append("<msgid>").append("0301000").append("</msgid>");
            // The bank here is the fixed value "77", unlike the credit card payment header, which
            // takes bankID from the session.
            sb.append("<bank>").append("77").append("</bank>");
            sb.append("<profile>").append(Tools.getTextForXMLElement(profileId)).append("</profile>");
            sb.append("<scrollind>").append("0").append("</scrollind>");
            sb.append("<maxrows>").append("82").append("</maxrows>");       
        sb.append("</msghdr>");
		
		sb.append("<request>");
			sb.append("<account>");
			sb.append("<selectoption>").append("9").append("</selectoption>");
			sb.append("<balances>").append("Y").append("</balances>");
			sb.append("</account>");
		sb.append("</request>");
		sb.append("</afms>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}
	
	
	/**
	 * Builds the billPay enrollment request, writing one account element for each entry in the
	 * list.
	 */
	private String returnBillPayEnrollmentRequest(OperationAccountListData accounts) 
	{
		MonarchSessionData monarchSession = this.toolbox.getSession().getMonarchSession();
        String profileId = monarchSession.getProfileID();

		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		// The billPay root has no namespace, so msghdr and request each declare the namespace on
		// their own start tags.
		sb.append("<billPay>");
		
		// The payments header goes directly under billPay and before msghdr. In the modify request
		// it goes inside modifyBankAccountInput instead.
		appendPaymentsHeader(sb);
		
		sb.append("<msghdr xmlns=\"ecadtd03.intelidata.com\">");
            sb.append("<appid>").append("FFI").append("</appid>");
            sb.append("<afmsversion>").append("0462").append("</afmsversion>");            
            sb.append("<custtype>").append("R").append("</custtype>");
            sb.append("<msgid>").append("0301030").append("</msgid>");
            sb.append("<bank>").append("77").append("</bank>");
            sb.append("<profile>").append(Tools.getTextForXMLElement(profileId)).append("</profile>");
            sb.append("<scrollind>").append("0").append("</scrollind>");
            sb.append("<maxrows>").append("82").append("</maxrows>");       
        sb.append("</msghdr>");

		sb.append("<request xmlns=\"ecadtd03.intelidata.com\">");
		sb.append("<accounts>");

		// If the list is empty, accounts is written with no account children. Entries keep the
		// list's positional order.
		int count = accounts.getAccountCount();
		for (int i=0;i<count;i++)
		{
			OperationAccountData account = accounts.getAccountAtPosition(i);
			String typedesc = account.getTypedesc();
			String type = account.getType();
			String number = account.getNumber();
			String show = account.getShow();
			String bankaba = account.getBankaba();
			String branch = account.getBranch();
			String nick = account.getNick();
			String desc = account.getDescription();
			// The action value is converted with String.valueOf before it is written as text.
			String action = String.valueOf(account.getAction());
			
			sb.append("<account>");
				sb.append("<typedesc>").append(Tools.getTextForXMLElement(typedesc)).append("</typedesc>");
				sb.append("<type>").append(Tools.getTextForXMLElement(type)).append("</type>");
				sb.append("<no>").append(Tools.getTextForXMLElement(number)).append("</no>");
				sb.append("<show>").append(Tools.getTextForXMLElement(show)).append("</show>");
				sb.append("<bankaba>").append(Tools.getTextForXMLElement(bankaba)).append("</bankaba>");
				sb.append("<branch>").append(Tools.getTextForXMLElement(branch)).append("</branch>");
				sb.append("<nick>").append(Tools.getTextForXMLElement(nick)).append("</nick>");
				sb.append("<desc>").append(Tools.getTextForXMLElement(desc)).append("</desc>");
				sb.append("<action>").append(Tools.getTextForXMLElement(action)).append("</action>");
			sb.append("</account>");
		}
		
		sb.append("</accounts>");
		sb.append("</request>");
		sb.append("</billPay>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}
	
	
	/**
	 * Builds the modifyBankAccount request from every editable field of the given account.
	 */
	private String returnModifyBankAccountRequest(AccountData account)
	{
		String profileUsername = this.toolbox.getSession().getDashboard().getProfileUsername();
		
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		
		sb.append("<modifyBankAccount>");
		
		// Only user is filled in; every other common input is sent as an empty element.
		sb.append("<commonInputsReq>");
		sb.append("<applicationOrigin/>");
		sb.append("<channel/>");
		sb.append("<name/>");
		sb.append("<user>").append(Tools.getTextForXMLElement(profileUsername)).append("</user>");
		sb.append("<locale/>");
		sb.append("<version/>");
		sb.append("<environment/>");
		sb.append("<branch/>");
		sb.append("<workstationHostname/>");
		sb.append("<ipAddress/>");
		sb.append("<logicalTerminal/>");
		sb.append("<accountingTerminal/>");
		sb.append("</commonInputsReq>");
		
		sb.append("<modifyBankAccountInput>");
		
		// The payments header must come before bankAccount inside modifyBankAccountInput.
		appendPaymentsHeader(sb);
	    
	    sb.append("<bankAccount>");
	    
	    sb.append("<accountID>");
	    sb.append("<routingNr>").append(Tools.getTextForXMLElement(account.getRoutingNumber())).append("</routingNr>");
	    sb.append("<accountType>").append(Tools.getTextForXMLElement(account.getType())).append("</accountType>");
	    sb.append("<accountNr>").append(Tools.getTextForXMLElement(account.getNumber())).append("</accountNr>");
	    sb.append("</accountID>");
	    
	    sb.append("<accountNickName>").append(Tools.getTextForXMLElement(account.getNickname())).append("</accountNickName>");
	    
	    // The flags go through Tools.stringFromLocalBoolean rather than append(boolean), so they
	    // use that helper's text form.
	    sb.append("<isBillPaymentEnabled>").append(Tools.stringFromLocalBoolean(account.isBillPaymentEnabled())).append("</isBillPaymentEnabled>");
	    sb.append("<isBankingEnabled>").append(Tools.stringFromLocalBoolean(account.isBankingEnabled())).append("</isBankingEnabled>");
	    sb.append("<isDefaultPpsReceiveAccount>").append(Tools.stringFromLocalBoolean(account.isDefaultPpsReceiveAccount())).append("</isDefaultPpsReceiveAccount>");
	    sb.append("<isBillingAccount>").append(Tools.stringFromLocalBoolean(account.isBillingAccount())).append("</isBillingAccount>");
	    sb.append("<isPreferredAccount>").append(Tools.stringFromLocalBoolean(account.isPreferredAccount())).append("</isPreferredAccount>");

	    sb.append("<businessName>").append(Tools.getTextForXMLElement(account.getBusinessName())).append("</businessName>");
	    
	    sb.append("<primaryAccountOwner>").append(Tools.getTextForXMLElement(account.getPrimaryAccountOwner())).append("</primaryAccountOwner>");
	    sb.append("<secondaryAccountOwner>").append(Tools.getTextForXMLElement(account.getSecondaryAccountOwner())).append("</secondaryAccountOwner>");
	    sb.append("<startingCheckNr>").append(Tools.getTextForXMLElement(account.getStartingCheckNr())).append("</startingCheckNr>");	    
	    
	    sb.append("<checkPrintAddress>");
	    sb.append("<address1>").append(Tools.getTextForXMLElement(account.getCheckPrintAddress1())).append("</address1>");
	    sb.append("<address2>").append(Tools.getTextForXMLElement(account.getCheckPrintAddress2())).append("</address2>");
	    sb.append("<city>").append(Tools.getTextForXMLElement(account.getCheckPrintAddressCity())).append("</city>");
	    sb.append("<state>").append(Tools.getTextForXMLElement(account.getCheckPrintAddressState())).append("</state>");
	    sb.append("<fiveDigitZIP>").append(Tools.getTextForXMLElement(account.getCheckPrintAddressFiveDigitZIP())).append("</fiveDigitZIP>");
	    sb.append("<fourDigitZIP>").append(Tools.getTextForXMLElement(account.getCheckPrintAddressFourDigitZIP())).append("</fourDigitZIP>");
	    sb.append("<twoDigitZIP>").append(Tools.getTextForXMLElement(account.getCheckPrintAddressTwoDigitZIP())).append("</twoDigitZIP>");
	    sb.append("</checkPrintAddress>");
	    
	    sb.append("</bankAccount>");
	    
		sb.append("</modifyBankAccountInput>");
		
		sb.append("</modifyBankAccount>");

		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	/*
	 * Builds the XML request strings for the recipient, money-transfer, risk, payee, OTP and e-mail
	 * operations. Every builder writes the XML declaration first and returns the finished string. The
	 * static toolbox must be set before calling any builder that reads the session (risk assessment,
	 * OTP generation and OTP submission), or those calls throw a NullPointerException.
	 */

	/**
	 * Builds the request XML to get the recipient list of a customer.
	 * @param CustomerID - the customer identifier
	 * @return String - the formatted XML request
	 */
	private String returngetRecipientListRequest(String CustomerID)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<recipientMessage>");
		
		// Session info goes between the root element and request. The money-transfer builders do
		// not add it.
		appendSessionInfo(xmlRequest);
		
		xmlRequest
			.append("<request>")
			.append("<getRecipientListInput>")
			.append("<customerId>")
			.append("<customerId>").append(Tools.getTextForXMLElement(CustomerID)).append("</customerId>")
			.append("</customerId>")
			.append("</getRecipientListInput>")
			.append("</request>")
			.append("</recipientMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to get a recipient's info, including payments and descriptions.
	 * @param recipientId - the recipient identifier
	 * @return String - the formatted XML request
	 */
	private String returngetRecipientPaymentsInfoRequest(String recipientId)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<recipientMessage>");
		
		appendSessionInfo(xmlRequest);
		
		// Both include flags are always true. Callers cannot ask for a recipient without payments
		// or descriptions.
		xmlRequest
			.append("<request>")
			.append("<getRecipientInfoInput>")
			.append("<recepientId>").append(Tools.getTextForXMLElement(recipientId)).append("</recepientId>")
			.append("<includeRecipientsPayments>").append(Tools.getTextForXMLElement("true")).append("</includeRecipientsPayments>")
			.append("<includeDescriptions>").append(Tools.getTextForXMLElement("true")).append("</includeDescriptions>")
			.append("</getRecipientInfoInput>")
			.append("</request>")
			.append("</recipientMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to get the transfer fee and exchange rate.
	 * @return String - the formatted XML request
	 */
	private String returnFeesRequest(String customerId, String amount, String recipientId, String recipientPaymentId)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
			.append("<getTranferFeeAndFXRateInput>")
			.append("<customerId>")
			.append("<customerId>").append(Tools.getTextForXMLElement(customerId)).append("</customerId>")
			.append("</customerId>")
			.append("<recipientId>").append(Tools.getTextForXMLElement(recipientId)).append("</recipientId>")
			.append("<recipientPaymentId>").append(Tools.getTextForXMLElement(recipientPaymentId)).append("</recipientPaymentId>")
			.append("<originAmount>")
			.append("<amount>").append(Tools.getTextForXMLElement(amount)).append("</amount>")
			.append("</originAmount>")
			.append("</getTranferFeeAndFXRateInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to verify a transfer.
	 * @return String - the formatted XML request
	 */
	private String returnVerifyRequest(String customerId, String recipientId, String recipientPaymentId,
		String originAmount, String destinationAmount, String feeAmount, String retailExchangeRate)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
			.append("<verifyTransferInput>")
			.append("<customerId>").append(Tools.getTextForXMLElement(customerId)).append("</customerId>")
			.append("<recipientId>").append(Tools.getTextForXMLElement(recipientId)).append("</recipientId>")
			.append("<recipientPaymentId>").append(Tools.getTextForXMLElement(recipientPaymentId)).append("</recipientPaymentId>")
			.append("<originAmount>")
			.append("<amount>").append(Tools.getTextForXMLElement(originAmount)).append("</amount>")
			.append("</originAmount>")
			.append("<destinationAmount>")
			.append("<amount>").append(Tools.getTextForXMLElement(destinationAmount)).append("</amount>")
			.append("</destinationAmount>")
			.append("<feeAmount>")
			.append("<amount>").append(Tools.getTextForXMLElement(feeAmount)).append("</amount>")
			.append("</feeAmount>")
			.append("<retailExchangeRate>").append(Tools.getTextForXMLElement(retailExchangeRate)).append("</retailExchangeRate>")
			.append("</verifyTransferInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to submit a transfer.
	 * @return String - the formatted XML request
	 */
	private String returnSubmitBTSRequest(String recipientId, String recipientPaymentId)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
			.append("<submitTransferInput>")
			.append("<customerId>").append("").append("</customerId>")
			.append("<recipientId>").append(Tools.getTextForXMLElement(recipientId)).append("</recipientId>")
			.append("<recipientPaymentId>").append(Tools.getTextForXMLElement(recipientPaymentId)).append("</recipientPaymentId>")
			.append("</submitTransferInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to confirm and pay a transfer.
	 * @return String - the formatted XML request
	 */
	private String returnConfirmBTSRequest(String transactionNr, String accountNr)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		// The confirm and pay inputs share one request element. Confirmation and payment are
		// therefore sent together in a single message.
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
			.append("<confirmTransferInput>")
			.append("<transactionNr>").append(Tools.getTextForXMLElement(transactionNr)).append("</transactionNr>")
			.append("</confirmTransferInput>")
			.append("<payTransferInput>")
			.append("<accountNr>").append(Tools.getTextForXMLElement(accountNr)).append("</accountNr>")
			.append("</payTransferInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to get the data of a submitted transfer, including addresses.
	 * @return String - the formatted XML request
	 */
	private String returnDataSubmittedRequest(String confirmationNr)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
				.append("<getTransferDataInput>")
				.append("<confirmationNr>").append(Tools.getTextForXMLElement(confirmationNr)).append("</confirmationNr>")
				.append("<includeSenderAddress>").append(Tools.getTextForXMLElement("true")).append("</includeSenderAddress>")
				.append("<includeRecipientAddress>").append(Tools.getTextForXMLElement("true")).append("</includeRecipientAddress>")
				.append("</getTransferDataInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to get the list of submitted transfers.
	 * @return String - the formatted XML request
	 */
	private String returnGetSubmittedListRequest()
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
			.append("<getSubmittedTransfersList>")
			.append("<transfersPerRequest>").append("0").append("</transfersPerRequest>")
			.append("<lastKey>").append("").append("</lastKey>")
			.append("</getSubmittedTransfersList>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to send the e-mail receipt of a transfer.
	 * @return String - the formatted XML request
	 */
private String returnSendEmailReceiptRequest(String confirmationNr)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		// This uses the same getTransferDataInput element as returnDataSubmittedRequest but leaves
		// out the two include flags.
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
				.append("<getTransferDataInput>")
				.append("<confirmationNr>").append(Tools.getTextForXMLElement(confirmationNr)).append("</confirmationNr>")
				.append("</getTransferDataInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to cancel a submitted transfer.
	 * @return String - the formatted XML request
	 */
	private String returnCancelRequest(String confirmationNr)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
				.append("<submitTransferCancellationInput>")
				.append("<confirmationNr>").append(Tools.getTextForXMLElement(confirmationNr)).append("</confirmationNr>")
				.append("</submitTransferCancellationInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to cancel and refund a confirmed transfer.
	 * @return String - the formatted XML request
	 */
	private String returnRefundRequest(String confirmationNr, String requestId)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<moneytransfersMessage>")
			.append("<request>")
				.append("<cancelAndRefundConfirmedTransferInput>")
				.append("<confirmationNr>").append(Tools.getTextForXMLElement(confirmationNr)).append("</confirmationNr>")
				.append("<requestId>").append(Tools.getTextForXMLElement(requestId)).append("</requestId>")
				.append("</cancelAndRefundConfirmedTransferInput>")
			.append("</request>")
			.append("</moneytransfersMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the risk assessment log XML.
	 * @param riskFactors - the detected risk factors, may be null
	 * @param phoneNumber - the device phone number, may be null
	 * @return String - the formatted XML request
	 */
	private String returnTalratiaRiskassessment(List<RiskFactor> riskFactors,
		String phoneNumber)
	{
		StringBuffer xmlRequest = new StringBuffer();
		appendXMLDeclaration(xmlRequest);
		xmlRequest.append("<riskAssessmentLog>");
		// The timestamp is milliseconds since the epoch, read once when the log is built.
		long now = Calendar.getInstance().getTimeInMillis();
		xmlRequest.append("<timestamp>").append(
			Tools.getTextForXMLElement(String.valueOf(now))).append(
			"</timestamp>");
		// A null phone number is passed on as an empty string, so the device data always receives
		// a non-null value.
		if (phoneNumber == null)
			phoneNumber = "";
		appendDeviceData(xmlRequest, false, phoneNumber);
		// The application name, key and version are fixed strings and are sent unchanged with
		// every risk log.
		xmlRequest
			.append("<application>")
			.append("<name>").append(
				Tools.getTextForXMLElement("BBVA US")).append(
				"</name>")
			.append("<key>").append(
				Tools
					.getTextForXMLElement(
						"YMAQAABNFUWS2LKCIVDUSTRAKBKUETCJIMQEWRKZFUWS2LJNBJGUSSKCJFVECTSCM5VXC2DLNFDTS5ZQIJAVCRKGIFAU6Q2BKE4ECTKJJFBEGZ2LINAVCRKBNNZGEMKDNBYW4QTSHAVVAULDO5KE2ZJTBJYTI6RZORZXEN3XJ5HE45BLJNZVG52GKFQU4SRRPIYXERKYKRSDI43CGR3UM3SWG5EUWOBSNN2W42CJIJDWSMRXOFBUOOLOJJUHORJXBJRWUSSSGJDWCNCKOR5DENDTPBIFMNDJIFAXQ2LXNZMDEY2EKRVTOQ2QLE2UOTCYOBRUKZLZPJYTSV2RNJYFCT3IKAYVI5LDKBYGKVCRBJHEEZBZGVYWYR2JJ4YW6T2HK5JGWMBSJJ4GGNLNIMZFQUT2MVYGKR3RHBVDIYTFHFIXUY2MFMYU2VKLNNJWMT2QJBIGMOCGGVJHQTDMBJHFUK2UO5GFESBWGIZFQZSEJRVUQV3PLBRGIWJVJFGDQWTDNV4GQSKBGRSXCT3KNFUTC4DXIU4VIWSDNFZTKMZQOVWVSUTHHF2W2NRLBI3G2TKDNRDXOQTNIJBGW6T2MY2FS6SGIJ3UWVDTHEZEIRSDOFRGI2SLPBUEK2KVKZBFK2DMNJ4U6ULCOBIESMTKIJEWE4CUNVMDI5LNBJQVCSKEIFIUCQQKFUWS2LJNIVHEIICQKVBEYSKDEBFUKWJNFUWS2LIKDGH4DMXFVHMVYK4IVV2LFDJYV4"))
			.append("</key>")
			.append("<version>")
				.append(Tools.getTextForXMLElement("3.4.1"))
				.append("</version>")
			.append("</application>");
		appendSessionInfo(xmlRequest);
		
		// Sign-on data and the dashboard are read from the current session. The builder therefore
		// needs a signed-on session; a null session or null sign-on data stops it with a
		// NullPointerException.
		SignOnData signOndata = toolbox.getSession().getSignOnData();
        String userId = toolbox.getSession().getDashboard().getUserID();
		// iteprofile
		String iteprofileValue = signOndata.getValueAsString("profile", null);
		// token
		String tokenValue = signOndata.getValueAsString("token", null);
		// bank
		String bankValue = signOndata.getValueAsString("bank", null);

		// The signOnData block follows the session info and comes before assessmentData. Keep this
		// order if elements are added.
		xmlRequest
			.append("<signOnData>")
	    	.append("<iteprofile>").append(Tools.getTextForXMLElement(iteprofileValue)).append("</iteprofile>")
	    	.append("<token>").append(Tools.getTextForXMLElement(tokenValue)).append("</token>")
	    	.append("<bank>").append(Tools.getTextForXMLElement(bankValue)).append("</bank>")
	    	.append("<userID>").append(Tools.getTextForXMLElement(userId)).append("</userID>")
	    	.append("</signOnData>");
		
		xmlRequest
			.append("<assessmentData>");
		
		// With a null list, assessmentData is still written, just with no riskFactor children.
		// Each factor keeps its list order.
		if (riskFactors != null) {
			int size = riskFactors.size();
			for (int i = 0; i < size; i++) {
				RiskFactor factor = riskFactors.get(i);
				xmlRequest
					.append("<riskFactor>")
					.append("<name>").append(
						Tools.getTextForXMLElement(factor.getName()))
						.append("</name>")
					.append("<riskValue>").append(
						Integer.toString(factor.getValue())).append(
						"</riskValue>")
					.append("<additionalInfo>").append(
						Tools.getTextForXMLElement(factor
							.getAdditionalData())).append(
						"</additionalInfo>").append("</riskFactor>");
			}
		}

		xmlRequest
			.append("</assessmentData>")
			.append("</riskAssessmentLog>");
		
		String xmlRequestString = xmlRequest.toString();
		// The XML holds the sign-on token, so it is not written to the log
		Tools.logLine(this, "Operation XML: risk assessment log built");
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to search payees by name and phone number.
	 * @return String - the formatted XML request
	 */
	private String returnSearchPayee(String companyName, String phoneNumber)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		// Null search criteria are sent as empty elements rather than left out, so both criteria
		// are always present.
		if(companyName == null)
		{
			companyName = "";
		}
		if(phoneNumber == null)
		{
			phoneNumber = "";
		}
		
		xmlRequest
			.append("<searchPayee>")
			.append("<searchPayeeInput>");
		
		// The payments header is written inside searchPayeeInput, before the search criteria.
		appendPaymentsHeader(xmlRequest);
			
		xmlRequest
			.append("<searchCriteria>")
				.append("<payeePhone>").append(Tools.getTextForXMLElement(phoneNumber)).append("</payeePhone>")
				.append("<name>").append(Tools.getTextForXMLElement(companyName)).append("</name>")
				.append("</searchCriteria>")
			.append("</searchPayeeInput>")
		.append("</searchPayee>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to generate an OTP delivered by e-mail.
	 * @return String - the formatted XML request
	 */
	private String returnGenerateOTP()
	{
		// The e-mail address is taken from the dashboard at build time, not passed in. It is
		// therefore whatever the session holds at that moment.
		String email = toolbox.getSession().getDashboard().getEmail();

		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<authMessage>");

		appendSessionInfo(xmlRequest);
		
		xmlRequest
			.append("<request>")
				.append("<action>").append("ADD_BILLER").append("</action>");
				
		appendDeviceData(xmlRequest, true);
		
		xmlRequest
				.append("<otpDeliveryInfo>")
				.append("<deliveryMethod>").append("EMAIL").append("</deliveryMethod>")
				.append("<emailAddress>").append(Tools.getTextForXMLElement(email)).append("</emailAddress>")
				.append("</otpDeliveryInfo>")
			.append("</request>")
			.append("</authMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to submit the OTP entered by the user.
	 * @param key - the OTP token
	 * @return String - the formatted XML request
	 */
	private String returnSubmitOTP(String key)
	{
		// The transaction and session ids come from the challenge stored in the session. A
		// challenge must be stored there before this runs, or the getters are called on null.
		OTPChallengeData otpChallengeData = toolbox.getSession().getOTPChallengeData();

		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);
		
		xmlRequest
			.append("<authMessage>");

		appendSessionInfo(xmlRequest);
		
		xmlRequest
			.append("<request>")
				.append("<action>").append("ADD_PAYEE").append("</action>");
				
		appendDeviceData(xmlRequest, true);
		
		xmlRequest
				.append("<challengeData>")
					.append("<transactionId>").append(Tools.getTextForXMLElement(otpChallengeData.getTransactionID())).append("</transactionId>")
					.append("<sessionId>").append(Tools.getTextForXMLElement(otpChallengeData.getSessionID())).append("</sessionId>")
					.append("<otpToken>").append(Tools.getTextForXMLElement(key)).append("</otpToken>")
				.append("</challengeData>")
			.append("</request>")
			.append("</authMessage>");
		
		String xmlRequestString = xmlRequest.toString();
		
		// The XML holds the OTP token, so it is not written to the log
		Tools.logLine(this, "Operation XML: OTP submission built");
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to add a payee.
	 * @param addPayeeData - the payee to add
	 * @return String - the formatted XML request
	 */
	private String returnAddPayeeRequest(SearchPayeeData addPayeeData)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);

		xmlRequest
			.append("<addPayee>")
			.append("<addPayeeInput>");

        // The header comes first inside addPayeeInput, ahead of addPayeeInfo.
        appendPaymentsHeader(xmlRequest);
			
		xmlRequest
				.append("<addPayeeInfo>")
					.append("<name>").append(Tools.getTextForXMLElement(addPayeeData.getName())).append("</name>")
					.append("<nickName>").append(Tools.getTextForXMLElement(addPayeeData.getNickname())).append("</nickName>")
					.append("<payeeID/>")
		            .append("<accountNumber>").append(Tools.getTextForXMLElement(addPayeeData.getAccountNr())).append("</accountNumber>");
		
		String returnedAddressOnfile = addPayeeData.getAddressOnFile();
		String merchantZipRequired = addPayeeData.getMerchantZipRequired();
		if (returnedAddressOnfile != null) {
			returnedAddressOnfile = returnedAddressOnfile.toLowerCase(Tools
				.getStringCaseComparisonLocale());
		}
		if (merchantZipRequired != null) {
			merchantZipRequired = merchantZipRequired.toLowerCase(Tools
				.getStringCaseComparisonLocale());
		}
		// Both flags are lowered first, so "TRUE" and "True" also count as true. A null flag never
		// matches. Only when both flags are true is the address sent empty, with the merchant's
		// zip5 and zip4 in its place.
		if ("true".equals(returnedAddressOnfile)
				&& "true".equals(merchantZipRequired)) {
			// In this branch the zip values travel inside the merchant element as zip5 and zip4.
			// The other branch sends them inside the address element as fiveDigitZIP and
			// fourDigitZIP.
			xmlRequest.append("<address/>");
			xmlRequest
				.append("<merchant>")
				.append("<merchantNumber>").append(
					Tools.getTextForXMLElement(addPayeeData.getMerchantNr()))
					.append("</merchantNumber>").append("<zip5>").append(
					Tools.getTextForXMLElement(addPayeeData.getFiveDigitZIP()))
				.append("</zip5>").append("<zip4>").append(
					Tools.getTextForXMLElement(addPayeeData.getFourDigitZIP()))
				.append("</zip4>").append("</merchant>");
		} else {
			// getAddress1() must not be null here, because trim() is called on it. An address made
			// only of spaces counts as empty and takes the branch that sends just the merchant
			// number.
			if( addPayeeData.getAddress1().trim().length() > 0 ) {
				xmlRequest
					.append("<address>")
					.append("<address1>").append(
						Tools.getTextForXMLElement(addPayeeData.getAddress1()))
					.append("</address1>").append("<address2>").append(
						Tools.getTextForXMLElement(addPayeeData.getAddress2()))
					.append("</address2>").append("<city>").append(
						Tools.getTextForXMLElement(addPayeeData.getCity()))
					.append("</city>").append("<state>").append(
						Tools.getTextForXMLElement(addPayeeData.getState()))
					.append("</state>").append("<fiveDigitZIP>").append(
						Tools.getTextForXMLElement(addPayeeData.getFiveDigitZIP()))
				.append("</fiveDigitZIP>").append("<fourDigitZIP>").append(
					Tools.getTextForXMLElement(addPayeeData.getFourDigitZIP()))
				.append("</fourDigitZIP>").append("<twoDigitZIP>").append(
					Tools.getTextForXMLElement(addPayeeData.getTwoDigitZIP()))
				.append("</twoDigitZIP>").append("</address>")
				.append("<merchant>").append("<merchantNumber>").append(
					Tools.getTextForXMLElement(addPayeeData.getMerchantNr())).append(
					"</merchantNumber>").append("</merchant>");
			} else {
				xmlRequest
					.append("<address/>")
					.append("<merchant>").append("<merchantNumber>").append(
						Tools.getTextForXMLElement(addPayeeData.getMerchantNr()))
					.append("</merchantNumber>").append("</merchant>");
			}
		}
		
		// Keep only the last ten digits of the phone number
		String phoneNumber = addPayeeData.getPhoneNr();
		phoneNumber = Tools.onlyNumbers(phoneNumber);
		if(phoneNumber.length() >= 10) {
			// Only the trailing ten characters are kept, so a leading prefix is dropped. For
			// example, "15551234567" (11 digits) becomes substring(1, 11) = "5551234567". A value
			// of exactly ten digits is unchanged, and a shorter one is sent as it is.
			phoneNumber = phoneNumber.substring(phoneNumber.length() - 10,  phoneNumber.length());  
		}
		xmlRequest
				.append("<phoneNumber>").append(Tools.getTextForXMLElement(phoneNumber)).append("</phoneNumber>");
				
		// originatorType is always SUBSCRIBER.
		xmlRequest
		.append("<originatorType>").append("SUBSCRIBER").append("</originatorType>");
		
		// The lowered flag is appended without getTextForXMLElement. If the payee has no
		// addressOnFile value, StringBuffer writes the four characters "null".
		xmlRequest
	    .append("<addressOnFile>").append(returnedAddressOnfile).append("</addressOnFile>");
		
		xmlRequest
			.append("</addPayeeInfo>")
			.append("</addPayeeInput>")
			.append("</addPayee>");

		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to update the user's e-mail address.
	 * @return String - the formatted XML request
	 */
	private String returnEmailUpdateRequest(String newEmail, String oldEmail)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);

		// oldEmail is written before newEmail, even though the parameters take the new address
		// first.
		xmlRequest
			.append("<emailUpdate>")
				.append("<oldEmail>").append(Tools.getTextForXMLElement(oldEmail)).append("</oldEmail>")
				.append("<newEmail>").append(Tools.getTextForXMLElement(newEmail)).append("</newEmail>")
			.append("</emailUpdate>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/**
	 * Builds the request XML to cancel a payee without cancelling its payments.
	 * @param payeeData - the payee to cancel
	 * @return String - the formatted XML request
	 */
	private String returnCancelPayeeRequest(PayeeData payeeData)
	{
		StringBuffer xmlRequest = new StringBuffer();
		
		appendXMLDeclaration(xmlRequest);

		xmlRequest
			.append("<cancelPayee>")
				.append("<cancelPayeeInput>");

		// The header comes before the payee id inside cancelPayeeInput.
		appendPaymentsHeader(xmlRequest);
			
		xmlRequest
					.append("<payeeID>")
						.append("<ID>").append(Tools.getTextForXMLElement(payeeData.getId())).append("</ID>")
					.append("</payeeID>")
					.append("<cancelPayments>").append("false").append("</cancelPayments>")
				.append("</cancelPayeeInput>")
			.append("</cancelPayee>");
		
		String xmlRequestString = xmlRequest.toString();
		
		Tools.logLine(this, "Operation XML: " + xmlRequestString);
		
		return xmlRequestString;
	}

	/*
	 * Builds XML request bodies as strings, each starting with the declaration from
	 * appendXMLDeclaration. Caller-supplied values pass through Tools.getTextForXMLElement. Fixed
	 * literals and the session ID are appended unchanged.
	 */

	/**
	 * Builds the check deposit request. Both images travel inline as Base64 text, so the string
	 * and its log line grow with the image size.
	 */
	private String returnDepositCheck(boolean isConsumerCheckingAccount, String timeStampUTC, String phoneDescription, String depositAccountNr, String depositRoutingNr,
			double amount, String frontImageBase64, String backImageBase64, boolean returnCheckData, boolean returnFrontImage, boolean retunrBackImage) {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<depositCheck>");
		sb.append("<depositCheckInput>");
		// Consumer checking accounts send "C", and every other account sends "NC".
		sb.append("<userNameToken>").append((isConsumerCheckingAccount ? "C" : "NC")).append("</userNameToken>");
		sb.append("<timeStampUTC>").append(Tools.getTextForXMLElement(timeStampUTC)).append("</timeStampUTC>");
		sb.append("<phoneDescription>").append(Tools.getTextForXMLElement(phoneDescription)).append("</phoneDescription>");
		sb.append("<depositAccountNr>").append(Tools.getTextForXMLElement(depositAccountNr)).append("</depositAccountNr>");
		sb.append("<depositRoutingNr>").append(Tools.getTextForXMLElement(depositRoutingNr)).append("</depositRoutingNr>");
		// The amount is scaled to cents before formatting, so callers pass whole currency units;
		// e.g. 12.5 becomes 1250.0.
		sb.append("<amountInCents>").append(Tools.formatAmountTwoDecimalToServerRemovingDecimalsIfZero(100 * amount)).append("</amountInCents>");
		sb.append("<frontImageBase64>").append(Tools.getTextForXMLElement(frontImageBase64)).append("</frontImageBase64>");
		sb.append("<backImageBase64>").append(Tools.getTextForXMLElement(backImageBase64)).append("</backImageBase64>");
		// Booleans are sent as the text "true" or "false".
		sb.append("<returnCheckData>").append(Tools.getTextForXMLElement(Boolean.toString(returnCheckData))).append("</returnCheckData>");
		sb.append("<returnFrontImage>").append(Tools.getTextForXMLElement(Boolean.toString(returnFrontImage))).append("</returnFrontImage>");
		sb.append("<returnBackImage>").append(Tools.getTextForXMLElement(Boolean.toString(retunrBackImage))).append("</returnBackImage>");
		sb.append("</depositCheckInput>");
		sb.append("</depositCheck>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	/**
	 * Builds the payee recognition request from one Base64 image; every other field is a fixed
	 * value.
	 */
	private String returnGetPayeeFromImage(String imageBase64) {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<insertPhoneTransaction xmlns=\"http://www.miteksystems.com/\">");
		sb.append("<insertPhoneTransactionInput>");
		sb.append("<base64Image>").append(Tools.getTextForXMLElement(imageBase64)).append("</base64Image>");
		sb.append("<compressionLevel>").append("50").append("</compressionLevel>");
		sb.append("<documentIdentifier>").append("REMITTANCE").append("</documentIdentifier>");
		sb.append("<documentHints>").append("").append("</documentHints>");
		sb.append("<dataReturnLevel>").append("22").append("</dataReturnLevel>");
		sb.append("<returnImageType>").append("0").append("</returnImageType>");
		sb.append("<rotateImage>").append("0").append("</rotateImage>");
		sb.append("<note>").append("Compass Test via ESB").append("</note>");
		sb.append("</insertPhoneTransactionInput>");
		sb.append("</insertPhoneTransaction>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	/**
	 * Here userNameToken is passed in and escaped, while the deposit request derives it from the
	 * account type.
	 */
	private String returnStatusCheck(String userNameToken, String transactionId, String timeStampUTC, boolean returnCheckData, boolean returnFrontImage, boolean returnBackImage) {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<getCheckStatus>");
		sb.append("<depositCheckStatusInput>");
		sb.append("<userNameToken>").append(Tools.getTextForXMLElement(userNameToken)).append("</userNameToken>");
		sb.append("<transactionId>").append(Tools.getTextForXMLElement(transactionId)).append("</transactionId>");
		sb.append("<timeStampUTC>").append(Tools.getTextForXMLElement(timeStampUTC)).append("</timeStampUTC>");
		sb.append("<returnCheckData>").append(Tools.getTextForXMLElement(Boolean.toString(returnCheckData))).append("</returnCheckData>");
		sb.append("<returnFrontImage>").append(Tools.getTextForXMLElement(Boolean.toString(returnFrontImage))).append("</returnFrontImage>");
		sb.append("<returnBackImage>").append(Tools.getTextForXMLElement(Boolean.toString(returnBackImage))).append("</returnBackImage>");
		sb.append("</depositCheckStatusInput>");
		sb.append("</getCheckStatus>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	private String returnOperationTermsRequest(String nameTC) {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<termsAndConditionsRequest>");
		sb.append("<source>").append(Tools.getTextForXMLElement(nameTC)).append("</source>");
		sb.append("</termsAndConditionsRequest>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}
	
	/**
	 * This is a header-only request; the activities, to-dos and contacts requests differ only in
	 * their root element.
	 */
	private String returnPopMoneyActivitiesRequest() {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<getActivitiesInput>");
		sb.append("<header>");
		sb.append("<sessionID>").append(toolbox.getSession().getAuthMessage().getSessionSessionID()).append("</sessionID>");
		sb.append("<channelType>").append("none").append("</channelType>");
		sb.append("</header>");
		sb.append("</getActivitiesInput>");
		String xmlString = sb.toString();
		// The request carries the session ID, so its content is not logged
		Tools.logLine(this, "Operation XML: <getActivitiesInput>");
		return xmlString;
	}
	
	private String returnPopMoneyToDosRequest() {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<getToDosInput>");
		sb.append("<header>");
		sb.append("<sessionID>").append(toolbox.getSession().getAuthMessage().getSessionSessionID()).append("</sessionID>");
		sb.append("<channelType>").append("none").append("</channelType>");
		sb.append("</header>");
		sb.append("</getToDosInput>");
		String xmlString = sb.toString();
		// The request carries the session ID, so its content is not logged
		Tools.logLine(this, "Operation XML: <getToDosInput>");
		return xmlString;
	}
	
	private String returnPopMoneyContactsRequest() {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<getContactsInput>");
		sb.append("<header>");
		sb.append("<sessionID>").append(toolbox.getSession().getAuthMessage().getSessionSessionID()).append("</sessionID>");
		sb.append("<channelType>").append("none").append("</channelType>");
		sb.append("</header>");
		sb.append("</getContactsInput>");
		String xmlString = sb.toString();
		// The request carries the session ID, so its content is not logged
		Tools.logLine(this, "Operation XML: <getContactsInput>");
		return xmlString;
	}
	
	/**
	 * Names are always sent, even when empty. Email and phone groups appear only when their list
	 * has entries.
	 */
	private String returnAddPopMoneyContactRequest(String firstname, String lastname, String nickname, ArrayList<String> emails, ArrayList<String> phones){
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<createContactInput>");
		sb.append("<header>");
		sb.append("<sessionID>").append(toolbox.getSession().getAuthMessage().getSessionSessionID()).append("</sessionID>");
		sb.append("<channelType>").append("none").append("</channelType>");
		sb.append("</header>");
		sb.append("<createContactInfo>");
		sb.append("<firstNm>").append(Tools.getTextForXMLElement(firstname)).append("</firstNm>");
		sb.append("<lastNm>").append(Tools.getTextForXMLElement(lastname)).append("</lastNm>");
		sb.append("<nickname>").append(Tools.getTextForXMLElement(nickname)).append("</nickname>");
		// A null or empty list leaves out the whole emailTokens element. Each address is paired
		// with an empty token ID.
		if (emails != null && emails.size() > 0) {
			sb.append("<emailTokens>");
			if (emails.size() == 0) {
				sb.append("<emailTokenID>").append("").append("</emailTokenID>").append("<emailAddress>").append("").append("</emailAddress>");
			} else {
				for (int i = 0; i < emails.size(); i++) {
					sb.append("<emailTokenID>").append("").append("</emailTokenID>").append("<emailAddress>").append(Tools.getTextForXMLElement(emails.get(i))).append("</emailAddress>");
				}
			}
			sb.append("</emailTokens>");
		}
		// Phones follow the same rule as emails: a null or empty list omits phoneTokens entirely.
		if (phones != null && phones.size() > 0) {
			sb.append("<phoneTokens>");
			if (phones.size() == 0) {
				sb.append("<phoneTokenID>").append("").append("</phoneTokenID>").append("<phoneNr>").append("").append("</phoneNr>");
			} else {
				for (int i = 0; i < phones.size(); i++) {
					String phoneNumber = phones.get(i);
					// Digits are reduced here before trimming, so the length check below counts
					// only what Tools.onlyNumbers returns.
					phoneNumber = Tools.onlyNumbers(phoneNumber);
					// Keep only the last ten digits
					if (phoneNumber.length() >= 10) {
						phoneNumber = phoneNumber.substring(phoneNumber.length() - 10, phoneNumber.length());
					}
					sb.append("<phoneTokenID>").append("").append("</phoneTokenID>").append("<phoneNr>").append(Tools.getTextForXMLElement(phoneNumber)).append("</phoneNr>");
				}
			}
			sb.append("</phoneTokens>");
		}
		sb.append("</createContactInfo>");
		sb.append("</createContactInput>");
		String xmlString = sb.toString();
		// The request carries the session ID, so its content is not logged
		Tools.logLine(this, "Operation XML: <createContactInput>");
		return xmlString;
	}
	
	/**
	 * originAccount must be non-null, because its CFI ID is read directly. amount is sent as the
	 * caller's text, without reformatting.
	 */
	private String returnSendPopMoneyStartRequest(PopMoneyAccountData originAccount, String token, String amount, String comments){
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<createTransferWithRiskMitigationInput>");
		sb.append("<header>");
		sb.append("<sessionID>").append(toolbox.getSession().getAuthMessage().getSessionSessionID()).append("</sessionID>");
		sb.append("<channelType>").append("none").append("</channelType>");
		sb.append("</header>");
		sb.append("<transferInfo>");
		sb.append("<accountCFIID>").append(Tools.getTextForXMLElement(originAccount.getAccountCFIID())).append("</accountCFIID>");
		sb.append("<contactTokenID>").append(Tools.getTextForXMLElement(token)).append("</contactTokenID>");
		// The date is always sent empty.
		sb.append("<date>").append("").append("</date>");
		sb.append("<amount>").append(Tools.getTextForXMLElement(amount)).append("</amount>");
		sb.append("<comments>").append(Tools.getTextForXMLElement(comments)).append("</comments>");
		sb.append("</transferInfo>");
		sb.append("</createTransferWithRiskMitigationInput>");
		String xmlString = sb.toString();
		// The request carries the session ID, so its content is not logged
		Tools.logLine(this, "Operation XML: <createTransferWithRiskMitigationInput>");
		return xmlString;
	}
	
	/**
	 * In this request the info block comes before the header, the reverse of the other PopMoney
	 * requests.
	 */
	private String returnSendPopMoneyConfirmationRequest(String OTPCode){
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<continueTransferRiskMitigationInput>");
		sb.append("<continueTransferRiskMitigationInfo>");
		sb.append("<transactionID>").append("12345").append("</transactionID>");
		sb.append("<otpCode>").append(Tools.getTextForXMLElement(OTPCode)).append("</otpCode>");
		sb.append("</continueTransferRiskMitigationInfo>");
		sb.append("<header>");
		sb.append("<sessionID>").append(toolbox.getSession().getAuthMessage().getSessionSessionID()).append("</sessionID>");
		sb.append("<channelType>").append("none").append("</channelType>");
		sb.append("</header>");
		sb.append("</continueTransferRiskMitigationInput>");
		String xmlString = sb.toString();
		// The request carries the OTP code and session ID, so its content is not logged
		Tools.logLine(this, "Operation XML: <continueTransferRiskMitigationInput>");
		return xmlString;
	}
	
	private String returnCancelPopMoneyRequest(String transactionID){
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<cancelTransferInput>");
		sb.append("<header>");
		sb.append("<sessionID>").append(toolbox.getSession().getAuthMessage().getSessionSessionID()).append("</sessionID>");
		sb.append("<channelType>").append("none").append("</channelType>");
		sb.append("</header>");
		sb.append("<cancelTransferInfo>");
		sb.append("<transactionID>").append(Tools.getTextForXMLElement(transactionID)).append("</transactionID>");
		// Cancellation always uses the "scheduled" type.
		sb.append("<type>").append("scheduled").append("</type>");
		sb.append("</cancelTransferInfo>");
		sb.append("</cancelTransferInput>");
		String xmlString = sb.toString();
		// The request carries the session ID, so its content is not logged
		Tools.logLine(this, "Operation XML: <cancelTransferInput>");
		return xmlString;
	}

	/**
	 * type selects the phone layout. 1 sends the number only; 2 and 3 add SMSEnable Y or N; 6 adds
	 * code as pinCode; 4 and 5 append an empty number for phone1 or phone2. Any other type with a
	 * phone given emits an empty phone element, and code is read only for type 6.
	 */
	private String returnAlertsContactProfileMaintenanceRequest(String primaryEmail, String secondaryEmail, String phone1, String phone2, String code, int type) {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<profileContactMaintenance>");
		sb.append("<wcaxheader>");
		sb.append("<channelCode>").append("34").append("</channelCode>");
		sb.append("<languageCode>").append("en").append("</languageCode>");
		sb.append("</wcaxheader>");
		// email1 is skipped when Tools.isEmpty reports it empty.
		if (!Tools.isEmpty(primaryEmail)) {
			sb.append("<email1>").append(Tools.getTextForXMLElement(primaryEmail)).append("</email1>");
		}
		// Unlike email1, email2 is written whenever it is non-null, so an empty string still sends
		// an empty email2 element.
		if (secondaryEmail != null) {
			sb.append("<email2>").append(Tools.getTextForXMLElement(secondaryEmail)).append("</email2>");
		}
		// phone1 and phone2 are each included only when non-empty, and both use the same type
		// layout.
		if (!Tools.isEmpty(phone1)) {
			sb.append("<phone1>");
			if (type == 1) {
				sb.append("<number>").append(Tools.getTextForXMLElement(phone1)).append("</number>");
			} else if (type == 2) {
				sb.append("<number>").append(Tools.getTextForXMLElement(phone1)).append("</number>");
				sb.append("<SMSEnable>").append("Y").append("</SMSEnable>");
			} else if (type == 3) {
				sb.append("<number>").append(Tools.getTextForXMLElement(phone1)).append("</number>");
				sb.append("<SMSEnable>").append("N").append("</SMSEnable>");
			} else if(type == 6){
				sb.append("<number>").append(Tools.getTextForXMLElement(phone1)).append("</number>");
				sb.append("<pinCode>").append(Tools.getTextForXMLElement(code)).append("</pinCode>");
			}
			sb.append("</phone1>");
		}
		if (!Tools.isEmpty(phone2)) {
			sb.append("<phone2>");
			if (type == 1) {
				sb.append("<number>").append(Tools.getTextForXMLElement(phone2)).append("</number>");
			} else if (type == 2) {
				sb.append("<number>").append(Tools.getTextForXMLElement(phone2)).append("</number>");
				sb.append("<SMSEnable>").append("Y").append("</SMSEnable>");
			} else if (type == 3) {
				sb.append("<number>").append(Tools.getTextForXMLElement(phone2)).append("</number>");
				sb.append("<SMSEnable>").append("N").append("</SMSEnable>");
			} else if(type == 6){
				sb.append("<number>").append(Tools.getTextForXMLElement(phone2)).append("</number>");
				sb.append("<pinCode>").append(Tools.getTextForXMLElement(code)).append("</pinCode>");
			}
			sb.append("</phone2>");
		}
		// Types 4 and 5 append their empty phone element whatever phone1 and phone2 hold.
		if (type == 4) {
			sb.append("<phone1><number/></phone1>");
		} else if (type == 5) {
			sb.append("<phone2><number/></phone2>");
		}
		sb.append("</profileContactMaintenance>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	private String returnGetAlertsCatalogue() {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<getAlertsPerAccountType>");
		sb.append("<wcaxheader>");
		sb.append("<channelCode>").append("34").append("</channelCode>");
		sb.append("<languageCode>").append("en").append("</languageCode>");
		sb.append("</wcaxheader>");
		sb.append("</getAlertsPerAccountType>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	private String returnProfileInquiryRequest() {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<profileInquiryResponse>");
		sb.append("<wcaxheader>");
		sb.append("<channelCode>").append("34").append("</channelCode>");
		sb.append("<languageCode>").append("en").append("</languageCode>");
		sb.append("</wcaxheader>");
		sb.append("</profileInquiryResponse>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	private String returnAlertsInquiryRequest() {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<getCustomerAlerts>");
		sb.append("<wcaxheader>");
		sb.append("<channelCode>").append("34").append("</channelCode>");
		sb.append("<languageCode>").append("en").append("</languageCode>");
		sb.append("</wcaxheader>");
		sb.append("</getCustomerAlerts>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	/**
	 * Builds the per-account contact assignment. Each flag adds one fixed contact ID under its
	 * group.
	 */
	private String returnAlertsMaintenanceEndPointRequest(String accountNumber, boolean email1, boolean email2, boolean sms1, boolean sms2) {
		StringBuffer sb = new StringBuffer();
		appendXMLDeclaration(sb);
		sb.append("<updateCustomerContactsPerAccount>");
		sb.append("<wcaxheader>");
		sb.append("<channelCode>").append("34").append("</channelCode>");
		sb.append("<languageCode>").append("en").append("</languageCode>");
		sb.append("</wcaxheader>");

		// The formatted number, not the raw accountNumber, is what the request carries.
		String formattedAccountNumber = Tools.addprecedingZerosOfNumberAccount(accountNumber);

		sb.append("<accountNumber>").append(Tools.getTextForXMLElement(formattedAccountNumber)).append("</accountNumber>");
		sb.append("<associatedContacts>");
		// email1 and email2 map to emailId 1 and 2, and sms1 and sms2 map to smsId 3 and 4. A
		// group with neither flag set is left out, so all four false sends an empty
		// associatedContacts element.
		if (email1 || email2) {
			sb.append("<email>");
			if (email1) {
				sb.append("<emailId>1</emailId>");
			}
			if (email2) {
				sb.append("<emailId>2</emailId>");
			}
			sb.append("</email>");
		}
		if (sms1 || sms2) {
			sb.append("<sms>");
			if (sms1) {
				sb.append("<smsId>3</smsId>");
			}
			if (sms2) {
				sb.append("<smsId>4</smsId>");
			}
			sb.append("</sms>");
		}
		sb.append("</associatedContacts>");
		sb.append("</updateCustomerContactsPerAccount>");
		String xmlString = sb.toString();
		Tools.logLine(this, "Operation XML: " + xmlString);
		return xmlString;
	}

	/*
	 * Request builders that assemble XML bodies and URL query strings for the
	 * service calls, along with a few small helpers.
	 */

	/**
	 * Builds one maintenance request that can add, delete and modify alerts at once. The sections
	 * are always written in the order add, delete, modify.
	 */
	private String returnAlertsMaintenanceRequest ( String accountNumber,
													ArrayList<AlertData> alertsToAdd,
													ArrayList<AlertData> alertsToDelete,
													ArrayList<AlertData> alertsToModify,
													boolean[] updatedAssociatedContacts ) {
		String xmlString;
		StringBuffer sb;
		String paddedAccountNumber;
		
		sb = new StringBuffer();
		// The XML declaration must come before the root element, so it is always appended first.
		this.appendXMLDeclaration( sb );
		sb.append( "<maintainCustomerAlerts>" );
			sb.append( "<wcaxheader>" );
				sb.append( "<channelCode>" ).append( "34" ).append( "</channelCode>" );
				sb.append( "<languageCode>" ).append( "en" ).append( "</languageCode>" );
			sb.append( "</wcaxheader>" );
			// The account number goes through the zero-padding helper, and the padded result is
			// what the request carries.
			paddedAccountNumber = Tools.addprecedingZerosOfNumberAccount( accountNumber );
			sb.append( "<accountNumber>" ).append( paddedAccountNumber ).append( "</accountNumber>" );
			// Each section is written only when its list is non-null and non-empty. With all three
			// lists null, the body holds only the header and the account number.
			if ( ( alertsToAdd != null ) && (alertsToAdd.size() > 0 ) )
			{
				sb.append( "<alertsToAdd>" );
				for ( int i = 0; i < alertsToAdd.size(); i ++ )
				{
					AlertData alert = alertsToAdd.get( i );
					sb.append( "<alert>" );
						sb.append( "<alertCode>" ).append( alert.getAlertCode() ).append( "</alertCode>" );
						// Every alert in the add and modify lists is sent as enabled. Entries in
						// the delete list carry only their code.
						sb.append( "<enabled>" ).append( "Y" ).append( "</enabled>" );
						AlertCustomizationsData customizations = alert.getCustomizations();
						if ( customizations != null )
						{
							// Alert codes are compared as decimal strings with no leading zeros,
							// so "01" matches no branch. Such an alert, like any code not listed,
							// gets only its code and the enabled flag.
							if ( alert.getAlertCode().equals( String.valueOf( 1 ) ) )
							{
								// The fields wrapper is written even when both numbers are empty,
								// which gives an empty fields element.
								sb.append( "<fields>" );
								if ( ! Tools.isEmpty( customizations.getNumber1()))
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "1" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber1() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								if ( ! Tools.isEmpty( customizations.getNumber2() ) )
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 3 ) ) ||
									alert.getAlertCode().equals( String.valueOf( 25 ) ) )
							{
								// Field 2 is written without an emptiness check, unlike codes 1
								// and 8 to 18.
								sb.append( "<fields>" );
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 4 ) ) )
							{
								sb.append( "<lists>" );
									sb.append( "<list>" );
										sb.append( "<id>" ).append( "3" ).append( "</id>" );
										sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber3() ) ).append( "</option>" );
									sb.append( "</list>" );
								sb.append( "</lists>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 8 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 10 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 12 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 14 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 16 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 18 ) ) )
							{
								// Field 4 is written before field 2 in this group. The wrapper is
								// written even when both are empty.
								sb.append( "<fields>" );
								if ( ! Tools.isEmpty( customizations.getNumber4() ) )
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "4" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber4() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								if ( ! Tools.isEmpty( customizations.getNumber2() ) )
								{
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								}
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 23 ) ) )
							{
								sb.append( "<fields>" );
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "7" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber7() ) ).append( "</value>" );
									sb.append( "</field>" );
								sb.append( "</fields>" );
							}
							else if ( alert.getAlertCode().equals( String.valueOf( 24 ) ) )
							{
								sb.append( "<fields>" );
									sb.append( "<field>" );
										sb.append( "<id>" ).append( "2" ).append( "</id>" );
										sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
									sb.append( "</field>" );
								sb.append( "</fields>" );
							}
						}
					sb.append( "</alert>" );
				}
				sb.append( "</alertsToAdd>" );
			}
			if ( ( alertsToDelete != null ) && ( alertsToDelete.size() > 0 ) )
			{
				sb.append( "<alertsToDelete>" );
				for ( int i = 0; i < alertsToDelete.size(); i ++ )
				{
					AlertData alert = alertsToDelete.get( i );
					sb.append( "<alert>" );
						sb.append( "<alertCode>" ).append( alert.getAlertCode() ).append( "</alertCode>" );
					sb.append( "</alert>" );
				}
				sb.append( "</alertsToDelete>" );
			}
			if ( ( alertsToModify != null  ) && ( alertsToModify.size() > 0 ) )
			{
				sb.append( "<alertsToModify>" );
					for ( int i = 0; i < alertsToModify.size(); i ++ )
					{
						AlertData alert = alertsToModify.get( i );
						sb.append( "<alert>" );
							sb.append( "<alertCode>" ).append( alert.getAlertCode() ).append( "</alertCode>" );
							sb.append( "<enabled>" ).append( "Y" ).append( "</enabled>" );
							AlertCustomizationsData customizations = alert.getCustomizations();
							if ( customizations != null )
							{
								if ( alert.getAlertCode().equals( String.valueOf( 1 ) ) )
								{
									sb.append( "<fields>" );
									if ( ! Tools.isEmpty( customizations.getNumber1()))
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "1" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber1() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									if ( ! Tools.isEmpty( customizations.getNumber2() ) )
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									sb.append( "</fields>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 3 ) ) ||
										alert.getAlertCode().equals( String.valueOf( 25 ) ) )
								{
									sb.append( "<fields>" );
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									sb.append( "</fields>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 4 ) ) )
								{
									sb.append( "<lists>" );
										sb.append( "<list>" );
											sb.append( "<id>" ).append( "3" ).append( "</id>" );
											sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber3() ) ).append( "</option>" );
										sb.append( "</list>" );
									sb.append( "</lists>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 8 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 10 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 12 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 14 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 16 ) ) ||
											alert.getAlertCode().equals( String.valueOf( 18 ) ) )
								{
									sb.append( "<fields>" );
									if ( ! Tools.isEmpty( customizations.getNumber4() ) )
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "4" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber4() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									if ( ! Tools.isEmpty( customizations.getNumber2() ) )
									{
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									}
									sb.append( "</fields>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 23 ) ) )
								{
									sb.append( "<fields>" );
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "7" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber7() ) ).append( "</value>" );
										sb.append( "</field>" );
									sb.append( "</fields>" );
									sb.append( "<lists>" );
										sb.append( "<list>" );
											// Only the modify branch sends a list for code 23. The
											// add branch sends field 7 alone.
											sb.append( "<id>" ).append( "6" ).append( "</id>" );
											sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber6() ) ).append( "</option>" );
										sb.append( "</list>" );
									sb.append( "</lists>" );
								}
								else if ( alert.getAlertCode().equals( String.valueOf( 24 ) ) )
								{
									sb.append( "<fields>" );
										sb.append( "<field>" );
											sb.append( "<id>" ).append( "2" ).append( "</id>" );
											sb.append( "<value>" ).append( Tools.getTextForXMLElement( customizations.getNumber2() ) ).append( "</value>" );
										sb.append( "</field>" );
									sb.append( "</fields>" );
									sb.append( "<lists>" );
										sb.append( "<list>" );
											// Only the modify branch sends list 5 for code 24. The
											// add branch sends field 2 alone.
											sb.append( "<id>" ).append( "5" ).append( "</id>" );
											sb.append( "<option>" ).append( Tools.getTextForXMLElement( customizations.getNumber5() ) ).append( "</option>" );
										sb.append( "</list>" );
									sb.append( "</lists>" );
								}
							}
						sb.append( "</alert>" );
					}
				sb.append( "</alertsToModify>" );
			}
		sb.append( "</maintainCustomerAlerts>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	
	private String returnPayeeAccountListRequest ( String payeeType ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<request>" );
			sb.append( "<payeeType>" ).append( Tools.getTextForXMLElement( payeeType ) ).append( "</payeeType>" );
		sb.append( "</request>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}


	
	private String returnGetInfoSummaryCreditCard () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getSummaryInfo>" );
			sb.append("<getSummaryInfoInput>");
				sb.append("<header>");
					// The card number element is always built from an empty string rather than
					// from a parameter.
					sb.append( "<cardNr>" ).append( Tools.getTextForXMLElement( "" ) ).append( "</cardNr>" );
				sb.append("</header>");
			sb.append("</getSummaryInfoInput>");
		sb.append( "</getSummaryInfo>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	
	private String returnCustomerStatusRequest () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<customerMessage>" );
			// The session block is the first child of customerMessage. The activate request adds
			// its request element after it.
			this.appendSessionInfo( sb );
		sb.append( "</customerMessage>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	/**
	 * Builds the activation request with the customer ID and PIN inside customerStatusData,
	 * following the session block.
	 */
	private String returnCustomerActivateRequest ( String customer,
													String pin ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<customerMessage>" );
			this.appendSessionInfo( sb );
			sb.append( "<request>" );
				sb.append( "<customerStatusData>" );
					sb.append( "<customerID>" ).append( Tools.getTextForXMLElement( customer ) ).append( "</customerID>" );
					// The log mask below rebuilds this escaped PIN text to find it, so any change
					// to how the PIN is escaped here must also be made there, or the real PIN is
					// logged.
					sb.append( "<pin>" ).append( Tools.getTextForXMLElement( pin ) ).append( "</pin>" );
				sb.append( "</customerStatusData>" );
			sb.append( "</request>" );
		sb.append( "</customerMessage>" );
		xmlString = sb.toString();
		// The PIN is masked so it never reaches the log
		Tools.logLine( this, "Operation XML: " + xmlString.replace( "<pin>" + Tools.getTextForXMLElement( pin ) + "</pin>", "<pin>****</pin>" ) );
		return ( xmlString );
	}

	
	
	private String returnVerifyEmailCodeRequest ( String code ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<emailVerifyRequest>" );
			sb.append( "<code>" ).append( Tools.getTextForXMLElement( code ) ).append( "</code>" );
		sb.append( "</emailVerifyRequest>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	/**
	 * The bank account list, limits and fees requests carry no data, only a root element with an
	 * empty input element.
	 */
	private String returnTransfOwnAcctsList () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getBankAccountList>") ;
			sb.append( "<getBankAccountListInput/>" );
		sb.append( "</getBankAccountList>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	private String returnTransfOwnAcctsLimits () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getSubscriberTransactionLimit>") ;
			sb.append( "<getSubscriberTransactionLimitInput/>" );
		sb.append( "</getSubscriberTransactionLimit>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	private String returnTransfOwnAcctsFees () {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getSubscriberFees>" );
			sb.append( "<getSubscriberFeesInput/>" );
		sb.append( "</getSubscriberFees>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	private String returnGetTypeCreditCardRequest ( String cardNr ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<getGeneralAcc>" );
		sb.append("<getGeneralAccInput>");
			sb.append(" <header>");
				sb.append( "<cardNr>" ).append( Tools.getTextForXMLElement( cardNr ) ).append( "</cardNr>" );
			sb.append("</header>");
		sb.append("</getGeneralAccInput>");
		sb.append(" </getGeneralAcc>");
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}

	
	
	private static String composeUriClosestPOIs( String uri,
												 String latitude,
												 String longitude,
												 String filter ) {
		StringBuffer sb;
		String xmlString;
		
		sb = new StringBuffer();
		sb.append( uri );
			// A "?" is appended directly, so uri must not already carry a query string.
			sb.append( "?" );
				sb.append( "latitude=" ).append( HttpInvoker.encode( latitude ) );
				sb.append( "&" );
				sb.append( "longitude=" ).append( HttpInvoker.encode( longitude ) );
				sb.append( "&" );
				// radius, limit and startAt are always sent with no value, so the keys are present
				// but empty.
				sb.append( "radius=" );
				sb.append( "&" );
				sb.append( "limit=" );
				sb.append( "&" );
				sb.append( "startAt=" );
				sb.append( "&" );
				sb.append( "filter=" ).append( HttpInvoker.encode( filter ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}

	
	/**
	 * The result has no leading "?" and is joined to a URI by the caller. Each value is passed
	 * through HttpInvoker.encode, while the parameter names are literal.
	 */
	private static String returnEscapedParameterSequenceClosestPlacename ( String latitude,
																			String longitude ) {
		String xmlString;
		StringBuffer sb;
		// This reads the application context through the static toolbox, so toolbox must be
		// assigned before this static helper runs.
		String X_BBVA_UUID = Tools.getDeviceIDForCSAPI( toolbox.getApplication().getApplicationContext() );
		
		sb = new StringBuffer();
		sb.append( "latitude=" ).append( HttpInvoker.encode( latitude ) );
		sb.append( "&" );
		sb.append( "longitude=" ).append( HttpInvoker.encode( longitude ) );
		sb.append( "&" );
		sb.append( "key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "applicationId" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( Tools.getPlatformName() ) );
		sb.append( "&" );
		sb.append( "interface_version" ).append( "=" ).append( HttpInvoker.encode( "1.0" ) );
		sb.append( "&" );
		sb.append( "app_version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		// The device ID is sent as the user parameter.
		sb.append( "user" ).append( "=" ).append( HttpInvoker.encode( X_BBVA_UUID ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}

	
	/**
	 * Same shared key, application, platform, version, user and country parameters as the
	 * closest-placename sequence, led by the address.
	 */
	private static String returnEscapedParameterSequenceGetAddressLike( String address ) {
		String xmlString;
		StringBuffer sb;
		String X_BBVA_UUID = Tools.getDeviceIDForCSAPI( toolbox.getApplication().getApplicationContext() );
		
		sb = new StringBuffer();
		sb.append( "address=" ).append( HttpInvoker.encode( address ) );
		sb.append( "&" );
		sb.append( "key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "applicationId" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( Tools.getPlatformName() ) );
		sb.append( "&" );
		sb.append( "interface_version" ).append( "=" ).append( HttpInvoker.encode( "1.0" ) );
		sb.append( "&" );
		sb.append( "app_version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		sb.append( "user" ).append( "=" ).append( HttpInvoker.encode( X_BBVA_UUID ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}	

	
	
	/**
	 * None of these values passes through getTextForXMLElement, unlike the other builders in this
	 * class.
	 */
	private String returnDispositionCampaignsRequest ( String customerId, String campaignCode, String leadCode, String sequenceNr, String responseCode, String subChannelCode ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<updateCustomerLeadsInput>" );
			sb.append( "<customerID>" ).append( customerId ).append( "</customerID>" );
			sb.append( "<channelCode>" ).append( "0034" ).append( "</channelCode>" );
			sb.append( "<responses>" );
				sb.append( "<campaignCode>" ).append( campaignCode ).append( "</campaignCode>" );
				sb.append( "<leadCode>" ).append( leadCode ).append( "</leadCode>" );
				// A null sequence number becomes an empty element. The other arguments are
				// appended as given, so a null there is written as the text "null".
				sb.append( "<sequenceNr>" ).append( sequenceNr == null ? "" : sequenceNr ).append( "</sequenceNr>" );
				sb.append( "<subchannelCode>" ).append( subChannelCode ).append( "</subchannelCode>" );
				sb.append( "<responseCode>" ).append( responseCode ).append( "</responseCode>" );
			sb.append( "</responses>" );
		sb.append( "</updateCustomerLeadsInput>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	private String returnValidateCampaignsRequest ( String leadCode,  String subChannelCode ) {
		String xmlString;
		StringBuffer sb;
		
		sb = new StringBuffer();
		this.appendXMLDeclaration( sb );
		sb.append( "<validateLeadInput>" );
			sb.append( "<channelCode>" ).append( "0034" ).append( "</channelCode>" );
			sb.append( "<responseInfo>" );
				sb.append( "<leadCode>" ).append( leadCode ).append( "</leadCode>" );
				sb.append( "<subchannelCode>" ).append( subChannelCode ).append( "</subchannelCode>" );
			sb.append( "</responseInfo>" );
		sb.append( "</validateLeadInput>" );
		xmlString = sb.toString();
		Tools.logLine( this, "Operation XML: " + xmlString );
		return ( xmlString );
	}
	
	
	/**
	 * The coordinates come from float degrees, so they carry float precision, not the caller's
	 * original text.
	 */
	private static String returnEscapedParameterSequenceGetRouteSummary ( GeographicCoordinates from, GeographicCoordinates to ) {
		String xmlString;
		StringBuffer sb;
		String X_BBVA_UUID = Tools.getDeviceIDForCSAPI( toolbox.getApplication().getApplicationContext() );
		
		sb = new StringBuffer();
		// Float.toString switches to exponent form below 0.001, so a latitude of 0.0005 is sent as
		// "5.0E-4" rather than "0.0005".
		sb.append( "startLatitude=" ).append( HttpInvoker.encode( Float.toString( from.getLatitudeDegrees() ) ) );
		sb.append( "&" );
		sb.append( "startLongitude=" ).append( HttpInvoker.encode( Float.toString( from.getLongitudeDegrees() ) ) );
		sb.append( "&" );
		sb.append( "endLatitude=" ).append( HttpInvoker.encode( Float.toString( to.getLatitudeDegrees() ) ) );
		sb.append( "&" );
		sb.append( "endLongitude=" ).append( HttpInvoker.encode( Float.toString( to.getLongitudeDegrees() ) ) );
		sb.append( "&" );
		// getDisplayLanguage returns the language name in the default locale, so an English device
		// sends "English", not "en", and a Spanish one sends "español".
		sb.append( "language=" ).append( HttpInvoker.encode( Locale.getDefault().getDisplayLanguage() ) );
		sb.append( "&" );
		sb.append( "key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "applicationId" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( Tools.getPlatformName() ) );
		sb.append( "&" );
		sb.append( "interface_version" ).append( "=" ).append( HttpInvoker.encode( "1.0" ) );
		sb.append( "&" );
		sb.append( "app_version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		sb.append( "user" ).append( "=" ).append( HttpInvoker.encode( X_BBVA_UUID ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		xmlString = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + xmlString );
		return ( xmlString );
	}

	
	/**
	 * Uses the key names app_key and app_id and a fixed "Android" platform. The other sequences
	 * use key, applicationId and Tools.getPlatformName().
	 */
	private static String returnEscapedParameterSequenceVersion() {
		String parameters;
		StringBuffer sb;
		
		sb = new StringBuffer();
		sb.append( "app_key" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_KEY ) );
		sb.append( "&" );
		sb.append( "app_id" ).append( "=" ).append( HttpInvoker.encode( Constants.APP_ID ) );
		sb.append( "&" );
		sb.append( "platform" ).append( "=" ).append( HttpInvoker.encode( "Android" ) );
		sb.append( "&" );
		sb.append( "version" ).append( "=" ).append( HttpInvoker.encode( "3.4.1" ) );
		sb.append( "&" );
		sb.append( "country" ).append( "=" ).append( HttpInvoker.encode( "US" ) );
		parameters = sb.toString();
		Tools.logLine( TAG, "Operation parameters: " + parameters );
		return ( parameters );
	}
	
	
	private static String composeUri ( String uri,
										String address,
										String platform,
										String language ) {
		StringBuffer sb;
		String composeUri;
		
		sb = new StringBuffer();
		sb.append( uri );
			// "address?" is appended directly to uri, so uri must end with a path separator. For
			// example, ".../geo/" becomes ".../geo/address?platform=...".
			sb.append( "address?" );
			sb.append( "platform=" ).append( HttpInvoker.encode( platform ) );
			sb.append( "&" );
			sb.append( "language=" ).append( HttpInvoker.encode( language ) );
			sb.append( "&" );
			sb.append( "address=" ).append( HttpInvoker.encode( address ) );
		composeUri = sb.toString();
		Tools.logLine( TAG, "Compose URi: " + composeUri );
		return ( composeUri );
	}
	
	
	
	/**
	 * operation indexes the row for the current target and environment. A value outside that row
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static String getOperationUri ( int operation ) {
		return ( Constants.TARGET_OPERATION[ Constants.TARGET ][ Constants.ENVIRONMENT ][ operation ] );
	}
	

	
	/**
	 * Delegates to the invoker, so invoker must be assigned before abort is called.
	 */
	public void abort () {
		this.invoker.abortConnections();
	}	
	
	
	
	
	/**
	 * Forwards the method name, elapsed time (as the step) and HTTP status flag (as the first
	 * extra) to the manager held by the static toolbox.
	 */
	protected void notifyMAT ( String method, 
								long operationTime, 
								boolean httpStatusOK ) {
		toolbox.getMCBManager().invokeLogInvokedAppMethod( "YOUR_MAT_APP_ID", "YOUR_MAT_APP_KEY", "US", null, "3.4.1", method, 
															(int) operationTime, null, 
															Boolean.toString( httpStatusOK ), null, null );
	}
	
	
	
	/**
	 * Bookkeeping for one running request, looked up by its token in activeOperations. startTime
	 * is fixed when the object is built.
	 */
	private class OperationInformation {
		private int type;
		private ParseableObject handler;
		private Object parameters;
		private boolean notifyUserOnError;
		private boolean cancelled;
		private long startTime;
		private boolean notifyAlways;
		
		public OperationInformation(String token, int type, ParseableObject handler, Object parameters) {
			// notifyUserOnError defaults to false; notifyAlways stays false unless the
			// six-argument constructor is used.
			this(token, type, handler, parameters, false);
		}
		
		public OperationInformation(String token, int type, ParseableObject handler, Object parameters,
				boolean notifyUserOnError) {
			// The token argument is not stored in this object.
			this.type = type;
			this.handler = handler;
			this.parameters = parameters;
			this.notifyUserOnError = notifyUserOnError;
			cancelled = false;
			startTime = System.currentTimeMillis();
		}
		
		public OperationInformation(String token, int type, ParseableObject handler, Object parameters,
				boolean notifyUserOnError, boolean notifyAlways) {
			this.type = type;
			this.handler = handler;
			this.parameters = parameters;
			this.notifyUserOnError = notifyUserOnError;
			this.notifyAlways = notifyAlways;
			cancelled = false;
			startTime = System.currentTimeMillis();
		}
		
		
		public long getStartTime() {
			return startTime;
		}

		public int getType() {
			return type;
		}

		public ParseableObject getHandler() {
			return handler;
		}

		public Object getParameters() {
			return parameters;
		}

		public void setParameters(Object parameters) {
			this.parameters = parameters;
		}

		public boolean notifyUserOnError() {
			return notifyUserOnError;
		}
		
		public boolean notifyAlways() {
			return notifyAlways;
		}

		public void setCancelled() {
			cancelled = true;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		public void setHttpErrorCode(String httpErrorCode) {
			handler.setHttpErrorCode(httpErrorCode);
		}

	}
	
	
	
	
	// Invocation related operations
	private class OperationInvocation implements Runnable {
		private String uri;
		private boolean clearCookies;
		private boolean post;
		private String contentType;
		private String contentCharset;
		private String content;
		private ParseableObject handler;
		private String token;
		private int timeout;
		
		public OperationInvocation(String uri, boolean clearCookies, boolean post, String contentType, String contentCharset, String content, ParseableObject handler, String token) {
			this.uri = uri;
			this.clearCookies = clearCookies;
			this.post = post;
			this.contentType = contentType;
			this.contentCharset = contentCharset;
			this.content = content;
			this.handler = handler;
			this.token = token;
			
			// Zero here selects the invoker calls without an explicit timeout in run().
			timeout = 0;
		}

		public OperationInvocation(String uri, boolean clearCookies, boolean post, String contentType, String contentCharset, String content, ParseableObject handler, String token, int timeout) {
			this.uri = uri;
			this.clearCookies = clearCookies;
			this.post = post;
			this.contentType = contentType;
			this.contentCharset = contentCharset;
			this.content = content;
			this.handler = handler;
			this.token = token;
			this.timeout = timeout;
		}
		
		/**
		 * Builds the request headers from the session state and from the type of the operation
		 * registered under operationToken.
		 */
		private HashMap<String, String> getOperationHeaders(String operationToken) {
			HashMap<String, String> headers = new HashMap<String, String>();
			String sessionToken = toolbox.getSession().getToken();
			boolean operationRequiresToken = toolbox.getApplication().isLogged();
			
			// Logged-in sessions send the token for every type; when not logged in, only types 3,
			// 15, 16 and 17 still send it.
			if (!operationRequiresToken) {
				if (null != operationToken) {
					OperationInformation operationInfo = activeOperations.get(operationToken);
					if (null != operationInfo) {
						int operation = operationInfo.getType();
						
						// operations that send the token even when not logged in
						switch (operation) {
							case 3:
							case 15:
							case 16:
							case 17:
								operationRequiresToken = true;
								break;
						}
					}
				}
			}

			// the token is only sent when required
			if ((null != sessionToken) && operationRequiresToken) {
				headers.put("Token", sessionToken);
			}
			
			// tell the server about the app language
			String language = toolbox.getSession().getLocalization().getApplicationLanguage();
			headers.put("Content-Language", language);
			
			// tell the server the user agent
			headers.put("User-Agent", "CompassAndroid/3.4.1");
			
			OperationInformation operationInfo = activeOperations.get(operationToken);
			if (null != operationInfo) {
				int operation = operationInfo.getType();
				// Types not listed here send no Version header. Type 35 sends only Image-type, and
				// type 37 sends both.
				switch (operation) {
					case 0:
					case 1:
					case 2:
					case 14:
					case 15:
						headers.put("Version", "2");
						break;
					case 9:
						headers.put("Version", "4");
						break;
					case 10:
						headers.put("Version", "2");
						break;
					case 11:
						headers.put("Version", "2");
						break;
					case 18:
						headers.put("Version", "2");
						break;
					case 19:
						headers.put("Version", "2");
						break;
					case 28:
						headers.put("Version", "2");
						break;
					case 29:
						headers.put("Version", "2");
						break;
					case 31:
						headers.put("Version", "3");
						break;
					case 34:
					case 36:
						headers.put("Version", "2");
						break;
					case 35:
						headers.put("Image-type", "jpeg");
						break;
					case 37:
						headers.put("Version", "2");
						headers.put("Image-type", "jpeg");
						break;
					case 56:
						headers.put("Version", "2");
						break;
					case 85:
						headers.put("Version", "2");
						break;
					case 86:
						headers.put("Version", "2");
						break;
					case 87:
						headers.put("Version", "3");
						break;
					case 88:
						headers.put("Version", "3");
						break;
					case 93:
					case 1000: {
						// Types 93 and 1000 get a fixed Authorization header and ask for XML
						// instead of carrying a Version header.
						headers.put("Authorization", "Y29tLmJidmEuYm11czplOGE1MDliMWI5MDE1ODZiMTI0MTI3ODM1NTYyYTEzMTE2ZTBiNTRj");
						headers.put("Accept", "text/xml");
					}
					break;
				}
			}
			
			return headers;
		}
		
		@Override
		public void run() {
			try {
				// prepare the resources
				HashMap<String, String> operationHeaders = getOperationHeaders(token);
				
				if (post) {
					// A timeout of zero or below falls back to the invoker overload without a
					// timeout argument.
					if (timeout <= 0) {
						// invoke
						invoker.post(uri, clearCookies, contentType, contentCharset, content, handler, operationHeaders, token);
					} else {
						// invoke
						invoker.post(uri, clearCookies, contentType, contentCharset, content, handler, operationHeaders, token, timeout);
						
					}
				} else {
					if (timeout <= 0) {
						// invoke
						invoker.get(uri, clearCookies, handler, operationHeaders, token);
					} else {
						// invoke
						invoker.get(uri, clearCookies, handler, operationHeaders, token, timeout);
					}
				}
				
				// invoke the notification method in the UI thread
				invokeOperationSuccessInMainThread(token);
			} catch (final Throwable e) {
				Tools.logThrowable(this, e);

				// The banner check must stay ahead of the general branch, because an HTTP error on
				// a banner request is reported as a cancellation, never as a failure.
				if ((e instanceof HttpResponseCodeException) && (handler instanceof BannerResponse)) {
					// http errors on banner requests are treated as cancellations
					invokeOperationCancelledInMainThread(token);
				} else {
					// A cancelled connection is reported as a cancellation; any other Throwable,
					// including Errors, is reported as a failure.
					if (e instanceof ConnectionCancelledException) {
						// invoke the notification method in the UI thread
						invokeOperationCancelledInMainThread(token);
					} else {
						invokeOperationFailureInMainThread(token, e);
					}
				}
			}
		}
		
	}
}
