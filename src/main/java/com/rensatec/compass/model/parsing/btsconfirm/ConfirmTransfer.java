/*
 * Lists how a confirm-transfer node is read: two plain child nodes, result and
 * maxFundsAvailableDt, with both object tables left null.
 */
package com.rensatec.compass.model.parsing.btsconfirm;

import com.rensatec.compass.model.parsing.ParseableObject;

public class ConfirmTransfer extends ParseableObject {
	
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = new String[] {"result","maxFundsAvailableDt"};
	
	public ConfirmTransfer()
	{
		// Each class in this set passes its three static tables to ParseableObject in the same
		// order: array table, object table, then plain node names.
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}

}
