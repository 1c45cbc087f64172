/*
 * Holds a transactionID simple node and one nested transactionInfo object, the
 * mrdccheckstatus.TransactionInfo type that carries the full check fields and error objects.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatus;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CheckStatusDetail extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {{"transactionInfo", "mrdccheckstatus.TransactionInfo"}};

    private static String[] simpleNodes = {"transactionID"};

    public CheckStatusDetail() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
