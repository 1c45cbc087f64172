/*
 * Declares checkStatusDetail in the array table. CheckStatusInformation in the mrdccheckstatus
 * package declares the same node name as one nested object of a different class instead.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatues;

import com.rensatec.compass.model.parsing.ParseableObject;

public class CheckStatusesInformation extends ParseableObject {

    private static String[][] arrayParseableObjects = {{"checkStatusDetail", "mrdccheckstatues.CheckStatusDetails"}};

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = null;

    public CheckStatusesInformation() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
