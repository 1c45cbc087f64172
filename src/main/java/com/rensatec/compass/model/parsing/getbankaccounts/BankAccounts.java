/*
 * Describes one bank account entry: accountID and checkPrintAddress children, each mapped to its
 * own getbankaccounts class, plus flat text fields such as nickname, flags and owner names.
 */
package com.rensatec.compass.model.parsing.getbankaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BankAccounts extends ParseableObject
{
	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = {{"accountID", "getbankaccounts.AccountID"},{"checkPrintAddress", "getbankaccounts.CheckPrintAddress"}};
	/**
	 * This array goes to the ParseableObject constructor as it stands, so a new flat field is
	 * added by listing its node name here.
	 */
	private static String[] simpleNodes = {"accountNickName",
		"isExternal",
		"confirmationStatusCode",
		"staleDate",
		"isBillPaymentEnabled",
		"isBankingEnabled",
		"bankingOptions",
		"isDefaultPpsReceiveAccount",
		"isBillingAccount",
		"isPreferredAccount",
		"businessName", "accountNickName","primaryAccountOwner","secondaryAccountOwner","startingCheckNr",
		"financialInstitutionName", "usedFor"};
	
	public BankAccounts()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
