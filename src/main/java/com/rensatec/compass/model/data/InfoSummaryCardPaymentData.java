/*
 * Turns a parsed card-payment summary response into a list of SummaryInfoData. Each entry is built
 * from three optional parts: card details, balance and credit amounts, and statement dates with
 * due amounts. updateFromResponse empties the previous list, hands old-format and new-format error
 * blocks to the MonarchErrorData parent, and walks the "summaryInfo" array in order. Absent
 * amounts become 0.0, absent dates null, and an absent block a null part, so every non-null
 * summaryInfo element adds one entry. Callers read the result through getSummaryInfoDataList or
 * replace it with setSummaryInfoDataList.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.getinfocardpayment.AccountInfo;
import com.rensatec.compass.model.parsing.getinfocardpayment.AccountSummary;
import com.rensatec.compass.model.parsing.getinfocardpayment.Amount;
import com.rensatec.compass.model.parsing.getinfocardpayment.DateParser;
import com.rensatec.compass.model.parsing.getinfocardpayment.GetSummaryInfoResultDoc;
import com.rensatec.compass.model.parsing.getinfocardpayment.StatementSummary;
import com.rensatec.compass.model.parsing.getinfocardpayment.SummaryInfo;
import com.rensatec.compass.model.parsing.responses.CreditCardPaymentInfoResponse;
import com.rensatec.compass.tools.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class InfoSummaryCardPaymentData extends MonarchErrorData implements Serializable {

    private static final long serialVersionUID = 52023916524571695L;

	/**
	 * Null until the first updateFromResponse or setSummaryInfoDataList call; each update installs
	 * a new list.
	 */
	private ArrayList<SummaryInfoData> summaryInfoDataList;
		
	public void updateFromResponse(CreditCardPaymentInfoResponse infoSummary) {
		// Empties the previous list in place before a new one is made, so a reference to it
		// obtained earlier ends up empty rather than keeping old entries.
		clearAll();
		// From here on the getter returns an empty, non-null list, even when the response is null
		// or has no GetSummaryInfoResultDoc.
		this.summaryInfoDataList = new ArrayList<SummaryInfoData>();
		if (infoSummary != null) {
			GetSummaryInfoResultDoc getSummaryInfoResultDoc = (GetSummaryInfoResultDoc) infoSummary.getValue("GetSummaryInfoResultDoc");
			if (getSummaryInfoResultDoc != null) {
				// Both error forms are passed on, the older single "error" block first and then
				// "errors"; summary parsing goes on regardless.
				MonarchOldError monarchOldError = (MonarchOldError) getSummaryInfoResultDoc.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}
				
				MonarchError monarchError = (MonarchError) getSummaryInfoResultDoc.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}
				
				int count = getSummaryInfoResultDoc.getSizeOfArray("summaryInfo");
				for (int i = 0; i < count; i++) {
					SummaryInfo summaryInfo = (SummaryInfo) getSummaryInfoResultDoc.getValueFromArray("summaryInfo", i);
					if (summaryInfo != null) {
						// Stays null when accountInfo is missing, and the SummaryInfoData is still
						// built with that null part.
						AccountInfoData accountInfoData = null;
						AccountInfo accountInfo = (AccountInfo) summaryInfo.getValue("accountInfo");
						if (accountInfo != null) {
							String cardNumber = accountInfo.getValueAsString("cardNr", null);
							String cardType = accountInfo.getValueAsString("cardType", null);
							String productCode = accountInfo.getValueAsString("productCode", null);
							String clientProductCode = accountInfo.getValueAsString("clientProductCode", null);
							// A missing expiresDt gives null through the default argument.
							Date expirationDate = accountInfo.getValueAsDate("expiresDt", null);
							accountInfoData = new AccountInfoData(cardNumber,cardType,productCode,clientProductCode,expirationDate);
						}
						
						AccountSummaryData accountSummaryData = null;
						AccountSummary accountSummary = (AccountSummary) summaryInfo.getValue("accountSummary");
						if (accountSummary != null) {
							// Each amount starts at 0.0 and keeps that value when its Amount block
							// or its "amount" value is missing, so a zero here cannot be told
							// apart from an absent field.
							double creditLimit = 0.0;
							double currentBalance = 0.0;
							double postedAvailableCredit = 0.0;
							double currentAvailableCreditAmt = 0.0;
							double availableCash = 0.0;
							double overLimitAmt = 0.0;
							
							Amount creditLimitObj = (Amount) accountSummary.getValue("creditLimit");
							if(creditLimitObj != null){
								creditLimit = creditLimitObj.getValueAsDouble("amount", 0.0);
							}
							
							Amount currentBalanceObj = (Amount) accountSummary.getValue("currentBalance");
							if(currentBalanceObj != null){
								currentBalance = currentBalanceObj.getValueAsDouble("amount", 0.0);
							}
							
							Amount postedAvailableCreditObj = (Amount) accountSummary.getValue("postedAvailableCredit");
							if(postedAvailableCreditObj != null){
								postedAvailableCredit = postedAvailableCreditObj.getValueAsDouble("amount", 0.0);
							}
							
							Amount currentAvailableCreditAmtObj = (Amount) accountSummary.getValue("currentAvailableCreditAmt");
							if(currentAvailableCreditAmtObj != null){
								currentAvailableCreditAmt = currentAvailableCreditAmtObj.getValueAsDouble("amount", 0.0);
							}
							
							Amount availableCashObj = (Amount) accountSummary.getValue("availableCash");
							if(availableCashObj != null){
								availableCash = availableCashObj.getValueAsDouble("amount", 0.0);
							}
							
							Amount overLimitAmtObj = (Amount) accountSummary.getValue("overLimitAmt");
							if(overLimitAmtObj != null){
								overLimitAmt = overLimitAmtObj.getValueAsDouble("amount", 0.0);
							}

							accountSummaryData = new AccountSummaryData(creditLimit, currentBalance, postedAvailableCredit, currentAvailableCreditAmt, availableCash, overLimitAmt);
						}
						
						StatementSummaryData statementSummaryData = null;
						StatementSummary statementSummary = (StatementSummary) summaryInfo.getValue("statementSummary");
						if (statementSummary != null) {
							Date paymentDueDate = null;
							double paymentDueMinAmt = 0.0;
							double paymentDueTotalAmt = 0.0;
							double pastDueAmt = 0.0;
							Date lastPaymentDate = null;
							Date lastStatementDate = null;
							
							DateParser paymentDueDateObj = (DateParser) statementSummary.getValue("paymentDueDate");
							if(paymentDueDateObj != null){
								String paymentDueDateString = paymentDueDateObj.getValueAsString("date", null);
								if(paymentDueDateString != null){
									// Hyphens are removed before Tools.dateAsStringToDate, so a
									// dashed date string becomes an unbroken digit string. A
									// missing DateParser block or "date" value leaves the date
									// null.
									paymentDueDate = Tools.dateAsStringToDate(paymentDueDateString.replace("-", ""));
								}
							}
							
							Amount paymentDueMinAmtObj = (Amount) statementSummary.getValue("paymentDueMinAmt");
							if(paymentDueMinAmtObj != null){
								paymentDueMinAmt = paymentDueMinAmtObj.getValueAsDouble("amount", 0.0);
							}
							
							Amount paymentDueTotalAmtObj = (Amount) statementSummary.getValue("paymentDueTotalAmt");
							if(paymentDueTotalAmtObj != null){
								paymentDueTotalAmt = paymentDueTotalAmtObj.getValueAsDouble("amount", 0.0);
							}
							
							Amount pastDueAmtObj = (Amount) statementSummary.getValue("pastDueAmt");
							if(pastDueAmtObj != null){
								pastDueAmt = pastDueAmtObj.getValueAsDouble("amount", 0.0);
							}
							
							DateParser lastPaymentDateObj = (DateParser) statementSummary.getValue("lastPaymentDate");
							if(lastPaymentDateObj != null){
								String lastPaymentDateString = lastPaymentDateObj.getValueAsString("date", null);
								if(lastPaymentDateString != null){
									lastPaymentDate = Tools.dateAsStringToDate(lastPaymentDateString.replace("-", ""));
								}
							}

							DateParser lastStatementDateObj = (DateParser) statementSummary.getValue("lastStatementDate");
							if(lastStatementDateObj != null){
								String lastStatementDateString = lastStatementDateObj.getValueAsString("date", null);
								if(lastStatementDateString != null){
									lastStatementDate = Tools.dateAsStringToDate(lastStatementDateString.replace("-", ""));
								}
							}
							
							// The arguments run paymentDueDate, minimum due, total due, past due,
							// last payment date, then last statement date, matching the locals
							// above.
							statementSummaryData = new StatementSummaryData(paymentDueDate, paymentDueMinAmt, paymentDueTotalAmt, pastDueAmt, lastPaymentDate, lastStatementDate);
						}
						
						// Parts are positional (account info, account summary, statement summary),
						// and any of them may be null.
						SummaryInfoData summaryInfoData = new SummaryInfoData(accountInfoData, accountSummaryData, statementSummaryData);
						summaryInfoDataList.add(summaryInfoData);
					}
				}
			}
		}
	}
	
	/**
	 * Returns the field itself, so a caller's changes show up here and the next update empties it.
	 */
	public ArrayList<SummaryInfoData> getSummaryInfoDataList() {
		return summaryInfoDataList;
	}
	
	/**
	 * Stores the given reference as is; a later updateFromResponse empties that same list object
	 * before installing a new one.
	 */
	public void setSummaryInfoDataList(ArrayList<SummaryInfoData> summaryInfoDataList) {
		this.summaryInfoDataList = summaryInfoDataList;
	}
	
	/**
	 * Empties the list in place and keeps the same list object; a null list, before the first
	 * update or set, is skipped.
	 */
	public void clearAll() {
		if(summaryInfoDataList != null){
			summaryInfoDataList.clear();
		}
	}
}
