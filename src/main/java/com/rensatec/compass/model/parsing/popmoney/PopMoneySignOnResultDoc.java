/*
 * Wraps the sign-on reply: the summaryResponse node is read as PopMoneySignOn, and the error or
 * errors nodes are read as the two error types.
 */
package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneySignOnResultDoc extends ParseableObject {
	private static String[][] parseableObjects = {{"summaryResponse","popmoney.PopMoneySignOn"},{"error","error.MonarchOldError"},{"errors","error.MonarchError"}};
	private static String[][] arrayParseableObjects = null;
	private static String[] simpleNodes = null;
	
	public PopMoneySignOnResultDoc () {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
