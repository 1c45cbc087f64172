/*
 * Declares one simple node, date, matching PaymentDt's table, with both nested-object tables null;
 * the static arrays are shared by every instance.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PymtDt extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"date"};

    public PymtDt() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
