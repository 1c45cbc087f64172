package com.rensatec.compass.io;
import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.PopMoneyAccountData;
import com.rensatec.compass.tools.Tools;
import java.util.ArrayList;

/**
 * Builds XML request bodies as strings, each starting with the declaration from
 * appendXMLDeclaration. Caller-supplied values pass through Tools.getTextForXMLElement. Fixed
 * literals and the session ID are appended unchanged.
 */
public class Updater {
	/**
	 * This field is static and shared by all instances. The PopMoney builders read the session ID
	 * through it, so it, its session and the auth message must all be set before any of them runs.
	 */
	private static Toolbox toolbox;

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

}
