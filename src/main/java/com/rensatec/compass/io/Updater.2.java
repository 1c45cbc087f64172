package com.rensatec.compass.io;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.csapi.ClosestPOIs;
import com.rensatec.compass.model.csapi.GeocodedAddress;
import com.rensatec.compass.model.csapi.GeocodedAddresses;
import com.rensatec.compass.model.csapi.GeographicCoordinates;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.RouteSummaries;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PayeeAccountData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.model.parsing.responses.AddPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.BannerResponse;
import com.rensatec.compass.model.parsing.responses.CancelPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.CardPendingTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.CardPostedTransactionsResultResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentQuickResultResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.DateLegalTermsResponse;
import com.rensatec.compass.model.parsing.responses.EmailUpdateResultResponse;
import com.rensatec.compass.model.parsing.responses.EnrollBillPaymentResultResponse;
import com.rensatec.compass.model.parsing.responses.FAQEntriesResponse;
import com.rensatec.compass.model.parsing.responses.GenerateOTPResultResponse;
import com.rensatec.compass.model.parsing.responses.GeoAddressesResponse;
import com.rensatec.compass.model.parsing.responses.HolidayListResponse;
import com.rensatec.compass.model.parsing.responses.InsertPhoneTransactionResultResponse;
import com.rensatec.compass.model.parsing.responses.MCBConfigurationResponse;
import com.rensatec.compass.model.parsing.responses.MRDCCheckDepositResponse;
import com.rensatec.compass.model.parsing.responses.MRDCLimitsResponse;
import com.rensatec.compass.model.parsing.responses.MRDCStatuesListResultResponse;
import com.rensatec.compass.model.parsing.responses.ModifyBankAccountResponse;
import com.rensatec.compass.model.parsing.responses.OperationAccountListResultResponse;
import com.rensatec.compass.model.parsing.responses.SearchPayeeResultResponse;
import com.rensatec.compass.model.parsing.responses.SubmitOTPResultResponse;
import com.rensatec.compass.model.parsing.responses.TransactionCheckResultResponse;
import com.rensatec.compass.model.parsing.responses.TransfOwnAddResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferOutsideResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferWireResultResponse;
import com.rensatec.compass.model.parsing.responses.TransferWithinResultResponse;
import com.rensatec.compass.tools.Localization;
import com.rensatec.compass.tools.Tools;
import java.util.Date;
import java.util.Hashtable;

/**
 * Starts the app's server operations. Each public method takes a fresh token from the invoker,
 * picks an endpoint by number and creates the response object. It registers the response in
 * activeOperations under that token, then starts the request on a secondary thread. Methods return
 * at once, and results arrive later through the registered response.
 */
public class Updater
{
	private static final Object TAG;

	private HttpInvoker invoker;
	/**
	 * Pending requests, keyed by the token each one was started with. Hashtable synchronizes each
	 * put and get, which matters because requests complete on secondary threads. A repeated token
	 * would replace the earlier entry, so every method relies on invoker.token() giving a new
	 * value per call.
	 */
	private Hashtable<String, OperationInformation> activeOperations;
	
	private static Toolbox toolbox;
	
	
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
}
