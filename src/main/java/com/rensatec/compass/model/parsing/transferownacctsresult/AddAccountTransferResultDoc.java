/*
 * Declares the node layout of an own-account transfer result document. It passes three static
 * tables to the ParseableObject constructor: no array nodes, three named child objects and no
 * simple nodes.
 */
package com.rensatec.compass.model.parsing.transferownacctsresult;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Document that contains the object AddSummary
 */
public class AddAccountTransferResultDoc extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = { { "addSummary",
			"transferownacctsresult.AddSummary" },{ "error",
			"error.MonarchOldError" },{ "errors",
			"error.MonarchError" }};
	
	private static String[] simpleNodes = null;

	public AddAccountTransferResultDoc() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
