/*
 * Top of the single-check status reply. Its only content is a nested checkStatusInformation
 * object, leading down to CheckStatusDetail and then TransactionInfo.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatus;

import com.rensatec.compass.model.parsing.ParseableObject;

public class DepositCheckStatusResult extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {{"checkStatusInformation", "mrdccheckstatus.CheckStatusInformation"}};

    private static String[] simpleNodes = null;

    public DepositCheckStatusResult() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
