/*
 * Carries the output of an ACH transfer as five plain nodes, referenceNr, convertedToOnUs,
 * associatedFeeNr, postedFeeAmt and currentBalance, with nothing nested.
 */
package com.rensatec.compass.model.parsing.transferoutsidebankresult;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MakeACHTransferOutput extends ParseableObject {

	private static String [][] arrayParseableObjects  	= null;
	private static String [][] parseableObjects  		= null;
	/**
	 * MakeACHTransferResultDoc maps its "makeACHTransferOutput" node to this class.
	 */
	private static String [] simpleNodes				= { "referenceNr", "convertedToOnUs", "associatedFeeNr", "postedFeeAmt", "currentBalance" };
	
	public MakeACHTransferOutput() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
