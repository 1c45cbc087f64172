/*
 * Declares the fees node as five nested fee objects and no plain values, and passes the tables to
 * ParseableObject.
 */
package com.rensatec.compass.model.parsing.outownaccts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Fees extends ParseableObject {

    private static String[][] arrayParseableObjects = null;

    /**
     * Every key maps to the same TransferFee class, so each of the five fees has only an amount.
     */
    private static String[][] parseableObjects = {{"internalToInternalTransferFee", "outownaccts.TransferFee" },
    		{ "internalToExternalTransferFee", "outownaccts.TransferFee" },
    		{ "externalToInternalTransferFee", "outownaccts.TransferFee" },
    		{ "externalToExternalTransferFee", "outownaccts.TransferFee" },
    		{"defaultPersonalPaymentFee", "outownaccts.TransferFee" } };
	/**
	 * This is an empty array, where the sibling classes pass null when they have no plain values.
	 */
	private static String[] simpleNodes = {}; //Setting fees elements as parseableObjects
	
	public Fees() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
