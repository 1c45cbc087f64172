/*
 * Summarises consumer deposits with three simple nodes and a statusDetail array of
 * CheckInformation entries. SmallBusinessDeposits declares identical but separate static tables,
 * so edits to one are not seen by the other.
 */
package com.rensatec.compass.model.parsing.mrdccheckstatues;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ConsumerDeposits extends ParseableObject {

    private static String[][] arrayParseableObjects = {{"statusDetail", "mrdccheckstatues.CheckInformation"}};

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"result", "last30DaysDeposits", "last60DaysDeposits"};

    public ConsumerDeposits() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
