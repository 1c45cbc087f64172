/*
 * Holds one simple node, ID, for the transactionID child that Payments names; no nested or array
 * objects are declared.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransactionID extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"ID"};

    public TransactionID() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
