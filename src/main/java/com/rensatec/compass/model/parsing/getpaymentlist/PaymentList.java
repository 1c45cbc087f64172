/*
 * Holds the payment list. Payments is declared in the array table, apart from the single
 * subscriberStatus object, whose class name carries no subpackage prefix.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PaymentList extends ParseableObject {

    private static String[][] arrayParseableObjects = {{"payments", "getpaymentlist.Payments"}};

    private static String[][] parseableObjects = {{"subscriberStatus", "SubscriberStatus"}};

    private static String[] simpleNodes = null;

    public PaymentList() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
