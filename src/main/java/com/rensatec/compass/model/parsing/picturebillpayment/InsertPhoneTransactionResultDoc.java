/*
 * Declares the insert phone transaction result as three nested objects: the error and errors
 * nodes, mapped to two different error classes, and the transaction detail.
 */
package com.rensatec.compass.model.parsing.picturebillpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class InsertPhoneTransactionResultDoc  extends ParseableObject {
	

    private static String[][]  arrayParseableObjects=null;	
    private static String[][]  parseableObjects=
    	{{"error","error.MonarchOldError"},
    	 {"errors","error.MonarchError"},
    	 {"transactionDetail","picturebillpayment.PictureBillPayTransactionDetail"}};
    
	private static String[] simpleNodes=null;

	public InsertPhoneTransactionResultDoc(){
	   super(arrayParseableObjects, parseableObjects,simpleNodes);
	}	

}
