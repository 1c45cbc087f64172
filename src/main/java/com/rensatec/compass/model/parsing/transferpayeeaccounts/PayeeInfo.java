/*
 * Declares a flat payee record of nine simple nodes, from payeeId to zipCode, with no nested
 * objects or arrays; Payee uses it for its payeeInfo child.
 */
package com.rensatec.compass.model.parsing.transferpayeeaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeInfo extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = { "payeeId","name","nickName","payeeType",
		"address1","address2","city","state","zipCode" };

	public PayeeInfo() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
