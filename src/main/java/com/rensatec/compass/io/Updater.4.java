package com.rensatec.compass.io;

import android.graphics.Bitmap;
import android.os.Handler;

import com.rensatec.compass.CompassApplication;
import com.rensatec.compass.R;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.RiskFactor;
import com.rensatec.compass.model.parsing.ParseableObject;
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
import com.rensatec.compass.model.parsing.responses.CrmCampaignResourceResponse;
import com.rensatec.compass.model.parsing.responses.DispositionCampaignResultResponse;
import com.rensatec.compass.model.parsing.responses.GetCampaignsResultResponse;
import com.rensatec.compass.model.parsing.responses.RiskassessmentResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsBankAccountsResultResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsFeesResponse;
import com.rensatec.compass.model.parsing.responses.TransOwnAcctsLimitsResponse;
import com.rensatec.compass.model.parsing.responses.TypeCreditCardResponse;
import com.rensatec.compass.model.parsing.responses.ValidateCampaignResultResponse;
import com.rensatec.compass.tools.Tools;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Starts server operations and reports their outcome. Each operation gets a token from the
 * invoker, is registered in activeOperations under that token, and then runs on the thread pool.
 * The outcome is posted back through messageHandler and looked up by token, so an outcome for a
 * token no longer in the map is ignored.
 */
public class Updater {

	private static Toolbox toolbox;
	private HttpInvoker invoker;
	private ThreadPoolExecutor threadPool;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs Updater, so every
	 * outcome callback runs on that thread. Constructing Updater on a thread without a Looper
	 * throws.
	 */
	private final Handler messageHandler = new Handler();
	/**
	 * Written on the calling thread and read from pool threads (BitmapDownload) and from the
	 * handler thread. An entry lives from the put before execute until the first outcome removes
	 * it.
	 */
	private Hashtable<String, OperationInformation> activeOperations;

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

			// A 403 is fatal only while logged in; when logged out it falls through to the generic
			// handling below. Both fatal branches remove the entry without calling
			// processFinishedOperation.
			if (is403ErrorCode && logged) {
				app.showFatalErrorDialog(toolbox.getApplication().getString(
						R.string.http_403_error));
			} else if (is503ErrorCode) {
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

}
