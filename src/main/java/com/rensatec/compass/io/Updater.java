package com.rensatec.compass.io;

import android.os.Handler;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.parsing.responses.ActivateResultResponse;
import com.rensatec.compass.model.parsing.responses.AddPaymentsResultResponse;
import com.rensatec.compass.model.parsing.responses.AnswerChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.BankAccountsResultResponse;
import com.rensatec.compass.model.parsing.responses.CancelPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.DashboardResultResponse;
import com.rensatec.compass.model.parsing.responses.EbillsListResultResponse;
import com.rensatec.compass.model.parsing.responses.EnrollResultResponse;
import com.rensatec.compass.model.parsing.responses.NicknameReminderChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.NicknameReminderValidateResultResponse;
import com.rensatec.compass.model.parsing.responses.PayeeListResultResponse;
import com.rensatec.compass.model.parsing.responses.PaymentListResultResponse;
import com.rensatec.compass.model.parsing.responses.PendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.PostedTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.QuestionsResultResponse;
import com.rensatec.compass.model.parsing.responses.ResetChallengeResultResponse;
import com.rensatec.compass.model.parsing.responses.ResetValidateResultResponse;
import com.rensatec.compass.model.parsing.responses.SessionAuthResultResponse;
import com.rensatec.compass.model.parsing.responses.SessionPinResultResponse;
import com.rensatec.compass.model.parsing.responses.SignOffResponse;
import com.rensatec.compass.model.parsing.responses.SignOnResponse;
import com.rensatec.compass.model.parsing.responses.ValidateUserResultResponse;
import java.util.Date;
import java.util.Hashtable;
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
    private static Toolbox toolbox;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this Updater, so
     * construction must happen on a thread that has one, such as the main thread; otherwise the
     * constructor throws.
     */
    private final Handler messageHandler = new Handler();
    /**
     * These are per-instance strings, not constants; values such as "0300" keep their leading zero
     * only because they are held as text.
     */
    private String SPONSOR_ID_VALUE = "2201";
    private String CLIENT_APP_TEXT_VALUE = "MBR";
    private String CLIENT_APP_VERSION_VALUE = "0300";
    private String CORRELATION_ID_VALUE = "1234";
    private HttpInvoker invoker;
    /**
     * Operations are keyed by their token; a second put with a token already present replaces the
     * earlier entry instead of adding one.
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

}
