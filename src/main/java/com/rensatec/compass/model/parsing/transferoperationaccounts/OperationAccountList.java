/*
 * Groups account entries: "account" child nodes are mapped through the array list to
 * OperationAccount, and no other nodes are listed.
 */
package com.rensatec.compass.model.parsing.transferoperationaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OperationAccountList extends ParseableObject {

	/**
	 * Only the array list is filled; the single-object and simple lists stay null.
	 */
	private static String [][] arrayParseableObjects  	= { {"account", "transferoperationaccounts.OperationAccount"} };
	private static String [][] parseableObjects  		= null;
	private static String [] simpleNodes				= null;
	
	public OperationAccountList() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
