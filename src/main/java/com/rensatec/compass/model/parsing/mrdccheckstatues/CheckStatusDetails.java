/*
 * Pairs a transactionID simple node with a single nested checkInformation object; it is the
 * element type CheckStatusesInformation declares under checkStatusDetail.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatues;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CheckStatusDetails extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {{"checkInformation", "mrdccheckstatues.CheckInformation"}};

    private static String[] simpleNodes = {"transactionID"};

    public CheckStatusDetails() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
