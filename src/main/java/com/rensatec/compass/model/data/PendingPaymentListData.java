/*
 * Holds the payments from a payment-list response whose status is pending or in process, ordered
 * by payment date. updateFromResponse clears earlier state and hands any "error" and "errors"
 * entries of the result document to the base class. It then keeps only payment elements that have
 * a payee and a status of "pending" or "inprocess" in any letter case. Each kept payment takes its
 * currency from the matching account in the session's account list, so that list must be reachable
 * through the session when a response is processed. Readers use the count, position and index
 * methods or the live list.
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

public class PendingPaymentListData extends MonarchErrorData {
    /**
     * Used only to reach the account list when choosing a currency for each payment.
     */
    private Session session;
    private ArrayList <PaymentData> pendingPaymentList;
    
    public PendingPaymentListData(Session session) {
        this.session = session;
        this.pendingPaymentList = new ArrayList <PaymentData> ();
    }
    
    public int getPaymentCount() {
        return pendingPaymentList.size();
    }
    
    /**
     * Positions at or past the end give null rather than an exception.
     */
    public PaymentData getPaymentAtPosition(int position) {
        PaymentData pendingPayment = null;
        
        if(position < pendingPaymentList.size()) {
            pendingPayment = pendingPaymentList.get(position); 
        }
        
        return pendingPayment;
    }
    
    public int getPaymentPosition(PaymentData pendingPayment) {
        return pendingPaymentList.indexOf(pendingPayment);
    }
    
    /**
     * Nulls are ignored and nothing is re-sorted, so an added payment stays at the end until the
     * list is rebuilt.
     */
    public void addPayment(PaymentData pendingPayment) {
        if(pendingPayment != null) {
            pendingPaymentList.add(pendingPayment);
        }
    }
    
    /**
     * Returns the list itself, not a copy, so changes made by callers change this object's
     * payments, and the next clearData or update empties what callers see.
     */
    public ArrayList<PaymentData> getArrayList(){
    	return pendingPaymentList;
    }
    
    /**
     * Updates the pending payments list from the response
     * @param paymentListResultResponse
     */
    public void updateFromResponse(PaymentListResultResponse paymentListResultResponse) {
        GetPaymentResultDoc getPaymentResultDoc;
        PaymentList paymentList;
        Payments payments;
        Payee payee;
        PaymentData pendingPayment;
        int count;
        int i;
        String payeeName, payeeNickname;
        String payeeAccountNumber, accountNumber, transactionId;
        double amount;
        String paymentDate;
        double paymentFee;
        MonarchOldError monarchOldError;
        MonarchError monarchError;
        String status;
        BankAccountID bankAccountID;
        TransactionID transactionID;
        Amount paymentAmount;
        PaymentDt paymentDt;
        String confirmationNr;
        
        //Clears previous data
        clearData();
        
        //Checks response
        if(paymentListResultResponse != null) {
            //Gets the result doc
            getPaymentResultDoc = (GetPaymentResultDoc)paymentListResultResponse.getValue("GetPaymentResultDoc");
            //Checks doc
            if(getPaymentResultDoc != null) {
                //Checks errors
                monarchOldError = (MonarchOldError)getPaymentResultDoc.getValue("error");
                // The older error and the newer errors collection are both passed to the base
                // class when present; the payment list is still parsed afterwards.
                if(monarchOldError != null) {
                    super.updateFromResponse(monarchOldError);
                }
                //Checks errors
                monarchError = (MonarchError)getPaymentResultDoc.getValue("errors");
                if(monarchError != null) {
                    super.updateFromResponse(monarchError);
                }
                //Gets the payment list
                paymentList = (PaymentList)getPaymentResultDoc.getValue("paymentList");
                //Checks paymentList
                if(paymentList != null) {
                    //Gets the list count
                    count = paymentList.getSizeOfArray("payments");
                    //Clear payment list
                    pendingPaymentList.clear();
                    
                    //Fills the pending payment list
                    for(i=0;i<count;i++) {
                        payments = (Payments)paymentList.getValueFromArray("payments", i);
                        if(payments != null) {
                        	status = payments.getValueAsString("status", null);
                            payee = (Payee)payments.getValue("payee");
                            // Payments with no payee element are dropped before their status is
                            // checked.
                            if(payee != null) {
                            	bankAccountID = (BankAccountID)payments.getValue("bankAccountID");
                            	transactionID = (TransactionID)payments.getValue("transactionID");
                            	paymentAmount = (Amount)payments.getValue("amount");
                            	paymentDt = (PaymentDt)payments.getValue("paymentDt");
                            	// A missing status becomes an empty string so the lowercase call
                            	// below cannot fail; an empty status matches neither accepted
                            	// value, so the payment is dropped.
                            	if(status==null){status="";}
                            	
                            	// Status is lowercased with the comparison locale, so "Pending",
                            	// "PENDING" and "InProcess" all pass, while any other value, such
                            	// as "processed", excludes the payment.
                            	if(	"pending".equals(status.toLowerCase(Tools.getStringCaseComparisonLocale()))||
                            	"inprocess".equals(status.toLowerCase(Tools.getStringCaseComparisonLocale())))
                            	{
	                            	payeeName = payee.getValueAsString("name", null);
	                                payeeNickname = payee.getValueAsString("nickname", null);
	                                payeeAccountNumber = null;
	                                if(payee != null) {
	                                    payeeAccountNumber = payee.getValueAsString("accountNumber", null);
	                                }
	                                accountNumber = null;
	                                if(bankAccountID!=null){
	                                	accountNumber = bankAccountID.getValueAsString("accountNr", null);
	                                }
	
	                                transactionId = null;
	                                if(transactionID!=null){
	                                	transactionId = transactionID.getValueAsString("ID", null);
	                                }
	
	                                amount = 0.0;
	                                if(paymentAmount!=null){
	                                	amount = paymentAmount.getValueAsDouble("amount", 0.0);
	                                }
	
	                                // The payment date is kept as the raw string of the "date"
	                                // value and is not parsed here.
	                                paymentDate = null;
	                                if(paymentDt!=null){
	                                	paymentDate = paymentDt.getValueAsString("date", null);
	                                }
	
	                                // A missing fee defaults to 0.0, as a missing amount does
	                                // above.
	                                paymentFee = payments.getValueAsDouble("paymentFee", 0.0);
	                                confirmationNr = payments.getValueAsString("confirmationNr", null);
	                                
	                                // The paying account is looked up by its bank account number;
	                                // when the lookup returns null, the main currency symbol from
	                                // Tools is used instead.
	                                AccountData account = session.getAccountList().getAccountFromAccountNumber(accountNumber);
	                                String currency = Tools.getMainCurrencySymbol();
	                                if(account!=null){
	                                	currency = account.getCurrency();
	                                }
	
	                                //Creates the PaymentData
	                                pendingPayment = new PaymentData(
	                                		status,payeeName, payeeNickname,
	                                		payeeAccountNumber, accountNumber, 
	                                		transactionId, amount, 
	                                		paymentDate, paymentFee, confirmationNr, currency);
	                                pendingPaymentList.add(pendingPayment);
                            	}
                            }
                        }
                    }
                    
                    // Sorted once after filtering, ordered by Tools.compareDate on each payment's
                    // date; Collections.sort is stable, so payments with equal dates keep their
                    // response order.
                    Collections.sort(pendingPaymentList, new DateAscendingComparator());
                }
            }
        }
    }
    
    @Override
    public void clearData() {
        // Each payment is cleared and the list emptied before the base error state is reset.
        int i;
        for(i=0;i<pendingPaymentList.size();i++) {
            pendingPaymentList.get(i).clearData();
        }
        
        pendingPaymentList.clear();
        super.clearData();
    }
    
    /**
     * Compares by getPaymentDate through Tools.compareDate; a null payment compares as smaller
     * than any non-null one, so nulls would come first, and two nulls compare equal.
     */
    class DateAscendingComparator implements Comparator <PaymentData>	{
        
        @Override
        public int compare(PaymentData firstPaymentData, PaymentData secondPaymentData) {
            int result;
            if(firstPaymentData!=null && secondPaymentData!=null) {
                Date firstTransactionDate = firstPaymentData.getPaymentDate();
                Date secondTransactionDate = secondPaymentData.getPaymentDate();
                result = Tools.compareDate(firstTransactionDate, secondTransactionDate);
            }
            else if(firstPaymentData!=null) {
                result=1;
            }
            else if(secondPaymentData!=null) {
                result=-1;
            }
            else {
                result=0;
            }
            
            return result;
        }
    }
}
