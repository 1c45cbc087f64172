/*
 * Builds a list of processed payments from a payment-list response, newest first.
 * updateFromResponse empties the list, forwards any error objects to the MonarchErrorData base,
 * then walks each payments entry. It keeps only entries whose status is "processed" in any letter
 * case and turns each into a PaymentData, with the currency looked up through the session's
 * account list. The result is sorted by payment date through the inner comparator. getArrayList
 * hands out the live list, so changes made through it change this object.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.Session;
import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.getpaymentlist.Amount;
import com.rensatec.compass.model.parsing.getpaymentlist.BankAccountID;
import com.rensatec.compass.model.parsing.getpaymentlist.GetPaymentResultDoc;
import com.rensatec.compass.model.parsing.getpaymentlist.Payee;
import com.rensatec.compass.model.parsing.getpaymentlist.PaymentDt;
import com.rensatec.compass.model.parsing.getpaymentlist.PaymentList;
import com.rensatec.compass.model.parsing.getpaymentlist.Payments;
import com.rensatec.compass.model.parsing.getpaymentlist.TransactionID;
import com.rensatec.compass.model.parsing.responses.PaymentListResultResponse;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class RecentPaymentListData extends MonarchErrorData {

	/**
	 * Session whose account list resolves each payment's source account to a currency; it must
	 * hold an account list by the time updateFromResponse meets a processed payment.
	 */
	private Session session;

	private ArrayList<PaymentData> recentPaymentList;

	public RecentPaymentListData(Session session) {
		this.session = session;
		recentPaymentList = new ArrayList<PaymentData>();
	}

	public int getPaymentCount() {
		return recentPaymentList.size();
	}

	/**
	 * Only the upper bound is checked, so a position past the end yields null, while a negative
	 * position reaches ArrayList.get and throws.
	 */
	public PaymentData getPaymentAtPosition(int position) {
		PaymentData aux = null;
		if (position < recentPaymentList.size())
			aux = recentPaymentList.get(position);
		return aux;
	}

	/**
	 * Returns -1 when the payment is not in the list.
	 */
	public int getPaymentPosition(PaymentData rp) {
		return recentPaymentList.indexOf(rp);
	}

	public void addPayment(PaymentData rp) {
		if (rp != null) {
			recentPaymentList.add(rp);
		}
	}
	
	public ArrayList<PaymentData> getArrayList() {
		return recentPaymentList;
	}

	public void updateFromResponse(
			PaymentListResultResponse paymentListResultResponse) {

		this.clearData();

		if (paymentListResultResponse != null) {

			GetPaymentResultDoc getPaymentResultDoc = (GetPaymentResultDoc) paymentListResultResponse
					.getValue("GetPaymentResultDoc");

			if (getPaymentResultDoc != null) {

				MonarchOldError monarchOldError = (MonarchOldError) getPaymentResultDoc
						.getValue("error");
				if (monarchOldError != null) {
					super.updateFromResponse(monarchOldError);
				}

				MonarchError monarchError = (MonarchError) getPaymentResultDoc
						.getValue("errors");
				if (monarchError != null) {
					super.updateFromResponse(monarchError);
				}

				PaymentList paymentList = (PaymentList) getPaymentResultDoc
						.getValue("paymentList");
				if (paymentList != null) {

					// Entries are fetched by index up to the parsed array size; null entries are
					// skipped.
					int count = paymentList.getSizeOfArray("payments");

					recentPaymentList.clear();

					for (int xx = 0; xx < count; xx++) {

						Payments payments = (Payments) paymentList
								.getValueFromArray("payments", xx);

						if (payments != null) {
							
							String status = payments.getValueAsString("status", null);
							
							Payee payee = (Payee) payments.getValue("payee");
							BankAccountID bankAccountID = (BankAccountID) payments.getValue("bankAccountID");
							TransactionID transactionID = (TransactionID) payments.getValue("transactionID");
							Amount paymentAmount = (Amount) payments.getValue("amount");
							PaymentDt paymentDt = (PaymentDt) payments.getValue("paymentDt");

							// A missing status becomes empty so the lowercase comparison below
							// cannot fail on null; such payments are then dropped.
							if(status==null)status="";
							
							// For example, a status of "Processed" passes, while "pending" or a
							// missing status is skipped.
							if("processed".equals(status.toLowerCase(Tools.getStringCaseComparisonLocale()))) {
								
								String payeeName = null;
								if (payee != null)
									payeeName = payee.getValueAsString("name", null);

								String payeeNickname = null;
								if (payee != null)
									payeeNickname = payee.getValueAsString("nickname", null);

								String payeeAccountNumber = null;
								if (payee != null)
									payeeAccountNumber = payee.getValueAsString("accountNumber", null);

								String accountNumber = null;
								if (bankAccountID != null)
									accountNumber = bankAccountID.getValueAsString("accountNr", null);

								String ID = null;
								if (transactionID != null)
									ID = transactionID.getValueAsString("ID", null);

								// Missing amount, fee or date pieces fall back to 0.0 or null
								// rather than dropping the payment.
								double amount = 0.0;
								if (paymentAmount != null)
									amount = paymentAmount.getValueAsDouble("amount", 0.0);

								String date = null;
								if (paymentDt != null)
									date = paymentDt.getValueAsString("date", null);

								double paymentFee = payments.getValueAsDouble("paymentFee", 0.0);
								String confirmationNr = payments.getValueAsString("confirmationNr", null);

								AccountData accountData = session.getAccountList()
										.getAccountFromAccountNumber(accountNumber);
								// The main currency symbol stays in place when the account list
								// returns no account for the number.
								String currency = Tools.getMainCurrencySymbol();
								if (accountData != null)
									currency = accountData.getCurrency();

								PaymentData paymentData = new PaymentData(status,payeeName,
										payeeNickname, payeeAccountNumber,
										accountNumber, ID, amount, date,
										paymentFee, confirmationNr, currency);
								
								recentPaymentList.add(paymentData);
							}
						}
					}
					
				    // Sorting runs once, after every kept entry has been added, so later dates end
				    // up before earlier ones.
				    Collections.sort(recentPaymentList, new DateDescendingComparator());

				}
			}
		}
	}

	@Override
	public void clearData() {
		// Calls clearData on every held PaymentData before emptying the list.
		for (int xx = 0; xx < recentPaymentList.size(); xx++) {
			recentPaymentList.get(xx).clearData();
		}
		recentPaymentList.clear();
	}

	    /**
	     * Orders payments by payment date, newest first, and places null entries after non-null
	     * ones.
	     */
	    class DateDescendingComparator implements Comparator<PaymentData> {

	         @Override
	         public int compare(PaymentData firstPaymentData, PaymentData secondPaymentData) {

        	     int result;

                 if(firstPaymentData != null && secondPaymentData != null){

                	 Date firstTransactionDate = firstPaymentData.getPaymentDate();
                	 Date secondTransactionDate = secondPaymentData.getPaymentDate();
                     // Tools.compareDate gives the ascending order of the two dates; the sign is
                     // flipped on return.
                     result = Tools.compareDate(firstTransactionDate, secondTransactionDate);

                 }else if(firstPaymentData != null){

                	 // A non-null first and a null second give 1, which becomes -1 after negation,
                	 // so the non-null entry sorts ahead of the null one.
                	 result = 1;
                	 
                 }else if(secondPaymentData != null) {
                	 
                	 result = -1;
                	 
                 }else {
                	 
                	 result = 0;
                	 
                 }

                 //Return result
                 //Reversed (compare2 to compare1) for descending
                 return -result;

	         }
	     }
	}
