/*
 * Declares the transaction detail node as one plain secuirtyCode value plus a nested transaction
 * object.
 */
package com.rensatec.compass.model.parsing.picturebillpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class PictureBillPayTransactionDetail extends ParseableObject {
	
    private static String[][]  arrayParseableObjects= null;
    /**
     * The target spells the class with a lowercase t, exactly as PictureBillPaytransaction is
     * declared.
     */
    private static String[][]  parseableObjects={{"transaction","picturebillpayment.PictureBillPaytransaction"}};
    		
	private static String[] simpleNodes={"secuirtyCode"};//array de nodos tipo string
	
	public PictureBillPayTransactionDetail(){
	   super(arrayParseableObjects, parseableObjects,simpleNodes);
	}
}
