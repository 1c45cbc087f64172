/*
 * Describes a bank account identifier by declaring three simple nodes and no nested objects,
 * handing the static tables to the ParseableObject constructor.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BankAccountID extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = null;

    private static String[] simpleNodes = {"routingNr", "accountType", "accountNr"};

    public BankAccountID() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
