/*
 * Declares four simple nodes for the transfer, daily, monthly and one-time PIN limits, with no
 * nested objects or arrays. Properties maps its transferLimits child here.
 */
package com.rensatec.compass.model.parsing.transferproperties;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Represents the limits of a transfer.
 */
public class TransferLimits extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = { "transferLimit", "dailyLimit", "monthlyLimit","oneTimePinLimit" };

	public TransferLimits() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
