/*
 * Lists the seventeen plain child nodes of one account entry, from typedesc and no through
 * ledgerbalamt and availdate, with no nested objects; OperationAccountList maps each "account"
 * node to this class.
 */
package com.rensatec.compass.model.parsing.transferoperationaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class OperationAccount  extends ParseableObject {

	private static String [][] arrayParseableObjects  	= null;
	private static String [][] parseableObjects  		= null;
	/**
	 * Seventeen names in all; any node added to an account entry must be added here to be listed.
	 */
	private static String [] simpleNodes				= {"typedesc", "type", "no", "key", "accountclass", "show", "bankaba", "branch", "nick",
		"desc", "phone", "action", "stmt", "ledgerbalamt", "ledgerdate", "availbalamt", "availdate"};
	
	public OperationAccount() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
	
}
