/*
 * Summarises small business deposits with tables identical to ConsumerDeposits: three simple
 * nodes, and statusDetail declared in the array table as mrdccheckstatues.CheckInformation.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatues;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SmallBusinessDeposits extends ParseableObject {

    private static String[][] arrayParseableObjects = {{"statusDetail", "mrdccheckstatues.CheckInformation"}};

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"result", "last30DaysDeposits", "last60DaysDeposits"};

    public SmallBusinessDeposits() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
