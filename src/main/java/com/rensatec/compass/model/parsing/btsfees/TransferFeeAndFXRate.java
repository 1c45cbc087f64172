/*
 * Maps the outer fee and exchange-rate result to a single child, transferFeeFx, which names
 * TransferFeeFx in btsfees, and declares no plain nodes.
 */
package com.rensatec.compass.model.parsing.btsfees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferFeeAndFXRate extends ParseableObject {

	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = new String[][] 
	{
	    {"transferFeeFx","btsfees.TransferFeeFx"}    
	};
	
	private static String[] simpleNodes = null;
	
	public TransferFeeAndFXRate()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
