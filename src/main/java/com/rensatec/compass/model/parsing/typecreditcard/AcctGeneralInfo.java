/*
 * Declares general account information as three simple nodes, acctType, TSYSProductCode and
 * clientProductCode, with no nested objects or arrays; GetGeneralAccResultDoc maps its
 * acctGeneralInfo child here.
 */
package com.rensatec.compass.model.parsing.typecreditcard;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Represents the general info of an account.
 *
 */
public class AcctGeneralInfo extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = null;
	
	private static String[] simpleNodes = { "acctType","TSYSProductCode","clientProductCode" };

	public AcctGeneralInfo() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
