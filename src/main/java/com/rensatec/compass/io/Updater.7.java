package com.rensatec.compass.io;

import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.MonarchSessionData;
import com.rensatec.compass.model.data.OTPChallengeData;
import com.rensatec.compass.model.data.PayeeAccountData;
import com.rensatec.compass.model.data.PayeeData;
import com.rensatec.compass.model.data.TransactionData;
import com.rensatec.compass.model.data.TransferBankInfoData;
import com.rensatec.compass.tools.Tools;
import java.util.Date;

/*
 * Builds the XML request strings for banking operations such as ebills, payments,
 * transfers and card queries.
 */
public class Updater
{
	/**
	 * This field is static, so every Updater instance shares it. The session-based builders read
	 * profile, bank and OTP data through it.
	 */
	private static Toolbox toolbox;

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
}
