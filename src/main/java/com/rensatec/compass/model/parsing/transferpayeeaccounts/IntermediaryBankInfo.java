/*
 * Gives ParseableObject a flat layout of nine simple nodes for an intermediary bank's name,
 * account and address, with no nested objects. Payee maps its intermediaryBankInfo child here.
 */
package com.rensatec.compass.model.parsing.transferpayeeaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Represents an intermediary bank.
 *
 */
public class IntermediaryBankInfo extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = { "bankName","acctNumber","acctType","routingNumber",
		"address1","address2","city","state","zipCode" };

	public IntermediaryBankInfo() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
