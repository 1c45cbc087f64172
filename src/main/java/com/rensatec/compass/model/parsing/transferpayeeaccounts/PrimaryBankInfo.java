/*
 * Declares a payee's primary bank as nine simple nodes, the same names IntermediaryBankInfo uses,
 * with no nested objects. Payee maps its primaryBankInfo child here.
 */
package com.rensatec.compass.model.parsing.transferpayeeaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Represents a primary bank info.
 *
 */
public class PrimaryBankInfo extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = { "bankName","acctNumber","acctType",
		"routingNumber","address1","address2","city","state","zipCode" };

	public PrimaryBankInfo() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
