/*
 * Holds statement figures for a card account, all as nested objects: the three date children
 * (paymentDueDate, lastPaymentDate, lastStatementDate) go to DateParser and the three amounts go
 * to Amount, so nothing here is a plain node.
 */
package com.rensatec.compass.model.parsing.getinfocardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class StatementSummary extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"paymentDueDate", "getinfocardpayment.DateParser"},
												  {"paymentDueMinAmt", "getinfocardpayment.Amount"},
												  {"paymentDueTotalAmt", "getinfocardpayment.Amount"},
												  {"pastDueAmt", "getinfocardpayment.Amount"},
												  {"lastPaymentDate", "getinfocardpayment.DateParser"},
												  {"lastStatementDate", "getinfocardpayment.DateParser"}};
	private static String[] simpleNodes = null;

	public StatementSummary()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
