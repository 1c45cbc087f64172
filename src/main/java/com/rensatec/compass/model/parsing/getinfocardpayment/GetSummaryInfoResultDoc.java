/*
 * Top-level result for a card summary request: summaryInfo is listed as an array child with each
 * entry going to SummaryInfo, while error and errors map to separate classes under error.
 */
package com.rensatec.compass.model.parsing.getinfocardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class GetSummaryInfoResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = {{"summaryInfo", "getinfocardpayment.SummaryInfo"}};
	private static String[][] parseableObjects = {{"error", "error.MonarchOldError"}, {"errors", "error.MonarchError"}};
	private static String[] simpleNodes = null;
	
	public GetSummaryInfoResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
