/*
 * Maps a payment amount element to ParseableObject by declaring one simple node, amount, and
 * passing null for both nested-object tables.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Amount extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"amount"};

    public Amount() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
