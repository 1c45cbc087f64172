/*
 * Maps a node that holds a repeated bankAccounts child, with each entry handed to
 * getbankaccounts.BankAccounts, plus one subscriberStatus child given to the class
 * SubscriberStatus; it has no simple nodes.
 */
package com.rensatec.compass.model.parsing.getbankaccounts;

import com.rensatec.compass.model.parsing.ParseableObject;

public class BankAccountList extends ParseableObject
{
	/**
	 * Each pair is a child node name followed by a class path under the parsing package, here
	 * getbankaccounts.BankAccounts.
	 */
	private static String[][] arrayParseableObjects = {{"bankAccounts", "getbankaccounts.BankAccounts"}};
	private static String[][] parseableObjects = {{"subscriberStatus", "SubscriberStatus"}};
	private static String[] simpleNodes = null;

	public BankAccountList()
	{
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
