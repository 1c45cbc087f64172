/*
 * Describes transfer properties as three simple nodes for the dates and the fee. It also has
 * nested error, errors and transferLimits objects, the last parsed with TransferLimits of this
 * package, and no array nodes.
 */
package com.rensatec.compass.model.parsing.transferproperties;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 *  Represents the properties of a transfer.
 */
public class Properties extends ParseableObject{

	private static String[][] arrayParseableObjects = null;

	private static String[][] parseableObjects = { 
		{ "error", "error.MonarchOldError" },
		{ "errors", "error.MonarchError" },
		{ "transferLimits", "transferproperties.TransferLimits" } };
	
	private static String[] simpleNodes = { "transferDate", "effectiveDate", "transferFee" };

	public Properties() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
