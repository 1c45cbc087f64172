/*
 * Reads a fee and exchange-rate quote, with retail and wholesale exchange rates as plain children
 * and feeAmount and destinationAmount as children that each map to a one-amount class.
 */
package com.rensatec.compass.model.parsing.btsfees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferFeeFx  extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = new String[][] 
	{
	    {"feeAmount","btsfees.FeeAmount"} ,
	    {"destinationAmount","btsfees.DestinationAmount"}
	};
	
	private static String[] simpleNodes = new String[] {"retailExchangeRate","wholesaleExchangeRate"};
	
	public TransferFeeFx()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
