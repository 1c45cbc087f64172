/*
 * Holds submit-transfer details with the plain children transactionNr and confirmationNr, and no
 * nested or repeated objects.
 */
package com.rensatec.compass.model.parsing.btssubmit;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SubmitTransferDetails extends ParseableObject {
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"transactionNr","confirmationNr"};
	
	public SubmitTransferDetails()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
