/*
 * Describes the global limit node as two plain values, outstanding and remaining, with no nested
 * objects or lists.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GlobalLimits extends ParseableObject {
	private static String[][] parseableObjects = null;
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = new String[]{"outstanding","remaining"};
	
	public GlobalLimits () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
