package com.rensatec.compass.io;

import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.OTPChallengeData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.RiskFactor;
import com.rensatec.compass.model.data.SearchPayeeData;
import com.rensatec.compass.model.parsing.authentication.SignOnData;
import com.rensatec.compass.tools.Tools;
import java.util.Calendar;
import java.util.List;

/**
 * Builds the XML request strings for the recipient, money-transfer, risk, payee, OTP and e-mail
 * operations. Every builder writes the XML declaration first and returns the finished string. The
 * static toolbox must be set before calling any builder that reads the session (risk assessment,
 * OTP generation and OTP submission), or those calls throw a NullPointerException.
 */
public class Updater
{
	// Variables
	private static Toolbox toolbox;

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

}
