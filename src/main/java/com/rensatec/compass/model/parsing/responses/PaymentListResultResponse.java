/*
 * Configures a payment list reply: one row maps GetPaymentResultDoc to the getpaymentlist class of
 * that name, the array and simple node tables stay null, and the list notification name is set.
 */
package com.rensatec.compass.model.parsing.responses;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PaymentListResultResponse  extends ParseableObject
{
	private static String [][] arrayParseableObjects = null;
	private static String  [][] parseableObjects     = {
		{"GetPaymentResultDoc", "getpaymentlist.GetPaymentResultDoc"},
	};
	private static String []   simpleNodes = null;
	
	public PaymentListResultResponse()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
		notificationToPost = "kNotificationPaymentListResponseReceived";
	}
}
