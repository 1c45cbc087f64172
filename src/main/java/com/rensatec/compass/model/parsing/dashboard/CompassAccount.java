/*
 * Supplies ParseableObject with the layout of one account node: twenty plain text fields, and
 * three child objects, which are the pending and posted transaction lists and extendedAccountInfo.
 */
package com.rensatec.compass.model.parsing.dashboard;

import com.rensatec.compass.model.parsing.ParseableObject;

/**
 * Node tables handed to the ParseableObject constructor; class names are written relative to the
 * com.rensatec.compass.model.parsing package.
 */
public class CompassAccount extends ParseableObject{
	
	/**
	 * Left null, so the list-style table adds nothing for an account.
	 */
	private static String [][] arrayParseableObjects = null;
	/**
	 * pending and posted share TransactionList, so both lists are read by the same class.
	 */
	private static String [][] parseableObjects = {
		{"pending", "dashboard.TransactionList"},
		{"posted", "dashboard.TransactionList"},
		{"extendedAccountInfo","dashboard.CompassExtendedAccountInfo"},
	};
	private static String [] simpleNodes = {
		"currency",
		"type",
		"subtype",
		"number",
		"description",
		"nickanme",
		"show",
		"aba",
		"bankID",
		"transferToStatus",
		"transferFromStatus",
		"billpayStatus",
		"nbaStatus",
		"thirdPartyStatus",
		"consumerStatus",
		"statementAvailable",
		"ledgerBalanceAmount",
		"ledgerBalanceDate",
		"availableBalanceAmount",
		"availableBalanceDate",
	};
	
	/**
	 * Every instance passes the same static arrays, so a change to any of them affects all
	 * accounts.
	 */
	public CompassAccount(){
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
