/*
 * Leaf layout for ParseableObject with only two simple nodes, ID and date, and no child objects or
 * arrays; AddSummary maps its three children here.
 */
package com.rensatec.compass.model.parsing.transferownacctsresult;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Represents the xml node about the transaction.
 */
public class Node extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = {"ID","date"};

	public Node() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
