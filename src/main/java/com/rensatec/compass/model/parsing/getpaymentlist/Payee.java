/*
 * Describes a payee with three simple nodes plus one nested payeeID object, which resolves to
 * PayeeID in this package.
 */
package com.rensatec.compass.model.parsing.getpaymentlist;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Payee extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    private static String[][] parseableObjects = {{"payeeID", "getpaymentlist.PayeeID"}};

    private static String[] simpleNodes = {"name", "nickName", "accountNumber"};

    public Payee() {
        super(arrayParseableObjects, parseableObjects, simpleNodes);
    }

}
