package com.rensatec.compass.io;

import com.rensatec.compass.Toolbox;
import com.rensatec.compass.model.data.AccountData;
import com.rensatec.compass.model.data.CompassAccountData;
import com.rensatec.compass.model.data.MonarchSessionData;
import com.rensatec.compass.model.data.OTPChallengeData;
import com.rensatec.compass.model.data.OperationAccountData;
import com.rensatec.compass.model.data.OperationAccountListData;
import com.rensatec.compass.model.data.PayeeAccountData;
import com.rensatec.compass.model.data.TransferBankInfoData;
import com.rensatec.compass.tools.Tools;
import java.util.Date;

public class Updater
{
	/**
	 * The request builders read the session through this static field. It must be set before any
	 * builder that calls toolbox.getSession() runs.
	 */
	private static Toolbox toolbox;
	
	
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
	
}
