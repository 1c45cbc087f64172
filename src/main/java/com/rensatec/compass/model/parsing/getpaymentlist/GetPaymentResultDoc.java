/*
 * Top of the payment-list result tree. It has no simple nodes, only three nested objects, and each
 * row pairs a node name with a subpackage-qualified class: one for paymentList and two for error
 * and errors.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetPaymentResultDoc extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {
            {"paymentList", "getpaymentlist.PaymentList"},
            {"error", "error.MonarchOldError"},
            {"errors", "error.MonarchError"}};

    private static String[] simpleNodes = null;

    public GetPaymentResultDoc() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
