/*
 * One payee entry: six nested children, including ID, the payment dates, cutoffTime, address and
 * paymentServices, each mapped to a getpayees class, plus flat fields for name, nickname, account
 * number, lead days and phone.
 */
package com.rensatec.compass.model.parsing.getpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class Payees extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	/**
	 * paymentServices is mapped here as a single nested object, while PaymentServcesList maps the
	 * same node name as an array.
	 */
	private static String[][] parseableObjects = {{"ID", "getpayees.ID"},
										   		  {"earliestPaymentDt", "getpayees.EarliestPaymentDt"},
										   		  {"nextPaymentDt", "getpayees.NextPaymentDt"},
										   		  {"cutoffTime", "getpayees.CutoffTime"},
										   		  {"address", "getpayees.Address"},
										   		  {"paymentServices", "getpayees.PaymentServices"}};
	private static String[] simpleNodes = {"name", "nickName", "accountNumber", "leadDays", "phoneNr"};

	public Payees()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
