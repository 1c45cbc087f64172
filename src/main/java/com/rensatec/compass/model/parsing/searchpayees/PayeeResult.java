/*
 * Represents one payee match: six plain nodes from name through merchantZipRequired, plus an
 * "address" node mapped to the getpayees Address class.
 */
package com.rensatec.compass.model.parsing.searchpayees;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PayeeResult  extends ParseableObject {

	private static String [][] arrayParseableObjects  	= null;
	private static String [][] parseableObjects  		= { {"address", "getpayees.Address"} };
	/**
	 * These names are listed as plain nodes, not mapped to classes, unlike address.
	 */
	private static String [] simpleNodes				= {"name", "nickName", "merchantNr", "phoneNr", "addressOnFile", "merchantZipRequired"};
	
	public PayeeResult() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
