package com.rensatec.compass.io;
import com.rensatec.compass.R;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.csapi.OperationHandler;
import com.rensatec.compass.model.csapi.Version;
import com.rensatec.compass.model.data.AlertData;
import com.rensatec.compass.model.data.PopMoneyAccountData;
import com.rensatec.compass.model.parsing.responses.AcceptedTermsDateResponse;
import com.rensatec.compass.model.parsing.responses.AcceptsTermsResponse;
import com.rensatec.compass.model.parsing.responses.AddPopMoneyContactResponse;
import com.rensatec.compass.model.parsing.responses.AlertsCatalogueResponse;
import com.rensatec.compass.model.parsing.responses.AlertsInquiryResponse;
import com.rensatec.compass.model.parsing.responses.AlertsMaintenanceEndPointResponse;
import com.rensatec.compass.model.parsing.responses.AlertsProfileMaintenanceResponse;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentInfoResponse;
import com.rensatec.compass.model.parsing.responses.MRDCStatusResultResponse;
import com.rensatec.compass.model.parsing.responses.PayeeAccountListResultResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyActivitiesResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyContactsResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneySignOnResponse;
import com.rensatec.compass.model.parsing.responses.PopMoneyToDosResponse;
import com.rensatec.compass.model.parsing.responses.ProfileContactMaintenanceResponse;
import com.rensatec.compass.model.parsing.responses.ProfileInquiryResultResponse;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyCancelResponse;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyConfirmationResponse;
import com.rensatec.compass.model.parsing.responses.SendPopMoneyStartResponse;
import com.rensatec.compass.model.parsing.responses.TransferPropertiesResultResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHomeHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderHomeResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelHeaderResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMenuOptionHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMenuOptionResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMoreMenuOptionHdpiResourceResponse;
import com.rensatec.compass.model.parsing.responses.WhiteLabelMoreMenuOptionResourceResponse;
import com.rensatec.compass.tools.Tools;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Starts server operations and white-label downloads. Every public method follows the same order:
 * take a fresh token from the invoker, resolve the URI from an index, create the response object,
 * register an OperationInformation under the token in activeOperations, then start the work on a
 * secondary thread. The URI index and the operation id given to OperationInformation are separate
 * numbers (check status uses URI 47 with id 37), so changing one never changes the other.
 */
public class Updater {

	/**
	 * Common HttpInvoker object used to make all the request to the server
	 */
	private HttpInvoker invoker;

	/**
	 * Toolbox global variable to use the variables inside of it from all the
	 * application
	 */
	private static Toolbox toolbox;

	/**
	 * HashTable to map the pairs of operation token and operationInformation
	 * object
	 */
	private Hashtable<String, OperationInformation> activeOperations;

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
	 * two-digit ids used elsewhere in this class. No token is set on the result object.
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
	 * This is the only call in the class that uses the six-argument OperationInformation
	 * constructor, with the extra flags false and true.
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
}
