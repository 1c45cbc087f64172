/*
 * Flat node of fifteen leaf names with no child objects; TransactionList's array row names this
 * class for its transaction entries.
 */
package com.rensatec.compass.model.parsing;

public class Transaction extends ParseableObject {

	private static String[][] arrayParseableObjects = null;
	private static String[][] parseableObjects = null;
	/**
	 * Both naming styles appear, such as amount and amt or description and desc, and each is
	 * listed separately.
	 */
	private static String[] simpleNodes	= 	{
		"isPending",
		"transactionType",
		"date",
		"amount",
		"description",
		"trantype",
		"postDate",
		"initDate",
		"amt",
		"currency",
		"desc",
		"altdesc",
		"chkno",
		"refno",
		"fitid"
	};

	public Transaction() {
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}

}
