/*
 * Describes one check's status through four simple nodes and no nested objects; CheckStatusDetails
 * uses it once, while both deposit summaries declare it under statusDetail.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatues;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CheckInformation extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"transactionID", "checkStatusSummary","checkStatusDetail","depositRejected"};

    public CheckInformation() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
