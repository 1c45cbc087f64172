/*
 * Describes one payment entry, the type PaymentList declares under payments. It has five nested
 * objects (payee, bankAccountID, transactionID, amount and paymentDt) plus three simple nodes:
 * status, confirmationNr and paymentFee.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Payments extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {
            {"payee", "getpaymentlist.Payee"},
            {"bankAccountID", "getpaymentlist.BankAccountID"},
            {"transactionID", "getpaymentlist.TransactionID"},
            {"amount", "getpaymentlist.Amount"},
            {"paymentDt", "getpaymentlist.PaymentDt"}};

    private static String[] simpleNodes = {"status","confirmationNr","paymentFee"};

    public Payments() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
