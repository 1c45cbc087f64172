/*
 * Wraps a single checkStatusDetail object, declared as a nested object rather than an array. It
 * sits between DepositCheckStatusResult and CheckStatusDetail in the single-check status chain.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatus;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CheckStatusInformation extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {{"checkStatusDetail", "mrdccheckstatus.CheckStatusDetail"}};

    private static String[] simpleNodes = null;

    public CheckStatusInformation() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
