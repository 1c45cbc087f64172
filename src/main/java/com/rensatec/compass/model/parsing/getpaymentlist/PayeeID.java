/*
 * Holds one simple node, ID, for the payeeID child that Payee declares; both nested-object tables
 * are null.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeID extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"ID"};

    public PayeeID() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
