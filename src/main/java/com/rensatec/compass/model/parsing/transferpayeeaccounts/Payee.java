/*
 * Describes one payee as three nested objects: payee details, primary bank and intermediary bank.
 * Each is named by its class under the parsing package, and Payees uses this class for each entry
 * of its payee array.
 */
package com.rensatec.compass.model.parsing.transferpayeeaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Represents a payee.
 *
 */
public class Payee extends ParseableObject{

	private static String[][] arrayParseableObjects = null;
	
	private static String[][] parseableObjects = { 
		{ "payeeInfo", "transferpayeeaccounts.PayeeInfo" },
		{ "primaryBankInfo", "transferpayeeaccounts.PrimaryBankInfo" },
		{ "intermediaryBankInfo", "transferpayeeaccounts.IntermediaryBankInfo" }};
	
	private static String[] simpleNodes = null;

	public Payee() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
