/*
 * Declares a single simple node, date, for the paymentDt child named in the Payments table; no
 * nested objects.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PaymentDt extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"date"};

    public PaymentDt() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
