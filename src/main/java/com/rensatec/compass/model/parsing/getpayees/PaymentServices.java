/*
 * Describes one payment service offered for a payee: nested date, fee and cutoff objects, each
 * mapped to a getpayees class, plus flat paymentService and isSponsorEnabled nodes.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PaymentServices extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"earliestDt", "getpayees.EarliestDt"},
										   		  {"fee", "getpayees.Fee"},
										   		  {"nextDt", "getpayees.NextDt"},
										   		  {"cutoffTime", "getpayees.CutoffTime"}};
	private static String[] simpleNodes = {"paymentService", "isSponsorEnabled"};

	public PaymentServices()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
