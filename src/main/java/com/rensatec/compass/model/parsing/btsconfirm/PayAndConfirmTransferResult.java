/*
 * Maps the outer pay-and-confirm result to a single child, confirmTransfer, whose entry names
 * ConfirmTransfer in the btsconfirm subpackage, and declares no plain nodes.
 */
package com.rensatec.compass.model.parsing.btsconfirm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayAndConfirmTransferResult extends ParseableObject {
	

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = new String[][] 
	{
	    {"confirmTransfer","btsconfirm.ConfirmTransfer"}    
	};
	
	private static String[] simpleNodes = null;
	
	public PayAndConfirmTransferResult()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
