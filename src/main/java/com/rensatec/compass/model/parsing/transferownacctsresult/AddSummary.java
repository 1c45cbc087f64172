/*
 * Describes a transfer summary for ParseableObject: three child nodes, each mapped to the Node
 * class of this package, and one simple node, confirmationNr.
 */
package com.rensatec.compass.model.parsing.transferownacctsresult;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Represents the nodes IDs about the transaction.
 */
public class AddSummary extends ParseableObject{

	private static String[][] arrayParseableObjects = null;

	/**
	 * Each pair is a node name and a class name relative to the parsing package.
	 */
	private static String[][] parseableObjects = { 
		{ "transferID", "transferownacctsresult.Node" },
		{ "expectedDebitDt", "transferownacctsresult.Node" },
		{ "expectedCrebitDt", "transferownacctsresult.Node" } };
	
	private static String[] simpleNodes = { "confirmationNr" };

	public AddSummary() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
