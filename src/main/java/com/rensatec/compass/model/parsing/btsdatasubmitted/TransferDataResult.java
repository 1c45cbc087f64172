/*
 * Lists a submitted transfer's data as plain fields, such as confirmation and transaction numbers,
 * amounts, rates, status and descriptions, plus nested sender and recipient addresses.
 */
package com.rensatec.compass.model.parsing.btsdatasubmitted;

import com.rensatec.compass.model.parsing.ParseableObject;

public class TransferDataResult extends ParseableObject {
	private static String[][] arrayParseableObjects = null;
	
	/**
	 * Both address entries name the same Address class, so sender and recipient share one node
	 * layout.
	 */
	private static String[][] parseableObjects = new String[][] 
	{
	    {"senderAddress","btsdatasubmitted.Address"},
	    {"recipientAddress","btsdatasubmitted.Address"}
	};
	
	private static String[] simpleNodes = new String[] {"confirmationNr"
	,"transactionNr","creationDt","statusCode","customerFullNm","recipientFullNm","paymentTypeId","originAmt"
	,"feeAmt","totalAmt","exchangeRate","destinationAmt","discountAmt","agentCode","statusDs","productDs"
	,"posNm","paymentTypeDs","agentDs","fromAccountNumber","fundsAvailableDate"};
	
	public TransferDataResult()
	{
		super(arrayParseableObjects,parseableObjects,simpleNodes);
	}
}
