/*
 * Models an email update reply: one simple node, success, plus the same two error objects, error
 * and errors, that the payment and inquiry results declare.
 */
package com.rensatec.compass.model.parsing.inquiry;

import com.rensatec.compass.model.parsing.ParseableObject;

public class EmailUpdate extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {
            {"error", "error.MonarchOldError"},
            {"errors", "error.MonarchError"}};

    private static String[] simpleNodes = {"success"};

    public EmailUpdate() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
