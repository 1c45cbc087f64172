/*
 * Holds the payees parsed from a get-payee-list response in one list that callers read by position
 * or search by name, ID or account number. updateFromResponse first clears earlier payees and
 * error state. It then passes any "error" and "errors" entries of the result document to the base
 * class, builds one PayeeData per non-null "payees" array element, and sorts the list by nickname
 * or name. addPayee appends without sorting, so positions follow the alphabetical order only right
 * after a response update. Each of the three lookups returns the first match in current list
 * order.
 */
package com.rensatec.compass.model.data;

import com.rensatec.compass.model.parsing.error.MonarchError;
import com.rensatec.compass.model.parsing.error.MonarchOldError;
import com.rensatec.compass.model.parsing.getpayees.Address;
import com.rensatec.compass.model.parsing.getpayees.CutoffTime;
import com.rensatec.compass.model.parsing.getpayees.EarliestDt;
import com.rensatec.compass.model.parsing.getpayees.EarliestPaymentDt;
import com.rensatec.compass.model.parsing.getpayees.Fee;
import com.rensatec.compass.model.parsing.getpayees.GetPayeeListResultDoc;
import com.rensatec.compass.model.parsing.getpayees.ID;
import com.rensatec.compass.model.parsing.getpayees.NextPaymentDt;
import com.rensatec.compass.model.parsing.getpayees.PayeeList;
import com.rensatec.compass.model.parsing.getpayees.Payees;
import com.rensatec.compass.model.parsing.getpayees.PaymentServices;
import com.rensatec.compass.model.parsing.responses.PayeeListResultResponse;
import com.rensatec.compass.tools.Tools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class PayeeListData extends MonarchErrorData {
    /**
     * Owned list of payees; addPayee and updateFromResponse never add null, though the lookups
     * still skip null entries.
     */
    private ArrayList <PayeeData> payeeDataList;
    
    public PayeeListData() {
        super();
        payeeDataList = new ArrayList <PayeeData> ();
    }
    
    public int getPayeeCount() {
        return payeeDataList.size();
    }
    
    /**
     * Returns null for any position at or past the end instead of throwing; for example, with 3
     * payees, position 3 gives null.
     */
    public PayeeData getPayeeAtPosition(int position) {
        PayeeData payee = null;
        
        if(position < payeeDataList.size()) {
            payee = payeeDataList.get(position); 
        }
        
        return payee;
    }
    
    /**
     * Delegates to ArrayList.indexOf, so it matches with PayeeData.equals and gives -1 when the
     * payee is not in the list.
     */
    public int getPayeePosition(PayeeData payee) {
        return payeeDataList.indexOf(payee);
    }
    
    /**
     * Finds for the given payee in the payee list
     * @param name
     * @return
     */
    public PayeeData getPayeeFromPayeeName(String name) {
        PayeeData payee = null;
        
        if(name != null) {
            PayeeData auxPayee = null;
            int count = payeeDataList.size();
            int i;
            
            // The payee==null test in the loop condition stops at the first match, so if two
            // payees share a name the one earlier in the list is returned; a null name skips the
            // search and returns null.
            for(i=0;i<count&&payee==null;i++) {
                auxPayee = payeeDataList.get(i);
                
                if(auxPayee != null) {
                    if(name.equals(auxPayee.getName())) {
                        payee = auxPayee;
                    }
                }
            }
        }
        
        return payee;
    }
    
    /**
     * Same first-match linear search as the name lookup, comparing against getId; a null id
     * returns null without scanning.
     */
    public PayeeData getPayeeFromPayeeID(String id) {
        PayeeData payee = null;
        
        if(id != null) {
            PayeeData auxPayee = null;
            int count = payeeDataList.size();
            int i;
            
            for(i=0;i<count&&payee==null;i++) {
                auxPayee = payeeDataList.get(i);
                
                if(auxPayee != null) {
                    if(id.equals(auxPayee.getId())) {
                        payee = auxPayee;
                    }
                }
            }
        }
        
        return payee;
    }
    
    /**
     * Linear search on getAccountNumber with the same rules: null input gives null, null entries
     * are skipped, and the first equal account number wins.
     */
    public PayeeData getPayeeFromPayeeAccountNumber(String accountNumber) {
        PayeeData payee = null;
        
        if(accountNumber != null) {
            PayeeData auxPayee = null;
            int count = payeeDataList.size();
            int i;
            
            for(i=0;i<count&&payee==null;i++) {
                auxPayee = payeeDataList.get(i);
                
                if(auxPayee != null) {
                    if(accountNumber.equals(auxPayee.getAccountNumber())) {
                        payee = auxPayee;
                    }
                }
            }
        }
        
        return payee;
    }
    
    /**
     * Adds a PayeeData instance to the Payee List
     * @param payee
     */
    public void addPayee(PayeeData payee) {
        // Null payees are ignored and the list is not re-sorted, so an added payee stays at the
        // end until the next updateFromResponse empties and rebuilds the list.
        if(payee != null) {
            payeeDataList.add(payee);
        }
    }
    
    /**
     * Updates the payees list from the response
     * @param payeeListResultResponse
     */
    public void updateFromResponse(PayeeListResultResponse payeeListResultResponse) {
        GetPayeeListResultDoc getPayeeListResultDoc;
        PayeeList payeeList;
        Payees payees;
        Address address;
        CutoffTime cutoffTime;
        EarliestPaymentDt earliestPaymentDt;
        EarliestDt earliestDt;
        Fee fee;
        NextPaymentDt nextPaymentDt;
        ID id;
        PaymentServices paymentServices;
        PayeeData payeeData;
        int count;
        int i;
        String name, nickName;
        String payeeId, accountNumber, phoneNr;
        MonarchOldError monarchOldError;
        MonarchError monarchError;
        
        //Update error
        clearData();
        
        //Checks response
        if(payeeListResultResponse != null) {
            //Gets the result doc
            getPayeeListResultDoc = (GetPayeeListResultDoc)payeeListResultResponse.getValue("GetPayeeListResultDoc");
            //Checks doc
            if(getPayeeListResultDoc != null) {
                //Checks errors
                monarchOldError = (MonarchOldError)getPayeeListResultDoc.getValue("error");
                // The older single error and the newer errors collection are both passed to the
                // base class, in that order, when present; parsing of payees continues either way,
                // so a response can carry errors and payees together.
                if(monarchOldError != null) {
                    super.updateFromResponse(monarchOldError);
                }
                //Checks errors
                monarchError = (MonarchError)getPayeeListResultDoc.getValue("errors");
                if(monarchError != null) {
                    super.updateFromResponse(monarchError);
                }
                //Gets the payee list
                payeeList = (PayeeList)getPayeeListResultDoc.getValue("payeeList");
                //Checks payeeList
                if(payeeList != null) {
                    //Gets the list count
                    count = payeeList.getSizeOfArray("payees");
                    //Clear payee data list
                    payeeDataList.clear();
                    
                    //Fills the payee list
                    for(i=0;i<count;i++) {
                        // Elements that come back null are skipped, so the resulting list can hold
                        // fewer payees than count.
                        payees = (Payees)payeeList.getValueFromArray("payees", i);
                        if(payees != null) {
                            id = (ID)payees.getValue("ID");
                            earliestPaymentDt = (EarliestPaymentDt)payees.getValue("earliestPaymentDt");
                            nextPaymentDt = (NextPaymentDt)payees.getValue("nextPaymentDt");
                            cutoffTime = (CutoffTime)payees.getValue("cutoffTime");
                            paymentServices = (PaymentServices)payees.getValue("paymentServices");
                            address = (Address)payees.getValue("address");
                            fee = null;
                            // The fee sits inside paymentServices, so it stays null when that
                            // block is missing and the fee amount then defaults to 0.0.
                            if(paymentServices != null) {
                                fee = (Fee)paymentServices.getValue("fee");
                            }
                            
                            name = payees.getValueAsString("name", null);
                            nickName = payees.getValueAsString("nickName", null);
                            // The payee ID is nested one level down as the "ID" value of the ID
                            // element; with no ID element, payeeId is null.
                            if(id != null) {
                                payeeId = id.getValueAsString("ID", null);
                            }
                            else {
                                payeeId = null;
                            }
                            accountNumber = payees.getValueAsString("accountNumber", null);
                            phoneNr = payees.getValueAsString("phoneNr", null);
                            
                            //Creates the payee data
                            Date earliestPaymentDate = null;
                            // Payment dates use the hyphenated date reader, while the cutoff time
                            // below uses the complete date reader; each stays null when its
                            // element or value is missing.
                            if(earliestPaymentDt != null) {
                                earliestPaymentDate = earliestPaymentDt.getValueAsHyphenatedDate("date", null);
                            }
                            Date nextPaymentDate = null;
                            if(nextPaymentDt != null) {
                                nextPaymentDate = nextPaymentDt.getValueAsHyphenatedDate("date", null);
                            }
                            Date cutoffTimeDate = null;
                            if(cutoffTime != null) {
                                cutoffTimeDate = cutoffTime.getValueAsCompleteDate("date", null);
                            }
                            // Missing lead days default to 0 and a missing fee amount to 0.0, so a
                            // payee without these values looks like a zero-day, no-fee payee.
                            int leadDays = payees.getValueAsInt("leadDays", 0);
                            double feeAmount = 0.0;
                            if(fee != null) {
                                feeAmount = fee.getValueAsDouble("amount", 0.0);
                            }
                            String paymentDeliveryMethod = null;
                            if(paymentServices != null) {
                                paymentDeliveryMethod = paymentServices.getValueAsString("paymentService", null);
                            }
                            Date earliestDtDate = null;
                            // earliestDt is declared outside the loop and reset here for each
                            // payee, so a value from the previous element cannot carry over when
                            // this payee has no paymentServices.
                            earliestDt = null;
                            if(paymentServices != null) {
                                earliestDt = (EarliestDt)paymentServices.getValue("earliestDt"); 
                            }
                            if(earliestDt != null) {
                                earliestDtDate = earliestDt.getValueAsHyphenatedDate("date", null);
                            }
                            String address1 = null;
                            // Every address field stays null when the address element is absent;
                            // otherwise each is read on its own and may still be null.
                            if(address != null) {
                                address1 = address.getValueAsString("address1", null);
                            }
                            String address2 = null;
                            if(address != null) {
                                address2 = address.getValueAsString("address2", null);
                            }
                            String city = null;
                            if(address != null) {
                                city = address.getValueAsString("city", null);
                            }
                            String state = null;
                            if(address != null) {
                                state = address.getValueAsString("state", null);
                            }
                            String fiveDigitZIP = null;
                            if(address != null) {
                                fiveDigitZIP = address.getValueAsString("fiveDigitZIP", null);
                            }
                            String fourDigitZIP = null;
                            if(address != null) {
                                fourDigitZIP = address.getValueAsString("fourDigitZIP", null);
                            }
                            String twoDigitZIP = null;
                            if(address != null) {
                                twoDigitZIP = address.getValueAsString("twoDigitZIP", null);
                            }
                            
                            // Argument order must match the PayeeData constructor exactly, since
                            // many neighbouring parameters are all String or all Date and a swap
                            // would still compile.
                            payeeData = new PayeeData(name, nickName, payeeId, accountNumber, earliestPaymentDate, nextPaymentDate, cutoffTimeDate, leadDays, feeAmount, paymentDeliveryMethod, earliestDtDate, address1, address2, city, state, fiveDigitZIP, fourDigitZIP, twoDigitZIP, phoneNr);
                            payeeDataList.add(payeeData);
                        }
                    }
                    
                    // Sorted once after the loop, so the positions seen by getPayeeAtPosition
                    // follow alphabetical order; Collections.sort is stable, so payees with equal
                    // keys keep their response order.
                    Collections.sort(payeeDataList, new SortAlphabetic());
                }
            }
        }
    }
    
    @Override
    public void clearData() {
        // Base error state is cleared first; then clearData is called on every payee, including
        // any that callers still hold, before the list is emptied.
        super.clearData();
        
        int i;
        for(i=0;i<payeeDataList.size();i++) {
            payeeDataList.get(i).clearData();
        }
        
        payeeDataList.clear();
    }
    
    /**
     * Orders payees by getNickNameOrName, compared after lowercasing with the locale from Tools;
     * "bob" and "Alice" compare as "bob" and "alice", so Alice comes first, and compareTo then
     * orders by character code.
     */
    private class SortAlphabetic implements Comparator <PayeeData> {

        @Override
        public int compare(PayeeData payee1, PayeeData payee2) {
            String playerName1 = payee1.getNickNameOrName();
            String playerName2 = payee2.getNickNameOrName();
            return playerName1.toLowerCase(Tools.getStringCaseComparisonLocale()).compareTo(playerName2.toLowerCase(Tools.getStringCaseComparisonLocale()));
        }
        
    }
}
