/*
 * Carries the details of one deposited check as twelve simple nodes, from result through
 * recognizedAmt to frontBinImage and backBinImage, plus the error and errors objects shared with
 * the other result types.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatus;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransactionInfo extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {
            {"error", "error.MonarchOldError"},
            {"errors", "error.MonarchError"}};

    /**
     * The three status names repeat those in Statuses but are declared here directly, not through
     * a nested Statuses object.
     */
    private static String[] simpleNodes = {"result", "transactionID", "checkAccountNr", "checkNr",
                                            "userStatus", "userAccountNr", "submissionDt", "recognizedAmt",
                                            "overallStatus", "processorStatus", "frontBinImage", "backBinImage"};

    public TransactionInfo() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
