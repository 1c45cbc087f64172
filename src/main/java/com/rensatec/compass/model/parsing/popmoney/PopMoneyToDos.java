package com.rensatec.compass.model.parsing.popmoney;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PopMoneyToDos extends ParseableObject {
	private static String[][] parseableObjects = null;
	/**
	 * All six list keys share one entry type, so a new category only needs another pair here.
	 */
	private static String[][] arrayParseableObjects = {{"incomingPaymentsToDeposit","popmoney.ToDoCategory"},
													   {"manualDeposits","popmoney.ToDoCategory"},
													   {"incomingPaymentRequests","popmoney.ToDoCategory"},
													   {"incomingInvoiceRequests","popmoney.ToDoCategory"},
													   {"incomingGiftCards","popmoney.ToDoCategory"},
													   {"paymentsToExpire","popmoney.ToDoCategory"}};
	private static String[] simpleNodes = null;
	
	public PopMoneyToDos () {
		// The superclass takes the list table first, then the single-object table, then the plain
		// names, not the order the fields are declared in.
		super(arrayParseableObjects, parseableObjects, simpleNodes);
	}
}
