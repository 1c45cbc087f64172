/*
 * Groups three status values, userStatus, overallStatus and processorStatus, as simple nodes with
 * no nested objects; TransactionInfo declares the same three names among its own simple nodes.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatus;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Statuses extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"userStatus", "overallStatus", "processorStatus"};

    public Statuses() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
