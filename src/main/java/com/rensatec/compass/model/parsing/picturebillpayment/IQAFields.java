/*
 * Declares one IQA entry as three plain values; one value shares the IQAFields name, which
 * PictureBillPaytransaction also uses as an array child.
 */
package com.rensatec.compass.model.parsing.picturebillpayment;

import com.rensatec.compass.model.parsing.ParseableObject;

public class IQAFields extends ParseableObject{
	
	private static String[][]  arrayParseableObjects=null;
	private static String[][]  parseableObjects=null;
	
	private static String[] simpleNodes={"IQAFields", "score", "threshold"};//array de nodos tipo string
	
	public IQAFields(){
	   super(arrayParseableObjects, parseableObjects,simpleNodes);
	}

}
