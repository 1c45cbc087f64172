/*
 * Flat node with the leaf values result and origin and no nested children; Response's resultData
 * row builds this class.
 */
package com.rensatec.compass.model.parsing;

public class Result extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	private static String[] simpleNodes	= {
		"result",
		"origin"
	};

	public Result() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
