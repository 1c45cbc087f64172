/*
 * Flat node with the single leaf result and no child objects; Response maps its resultData node to
 * Result instead.
 */
package com.rensatec.compass.model.parsing;

public class ResultData extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= 	{
		"result"
	};

	public ResultData() {

		super(arrayParseableObjects, parseableObjects, simpleNodes);

	}

}
