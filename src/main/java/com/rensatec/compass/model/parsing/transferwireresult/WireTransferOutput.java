/*
 * Declares the wire transfer output as five simple nodes, from referenceNr to currentBalance, with
 * no nested objects or arrays. WireTransferResultDoc maps its wireTransferOutput child here.
 */
package com.rensatec.compass.model.parsing.transferwireresult;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Represents the object within the WireTransferResultDoc
 */
public class WireTransferOutput extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;

	private static String[] simpleNodes = { "referenceNr",
		"convertedToOnUs","associatedFeeNr","postedFeeAmt",
		"currentBalance" };
	
	public WireTransferOutput() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
