/*
 * Maps the payment result document to three nested objects: "makePaymentOutput", paired with
 * creditcardpayment.MakePaymentOutput, and the "error" and "errors" nodes, paired with
 * error.MonarchOldError and error.MonarchError.
 */
package com.rensatec.compass.model.parsing.creditcardpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class MakePaymentResultDoc extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = {
		{"makePaymentOutput", "creditcardpayment.MakePaymentOutput"},
		{"error", "error.MonarchOldError"},
		{"errors", "error.MonarchError"}
	};
		
	private static String[] simpleNodes = null;
	
	public MakePaymentResultDoc()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
