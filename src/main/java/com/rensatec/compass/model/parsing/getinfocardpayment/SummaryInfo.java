/*
 * One summary entry, built from three nested objects, accountInfo, accountSummary and
 * statementSummary, each mapped to the getinfocardpayment class of the same name; it has no array
 * or simple children.
 */
package com.rensatec.compass.model.parsing.getinfocardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class SummaryInfo extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"accountInfo", "getinfocardpayment.AccountInfo"},
												  {"accountSummary", "getinfocardpayment.AccountSummary"},
												  {"statementSummary", "getinfocardpayment.StatementSummary"}};
	private static String[] simpleNodes = null;

	public SummaryInfo()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
